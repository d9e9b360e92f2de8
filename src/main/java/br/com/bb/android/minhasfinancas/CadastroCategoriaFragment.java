/*
 * Lets the user name a new category within a group and assign it to an entry. The category and
 * entry arrive as arguments. Submitting, from the menu check or the keyboard's Done key, sends the
 * category to CategoryAddService, stores the returned codes in both objects and the local category
 * table, then sends the entry through EntryUpdateService. When that succeeds, the local entry row
 * is updated, the new objects are written into the arguments of earlier fragments, and this screen
 * pops itself. Failures show a toast, and a local save failure also pops the screen.
 */
package br.com.bb.android.minhasfinancas;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;
import br.com.bb.android.minhasfinancas.service.CategoryAddService;
import br.com.bb.android.minhasfinancas.service.EntryUpdateService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.segmentation.ActionbarSegmentation;

import java.util.List;

public class CadastroCategoriaFragment extends BaseFragment{

	protected static final String TAG = CadastroCategoriaFragment.class.getSimpleName();
	
	private View mView;
	private EditText mName;
	private Bundle mBundle;
	private CategoryItem mCategoryItem;
	/**
	 * Application context, used for strings, toasts and the local databases. The service callbacks
	 * return the activity instead, except in saveCategoryInEntry.
	 */
	private Context mContext;
	private EntryItem mEntryItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The arguments must carry both a CategoryItem and an EntryItem under their TAG keys,
		// because init dereferences the category straight away.
		mBundle = getArguments();
		mCategoryItem = (CategoryItem) mBundle.getSerializable(CategoryItem.TAG);
		mEntryItem = (EntryItem) mBundle.getSerializable(EntryItem.TAG);
		setHasOptionsMenu(true);
		
		mContext = getActivity().getApplicationContext();
		mView = inflater.inflate(R.layout.cadastro_categoria, container, false);
		getActivity().setTitle(getResources().getString(R.string.mf_screen_title_cadastro_categoria));
		
		init();
		
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// mName is set by now because init ran in onCreateView, which comes before onResume.
		mName.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mName, InputMethodManager.SHOW_IMPLICIT);
	}
	
	private void init() {
		
		Group groupCateg = mCategoryItem.getGroup(mContext);
		
		TextView groupName = (TextView)mView.findViewById(R.id.group_name);
		groupName.setText(groupCateg.getNomeGrupoCategoriaTransacao());
		
		ImageView icon = (ImageView)mView.findViewById(R.id.icon);
		icon.setImageResource(groupCateg.getIcon());
		// Color.parseColor throws IllegalArgumentException if the group's colour code is not in a
		// form it accepts.
		icon.setColorFilter(Color.parseColor(groupCateg.getCodigoCorGrupoCategoria()));
		
		mName = (EditText)mView.findViewById(R.id.name);
		
		mName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE){
	                onClickSubmit();
	            }
				// Returning false lets the editor's default Done handling run as well as the
				// submit.
				return false;
			}
		});
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
	    // Clearing first leaves only this fragment's check item, whatever the activity added.
	    menu.clear();
	    inflater.inflate(R.menu.menu_check, menu);
		paintMenuItem(menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_submit_action) {
			onClickSubmit();
		}
		return super.onOptionsItemSelected(item);
	}

	private void onClickSubmit() {
		
		hideKeyboard();
		
		// The name is trimmed, so a name of only spaces counts as empty and gets the
		// required-field error.
		String categoryName = mName.getText().toString().trim();
		
		if (categoryName.length() > 0) {
			
			mCategoryItem.setNomeCategoriaTransacao(categoryName);

			new CategoryAddService(new TaskCallback<CategoryItem>() {
				
				@Override
				public void handleResponse(CategoryItem response) {
					// The server's response supplies the codes, and the same category code goes to
					// both objects before the local insert.
					mCategoryItem.setCodigoCategoriaTransacao(response.getCodigoCategoriaTransacao());
					mEntryItem.setCodigoCategoria(response.getCodigoCategoriaTransacao());
					mEntryItem.setCodigoGrupoCategoria(response.getCodigoGrupoCategoria());
					
					CategorySqlite db = CategorySqlite.getInstance(mContext);
					try {
						db.insert(mCategoryItem);
						
						// The new code is kept in a static field on CategorySqlite, readable
						// without an instance after this screen closes.
						CategorySqlite.idInsertedCategory = mCategoryItem.getCodigoCategoriaTransacao();

						// The entry is sent only after the category is saved locally; a failed
						// insert pops the screen instead.
						upldateEntry(mEntryItem);
						
					} catch (CouldNotInsertException e) {
						Toast.makeText(mContext, "Não salvou a categoria na base local: " + e.getMessage(), Toast.LENGTH_LONG ).show();
						getFragmentManager().popBackStackImmediate();
					}
				}
				
				@Override
				public void handleError(Exception e) {
					Toast.makeText(mContext, "Não foi possível criar categoria. " + e.getMessage(), Toast.LENGTH_LONG).show();
					// The field is cleared and refocused so the user can try another name.
					mName.setText("");
					mName.requestFocus();
				}
				
				@Override
				public Context getContext() {
					return CadastroCategoriaFragment.this.getActivity();
				}
			}).execute(mCategoryItem);
			
		} else {
			mName.setError(mContext.getString(R.string.error_message_field_required));
		}
	}

	private void upldateEntry(EntryItem entryItem) {
		new EntryUpdateService(new TaskCallback<EntryItem>() {
			
			@Override
			public void handleResponse(EntryItem response) {
				
				EntrySqlite entryDb = EntrySqlite.getInstance(mContext);
				try {
					// Stores mEntryItem, which already holds the new codes, rather than the
					// service's response.
					entryDb.update(mEntryItem);
				} catch (CouldNotUpdateException e) {
					Toast.makeText(mContext, "Não salvou o lançamento na base local: " + e.getMessage(), Toast.LENGTH_LONG ).show();
					getFragmentManager().popBackStackImmediate();
					return;
				}
				
				// atualiza o fragmento anterior
				List<Fragment> fragmentos = getFragmentManager().getFragments();
				// Fragments are picked by position from the end of the list. With three, index 1
				// gets the entry and index 0 gets the entry and the category. Only fragments that
				// have an arguments bundle are changed.
				if (fragmentos != null && fragmentos.size() > 1) {

					Fragment fragmentoAnterior = fragmentos.get(fragmentos.size() - 2);
					if(fragmentoAnterior != null && fragmentoAnterior.getArguments() != null){
						fragmentoAnterior.getArguments().putSerializable(EntryItem.TAG, mEntryItem);
					}
					
					if( fragmentos != null && fragmentos.size() > 2 ){
						
						Fragment fragmentoEntry = fragmentos.get( fragmentos.size() - 3 );
						if( fragmentoEntry != null && fragmentoEntry.getArguments() != null  ){
							fragmentoEntry.getArguments().putSerializable(EntryItem.TAG, mEntryItem);
							fragmentoEntry.getArguments().putSerializable(CategoryItem.TAG, mCategoryItem);
						}
					}
				}
				
				// Runs only after a successful local update; a failed one has already popped and
				// returned.
				getFragmentManager().popBackStackImmediate();
			}
			
			@Override
			public void handleError(Exception e) {
				Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public Context getContext() {
				return CadastroCategoriaFragment.this.getActivity();
			}
		}, true).execute(entryItem);
	}

	protected void saveCategoryInEntry() {
		new EntryUpdateService(new TaskCallback<EntryItem>() {
			
			@Override
			public void handleResponse(EntryItem response) {
				Toast.makeText(mContext, "Lançamento recategorizado", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void handleError(Exception e) {
				// Only on failure does the entry take the category's group and category codes; the
				// success path leaves mEntryItem unchanged.
				mEntryItem.setCodigoGrupoCategoria(mCategoryItem.getCodigoGrupoCategoria());
				mEntryItem.setCodigoCategoria(mCategoryItem.getCodigoCategoriaTransacao());
				Toast.makeText(mContext, "Não foi possível categorizar. " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public Context getContext() {
				return mContext;
			}
		}).execute(mEntryItem);
		
	}

	private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the step is
        // skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
	
	private void paintMenuItem(Menu menu){
		
		MenuItem mi = menu.findItem(R.id.menu_submit_action);
	    Drawable drawable = mi.getIcon();
	    
		// Items without an icon are left as they are. Otherwise the icon is tinted with the action
		// bar text colour, and SRC_ATOP keeps its shape.
		if (drawable != null) {
			
			// Mutating makes sure this drawable does not share its state with anything else
	        drawable.mutate();
	        
	        ActionbarSegmentation as = new ActionbarSegmentation();
	        drawable.setColorFilter(getResources().getColor(as.getActionBarTextColor()), PorterDuff.Mode.SRC_ATOP);
		}
	}
	
}
