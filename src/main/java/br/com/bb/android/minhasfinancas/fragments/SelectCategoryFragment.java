/*
 * Shows the categories that can be picked for an entry as an expandable list of category groups,
 * and filters that list from a search view in the action bar. onCreateView reads the EntryItem
 * from the arguments and loads the groups matching its accounting nature, with each group's
 * categories. It then builds the adapter, expands every group and schedules a scroll toward the
 * entry's current category. The search callbacks pass the query to the adapter's filter and expand
 * the groups again, and clearSearchFocus tolerates a search view that does not exist until
 * onCreateOptionsMenu runs.
 */
package br.com.bb.android.minhasfinancas.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.adapter.CategoryListAdapter;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.persistencia.group.GroupSqlite;

import java.util.Iterator;
import java.util.List;

public class SelectCategoryFragment extends BaseFragment implements
		SearchView.OnQueryTextListener, SearchView.OnCloseListener {
	public static final String TAG = SelectCategoryFragment.class
			.getSimpleName();

	private Context mContext;
	private View mView;
	private CategorySqlite categorySqlite;
	private GroupSqlite groupSqlite;
	private CategoryListAdapter categoryListAdapter;
	private List<Group> categoryGroups;
	private ExpandableListView categoriesListView;
	private EntryItem mItem;
	private SearchView searchCategories;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();

		categorySqlite = CategorySqlite.getInstance(mContext);
		groupSqlite = GroupSqlite.getInstance(mContext);

		// The arguments must hold an EntryItem under EntryItem.TAG, because loadGroups and
		// getSelectCategoryItem both read mItem without a null check.
		mItem = (EntryItem) getArguments().getSerializable(EntryItem.TAG);

		mView = inflater.inflate(R.layout.select_category, container, false);

		// Encontra o expandable list view
		categoriesListView = (ExpandableListView) mView
				.findViewById(R.id.mf_categories_list);

		setHasOptionsMenu(true);

		getActivity().setTitle(
				getResources().getString(
						R.string.mf_screen_title_lancamento_selecao_categoria));

		// Must run before the adapter is built, because categoryGroups is handed to the adapter's
		// constructor.
		loadGroups();

		categoryListAdapter = new CategoryListAdapter(getActivity(),
				getFragmentManager(), mItem, categoryGroups);
		categoriesListView.setAdapter(categoryListAdapter);
		// Expande todos inicialmente
		expandAll();

		categoriesListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(
							ExpandableListView expandableListView, View view,
							int i, long l) {
						clearSearchFocus();

						// Returning true consumes the group click, so tapping a header only drops
						// search focus and never collapses the group.
						return true;
					}
				});

		categoriesListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						clearSearchFocus();

						// Returning false reports the child click as unhandled, so only the search
						// focus is cleared here.
						return false;
					}
				});

		// The 50 ms delay gives the list time to lay out its expanded groups, so the scroll target
		// from getSelectCategoryItem lands on a real row.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				categoriesListView.smoothScrollToPosition(getSelectCategoryItem());
			}
		}, 50);
		

		return mView;
	}

	private void loadGroups() {
		// Carrega grupos e categorias
		categoryGroups = groupSqlite.listarPorNatureza(mItem
				.getCodigoNaturezaContabilTransacao());

		for (Group group : categoryGroups) {
			// Runs one query per group, keyed by the group's code, and appends the results to that
			// group's category list.
			group.getCategoryItens().addAll(
					categorySqlite.listCategoryById(group
							.getCodigoGrupoCategoriaTransacao()));
		}
	}

	/**
	 * Walks the groups in order, adding one per group header and one per category, and stops at
	 * the category whose code equals the entry's. For example, with groups A (2 categories) and B
	 * (3 categories) and a match on B's second category, the count is 1, 2, 3 for A, then 4, 5, 6
	 * for B, so it returns 6. With no match it returns 0.
	 */
	public int getSelectCategoryItem() {
		int indice = 0;
		boolean achou = false;

		for (Group group : categoryGroups) {
			indice++;
			for(CategoryItem categoryItem : group.getCategoryItens()){
				indice++;

				if(categoryItem.getCodigoCategoriaTransacao() == mItem.getCodigoCategoria()){
					achou = true;
					break;
				}
			}
			if(achou){
				break;
			}
		}
		if(!achou){
			indice = 0;
		}

		return indice;
	}

	private void expandAll() {
		// Uses the adapter's current group count, which can change as filterData narrows the list.
		for (int i = 0; i < categoryListAdapter.getGroupCount(); i++)
			categoriesListView.expandGroup(i);
	}

	@Override
	public void onStop() {
		super.onStop();
		clearSearchFocus();
	}

	@Override
	public boolean onClose() {
		// An empty query removes the filter. Returning false lets the SearchView run its default
		// close handling.
		categoryListAdapter.filterData("");
		clearSearchFocus();
		expandAll();
		return false;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Refilters on every keystroke and expands the groups again, so matching categories stay
		// visible.
		categoryListAdapter.filterData(query);
		expandAll();
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		categoryListAdapter.filterData(query);
		// Clearing focus on submit dismisses the keyboard, while the filtered list stays as it is.
		clearSearchFocus();
		expandAll();
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clear menu
		menu.clear();
		inflater.inflate(R.menu.menu_search, menu);
		MenuItem menuItem = menu.findItem(R.id.mf_search_category);
		searchCategories = (SearchView) MenuItemCompat.getActionView(menuItem);
		searchCategories.setOnQueryTextListener(this);
		searchCategories.setOnCloseListener(this);
		// Alteração do background
		searchCategories
				.setBackgroundResource(R.drawable.search_view_round_corner);

		// Limpa o filtro ao recriar o menu
		if (categoryGroups != null) {
			categoryListAdapter.filterData("");
		}

		// Altera a imagem de X para cruz cinza clara
		ImageView searchClose = (ImageView) searchCategories
				.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
		searchClose.setImageResource(R.drawable.ic_cancel_gray);
		searchClose.setPadding(0, 0, 0, 0);
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void clearSearchFocus() {
		if (searchCategories != null) {
			// searchCategories é null enquanto o menu não foi criado
			searchCategories.clearFocus();
		}
	}
}
