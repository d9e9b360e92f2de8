package br.com.bb.android.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints a PDF receipt: the file of the intent's data is handed to the system print service under
 * the "title" extra, and the screen closes.
 */
public class WebViewPrintActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Uri arquivo = getIntent().getData();
		String titulo = getIntent().getStringExtra("title");
		if (titulo == null || titulo.length() == 0) {
			titulo = arquivo != null ? arquivo.getLastPathSegment() : "";
		}
		PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
		if (arquivo != null && printManager != null) {
			printManager.print(titulo, new ArquivoPrintAdapter(arquivo, titulo), null);
		}
		finish();
	}

	/**
	 * Hands the PDF file, unchanged, to the print service.
	 */
	private class ArquivoPrintAdapter extends PrintDocumentAdapter {

		private final Uri arquivo;
		private final String nome;

		ArquivoPrintAdapter(Uri arquivo, String nome) {
			this.arquivo = arquivo;
			this.nome = nome;
		}

		@Override
		public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
				CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
			if (cancellationSignal.isCanceled()) {
				callback.onLayoutCancelled();
				return;
			}
			PrintDocumentInfo info = new PrintDocumentInfo.Builder(nome)
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
					.build();
			callback.onLayoutFinished(info, true);
		}

		@Override
		public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
				CancellationSignal cancellationSignal, WriteResultCallback callback) {
			try {
				InputStream in = getContentResolver().openInputStream(arquivo);
				if (in == null) {
					callback.onWriteFailed(arquivo.toString());
					return;
				}
				try {
					OutputStream out = new FileOutputStream(destination.getFileDescriptor());
					try {
						byte[] buffer = new byte[8192];
						int lidos;
						while ((lidos = in.read(buffer)) != -1) {
							if (cancellationSignal.isCanceled()) {
								callback.onWriteCancelled();
								return;
							}
							out.write(buffer, 0, lidos);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
			} catch (IOException e) {
				callback.onWriteFailed(e.getMessage());
			}
		}
	}
}
