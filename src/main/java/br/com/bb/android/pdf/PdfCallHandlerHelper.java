/*
 * Handles an Activity launched with a PDF as its intent data and chooses one of three paths. On
 * Lollipop and later it reads the barcode in-process: the PDF is resolved to a local file path, a
 * loading activity replaces the caller, and an AsyncTask runs PDFBarCodeReader off the main
 * thread, passing the text, or null, to PdfReaderActioncallback. On older versions it hands the
 * PDF to an external plugin service when one is installed, sending either the URI string or the
 * file bytes, and otherwise opens the plugin's store page. mDecodedUri is set before the task
 * starts and read in doInBackground.
 */
package br.com.bb.android.pdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import br.com.bb.android.AppParam;
import br.com.bb.android.R;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.util.AppUtil;
import br.com.bb.android.util.FileUtils;
import br.com.bb.android.util.mime.MimeType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Classe responsável por verificar se o App deve tratar o envio de um PDF
 * para ser lido através do Plugin de Leitura de PDF
 */
public final class PdfCallHandlerHelper {

	/**
	 * TAG.
	 */
	private static final String TAG = PdfCallHandlerHelper.class.getSimpleName();

	/**
	 * Separador.
	 */
	private static final String SEPARATOR = "_";

	/**
	 * Os dados.
	 */
	private Uri mDecodedUri;

	/**
	* Trata a chamada da origem do send PDF.
	* @param activity A activity.
	* @param activityLoading A activity loading.
	*/
	public void handleIncomingPdfSourceCall(final Activity activity, final Class<?> activityLoading) {

		final Intent intent = activity.getIntent();
		final Uri uri = intent.getData();

		if (uri !=  null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Clearing the data means a later call with the same Intent finds no URI and does
				// nothing, so one PDF is handled only once.
				intent.setData(null);
				try {
					mDecodedUri = getFileUri(activity, uri);
				} catch (IOException e) {
					// If the copy fails, nothing is started and the calling activity stays open.
					return;
				}

				WeakReference<Activity> weakReferenceContext = new WeakReference<>(activity);

				new AsyncTask<Void, Void, String>(){

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						if(weakReferenceContext.get() != null) {
							final Intent intent = new Intent(weakReferenceContext.get(), activityLoading);
							weakReferenceContext.get().startActivity(intent);
							weakReferenceContext.get().finish();
						}
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if(activity != null) {
							PdfReaderActioncallback pdfReaderActioncallback = new PdfReaderActioncallback();
							pdfReaderActioncallback.onFinishread(activity, result);
						}
					}

					@SuppressLint("SimpleDateFormat")
					@Override
					protected String doInBackground(Void... params) {
						String resultado = null;
						try {
							// readITFInPDF treats the URI path as a file path, which getFileUri
							// ensures by copying sources that are not existing files.
							resultado = new PDFBarCodeReader().readITFInPDF(mDecodedUri);
						} catch(Exception e){
							// Failures are only logged, so the callback receives null.
							BBLog.e(TAG, e.getMessage());

						}
						return resultado;
					}

				}.execute();


			} else if (AppUtil.isBBPdfPluginInstalled(activity)) {
				final Intent loadingIntent = new Intent(activity, activityLoading);
				activity.startActivity(loadingIntent);

				final Intent serviceIntent = new Intent(
						AppParamsConfig.getInstance().getParam(AppParam.PARAM_SERVICO_PDF.getName()));
				serviceIntent.setAction(
						AppParamsConfig.getInstance().getParam(AppParam.PARAM_ACTION_PDF.getName()));
				intent.setData(null);

				// The extras must be set before startService, since the service receives the
				// Intent as it is at that moment.
				configureInputSource(activity, uri, serviceIntent);
				activity.startService(serviceIntent);
				activity.finish();
			} else {
				// Without the plugin, the configured store address is opened so the user can
				// install it.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						AppParamsConfig.getInstance().getParam(
								AppParam.PARAM_URL_PLUGIN_PDFBB_LOJA.getName()))));
				activity.finish();
			}
		}
	}

	/**
	 * Metodo para copiar arquivo pdf para o diretorio temporario do app
	 * @param activity Activity
	 * @param uri URI do arquivo pdf
	 * @return Uri
	 * @throws IOException Execao IO
	 */
	@SuppressLint("SimpleDateFormat")
	private Uri getFileUri(final Activity activity, final Uri uri) throws IOException {
		// An existing file path is returned unchanged. Otherwise the content is copied into the
		// temporary directory under a name made of the app key, "_", the current time formatted by
		// the configured pattern, and the PDF extension.
		Uri cacheUri = uri;
		File file = new File(uri.getPath());
		if(!file.exists()) {

			String extension = MimeType.PDF.getExtension();
			StringBuilder fileNameBuilder = new StringBuilder();
			fileNameBuilder.append(activity.getResources().getString(R.string.app_pdf_key));
			fileNameBuilder.append(SEPARATOR);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(activity.getResources().getString(R.string.app_receipt_date_format));
			fileNameBuilder.append(simpleDateFormat.format(new Date()));
			fileNameBuilder.append(extension);

			String fileName = fileNameBuilder.toString();

			FileUtils.createPDFFileFromUri(activity, uri, AppUtil.getTemporaryDirectory(activity), fileName);

			// The returned Uri wraps a bare path with no scheme, so its getPath() gives back
			// exactly that file path.
			cacheUri = Uri.parse(new File(AppUtil.getTemporaryDirectory(activity), fileName).getPath());
		}
		return cacheUri;
	}

	/**
	 * Configura intent com o buffer do arquivo contido na Uri informado
	 * @param activity activity
	 * @param uri uri do arquivo
	 * @param serviceIntent Intent configurada
	 */
	private static void configureInputSource(Activity activity, Uri uri, Intent serviceIntent) {
		// The URI is matched against two configured prefixes. The first sends the URI string as
		// "path", the second sends the file bytes as "bufferArquivo", and a URI matching neither
		// adds no extra.
		if (uri.toString().startsWith(AppParamsConfig.getInstance().getParam(AppParam.PARAM_INICIO_ARQUIVO.getName()))) {
			serviceIntent.putExtra("path", uri.toString());
		} else if (uri.toString().startsWith(AppParamsConfig.getInstance().getParam(AppParam.PARAM_INICIO_ANEXO.getName()))) {
			byte[] buffer = searchForData(activity, uri);
			serviceIntent.putExtra("bufferArquivo", buffer);
		}

	}

	/** Busca buffer do arquivo
	 *
	 * @param clazzContext Contexto
	 * @param uri uri do arquivo
	 * @return buffer do arquivo
     */
	private static byte[] searchForData(Activity clazzContext, Uri uri) {
		// The bytes are read only when the first row has a non-empty DATA column. With no row or
		// an empty value, the result is null.
		byte[] buffer = null;
		final Cursor cursor = clazzContext.getContentResolver().query(
				uri, new String[] {MediaStore.MediaColumns.DATA }, null, null, null);

		try {

			if (cursor.moveToFirst()) {
				final String dado = cursor.getString(0);
				if (!StringUtil.isEmptyString(dado)) {
					buffer = getBuffer(clazzContext, uri);
				}
			}
		} finally {
			safeCloseCursor(cursor);
		}
		return buffer;
	}

	/** Fecha cursor
	 *
	 * @param cursor cursor a ser fechado
     */
	private static void safeCloseCursor(Cursor cursor) {
		// Close failures are swallowed so that cleanup in a finally block never replaces the real
		// result or exception.
		try {
		    if (cursor != null) {
                cursor.close();
            }
		} catch (Exception e) { // NOPMD
			// Noop
		}
	}

	/**
	 * Obtem o buffer do arquivo.
	 * @param clazzContext contexto
	 * @param uri uri do arquivo
	 * @return buffer do arquivo
	 */
	private static  byte[] getBuffer(Activity clazzContext, Uri uri) {
		byte[] buffer = null;

		InputStream file = null;
		try {
			file = clazzContext.getContentResolver().openInputStream(uri);
			final ByteArrayOutputStream output = new ByteArrayOutputStream();
			// Reads in 8 KB chunks until read returns -1. buffer is assigned only after the whole
			// stream is read, so any IO error returns null rather than partial data.
			final byte[] chunk = new byte[8192];
			int len;
			while ((len = file.read(chunk)) != -1) {
				output.write(chunk, 0, len);
			}
			buffer = output.toByteArray();
		} catch (FileNotFoundException e) {
			BBLog.d(TAG, "getBuffer.FileNotFoundException", e);
		} catch (IOException e) {
			BBLog.d(TAG, "getBuffer.IOException", e);
		} finally {
			safeCloseInputStream(file);
		}

		return buffer;
	}

	/** Fecha input stream
	 *
	 * @param file stream a ser fechado
     */
	private static void safeCloseInputStream(InputStream file) {
		if(file != null) {
            try {
                file.close();
            } catch (IOException e) { // NOPMD
                //noop
            }
        }
	}
}
