/*
 * Inserts one category through CategoryService on a background thread and reports the outcome to a
 * TaskCallback. The Activity context gets a progress dialog before the work starts; the result, or
 * the stored exception, is delivered in onPostExecute after the dialog is dismissed.
 */
package br.com.bb.android.minhasfinancas.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.persistencia.category.CategoryService;
import br.com.bb.android.minhasfinancas.utils.ViewUtils;

/**
 * Includes a new category.
 */
public class CategoryAddService extends AsyncTask<CategoryItem, Void, CategoryItem> {

	public static final String TAG = CategoryAddService.class.getSimpleName();
	
	private Exception mError;
	private TaskCallback<CategoryItem> mTaskCallback;
	/**
	 * Package-private, unlike the other fields.
	 */
	ProgressDialog mProgressDialog;
	
	public CategoryAddService(TaskCallback<CategoryItem> taskCallback) {
		mTaskCallback = taskCallback;
	}
	
	@Override
	protected void onPreExecute() {
		if( mTaskCallback.getContext() instanceof Activity ) {
			mProgressDialog = ViewUtils.buildProgressDialog( ( Activity ) mTaskCallback.getContext() );
		}
	}
	
	@Override
	protected CategoryItem doInBackground(CategoryItem... categories) {
		
		CategoryItem categoryItem = null;
		
		// Only the first argument is used; a null array or null first item becomes a
		// NullPointerException, delivered as the error.
		if (categories != null && categories[0] != null ) {
			categoryItem = categories[0];
			try {				
				// The value returned by insert replaces the passed item; if insert throws, the
				// original item is returned but mError routes it to handleError.
				categoryItem = CategoryService.getInstance(mTaskCallback.getContext()).insert(categoryItem);				
			} catch (Exception e) {
				mError = e;
			}
		} else {
			mError = new NullPointerException("Item de categoria a ser inserido está nulo.");
		}
		
		return categoryItem;
	}
	
	@Override
	protected void onPostExecute(CategoryItem category) {
		
		if( mProgressDialog != null ) {
			// Null when the context was not an Activity, hence the check.
			mProgressDialog.dismiss();
		}
		
		if (mTaskCallback != null && mError == null) {			
			mTaskCallback.handleResponse(category);
		} else {
			// Logged before handleError runs, so the log entry exists even if the callback throws.
			BBLog.e(TAG, "Erro na inclusão de categoria.", mError);
			mTaskCallback.handleError(mError);
		}
	}
	
}
