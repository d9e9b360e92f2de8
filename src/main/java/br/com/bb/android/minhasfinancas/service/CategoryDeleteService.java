/*
 * Deletes one category on a background thread, first through CategoryService and then from the
 * local CategorySqlite table. Because the two calls run in sequence inside one try, a failure in
 * the first skips the local delete. The progress dialog, if any, is dismissed in onPostExecute,
 * which then passes the deleted item or the error to the callback.
 */
package br.com.bb.android.minhasfinancas.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.persistencia.category.CategoryService;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.utils.ViewUtils;

public class CategoryDeleteService extends AsyncTask<CategoryItem, Void, CategoryItem>{
	
	public static final String TAG = EntryDeleteService.class.getSimpleName();
	
	private TaskCallback<CategoryItem> mTaskCallback;
	private Exception mError;
	/**
	 * Stays null when the callback's context is not an Activity.
	 */
	private ProgressDialog mProgressDialog;
	
	public CategoryDeleteService(TaskCallback<CategoryItem> callback) {
		mTaskCallback = callback;		
	}
	
	/**
     *  Exibe a progress bar enquanto a requisição é feita.
     */
	@Override
	protected void onPreExecute() {
		if( mTaskCallback.getContext() instanceof Activity ) {
			mProgressDialog = ViewUtils.buildProgressDialog( ( Activity ) mTaskCallback.getContext() );
		}
	}
	
	@Override
	protected CategoryItem doInBackground(CategoryItem... CategoryItems) {
		
		// Stays null unless both deletes succeed.
		CategoryItem resposta = null;
		try {
			// An empty varargs array throws ArrayIndexOutOfBoundsException here, which the catch
			// stores as the error.
			if (CategoryItems[0] != null ) {
				CategoryService.getInstance(mTaskCallback.getContext()).delete(CategoryItems[0]);
				// Reached only after the service call returns normally, so the local row is
				// removed only when the first delete did not throw.
				CategorySqlite.getInstance(mTaskCallback.getContext()).delete(CategoryItems[0]);
				resposta = CategoryItems[0];
			} else {
				// A null item is reported as CouldNotDeleteException without calling either
				// delete.
				mError = new CouldNotDeleteException("Não foi informada a categoria a ser excluida", null);
			}
		} catch (Exception e) {
			mError = e;
		} 
		
		return resposta;
	}
	
	 /**
	  *  Executa após a requisição ter sido finalizada, independentemente de sucesso ou
	  *  erro. Remove a progress bar assim que a requisição finaliza.  
	  *  
	  */

	@Override
	protected void onPostExecute(CategoryItem CategoryItem) {		
		
		if( mProgressDialog != null ) {
			// Runs before the callback so the dialog closes even if the callback starts another
			// screen.
			mProgressDialog.dismiss();
		}
		
		// The error branch runs whenever mError is set, and then receives a null item.
		if (mTaskCallback != null && mError == null) {			
			mTaskCallback.handleResponse(CategoryItem);
		} else {
			mTaskCallback.handleError(mError);
			BBLog.e(TAG, "Erro ao excluir categoria.", mError);
		}
	}
}
