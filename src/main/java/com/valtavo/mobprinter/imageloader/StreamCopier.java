/*
 * Copies an input stream into an output stream, leaving both streams open for the caller.
 */
package com.valtavo.mobprinter.imageloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamCopier {

	static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		// Writes only the count bytes each read filled.
		while ((count = is.read(buffer)) > 0) {
			os.write(buffer, 0, count);
		}
	}
}
