/*
 * Sends the day chosen for the start of the balance calculation to the server as the "dia"
 * parameter, off the UI thread. onPreExecute builds a progress dialog when the callback's context
 * is an Activity. doInBackground builds a ServerRequest, runs it through ServiceManager and parses
 * the reply into ClientUtilsStringResponse, storing any exception in mError instead of throwing.
 * onPostExecute then runs on the main thread, dismisses the dialog and hands the callback either
 * the response or that error.
 */
package br.com.bb.android.minhasfinancas.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.GenericUnwrappedParser;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.ClientUtilsStringResponse;
import br.com.bb.android.minhasfinancas.utils.ViewUtils;
import br.com.bb.android.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

public class AlterarDiaInicioCalculoBalancoService extends AsyncTask<Void, Void, ClientUtilsStringResponse>{

	private static final String URL = "/servico/ServicoDados/alterarDiaInicioCalculoBalanco";
	private ProgressDialog mProgressDialog;
	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask orders these calls, so
	 * no extra synchronization is used.
	 */
	private Exception mError;
	private TaskCallback<ClientUtilsStringResponse> mTaskCallback;
	/**
	 * Passed to the server as given, with no check of format or range.
	 */
	private String mDia;
	
	public AlterarDiaInicioCalculoBalancoService( TaskCallback<ClientUtilsStringResponse> taskCallback, String dia ) {
		mTaskCallback = taskCallback;
		mDia = dia;
	}
	
	@Override
	protected ClientUtilsStringResponse doInBackground(Void... params) {
		
		ClientUtilsStringResponse item = null;

		try {
			
			Map<String, String> parameter = new HashMap<String, String>();
			parameter.put("dia", mDia);
			
			ServerRequest serverRequest = ServerRequest.createAServerRequest()
					.requestingOn(URL)
					.addingAllParameters(parameter)
					.withinContext( mTaskCallback.getContext() );
			
			ServiceManager<ClientUtilsStringResponse> smInstance = new ServiceManager<ClientUtilsStringResponse>(serverRequest, 
					new GenericUnwrappedParser<ClientUtilsStringResponse>(ClientUtilsStringResponse.class), mTaskCallback.getContext(), null);
			smInstance.execute();
			// Stays null if execute throws, and onPostExecute then reports mError instead.
			item = smInstance.getResult();
					
		} catch( ResponseWithErrorException e ) {
			// A blank message is replaced by a CouldNotUpdateException carrying the server's JSON
			// error, so the callback gets readable detail.
			if( e.getMessage() == null || "".equals(e.getMessage().trim()) ) {
				mError = new CouldNotUpdateException( e.getJsonResponseError(), e );
			} else {
				mError = e;
			}
		} catch( Exception e ) {
			mError = e;
		}

		return item;
	}
	
	@Override
	protected void onPreExecute() {
		if( mTaskCallback.getContext() instanceof Activity ) {
			mProgressDialog = ViewUtils.buildProgressDialog( ( Activity ) mTaskCallback.getContext() );
			// The title is set only when a dialog was built; with a non-Activity context no dialog
			// is shown.
			mProgressDialog.setTitle( mTaskCallback.getContext().getString(R.string.sending_data) );
		}
	}

	@Override
	protected void onPostExecute(ClientUtilsStringResponse item) {
		
		// Dismissed before the callback runs, on both success and error.
		if( mProgressDialog != null ) {
			mProgressDialog.dismiss();
		}
		
		// A non-null mError always leads to handleError, even when the response item is also
		// non-null.
		if( mTaskCallback != null && mError == null ) {
			mTaskCallback.handleResponse(item);
		} else {
			mTaskCallback.handleError(mError);
			BBLog.e("ClientUtilsAlterService", "Erro na listagem das Preferências do cliente.", mError );
		}
	}

}
