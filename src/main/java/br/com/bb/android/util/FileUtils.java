package br.com.bb.android.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the PDF receipts.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Copies the PDF the uri points to (a content or file uri) into {@code directory/fileName},
	 * creating the directory when needed.
	 *
	 * @return the copied file
	 */
	public static File createPDFFileFromUri(Context context, Uri uri, File directory, String fileName) throws IOException {
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("Could not create directory " + directory);
		}
		File destino = new File(directory, fileName);
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new FileNotFoundException(uri.toString());
		}
		try {
			OutputStream out = new FileOutputStream(destino);
			try {
				byte[] buffer = new byte[8192];
				int lidos;
				while ((lidos = in.read(buffer)) != -1) {
					out.write(buffer, 0, lidos);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return destino;
	}
}
