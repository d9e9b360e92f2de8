/*
 * Shows the incoming (ENTRADA) or outgoing (SAIDA) financial entries for a date range, with
 * summary totals above the list. onCreateView reads the type and the range from the fragment
 * arguments, builds a MovimentacaoFinanceiraBO for that range and calls init(). init() loads the
 * matching entries into a RecyclerView through TimelineAdapter, adds a scroll listener that fades
 * a month header in and out, tints the segmentation box and fills in the totals. The search view
 * in the options menu filters the adapter, and onActivityResult either changes an entry's category
 * in place or opens SelectCategoryFragment for it. The same entryItems reference is given to the
 * adapter, and result intents locate entries in it by position.
 */
package br.com.bb.android.minhasfinancas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.minhasfinancas.adapter.TimelineAdapter;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bo.MovimentacaoFinanceiraBO;
import br.com.bb.android.minhasfinancas.fragments.SelectCategoryFragment;
import br.com.bb.android.minhasfinancas.utils.Utils;
import br.com.bb.segmentation.ActionbarSegmentation;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class MovimentacaoFinanceiraDetalheFragment extends BaseFragment implements
		SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	/**
	 * Summary rows: the first container holds the realized value and the second the forecast
	 * value; init() hides both unless there is a forecast amount.
	 */
	private RelativeLayout resumeContainer;
	private RelativeLayout resumePreContainer;
	private TextView resumeValue;
    /**
     * Each "State" view shows only a sign string next to the value beside it.
     */
    private TextView resumeValueState;
	private TextView resumePreValue;
    private TextView resumePreValueState;
	private TextView resumeTotalValue;
    private TextView resumeTotalValueState;
	/**
	 * Background box tinted by the logged account's segment; every TextView inside it is recolored
	 * to match.
	 */
	private View segmentationBox;

	private View mView;
	private FragmentActivity mActivity;
	private Context mContext;

	protected static final String TAG = MovimentacaoFinanceiraDetalheFragment.class.getSimpleName();

	/**
	 * Values of mTipo. Any other value gets the outgoing title, entries and Fabric name, but no
	 * totals are filled in.
	 */
	protected static final int ENTRADA = 1;
	protected static final int SAIDA = 2;

	/**
	 * Read from the arguments under the key TAG (the class simple name); a missing key yields 0,
	 * which matches neither constant.
	 */
	private int mTipo;
	private TimelineAdapter timelineAdapter;
	/**
	 * Period bounds, built from epoch milliseconds stored under "startTime" and "endTime"; a
	 * missing key gives epoch zero.
	 */
	private Date dateStart;
	private Date dateEnd;

	private MovimentacaoFinanceiraBO mMovimentacaoFinanceiraBO;

	RecyclerView recyclerView;

	/**
	 * Entries for the current type, in the order the BO returns them; adapter positions and
	 * "item_position" extras index into this list.
	 */
	private List<EntryItem> entryItems;

	/**
	 * Most recent query text, set on both submit and every text change.
	 */
	private String mQueryGbl;

	/**
	 * Null until onCreateOptionsMenu runs, which is why clearSearchFocus checks it.
	 */
	private SearchView searchEntries;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mActivity = getActivity();

        // Arguments must be set before the fragment is shown; with a null bundle the reads below
        // throw.
        Bundle bundle = getArguments();

        // desserializa informacoes de entrada
        mTipo = bundle.getInt(TAG);
        dateStart = new Date(bundle.getLong("startTime"));
        dateEnd = new Date(bundle.getLong("endTime"));

		mView = inflater.inflate(R.layout.movimentacao_financeira_detalhe, container, false);
		// Every value other than ENTRADA gets the entry_out title.
		mActivity.setTitle(mTipo == ENTRADA
				? mActivity.getApplicationContext().getString(R.string.entry_in)
				: mActivity.getApplicationContext().getString(R.string.entry_out));

		this.resumeContainer = (RelativeLayout) mView.findViewById(R.id.resume);
		this.resumePreContainer = (RelativeLayout) mView.findViewById(R.id.resumePre);
		this.resumeValue = (TextView) mView.findViewById(R.id.resumeValue);

        this.resumeValueState = (TextView) mView.findViewById(R.id.resumeValueState);
		this.resumePreValue = (TextView) mView.findViewById(R.id.resumePreValue);

        this.resumePreValueState = (TextView) mView.findViewById(R.id.resumePreValueState);
		this.resumeTotalValue = (TextView) mView.findViewById(R.id.resumeTotalValue);

        this.resumeTotalValueState = (TextView) mView.findViewById(R.id.resumeTotalValueState);
		this.segmentationBox = mView.findViewById(R.id.segmentation_box);

		//recuperando movimentacoes
		mMovimentacaoFinanceiraBO = new MovimentacaoFinanceiraBO(mContext, dateStart, dateEnd);
		// Needed so onCreateOptionsMenu is called and the search action is added.
		setHasOptionsMenu(true);
		
		//inicializado demais componentes da tela
		init();

		//enviando evento Fabric
		lancaEventoFrabric();

		return mView;
	}

	//enviando evento Fabric
	private void lancaEventoFrabric() {
		super.onResume();

		// Logged only when the FABRIC pilot mode is on; for example SAIDA produces the content
		// name "GFP/Movimentacao Financeira/Saida".
		if (Pilot.is(PilotModeEnum.FABRIC)) {
			String tipo = mTipo == ENTRADA ? "Entrada":"Saida";
			Answers.getInstance().logContentView(new ContentViewEvent()
					.putContentName("GFP/Movimentacao Financeira/"+tipo)
					.putContentId("TELA/GFP")
					.putContentType("TELA"));
		}
	}

	 @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 2211 with RESULT_OK are handled; a true
		// "ver_todas_categorias" extra means the full category screen should open instead of
		// applying a choice.
		if (requestCode == 2211 && resultCode == Activity.RESULT_OK) {

			if(data.getBooleanExtra("ver_todas_categorias", false)){
				redirectToSelectEntryItem(data);
			}else{
				updateEntryItemOnList(data);
			}
		}
	}

	/**
	 *
	 * Atualiza o item alterado da lista de lancamentos.
	 *
	 */
	private void updateEntryItemOnList(Intent data) {
		BBLog.i(TAG, TAG + " updateEntryItemOnList");

		// Missing extras default to 0, so a result without "item_position" targets the first
		// entry.
		int codigoGrupo = data.getIntExtra("codigo_grupo", 0);
		int codigoCategoria = data.getIntExtra("codigo_categoria", 0);
		int itemPosition = data.getIntExtra("item_position", 0);

		// The position must be below the list size; with 5 entries, position 5 is ignored.
		if(entryItems != null && entryItems.size() > itemPosition){

			EntryItem entryItem = entryItems.get(itemPosition);
			entryItem.setCodigoGrupoCategoria(codigoGrupo);
			entryItem.setCodigoCategoria(codigoCategoria);

			// The EntryItem is changed in place, so the adapter has to be told to rebind for the
			// new category to show.
			timelineAdapter.notifyDataSetChanged();
		}
	}

	private void redirectToSelectEntryItem(Intent data) {

		BBLog.i(TAG, TAG + " redirectToSelectEntryItem");

		int itemPosition = data.getIntExtra("item_position", 0);

		if(entryItems != null && entryItems.size() > itemPosition){

			EntryItem entryItem = entryItems.get(itemPosition);

			SelectCategoryFragment fragment = new SelectCategoryFragment();
			Bundle b = new Bundle();
			// SelectCategoryFragment receives the whole entry, serialized under EntryItem.TAG.
			b.putSerializable(EntryItem.TAG, entryItem);

			// Utils.goTo can fail through reflection; each failure is only logged and the screen
			// stays where it is.
			try {
				Utils.goTo(getFragmentManager(), fragment, b);
			} catch (ClassNotFoundException e) {
				BBLog.e(TAG, e.getMessage(), e);
			} catch (IllegalAccessException e) {
				BBLog.e(TAG, e.getMessage(), e);
			} catch (java.lang.InstantiationException e) {
				BBLog.e(TAG, e.getMessage(), e);
			}

		}
	}

	private void init() {

		
		// Any type other than ENTRADA loads the outgoing entries.
		this.entryItems = (mTipo == ENTRADA)
			? this.mMovimentacaoFinanceiraBO.getTodosLancamentosEntrada()
			: this.mMovimentacaoFinanceiraBO.getTodosLancamentosSaida();

		// Index of the first entry whose future flag is not "S" (case ignored); flags S, S, N give
		// 2. It stays -1 on an empty list or when every entry is a forecast.
		int firstNonFuture = -1;
		for (int i = 0; i < entryItems.size(); i++) {
			EntryItem e = entryItems.get(i);

			//Resgata o primeiro lançamento da lista que não é previsão para setar a posição onde o layout deve ser inicializado
			if(firstNonFuture == -1 && !e.getIndicadorFuturo().equalsIgnoreCase("S")){
				firstNonFuture = i;
			}

		}

		//Inicializando a RecycleView
		recyclerView = (RecyclerView) mView.findViewById(R.id.entry_items);
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
		recyclerView.setLayoutManager(mLayoutManager);
		timelineAdapter = new TimelineAdapter(this, getFragmentManager(), entryItems);
		timelineAdapter.setSearchList(entryItems);
		timelineAdapter.notifyDataSetChanged();

		// Opens the list at the first realized entry, so forecasts above it are reached by
		// scrolling up.
		recyclerView.scrollToPosition(firstNonFuture);

		recyclerView.setAdapter(timelineAdapter);

		//inicializando mês do header onde o texto será setado de acordo com a posição do scroll
		final TextView headerText = (TextView) mView.findViewById(R.id.headerSectionMonth);
		//inicializando a visibilidade do mês header pode ser setado exibindo ou ocultando através de uma animação
		final View headerMonthWrapper = mView.findViewById(R.id.headerSectionMonthWrapper);
		// The month header is hidden while the first visible row is the list's first transaction
		// and shown for any row below it.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			// The two flags make each fade play once per change of state; setting one clears the
			// other, so the next opposite change animates again.
			boolean exibiuAnimacaoStart = false, exibiuAnimacaoEnd = false;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// Descobrindo posicao do primeiro item visivel e
				//  exibindo a data do item no cabecalho
				int pos = mLayoutManager.findFirstVisibleItemPosition();

				//Aparecimento do header, baseado na posição do primeiro item.
				if (entryItems.size() > 0) {

					// Rows are matched by transaction number, not by position, to decide whether
					// the top of the list is showing.
					if(!(entryItems.get(pos).getNumeroTransacaoContaGerenciador() == entryItems.get(0).getNumeroTransacaoContaGerenciador())){
						EntryItem item = entryItems.get(mLayoutManager.findFirstVisibleItemPosition());
						Date dataItem = item.getDataHoraLancamento();
						Utils.dateToString(item.getDataHoraLancamento(), "MMMM yyyy");

						String month;
						// An entry from the current year shows only the month name; one from any
						// other year shows the month and the year.
						if(!Utils.dateToString(item.getDataHoraLancamento(), "yyyy").equals(Utils.dateToString(new Date(), "yyyy"))){
							month = Utils.dateToString(dataItem, "MMMM yyyy");
						}else{
							month = Utils.dateToString(dataItem, "MMMM");
						}

						headerText.setText(month);

						if (!exibiuAnimacaoStart) {
							exibiuAnimacaoStart = true;
							exibiuAnimacaoEnd = false;

							//Exibicao da primeira transição do Header
							Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
							headerMonthWrapper.startAnimation(a);
							// The view is made VISIBLE when the fade-in ends, so it stays shown
							// after the animation.
							a.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									headerMonthWrapper.setVisibility(View.VISIBLE);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}
							});
						} else {
							//mantem visivel
							headerMonthWrapper.setVisibility(View.VISIBLE);
						}

					}else {

						// Reached while the top entry is visible; the first time hides the header
						// with a fade-out, and later calls keep it GONE.
						if (!exibiuAnimacaoEnd) {
							exibiuAnimacaoEnd = true;
							exibiuAnimacaoStart = false;

							//Exibicao ao sair do topo
							Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
							headerMonthWrapper.startAnimation(a);
							a.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									headerMonthWrapper.setVisibility(View.GONE);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}
							});
						} else {
							//mantem oculto
							headerMonthWrapper.setVisibility(View.GONE);

						}
					}
				}
			}
		});

		// Tinting needs a valid session, because the segment code comes from the logged account,
		// which is cast to SegmentedClientAccount.
		if (ApplicationSession.isValid()) {
		EAccountSegment eAccountSegment = EAccountSegment.get(((SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount()).getEAccountSegment().getCode());

			segmentationBox.setBackgroundColor(Utils.getSegmentedBox(mContext, eAccountSegment));

			// Every descendant of the box is returned; only the TextViews among them are
			// recolored.
			ArrayList<View> childs = Utils.getAllChildren(segmentationBox);

			for (View view: childs ) {
				if (view instanceof TextView) {
					((TextView) view).setTextColor(SegmentationUtil.getSegmentedTextColor(mActivity, eAccountSegment));
				}
			}
		}


		// Incoming values always carry the positive sign string.
		if (mTipo == ENTRADA) {
			this.resumeValue.setText(Utils.price(this.mMovimentacaoFinanceiraBO.getValorEntrada()));
			this.resumePreValue.setText(Utils.price(this.mMovimentacaoFinanceiraBO.getValorEntradaPrevisao()));
			this.resumeTotalValue.setText(Utils.price(this.mMovimentacaoFinanceiraBO.getValorEntradaTotal()));
            this.resumeValueState.setText(getResources().getString(R.string.mf_positive_signal));
            this.resumePreValueState.setText(getResources().getString(R.string.mf_positive_signal));
            this.resumeTotalValueState.setText(getResources().getString(R.string.mf_positive_signal));
		}
		else if (mTipo == SAIDA) {
			this.resumeValue.setText(Utils.price(this.mMovimentacaoFinanceiraBO.getValorSaida()));
			this.resumePreValue.setText(Utils.price(this.mMovimentacaoFinanceiraBO.getValorSaidaPrevisao()));
			this.resumeTotalValue.setText(Utils.price(this.mMovimentacaoFinanceiraBO.getValorSaidaTotal()));

            // Outgoing values show the negative sign unless they are exactly zero: 0 shows the
            // positive sign, 150.0 the negative one.
            this.resumeValueState.setText((this.mMovimentacaoFinanceiraBO.getValorSaida() == 0F) ? getResources().getString(R.string.mf_positive_signal) : getResources().getString(R.string.mf_negative_signal));
            this.resumePreValueState.setText((this.mMovimentacaoFinanceiraBO.getValorSaidaPrevisao() == 0F) ? getResources().getString(R.string.mf_positive_signal) : getResources().getString(R.string.mf_negative_signal));
            this.resumeTotalValueState.setText((this.mMovimentacaoFinanceiraBO.getValorSaidaTotal() == 0F) ? getResources().getString(R.string.mf_positive_signal) : getResources().getString(R.string.mf_negative_signal));
		}
		// Both summary rows appear only when the current type has a forecast amount above zero;
		// otherwise both are hidden.
		if ((mTipo == ENTRADA && mMovimentacaoFinanceiraBO.getValorEntradaPrevisao() > 0F)
				|| (mTipo == SAIDA && mMovimentacaoFinanceiraBO.getValorSaidaPrevisao() > 0F)) {
			resumeContainer.setVisibility(View.VISIBLE);
			resumePreContainer.setVisibility(View.VISIBLE);
		}
		else {
			resumeContainer.setVisibility(View.GONE);
			resumePreContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Clearing first keeps items from duplicating, because the close button calls this method
		// again on the same menu.
		menu.clear();

		inflater.inflate(R.menu.menu_pesquisar, menu);

		MenuItem menuItemSearch  = menu.findItem(R.id.mf_search_entry);
		// The action view comes from the inflated menu, so each inflation creates a new SearchView
		// that needs its listeners set again.
		searchEntries = (SearchView) MenuItemCompat.getActionView(menuItemSearch);

		searchEntries.setOnQueryTextListener(this);

		searchEntries.setIconifiedByDefault(true);

		searchEntries.setOnCloseListener(this);

		//Customiza o layout do searchView
		searchEntries.setBackgroundResource(R.drawable.search_view_round_corner);

		// The close button has no public accessor, so it is found by the appcompat view id.
		ImageView searchClose =
				(ImageView) searchEntries.findViewById(android.support.v7.appcompat.R.id.search_close_btn);

		searchClose.setImageResource(R.drawable.ic_cancel_gray);

		//altera a cor do x conforme a cor do texto da action bar
		EAccountSegment eAccountSegment = EAccountSegment.get(((SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount()).getEAccountSegment().getCode());
		Utils.getSegmentedBox(mActivity.getApplicationContext(), eAccountSegment);

		// This tinted drawable replaces the image set above, taking the action bar text color
		// through SRC_ATOP.
		Drawable dr = getResources().getDrawable(R.drawable.ic_cancel_gray);

		ActionbarSegmentation as = new ActionbarSegmentation();
		dr.setColorFilter(getResources().getColor(as.getActionBarTextColor()), PorterDuff.Mode.SRC_ATOP);
		searchClose.setImageDrawable(dr);

		//configura o espaçamento do x
		searchClose.setPadding(0, 0, 0, 0);

		// Clearing the search resets the filter with an empty query, scrolls to the top and
		// rebuilds the menu.
		searchClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timelineAdapter.filterData("",null);

				// The scroll is posted on a Handler with a 50 ms delay instead of running inside
				// the click handler.
				new Handler().postDelayed(new Runnable(){
					public void run() {
						recyclerView.smoothScrollToPosition(0);
					}
				}, 50L);
				// Rebuilding inflates a new SearchView, which starts iconified with its listeners
				// and close button set up again.
				onCreateOptionsMenu(menu, inflater);
			}
		});

	}

	@Override
	public boolean onClose() {
		clearSearchFocus();
		timelineAdapter.filterData("", null);
		return false;
	}

	/**
	 * Collapsing the action view and dropping focus hides the keyboard after a submit or close.
	 */
	private void clearSearchFocus() {
		if(searchEntries != null) {
			searchEntries.onActionViewCollapsed();
			searchEntries.clearFocus();
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit handling to the SearchView, after the adapter is filtered
		// and the view collapsed.
		this.mQueryGbl = query;
		timelineAdapter.filterData(query,null);

		clearSearchFocus();

		return false;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Filters on each text change, so the list follows every keystroke; the search view stays
		// open.
		this.mQueryGbl = query;
		timelineAdapter.filterData(query,null);

		return false;
	}


}
