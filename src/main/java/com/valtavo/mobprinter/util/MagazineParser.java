/*
 * Turns the server's product list JSON into Product objects, one per entry, in the order the
 * entries come.
 */
package com.valtavo.mobprinter.util;

import com.valtavo.mobprinter.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MagazineParser {

	/**
	 * Reads the product list that JsonFetcher wraps under "results".
	 */
	public static ArrayList<Product> parse(JSONObject json) throws JSONException {
		ArrayList<Product> products = new ArrayList<Product>();
		// getJSONArray throws JSONException when "results" is missing or not an array, so no
		// partial list is returned.
		JSONArray results = json.getJSONArray("results");
		for (int i = 0; i < results.length(); i++) {
			products.add(new Product(results.getJSONObject(i)));
		}
		return products;
	}
}
