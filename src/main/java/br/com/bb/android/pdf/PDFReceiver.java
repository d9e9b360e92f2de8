/*
 * Receives the broadcast carrying the code read by the PDF plugin. It takes the code from the
 * extra named by the PARAM_READ_PDF_BAR_CODE setting, defaulting to an empty string when absent,
 * and passes it to PdfReaderActioncallback.
 */
package br.com.bb.android.pdf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.bb.android.AppParam;
import br.com.bb.android.api.config.AppParamsConfig;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Receiver responsável pelo recebimento de dados do Plugin de leitura de PDF's
 */
public class PDFReceiver extends BroadcastReceiver {
	/**
	 * TAG.
	 */
	private static final String TAG = PDFReceiver.class.getSimpleName();

	private final ReentrantReadWriteLock mReentrantReadWriteLock;

	public PDFReceiver() {
		mReentrantReadWriteLock = new ReentrantReadWriteLock();
	}

	@Override
	public void onReceive(Context context, Intent intentFromPDFReader) {
		// The write lock serializes concurrent onReceive calls on this receiver instance and is
		// held until the callback has started the flow.
		mReentrantReadWriteLock.writeLock().lock();
		try {
			final Bundle extras = intentFromPDFReader.getExtras();
			String readCode = extras.getString(AppParamsConfig.getInstance()
					.getParam(AppParam.PARAM_READ_PDF_BAR_CODE.toString()), "");

			PdfReaderActioncallback pdfReaderActioncallback = new PdfReaderActioncallback();
			pdfReaderActioncallback.onFinishread(context, readCode);
		} finally {
			mReentrantReadWriteLock.writeLock().unlock();
		}
	}

}
