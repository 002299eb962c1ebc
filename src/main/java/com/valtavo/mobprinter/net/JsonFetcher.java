/*
 * Performs a blocking HTTP GET and returns the response body wrapped in a new JSON object, with
 * the body as the value of "results" and "status" set to "OK". A fresh client is made and shut
 * down on every call.
 */
package com.valtavo.mobprinter.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFetcher {
	private static String readStream(final InputStream inputStream) {
		final BufferedReader input = new BufferedReader(new InputStreamReader(
				inputStream));
		final StringBuilder sBuffer = new StringBuilder();

		String line = null;

		try {
			// Line breaks are rewritten as \n; if reading fails midway, the text read so far is
			// still returned.
			while ((line = input.readLine()) != null)
				sBuffer.append(line + "\n"); // used to separate by line
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		return sBuffer.toString();
	}

	public static JSONObject fetchJson(final String url) {
		final HttpClient httpClient = new DefaultHttpClient();
		final HttpGet httpGet = new HttpGet(url);

		InputStream inputStream = null;
		String result = null;

		JSONObject auxiliar = new JSONObject();

		try {
			final HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				inputStream = entity.getContent();
				// The body is spliced in as raw text, so it must itself be valid JSON; a body of
				// [1,2] gives {"results" : [1,2]\n, "status" : "OK"}.
				result = "{\"results\" : " + readStream(inputStream)
						+ ", \"status\" : \"OK\"}";
				auxiliar = new JSONObject(result);
				inputStream.close();
			}
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// On a null entity or any caught failure this is still the empty object, so callers can
		// tell success by the presence of "status".
		return auxiliar;
	}
}
