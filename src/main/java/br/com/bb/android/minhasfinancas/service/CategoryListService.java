/*
 * Fetches all categories and category groups through CategoryService and replaces the local SQLite
 * copies with them. Both local tables are cleared only after the fetch returns, so a failed fetch
 * leaves the stored data as it was. No progress dialog is shown; onPostExecute passes the list or
 * the stored error to the callback.
 */
package br.com.bb.android.minhasfinancas.service;

import android.os.AsyncTask;

import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.minhasfinancas.bean.CategoryList;
import br.com.bb.android.minhasfinancas.persistencia.category.CategoryService;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.persistencia.group.GroupSqlite;

public class CategoryListService extends AsyncTask<Void, Void, CategoryList> {

	public static final String TAG = CategoryListService.class.getSimpleName();
	
	private Exception mError;
	private TaskCallback<CategoryList> mTaskCallback;
	
	public CategoryListService(TaskCallback<CategoryList> taskCallback) {
		mTaskCallback = taskCallback;
	}
	
	@Override
	protected CategoryList doInBackground(Void... params) {
		
		CategoryList resposta = null;
		try {
			// The fetch runs first; if it throws, the deletes below are skipped.
			resposta = CategoryService.getInstance(mTaskCallback.getContext()).listCategoryAndGroups();
			
			// Limpa dados em cache
			CategorySqlite.getInstance(mTaskCallback.getContext()).deleteAll();
			// The tables are cleared even when resposta is null, which leaves both empty.
			GroupSqlite.getInstance(mTaskCallback.getContext()).deleteAll();
		
			// Group insertion also resets GroupSqlite's cache, so lookups by id see the new
			// groups.
			if (resposta != null) {	
				// Armazena as categorias retornadas no SQLite
				CategorySqlite.getInstance(mTaskCallback.getContext()).insert(resposta.getCategories());
			
				// Armazena os grupos de categorias retornados no SQLite
				GroupSqlite.getInstance(mTaskCallback.getContext()).insert(resposta.getGroups());
			}
			
		} catch (Exception e) {
			mError = e;
		} 
		
		// Returned even when a later store step failed; mError then sends it down the error path.
		return resposta;
	}
	
	@Override
	protected void onPostExecute(CategoryList categoryList) {
				
		// A stored error sends the call to handleError even when categories were fetched.
		if (mTaskCallback != null && mError == null) {			
			mTaskCallback.handleResponse(categoryList);
		} else {
			BBLog.e(TAG, "Erro na inclusão de categoria.", mError);
			mTaskCallback.handleError(mError);
		}
	}
	
}
