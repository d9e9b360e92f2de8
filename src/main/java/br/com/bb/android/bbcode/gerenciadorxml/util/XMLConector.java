/*
 * Downloads the body at a URL as a String through the shared ServerConnector, using a lazily
 * created single instance. Each of the four caught connection failures is logged in debug form,
 * saved with a message to the error log, and recorded as a crash. In every one of those cases the
 * method returns an empty string, so callers must treat "" as a failed download.
 */
package br.com.bb.android.bbcode.gerenciadorxml.util;

import android.content.Context;

import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.bbcode.R;
import br.com.bb.android.bbcode.controller.BBCodeServerRequest;

import logging.Logger;

import analytics2.EventLogger;

public class XMLConector  {

	private static final String TAG = "XMLConector";
	private static XMLConector conector;

	private XMLConector(){

	}

	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static XMLConector getInstance(){

		if (conector == null){
			conector = new XMLConector();
		}
		return conector;
	}

	public String download(String urlDownload, Context context) {

		try {
			final ServerRequest request = BBCodeServerRequest.createAServerRequest()
					.requestingOn(urlDownload)
					.withinContext(context);


			// The response bytes are decoded with the platform's default charset.
			String response = new String(ServerConnector.getInstance().sendRequest(request));

			return response;
		} catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException e) {
			Logger.debugChunked(TAG, context.getString(R.string.bbcode_xml_connector) + e.getMessage());


			ErrorLogController.saveError(context, context.getString(R.string.bbcode_xml_connector), 
					context.getString(R.string.api_conection_problem));

			EventLogger.recordCrash(e);

			return "";
		}  catch (ResponseWithErrorException e) {
			Logger.debugChunked(TAG, e.getMessage());


			ErrorLogController.saveError(context, context.getString(R.string.bbcode_xml_connector), 
					context.getString(R.string.api_serverresponsewitherror));

			EventLogger.recordCrash(e);

			return "";
		} catch (CouldNotDecompressResponseException e) {
			Logger.debugChunked(TAG, e.getMessage());


			ErrorLogController.saveError(context, context.getString(R.string.bbcode_xml_connector), 
					context.getString(R.string.api_errorinserverresponse));

			EventLogger.recordCrash(e);

			return "";
		} catch (MessageErrorException e) {
			Logger.debugChunked(TAG, e.getMessage());


			// Here the exception's own message is saved, unlike the other cases, which save a
			// fixed resource string.
			ErrorLogController.saveError(context, context.getString(R.string.bbcode_xml_connector), 
					e.getMessage());

			EventLogger.recordCrash(e);

			return "";
		} 


	}
}
