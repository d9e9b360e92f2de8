/*
 * Backs an expandable list of category groups and their categories, used to re-categorize a single
 * EntryItem. Tapping a category name writes its group and category codes into the shared entry.
 * The entry is then either saved through EntryUpdateService, after an optional rule dialog, or the
 * screen simply closes. The delete icon asks for confirmation, runs CategoryDeleteService and
 * drops the row from the list. The add row opens CadastroCategoriaFragment. filterData rebuilds
 * the visible groups and switches search mode, which hides the add row and shows empty groups as
 * blank rows.
 */
package br.com.bb.android.minhasfinancas.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.minhasfinancas.CadastroCategoriaFragment;
import br.com.bb.android.minhasfinancas.LancamentoFragment;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.persistencia.group.GroupSqlite;
import br.com.bb.android.minhasfinancas.service.CategoryDeleteService;
import br.com.bb.android.minhasfinancas.service.EntryUpdateService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.android.minhasfinancas.utils.Utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "unchecked"})
public class CategoryListAdapter extends BaseExpandableListAdapter {

	private static final String TAG = CategoryListAdapter.class.getSimpleName();
	private final Activity activity;
	private final EntryItem entryItem;
	private final FragmentManager fragmentManager;
	// Visible groups. Outside search mode it holds the same Group objects as gruposOriginal.
	// During a search it holds copies that keep only the matching categories.
	private List<Group> grupos;
	// Unfiltered groups, which filterData restores from. Because they share Group objects with
	// grupos outside search mode, item removals there show in both lists.
	private List<Group> gruposOriginal;
	private boolean isSearchMode;

	private CategorySqlite categorySqlite = null;

	// Id of a just-inserted category to highlight in getChildView; -1 means none.
	private int newCategory = -1;

	// Highlight for the entry's current category or a freshly inserted one.
	private int COR_FUNDO = Color.parseColor("#EDEDED");

	public CategoryListAdapter(final Activity activity,
							   final FragmentManager fragmentManager,
							   final EntryItem entryItem,
							   final List<Group> grupos) {
		this.activity = activity;
		this.entryItem = entryItem;
		this.fragmentManager = fragmentManager;
		// Both lists are new copies, so clearing grupos in filterData never touches the caller's
		// list. A null argument gives an empty adapter.
		this.grupos = new ArrayList<Group>();
		this.gruposOriginal = new ArrayList<Group>();
		if(grupos != null) {
			this.grupos.addAll(grupos);
			this.gruposOriginal.addAll(grupos);
		}
		this.isSearchMode = false;

		this.categorySqlite = CategorySqlite.getInstance(activity);

		// Consumes the static id set after an insert and resets it to -1, so only the next adapter
		// built highlights the new category.
		if(CategorySqlite.idInsertedCategory != -1) {
			this.newCategory = CategorySqlite.idInsertedCategory;
			CategorySqlite.idInsertedCategory = -1;
		}
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		return this.grupos.get(groupPosition).getCategoryItens().get(childPosition);
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
							 final boolean isLastChild, View convertView,
							 final ViewGroup parent) {
		CategoryViewHolder categoryViewHolder;

		// Inflates and tags a holder only for new rows; recycled rows reuse their tagged holder.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.select_category_child_item, parent, false);
			categoryViewHolder = new CategoryViewHolder(convertView);
			convertView.setTag(categoryViewHolder);
		} else {
			categoryViewHolder = (CategoryViewHolder)convertView.getTag();
		}

		final CategoryItem category = (CategoryItem) getChild(groupPosition, childPosition);
		// Categories flagged "S" as system defaults get no delete icon.
		categoryViewHolder.deleteIcon.setVisibility("S".equals(category.getIndicadorCategoriaPadraoSistema())?View.GONE:View.VISIBLE);
		categoryViewHolder.name.setText(category.getNomeCategoriaTransacao());

		final Group grupoAtual = (Group) getGroup(groupPosition);
		// The add row shows only under the last child of a real group, never during a search and
		// never for GroupSqlite.GRUPO_INEXISTENTE.
		categoryViewHolder.addNewCategory.setVisibility(!isLastChild || grupoAtual.equals(GroupSqlite.GRUPO_INEXISTENTE) || this.isSearchMode?View.GONE:View.VISIBLE);

		// Replacing "#" with "#0A" turns #RRGGBB into ARGB with alpha 10/255, e.g. #FF0000 becomes
		// #0AFF0000. It is set before the highlight checks so a recycled row loses any stale
		// highlight.
		categoryViewHolder.categoryItemWrapper.setBackgroundColor(Color.parseColor(grupoAtual.getCodigoCorGrupoCategoria().replace("#", "#0A")));

		// The newCategory != -1 test keeps a category coded -1 from matching the "none" value.
		if (category.getCodigoCategoriaTransacao() == newCategory && newCategory != -1) {
			categoryViewHolder.categoryItemWrapper.setBackgroundColor(COR_FUNDO);
		} else if (category.getCodigoCategoriaTransacao() == entryItem.getCodigoCategoria()) {
			categoryViewHolder.categoryItemWrapper.setBackgroundColor(COR_FUNDO);
		}

		categoryViewHolder.addNewCategory.setBackgroundColor(Color.parseColor(grupoAtual.getCodigoCorGrupoCategoria().replace("#", "#0A")));

		final CategoryItem categoryItem = (CategoryItem) getChild(groupPosition, childPosition);
		categoryViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				openDeleteDialog(groupPosition, childPosition, categoryItem);
			}
		});

		categoryViewHolder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// The old codes are captured so updateFinish can restore them if saving fails.
				final int codigoGrupoCategoria = CategoryListAdapter.this.entryItem.getCodigoGrupoCategoria();
				final int codigoCategoria = CategoryListAdapter.this.entryItem.getCodigoCategoria();

				CategoryListAdapter.this.entryItem.setCodigoGrupoCategoria(categoryItem.getCodigoGrupoCategoria());
				CategoryListAdapter.this.entryItem.setCodigoCategoria(categoryItem.getCodigoCategoriaTransacao());

				// A positive transaction number means the change is sent to EntryUpdateService.
				// Otherwise the entry is only changed in memory and the screen closes.
				if (CategoryListAdapter.this.entryItem.getNumeroTransacaoContaGerenciador() > 0) {

					// The rule dialog appears only for non-manual ("N") debit ("D") entries whose
					// type is not "F". Its answer sets IndicadorRegra to "S" or "N" before saving.
					if (CategoryListAdapter.this.entryItem.getIndicadorTransacaoManual().equalsIgnoreCase("N") && !CategoryListAdapter.this.entryItem.getIndicadorTipoTransacao().equalsIgnoreCase("F") && CategoryListAdapter.this.entryItem.getCodigoNaturezaContabilTransacao().equalsIgnoreCase("D") ) {

						final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CategoryListAdapter.this.activity);

						alertDialogBuilder.setTitle(CategoryListAdapter.this.activity.getResources().getString(R.string.titulo_popup_recategorizacao));

						// Types other than O, T and B leave the message as a single space.
						String msgDialog = " ";

						final String tipo = CategoryListAdapter.this.entryItem.getIndicadorTipoTransacao();

						if (tipo.equalsIgnoreCase("O")) {

							msgDialog = CategoryListAdapter.this.activity.getResources().getString(R.string.msg_recategorizar_outros, CategoryListAdapter.this.entryItem.getTextoOriginalTransacao());

						} else if (tipo.equalsIgnoreCase("T")) {

							String textoCompletoTransacao = CategoryListAdapter.this.entryItem.getTextoCompletoTransacao();

							try {

								// Takes the second "/" piece minus its first three characters,
								// e.g. "AB/XY-Loja" gives "Loja". Any exception, such as a piece
								// shorter than three characters or null text, falls back to the
								// full text.
								String[] split = textoCompletoTransacao.split("/");

								if (split.length > 1) {

									textoCompletoTransacao = split[1];

									textoCompletoTransacao = textoCompletoTransacao.substring(3, textoCompletoTransacao.length());
								}

							} catch (Exception e) {

								textoCompletoTransacao = CategoryListAdapter.this.entryItem.getTextoCompletoTransacao();
							}

							msgDialog = CategoryListAdapter.this.activity.getResources().getString(R.string.msg_recategorizar_transferencia, textoCompletoTransacao);

						} else if (tipo.equalsIgnoreCase("B")) {

							msgDialog = CategoryListAdapter.this.activity.getResources().getString(R.string.msg_recategorizar_boleto, Utils.price(CategoryListAdapter.this.entryItem.getValorLancamento().doubleValue()));
						}

						alertDialogBuilder.setMessage(msgDialog).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

							public void onClick(final DialogInterface dialog, final int id) {

								CategoryListAdapter.this.entryItem.setIndicadorRegra("S");

								updateFinish(codigoGrupoCategoria, codigoCategoria);
							}
						}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

							public void onClick(final DialogInterface dialog, final int id) {

								CategoryListAdapter.this.entryItem.setIndicadorRegra("N");
								updateFinish(codigoGrupoCategoria, codigoCategoria);
								dialog.cancel();
							}
						});

						final AlertDialog alertDialog = alertDialogBuilder.create();

						alertDialog.show();

					} else {

						CategoryListAdapter.this.entryItem.setIndicadorRegra("N");
						updateFinish(codigoGrupoCategoria, codigoCategoria);
					}

				} else {

					// With an empty back stack the whole activity finishes; otherwise only the top
					// fragment is popped.
					if(CategoryListAdapter.this.fragmentManager.getBackStackEntryCount() == 0) {
						CategoryListAdapter.this.activity.finish();
					} else {
						CategoryListAdapter.this.fragmentManager.popBackStackImmediate();
					}
				}

				// This runs right after the save starts or the stack is popped. The event is
				// tagged Convencional when the fragment at index backStackCount-1 is a
				// LancamentoFragment, else Rapido.
				if (Pilot.is(PilotModeEnum.FABRIC)) {

					final int fragmentCount = CategoryListAdapter.this.fragmentManager.getBackStackEntryCount();
					if (fragmentCount > 0 && CategoryListAdapter.this.fragmentManager
							.getFragments()
							.get(fragmentCount-1)
							.getClass()
							.getSimpleName()
							.equals(LancamentoFragment.class.getSimpleName())) {
						Answers.getInstance().logCustom(new CustomEvent("GFP/Recategorizacao Lancamento")
								.putCustomAttribute("Metodo", "Convencional"));
					} else {
						Answers.getInstance().logCustom(new CustomEvent("GFP/Recategorizacao Lancamento")
								.putCustomAttribute("Metodo", "Rapido")
								.putCustomAttribute("Recategorizacao Rapida", "Ver Todos"));
					}
				}
			}
		});

		categoryViewHolder.addNewCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				try {
					// The new CategoryItem carries only the group code, so the form opens preset
					// to this group; the entry is passed along too. Failures are only logged.
					Bundle bundle = new Bundle();
					final CategoryItem categoryParam = new CategoryItem();
					categoryParam.setCodigoGrupoCategoria(grupoAtual.getCodigoGrupoCategoriaTransacao());
					Fragment fragment = new CadastroCategoriaFragment();
					bundle.putSerializable(CategoryItem.TAG, categoryParam);
					bundle.putSerializable(EntryItem.TAG, CategoryListAdapter.this.entryItem);
					fragment.setArguments(bundle);
					Utils.goTo(fragmentManager, fragment, bundle);
				} catch (Exception e) {
					BBLog.e(TAG, e.getMessage(), e);
					e.printStackTrace();
				}
			}
		});

		return convertView;
	}

	// Saves entryItem asynchronously. On success it leaves the screen the same way a local change
	// does and shows a toast.
	private void updateFinish(final int codigoGrupoCategoria, final int codigoCategoria) {

		new EntryUpdateService(new TaskCallback<EntryItem>() {
			@Override
			public void handleResponse(final EntryItem response) {

				if(CategoryListAdapter.this.fragmentManager.getBackStackEntryCount() == 0) {
					CategoryListAdapter.this.activity.finish();
				} else {
					CategoryListAdapter.this.fragmentManager.popBackStackImmediate();
				}

				Toast.makeText(CategoryListAdapter.this.activity,
						"Lançamento recategorizado", Toast.LENGTH_LONG).show();
			}

			@Override
			public void handleError(final Exception e) {

				// Puts the previous codes back so the in-memory entry matches what was stored.
				CategoryListAdapter.this.entryItem.setCodigoGrupoCategoria(codigoGrupoCategoria);
				CategoryListAdapter.this.entryItem.setCodigoCategoria(codigoCategoria);

				Toast.makeText(CategoryListAdapter.this.activity,
						"Não foi possível categorizar. " + e.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public Context getContext() {
				return CategoryListAdapter.this.activity;
			}
		}).execute(this.entryItem);
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
							 final ViewGroup parent) {
		// During a search, groups with no matches render as blank rows. Rows are recycled across
		// both layouts, so the root id tells them apart: a recycled group row becomes blank, and a
		// recycled blank row is re-inflated as a group row with its holder.
		if(isSearchMode && getChildrenCount(groupPosition) == 0) {
			if(convertView == null || convertView.getId() == R.id.mf_category_group) {
				convertView = LayoutInflater.from(this.activity).inflate(R.layout.blank_layout, parent, false);
			}
		} else {
			GroupViewHolder groupViewHolder;
			if (null == convertView || convertView.getId() == R.id.blank_layout) {
				convertView = LayoutInflater.from(this.activity).inflate(R.layout.select_category_group_item, parent, false);
				groupViewHolder = new GroupViewHolder(convertView);
				convertView.setTag(groupViewHolder);
			} else {
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}
			final Group grupo = (Group)getGroup(groupPosition);
			groupViewHolder.groupName.setText(grupo.getNomeGrupoCategoriaTransacao());
			groupViewHolder.groupIcon.setImageResource(grupo.getIcon());
			groupViewHolder.groupIcon.setColorFilter(Color.parseColor(grupo.getCodigoCorGrupoCategoria()));
			// The "#14" prefix gives alpha 20/255, about twice the child rows' tint.
			groupViewHolder.categoryGroup.setBackgroundColor(Color.parseColor(grupo.getCodigoCorGrupoCategoria().replace("#", "#14")));
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		return this.grupos.get(groupPosition).getCategoryItens().size();
	}

	@Override
	public Object getGroup(final int groupPosition) {
		return this.grupos.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.grupos.size();
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}

	// An empty or whitespace-only query leaves search mode and restores every group. Otherwise
	// each group is copied with only the categories whose name matches the lowercased query. Empty
	// copies are kept so group positions stay aligned with gruposOriginal.
	public void filterData(final String query) {
		final String searchText = query.toLowerCase();
		this.grupos.clear();
		if (searchText == null || searchText.trim().isEmpty()){
			this.isSearchMode = false;
			this.grupos.addAll(this.gruposOriginal);
		} else {
			this.isSearchMode = true;
			for (final Group grupo : this.gruposOriginal) {
				final List<CategoryItem> categorias = grupo.getCategoryItens();
				final List<CategoryItem> lista = new ArrayList<CategoryItem>();
				for (final CategoryItem categoria : categorias) {
					if (Utils.containsIgnoreSpecialCharacters(categoria.getNomeCategoriaTransacao(), searchText)) {
						lista.add(categoria);
					}
				}
				final Group novoGrupo = new Group(grupo.getCodigoGrupoCategoriaTransacao(),
												 grupo.getNomeGrupoCategoriaTransacao(),
												 grupo.getCodigoCorGrupoCategoria(),
												 grupo.getAlphaColor(),
												 grupo.getIcon());
				novoGrupo.getCategoryItens().addAll(lista);
				this.grupos.add(novoGrupo);
			}
		}
		notifyDataSetChanged();
	}

	// Confirms, then deletes through CategoryDeleteService. On success it resets the entry if
	// needed and removes the row; on failure it only shows a toast.
	public void openDeleteDialog(final int groupPosition, final int childPosition, final CategoryItem categoryItem){
		BBLog.i(TAG, TAG + " openDeleteDialog - groupPosition=" + groupPosition
				+ " , childPosition=" + childPosition
				+ " , categoryItem=" + categoryItem.getNomeCategoriaTransacao());
		final String resource = this.activity.getResources().getString(R.string.message_delete_category);
		final String mensagem = String.format(resource, categoryItem.getNomeCategoriaTransacao());
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
		dialog.setTitle(R.string.dialog_title_delete_category);
		dialog.setMessage(mensagem);
		dialog.setPositiveButton(R.string.label_excluir, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new CategoryDeleteService(new TaskCallback<CategoryItem>() {

					@Override
					public void handleResponse(final CategoryItem categoriaExcluida) {
						// If the entry uses the deleted category, it falls back to the category
						// stored under id 0. If that lookup fails, the entry keeps the deleted
						// codes.
						if(CategoryListAdapter.this.entryItem.getCodigoCategoria() == categoriaExcluida.getCodigoCategoriaTransacao()) {
							try {
								final CategoryItem semCategoria = CategorySqlite.getInstance(CategoryListAdapter.this.activity).getById(0);
								CategoryListAdapter.this.entryItem.setCodigoGrupoCategoria(semCategoria.getCodigoGrupoCategoria());
								CategoryListAdapter.this.entryItem.setCodigoCategoria(semCategoria.getCodigoCategoriaTransacao());
							} catch (CouldNotFindException e) {
								e.printStackTrace();
							}
						}
						Toast.makeText(CategoryListAdapter.this.activity,
								"Categoria excluída com sucesso. ",
								Toast.LENGTH_LONG).show();
						atualizaLista(groupPosition, categoryItem);
					}

					@Override
					public void handleError(final Exception e) {
						Toast.makeText(CategoryListAdapter.this.activity,
								"Não foi possível excluir a categoria. " + e.getMessage(),
								Toast.LENGTH_LONG).show();
					}

					@Override
					public Context getContext() {
						return CategoryListAdapter.this.activity;
					}
				}).execute(categoryItem);
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	// Removes by CategoryItem equality from the visible group. In search mode that group is a
	// copy, so the same position in gruposOriginal, which filterData keeps aligned, is cleaned
	// too. Outside search mode the Group is shared, so one removal covers both lists.
	private void atualizaLista(final int groupPosition, final CategoryItem categoryItem) {
		this.grupos.get(groupPosition).getCategoryItens().remove(categoryItem);
		if(this.isSearchMode) {
			this.gruposOriginal.get(groupPosition).getCategoryItens().remove(categoryItem);
		}
		notifyDataSetChanged();
	}

	// Caches a child row's views so recycled rows skip findViewById.
	class CategoryViewHolder {
		private final TextView name;
		private final ImageView deleteIcon;
		private final TextView addNewCategory;
		private final View categoryItemWrapper;
		private final View categoryItem;

		CategoryViewHolder(final View view) {
			name = (TextView) view.findViewById(R.id.mf_category_name);
			deleteIcon = (ImageView) view.findViewById(R.id.mf_category_delete_icon);
			addNewCategory = (TextView) view.findViewById(R.id.mf_add_new_category);
			categoryItemWrapper = view.findViewById(R.id.mf_category_item_wrapper);
			categoryItem = view.findViewById(R.id.mf_category_item);
		}
	}

	// Caches a group header's views for recycling.
	class GroupViewHolder {
		private final ImageView groupIcon;
		private final TextView groupName;
		private final View categoryGroup;

		GroupViewHolder(final View view) {
			groupIcon = (ImageView) view.findViewById(R.id.mf_category_group_icon);
			groupName = (TextView) view.findViewById(R.id.mf_category_group_name);
			categoryGroup = view.findViewById(R.id.mf_category_group);
		}
	}
}
