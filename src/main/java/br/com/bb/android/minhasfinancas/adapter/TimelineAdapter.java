/*
 * Shows a list of financial entries as a RecyclerView timeline, with an optional trailing footer
 * row that asks the hosting TimelineFragment to load earlier entries. getItemViewType marks the
 * position equal to the entry count as the footer, and getItemCount adds that row only when month
 * headers are not hidden. onCreateViewHolder inflates one of two layouts, and onBindViewHolder
 * sends each holder to bindEntryItemView or bindSearchItemView. Search works on shared state:
 * setSearchList fills mListSearch, then filterData clears and refills mList (the very list given
 * to the constructor) from it and redraws.
 */
package br.com.bb.android.minhasfinancas.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.bb.android.minhasfinancas.DashboardFragment;
import br.com.bb.android.minhasfinancas.LancamentoFragment;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.TimelineFragment;
import br.com.bb.android.minhasfinancas.activity.CategoryActivity;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.utils.Utils;

import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementação de adaptadores para render em uma {@link RecyclerView}
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.ViewHolder> {

	private static final String TAG = TimelineAdapter.class.getSimpleName();

	/**
	 * View type returned only for the footer position. Every other position gets the base
	 * adapter's default type, so this value must differ from that default.
	 */
	private static final int FOOTER_VIEW = 1;

	/*
	 * Referências
	 */
	private final List<EntryItem> mList;
	private Fragment mFragment;
	private FragmentManager mFragmentManager;
	private Activity mActivity;

	/**
	 * Set once the first non-future entry has requested focus, so later binds and recycled views
	 * do not make the list jump back to it.
	 */
	private Boolean scrollBind = false;

	private CategorySqlite categorySql;

	/**
	 * Full set of entries that filterData filters from. It is filled only by setSearchList and is
	 * a separate list from mList, so clearing mList during a search does not lose the source
	 * entries.
	 */
	private List<EntryItem> mListSearch;

	/**
	 * Number of footer rows counted after the entries: 1 normally, 0 when months are hidden.
	 */
	private int quantidadeItensRodape = 1;

	private boolean mHideFaturaValue;

	private Map<Integer, String> cacheCategorias;

	// Controla se no header das linhas irá aparecer o mês
	private boolean mHideMonth;

	/**
	 * True while filterData holds a non-blank query. The footer's "search more" view is shown only
	 * in this mode.
	 */
	private boolean isSearchMode;

	/**
	 * Last query passed to filterData, forwarded to the entry detail screen under the "pesquisa"
	 * key.
	 */
	private String mQuery = null;

	/**
	 * Date range shown in the footer. When it is non-empty, bindSearchItemView reads indexes 0 and
	 * 1, so it needs at least two elements.
	 */
	private List<Date> datasUsuario;
	private Map<Integer, String> cacheGrupos;
	private Date dataAtual;

	/**
	 * Static, so it is shared by every adapter instance. It holds the adapter position of the last
	 * entry opened outside the dashboard.
	 */
	public static int posicaoLista;

	/**
	 * Shows month headers and the footer row, with no footer date range.
	 */
	public TimelineAdapter(Fragment fragment, FragmentManager fragmentManager, List<EntryItem> items) {
		this(fragment, fragmentManager, items, false, false);
	}

	public TimelineAdapter(Fragment fragment, FragmentManager fragmentManager, List<EntryItem> items, boolean hideFaturaValue, boolean hideMonth) {
		this.mFragment = fragment;
		this.mActivity = fragment.getActivity();
		this.mList = items;
		this.mListSearch = new ArrayList<>();
		this.mFragmentManager = fragmentManager;
		categorySql = CategorySqlite.getInstance(mActivity);
		this.mHideFaturaValue = hideFaturaValue;
		this.mHideMonth = hideMonth;
		// Without month headers no footer is counted, so getItemCount equals the list size and
		// getItemViewType never returns FOOTER_VIEW.
		if (hideMonth == true) {
			this.quantidadeItensRodape = 0;
		}
		this.cacheCategorias = new HashMap<>();
		this.cacheGrupos = new HashMap<>();
		dataAtual = new Date();
	}

	/**
	 * Like the four-flag constructor with months shown, but also keeps the date range that the
	 * footer labels display.
	 */
	public TimelineAdapter(Fragment f, FragmentManager fm, List<EntryItem> items, boolean hideFaturaValue, List<Date> datasUsuario) {
		this(f, fm, items, hideFaturaValue, false);
		this.datasUsuario = datasUsuario;
	}

	@Override
	public TimelineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Both holder classes run the shared ViewHolder lookup, so fields whose ids are not in the
		// inflated layout stay null.
		ViewHolder viewHolder = null;
		View vi;
		if (viewType == FOOTER_VIEW) {
			vi = mActivity.getLayoutInflater().inflate(R.layout.timeline_search_button_footer, parent, false);
			viewHolder = new FooterViewHolder(vi);
		} else {
			vi = mActivity.getLayoutInflater().inflate(R.layout.timeline_adapter, parent, false);
			viewHolder = new NormalViewHolder(vi);
		}
		return viewHolder;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Any exception while binding is printed and swallowed. The row then keeps whatever the
		// steps before the failure had already set.
		try {
			if (holder instanceof NormalViewHolder) {
				NormalViewHolder vh = (NormalViewHolder) holder;
				bindEntryItemView(vh, position);
			} else if (holder instanceof FooterViewHolder) {
				bindSearchItemView(holder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renderizar o último item da lista com o botão carregar lançamentos anteriores
	 * @param holder
	 */
	private void bindSearchItemView(ViewHolder holder) {
		// The "search more" view appears only while searching inside a TimelineFragment. The rest
		// of the footer stays visible in other cases.
		holder.pesquisaMaisLancamentosView.setVisibility(isSearchMode && mFragment instanceof TimelineFragment ? View.VISIBLE : View.GONE);
		if (datasUsuario != null && datasUsuario.size() > 0) {
			Date dataInicioAux = Utils.getRangeDate(datasUsuario.get(0), -1);
			Date dataFimAux = Utils.getRangeDate(datasUsuario.get(1), -1);
			Calendar c = Calendar.getInstance();
			c.setTime(dataInicioAux);
			// When the shifted start date falls on the first day of a month, the end label is
			// replaced with Utils.getLastDayOfMonth of that start, ignoring the second stored
			// date.
			if (c.get(Calendar.DAY_OF_MONTH) == 1) {
				dataFimAux = Utils.getLastDayOfMonth(dataInicioAux);
			}
			holder.mesInicio.setText(Utils.dateToString(dataInicioAux, "MMM"));
			holder.diaInicio.setText(Utils.dateToString(dataInicioAux, "dd"));
			holder.mesFim.setText(Utils.dateToString(dataFimAux, "MMM"));
			holder.diaFim.setText(Utils.dateToString(dataFimAux, "dd"));
		}
	}

	/**
	 * Renderizar o lançamento (timeline_adapter)
	 * @param holder
	 * @param position
	 */
	private void bindEntryItemView(ViewHolder holder, final int position) {
		final EntryItem item = mList.get(position);
		EntryItem prevItem = null;

		if (position > 0) {
			prevItem = mList.get(position - 1);
		}

		Date itemDate = item.getDataTransacao();

		// The header label is the full month name, followed by the year only when the entry is not
		// from the current year. If formatting throws, the label stays empty.
		String month = "";
		try {
			if (!Utils.dateToString(itemDate, "yyyy").equals(Utils.dateToString(new Date(), "yyyy"))) {
				month = Utils.dateToString(itemDate, "MMMM") + " " + Utils.dateToString(itemDate, "yyyy");
			} else {
				month = Utils.dateToString(itemDate, "MMMM");
			}
		} catch (Exception e1) {
		}

		/*
		 * Ajustar lista para sempre ficar selecionado o primeiro lançamento atual
		 */
		if (!scrollBind && "N".equalsIgnoreCase(item.getIndicadorFuturo())) {
			final View targetView = holder.mDayWrapper;

			targetView.getParent().requestChildFocus(targetView, targetView);
			scrollBind = true;
		}

		// Divisão do mês e dia do lançamento
		if (prevItem != null) {
			Date prevItemDate = prevItem.getDataTransacao();
			if (Utils.dateToString(itemDate, "MMyyyy").equals(Utils.dateToString(prevItemDate, "MMyyyy"))) {
				holder.mMonthWrapper.setVisibility(View.GONE);
			} else {
				holder.mMonthWrapper.setVisibility(View.VISIBLE);
			}

			if (Utils.dateToString(itemDate, "ddMMyyyy").equals(Utils.dateToString(prevItemDate, "ddMMyyyy"))) {
				holder.mDayWrapper.setVisibility(View.GONE);
			} else {
				holder.mDayWrapper.setVisibility(View.VISIBLE);
			}

		} else {
			holder.mMonthWrapper.setVisibility(View.VISIBLE);
			holder.mDayWrapper.setVisibility(View.VISIBLE);
		}

		if (mHideMonth) {
			holder.mMonthWrapper.setVisibility(View.GONE);
		}

		// The label is the day number plus " hoje" in bold for today, e.g. "5 hoje", or plus the
		// weekday name in normal weight. The typeface is reset in both branches because holders
		// are reused.
		String mDayValue = "";
		if (itemDate != null) {
			mDayValue = Utils.dateToString(itemDate, "d");

			if (Utils.dateToString(itemDate, "ddMMyyyy").equals(Utils.dateToString(new Date(), "ddMMyyyy"))) {
				mDayValue = mDayValue + " hoje";
				holder.mDay.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			} else {
				mDayValue = mDayValue + " " + Utils.dateToString(itemDate, "EEEE");
				holder.mDay.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			}
		}

		// Future entries ("S") get a distinct background. The colour also goes on both header
		// wrappers so the headers match their row.
		int corFundoLancamento = 0;
		if (item.getIndicadorFuturo().equalsIgnoreCase("S")) {
			corFundoLancamento = mActivity.getResources().getColor(R.color.mf_future_entry_item_background);
		} else {
			corFundoLancamento = mActivity.getResources().getColor(R.color.mf_background);
		}
		holder.mEntryWrapper.setBackgroundColor(corFundoLancamento);
		holder.mMonthWrapper.setBackgroundColor(corFundoLancamento);
		holder.mDayWrapper.setBackgroundColor(corFundoLancamento);

		holder.mTitle.setText(item.getTextoDescricaoTransacao());
		holder.mMonth.setText(month);
		holder.mDay.setText(mDayValue);

		// A missing category or a failed lookup both leave the category text empty.
		String nomeCategoriaTransacao = "";
		try {
			CategoryItem categoryItem = categorySql.getById(item.getCodigoCategoria());
			if (categoryItem == null) {
				nomeCategoriaTransacao = "";
			} else {
				nomeCategoriaTransacao = categoryItem.getNomeCategoriaTransacao();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.mCategory.setText(nomeCategoriaTransacao);

		// Cleared first so a recycled row never shows a stale installment line. With 0 of 3 the
		// text is "Parcelado em 3 vezes", with 2 of 3 it is "Parcela 2 de 3", and with a quantity
		// of 1 or less the line stays hidden.
		holder.mCardBilling.setText("");
		holder.mCardBillingWrapper.setVisibility(View.GONE);

		if (item.getNumeroParcela() == 0 && item.getQuantidadeParcelaCompra() > 1) {
			holder.mCardBilling.setText("Parcelado em " + String.valueOf(item.getQuantidadeParcelaCompra()) + " vezes");
			holder.mCardBillingWrapper.setVisibility(View.VISIBLE);
		} else if (item.getNumeroParcela() != 0 && item.getQuantidadeParcelaCompra() > 1) {
			holder.mCardBilling.setText("Parcela " + String.valueOf(item.getNumeroParcela()) + " de "
					+ item.getQuantidadeParcelaCompra());
			holder.mCardBillingWrapper.setVisibility(View.VISIBLE);
		}

		Group itemGroup = item.getGroup(mActivity);
		holder.mIcon.setImageResource(itemGroup.getIcon());
		// The icon is tinted with the group's colour string. If Color.parseColor rejects that
		// string, the exception ends the bind in onBindViewHolder.
		holder.mIcon.setColorFilter(Color.parseColor(itemGroup.getCodigoCorGrupoCategoria()));

		holder.mValue.setText(Utils.price(item.getValorLancamento().doubleValue()));

		// Se for débito
		if (item.getCodigoNaturezaContabilTransacao().equalsIgnoreCase("D")) {
			holder.mValueState.setText(mActivity.getResources().getString(R.string.mf_negative_signal));
			holder.mValueState.setTextColor(mActivity.getResources().getColor(R.color.mf_negative));
			holder.mValue.setTextColor(mActivity.getResources().getColor(R.color.mf_negative));
		} else {
			holder.mValueState.setText(mActivity.getResources().getString(R.string.mf_positive_signal));
			holder.mValueState.setTextColor(mActivity.getResources().getColor(R.color.mf_positive));
			holder.mValue.setTextColor(mActivity.getResources().getColor(R.color.mf_positive));
		}

		// Se não for visível
		if ("N".equals(item.getIndicadorExibicaoTransacao())) {
			holder.mIcon.setColorFilter(mActivity.getResources().getColor(R.color.mf_text_oculto));
			holder.mCategory.setTextColor(mActivity.getResources().getColor(R.color.mf_text_oculto));
			holder.mTitle.setTextColor(mActivity.getResources().getColor(R.color.mf_text_oculto));
			holder.mValue.setTextColor(mActivity.getResources().getColor(R.color.mf_text_oculto));
			holder.mValueState.setTextColor(mActivity.getResources().getColor(R.color.mf_text_oculto));
		} else {
			holder.mCategory.setTextColor(mActivity.getResources().getColor(R.color.mf_text));
			holder.mTitle.setTextColor(mActivity.getResources().getColor(R.color.mf_text));
		}

		holder.mValue.setVisibility(View.VISIBLE);
		holder.mValueState.setVisibility(View.VISIBLE);

		// From the dashboard the detail screen opens through DashboardFragment.startFragment.
		// Anywhere else the query and clicked position are recorded and Utils.goTo pushes a new
		// LancamentoFragment. The checked reflection exceptions from these calls are only printed.
		holder.mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {

					Bundle bundle = new Bundle();
					bundle.putSerializable(EntryItem.TAG, item);
					if (mFragment instanceof DashboardFragment) {
						((DashboardFragment) mFragment).startFragment(LancamentoFragment.class.getName(), bundle);
					} else {
						bundle.putString("pesquisa", mQuery);
						posicaoLista = holder.getPosition();
						LancamentoFragment lancamentoFragment = new LancamentoFragment();
						lancamentoFragment.setArguments(bundle);

						Utils.goTo(mFragmentManager, lancamentoFragment);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}
		});

		holder.mIconWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For recategorisable groups it opens CategoryActivity with the icon's horizontal
				// centre and top plus 8dp. For example, an icon at x=100px with width 48 gives
				// icon_x=124. The result returns to mFragment with request code 2211.
				if (Utils.canRecategorize(item.getCodigoGrupoCategoria())) {
					Intent i = new Intent(mActivity, CategoryActivity.class);

					int[] posicaoClique = {0, 0};
					v.getLocationOnScreen(posicaoClique);
					int largura = holder.mIconWrapper.getWidth();
					holder.mIconWrapper.getHeight();
					i.putExtra("icon_x", (posicaoClique[0] + largura / 2));
					i.putExtra("icon_y", (posicaoClique[1] + Utils.convertDipToPx(mActivity, 8.0F)));
					i.putExtra("item", item);
					i.putExtra("item_position", position);

					mFragment.startActivityForResult(i, 2211);
					// Turning the hint off and rebinding everything keeps position 0 from
					// restarting the ripple in the final check of this method.
					Utils.setShowFastCategoryAnimation(mActivity, false);

					holder.mIconWrapper.stopRippleAnimation();
					notifyDataSetChanged();
				} else {
					// Groups that cannot be recategorised get a dialog whose message is chosen by
					// Utils.canRecategorizeMessage for that group.
					AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
					alertDialog.setTitle(mActivity.getString(R.string.dialog_recategorize));
					alertDialog.setMessage(mActivity.getString(Utils.canRecategorizeMessage(item.getCodigoGrupoCategoria())));
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mActivity.getString(R.string.dialog_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					alertDialog.show();
				}
			}
		});

		// Stopped on every bind because a reused holder may still be animating from position 0.
		// Only the check below may restart it.
		holder.mIconWrapper.stopRippleAnimation();

		// Se de acordo com a regra o lançamento pode ser categorizado, o
		// item for o primeiro, e a animação de categorização rápida ainda
		// deve ser exibida
		if (position == 0 && Utils.isShowFastCategoryAnimation(mActivity)
				&& Utils.canRecategorize(item.getCodigoGrupoCategoria())) {
			holder.mIconWrapper.startRippleAnimation();
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty. Otherwise 10 entries with the footer enabled give 11 rows,
		// with the footer at position 10.
		return this.mList == null ? 0 : this.mList.size() + quantidadeItensRodape;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the position just past the last entry is the footer. This is reached only when
		// quantidadeItensRodape is 1.
		return position == mList.size() ? FOOTER_VIEW : super.getItemViewType(position);
	}

	/**
	 * Item de lançamento da lista
	 */
	public class NormalViewHolder extends ViewHolder {

		/**
		 * Adds nothing of its own. The entry-row views are resolved by the shared ViewHolder
		 * constructor.
		 */
		public NormalViewHolder(View itemView) {
			super(itemView);
		}

	}

	/**
	 * Rodapé da lista, com o botão para carregar lançamentos anteriores
	 */
	public class FooterViewHolder extends ViewHolder {

		/**
		 * A tap anywhere on the footer loads earlier entries, but only when the host is a
		 * TimelineFragment. Other hosts ignore it.
		 */
		public FooterViewHolder(View view) {
			super(view);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mFragment instanceof TimelineFragment) {
						((TimelineFragment) mFragment).carregarLancamentosAnteriores();
					}
				}
			});
		}
	}

	/**
	 * Holds the views for both the entry and footer layouts. Entry fields are used only by
	 * bindEntryItemView and footer fields only by bindSearchItemView, because the other set is
	 * null in each layout.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public final View mView;
		public final LinearLayout mContainer;
		public final TextView mTitle;

		public final LinearLayout mEntryWrapper;
		public final RelativeLayout mMonthWrapper;
		public final TextView mMonth;
		public final LinearLayout mDayWrapper;
		public final TextView mDay;
		public final TextView mCategory;
		public final TextView mCardBilling;
		public final TableRow mCardBillingWrapper;

		public final TextView mValue;
		public final TextView mValueState;

		public final ImageView mIcon;
		public final RippleBackground mIconWrapper;

		public final View pesquisaMaisLancamentosView;
		public final View mesDiaInicio;
		public final TextView mesInicio;
		public final TextView diaInicio;
		public final View mesDiaFim;
		public final TextView mesFim;
		public final TextView diaFim;

		public ViewHolder(View view) {
			super(view);
			mView = view;
			mContainer = (LinearLayout) view.findViewById(R.id.frame_to_replace);
			mTitle = (TextView) view.findViewById(R.id.desc_lancamento);
			mEntryWrapper = (LinearLayout) view.findViewById(R.id.entryWrapper);
			mMonthWrapper = (RelativeLayout) view.findViewById(R.id.monthWrapper);
			mMonth = (TextView) view.findViewById(R.id.month);
			mDayWrapper = (LinearLayout) view.findViewById(R.id.dayWrapper);
			mDay = (TextView) view.findViewById(R.id.day);
			mCategory = (TextView) view.findViewById(R.id.category);
			mCardBilling = (TextView) view.findViewById(R.id.cardBilling);
			mCardBillingWrapper = (TableRow) view.findViewById(R.id.cardBillingWrapper);

			mValue = (TextView) view.findViewById(R.id.value);
			mValueState = (TextView) view.findViewById(R.id.valueState);

			mIcon = (ImageView) view.findViewById(R.id.icon);
			mIconWrapper = (RippleBackground) view.findViewById(R.id.iconWrapper);

			pesquisaMaisLancamentosView = view.findViewById(R.id.mf_timeline_pesquisa_mais_lancamentos_view);
			mesDiaInicio = view.findViewById(R.id.mf_timeline_mes_dia_inicio);
			mesInicio = (TextView) view.findViewById(R.id.mf_timeline_mes_inicio);
			diaInicio = (TextView) view.findViewById(R.id.mf_timeline_dia_inicio);
			mesDiaFim = view.findViewById(R.id.mf_timeline_mes_dia_fim);
			mesFim = (TextView) view.findViewById(R.id.mf_timeline_mes_fim);
			diaFim = (TextView) view.findViewById(R.id.mf_timeline_dia_fim);
		}
	}

	/**
	 * Filtra os lançamentos a partir de um termo informado na caixa de texto
	 * @param query String referente ao termo a ser pesquisado
	 */
	public void filterData(String query, TextView headerText) {
		// A null query only clears mQuery. A blank query restores every entry from mListSearch and
		// leaves search mode. Any other query keeps the entries whose toString contains it,
		// compared by Utils.containsIgnoreSpecialCharacters.
		mQuery = query;
		String month = "";
		if (query != null) {
			this.mList.clear();
			if (query.trim().isEmpty()) {
				isSearchMode = false;
				this.mList.addAll(mListSearch);
			} else {
				isSearchMode = true;
				List<EntryItem> lista = new ArrayList<>();

				System.currentTimeMillis();

				for (EntryItem entry : this.mListSearch) {
					String entrySearch = entry.toString();
					// Dots and commas are removed before matching, so "1.234,50" is searched as
					// "123450".
					query = query.replace(".", "");
					query = query.replace(",", "");
					if (Utils.containsIgnoreSpecialCharacters(entrySearch, query)) {
						// Only the first match sets the header, using its entry time, and the year
						// is added when it is not the current year. If nothing matches, the header
						// text is left unchanged.
						if (headerText != null && "".equals(month)) {
							Date dataItem = entry.getDataHoraLancamento();
							String anoItem = Utils.dateToString(dataItem, "yyyy");
							if (!anoItem.equals(Utils.dateToString(new Date(), "yyyy"))) {
								month = Utils.dateToString(dataItem, "MMMM yyyy");
							} else {
								month = Utils.dateToString(dataItem, "MMMM");
							}
							headerText.setText(month);
						}
						lista.add(entry);
					}
				}

				this.mList.addAll(lista);
			}

			// The whole list is redrawn after a blank or filtered query, because every row and the
			// footer's search view can change.
			notifyDataSetChanged();
		}
	}

	/**
	 * Carrega a lista de pesquisa uma cópia da lista de lançamentos
	 * @param lancamentos lista de lançamentos a ser usada no search
	 */
	public void setSearchList(List<EntryItem> lancamentos) {
		// Appends rather than replaces, so calling it twice makes each entry appear twice in
		// restored and filtered lists. It must run before filterData, otherwise a search clears
		// the list and finds nothing to restore.
		mListSearch.addAll(lancamentos);
	}

	/**
	 * Stays true from a non-blank query until filterData gets a blank one.
	 */
	public boolean isSearchMode() {
		return isSearchMode;
	}

}
