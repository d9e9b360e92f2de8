/*
 * Shows one spending category's detail for a date range and filter set: the realized, total and
 * expected amounts, a scrollable timeline of its entries, and a pie chart of all categories in the
 * group with this one highlighted. onCreateView reads the arguments, loads the category from
 * SQLite, builds a PerfilConsumoCategoryBO, then calls init (amounts and timeline) and
 * carregarGrafico (chart). The lancamentos list is shared by the adapter, the scroll listener and
 * the result handlers. A category-change result (request 2211) either opens the category picker or
 * removes the moved entry, rebuilds the BO and reruns init. The action-bar SearchView filters the
 * timeline adapter through the query and close callbacks.
 */
package br.com.bb.android.minhasfinancas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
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

import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.minhasfinancas.adapter.TimelineAdapter;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.FilterItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoCategoryItem;
import br.com.bb.android.minhasfinancas.bo.PerfilConsumoCategoryBO;
import br.com.bb.android.minhasfinancas.fragments.SelectCategoryFragment;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.persistencia.group.GroupSqlite;
import br.com.bb.android.minhasfinancas.utils.Utils;
import br.com.bb.segmentation.ActionbarSegmentation;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the SearchView's query and close listener. Most fields are set in onCreateView before
 * init runs, because init and carregarGrafico read the views, colors and BO directly.
 */
public class PerfilConsumoCategoryDetalheFragment extends BaseFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {


    /**
     * Log tag, also repeated as a prefix inside the log messages.
     */
    public static final String TAG = PerfilConsumoCategoryDetalheFragment.class.getSimpleName();
    /**
     * Cached host activity, used as the context for the BO and the layout manager and as the
     * target of setTitle.
     */
    private FragmentActivity mActivity;
    private View         mView;
    private PieChart     pieChart;
    /**
     * Loaded by the integer code from the arguments. Its group code scopes the BO, and its
     * transaction code selects the entries and decides whether a recategorized entry still belongs
     * here.
     */
    private CategoryItem mCategory;
    /**
     * This category's item from the BO. It supplies the entries, the amounts and the chart's
     * center percentage, and carregarGrafico finds it with indexOf to choose the slice to
     * highlight.
     */
    private PerfilConsumoCategoryItem perfilConsumoCategoryItem;
    /**
     * Scoped by start date, end date, group code and filter. A new instance replaces it after an
     * entry leaves the category, so totals are recomputed.
     */
    private PerfilConsumoCategoryBO   perfilConsumoCategoryBO;
    /**
     * Last text passed to either search callback.
     */
    private String                    mQueryGbl;
    private TextView                  sinalValorRealizadoView;
    private TextView                  valorRealizadoView;
    private TextView                  sinalValorTotalView;
    private TextView                  valorTotalView;
    private TextView                  sinalValorPrevistoView;
    private TextView                  valorPrevistoView;
    /**
     * Entries of the current category. The same list object is the adapter's data and search list,
     * so a removal here reaches the adapter once notifyDataSetChanged runs.
     */
    private List<EntryItem>           lancamentos;
    private List<EntryItem>           items;
    private TextView                  semLancamentosView;
    /**
     * Negative color read from resources in onCreateView. It must be set before init, because init
     * calls definirCor.
     */
    private int                       vermelho;
    private int                       azul;
    private TextView                  mFilters;
    private RelativeLayout            lancamentosView;
    private SearchView                searchEntries;
    /**
     * Stays null when init finds no entries. Every search callback checks it before filtering.
     */
    private TimelineAdapter timelineAdapter;
    /**
     * Last highlight put on the pie chart by highlightByIndex.
     */
    private Highlight       highlight;
    private RecyclerView    recyclerView;
    /**
     * Range bounds in epoch milliseconds, converted with Utils.longToDate each time a BO is built.
     */
    private long            timeStart;
    private long            timeEnd;
    /**
     * Deserialized from the "filter" argument. Its item count goes into the label, and the object
     * itself is handed to every BO.
     */
    private FilterItem      mFilterItem;
    private RelativeLayout  relativeLayout;
    private TextView    headerText;
    /**
     * Sticky month header container. The scroll listener fades it in and out and then fixes its
     * visibility.
     */
    private View        headerMonthWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();

        // Required argument: the filter item is dereferenced a few lines below, when the label
        // text is built.
        mFilterItem = (FilterItem) getArguments().getSerializable("filter");

        Bundle      bundle   = getArguments();
        // The category code is stored under CategoryItem's simple class name. Bundle.getInt
        // returns 0 when the key is absent.
        int codigoCategoria = bundle.getInt(CategoryItem.class.getSimpleName());

        try {
            // If CouldNotFindException is thrown, mCategory keeps its previous value.
            mCategory = CategorySqlite.getInstance(getContext()).getById(codigoCategoria);
        } catch (CouldNotFindException cnf) {
            //manter a categoria nula
        }

        // A missing startTime falls back to the first date returned by Utils.getUserDate, in
        // milliseconds.
        timeStart = bundle.getLong("startTime", Utils.getUserDate(mActivity)[0].getTime());
        timeEnd = bundle.getLong("endTime", Utils.getUserDate(mActivity)[0].getTime());


        mView = inflater.inflate(R.layout.perfil_consumo_detalhe, container, false);

        valorRealizadoView = (TextView) mView.findViewById(R.id.mf_perfil_consumo_detalhe_valor_realizado);
        sinalValorRealizadoView = (TextView) mView.findViewById(R.id.mf_perfil_consumo_detalhe_sinal_valor_realizado);
        valorPrevistoView = (TextView) mView.findViewById(R.id.mf_perfil_consumo_detalhe_valor_previsto);
        sinalValorPrevistoView = (TextView) mView.findViewById(R.id.mf_perfil_consumo_detalhe_sinal_valor_previsto);
        valorTotalView = (TextView) mView.findViewById(R.id.mf_perfil_consumo_detalhe_valor_total);
        sinalValorTotalView = (TextView) mView.findViewById(R.id.mf_perfil_consumo_detalhe_sinal_valor_total);
        semLancamentosView = (TextView) mView.findViewById(R.id.mf_perfil_consumo_detalhe_sem_lancamentos);
        pieChart = (PieChart) mView.findViewById(R.id.mf_perfil_consumo_detalhe_grafico);
        mFilters = (TextView) mView.findViewById(R.id.filter_label);
        // Builds text such as "3 filtros ativos" from the filter's count of filtered items.
        mFilters.setText(mFilterItem.getQuandtidadeItensFiltrados() + " filtros ativos");
        headerText = (TextView) mView.findViewById(R.id.headerSectionMonth);
        headerMonthWrapper = mView.findViewById(R.id.headerSectionMonthWrapper);
        recyclerView = (RecyclerView) mView.findViewById(R.id.entry_items);

        vermelho = getResources().getColor(R.color.mf_negative);
        azul = getResources().getColor(R.color.mf_positive);

        // The BO covers the converted date range, the category's group and the active filter. The
        // chart later reads getCategoryList from it.
        perfilConsumoCategoryBO = new PerfilConsumoCategoryBO(mActivity,
                Utils.longToDate(timeStart), Utils.longToDate(timeEnd),
                Integer.valueOf(mCategory.getCodigoGrupoCategoria()), mFilterItem);

        mActivity.setTitle(mCategory.getNomeCategoriaTransacao());

        // Needed so onCreateOptionsMenu runs and installs the search view.
        setHasOptionsMenu(true);
        init();
        carregarGrafico();

        lancaEventoFabric();

        return mView;
    }

    /**
     * Logs a content-view event through Answers only when the FABRIC pilot mode is on, tagging it
     * with the category name as a custom attribute.
     */
    private void lancaEventoFabric(){
        super.onResume();

        if(Pilot.is(PilotModeEnum.FABRIC)) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("GFP/Perfil Consumo/Grupo/Category")
                    .putContentId("TELA/GFP")
                    .putContentType("TELA")
                    .putCustomAttribute("GFP/Perfil Consumo/Grupo/Category", mCategory.getNomeCategoriaTransacao()));
        }

    }

    /**
     * Asks the BO for this category's item, then fills the timeline or shows the empty text,
     * writes the three amounts and redraws the chart. It runs again, with a fresh BO, whenever
     * updateEntryItemOnList removes an entry.
     */
    private void init() {
        perfilConsumoCategoryItem = perfilConsumoCategoryBO.getPerfilConsumoCategoryItem(
                mCategory.getCodigoCategoriaTransacao());
        lancamentos = perfilConsumoCategoryItem.getEntries();
        // A null or empty entry list shows the "no entries" text and attaches no adapter or scroll
        // listener. The search callbacks skip filtering while timelineAdapter is null.
        if (lancamentos != null && !lancamentos.isEmpty()) {
            semLancamentosView.setVisibility(View.GONE);
            final LinearLayoutManager mLayoutManager;
            // Primeiro lancamento que nao e futuro
            int index = -1;
            // Scans every entry but keeps only the first non-future one. For example, flags S, S,
            // N, N give index 2. equalsIgnoreCase makes "s" count as future too.
            for (int i = 0; i < lancamentos.size(); i++) {
                final EntryItem entry = lancamentos.get(i);
                if (index == -1 && !entry.getIndicadorFuturo().equalsIgnoreCase("S"))
                    index = i;
            }


            mLayoutManager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(mLayoutManager);

            timelineAdapter = new TimelineAdapter(this, getFragmentManager(), lancamentos);
            // The same list serves as the display list and the base list for filterData searches.
            timelineAdapter.setSearchList(lancamentos);
            timelineAdapter.notifyDataSetChanged();
            // TimelineAdapter.posicaoLista is static, shared across instances. When it is 0, the
            // list scrolls to the first non-future entry. Otherwise it scrolls to the saved
            // position and resets it to 0, so only this rebuild uses it. Example: 7 scrolls to 7,
            // and the next rebuild goes back to the non-future index.
            if (TimelineAdapter.posicaoLista == 0) recyclerView.scrollToPosition(index);
            else {
                recyclerView.scrollToPosition(TimelineAdapter.posicaoLista);
                TimelineAdapter.posicaoLista = 0;
            }
            recyclerView.setAdapter(timelineAdapter);

                // The header appears once the first visible entry is no longer the top entry,
                // compared by transaction number, and hides when the top entry is back in view.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // The two flags make each fade play only once per change of state. Later
                    // scroll events just set the visibility directly.
                    boolean exibiuAnimacaoStart = false;
                    boolean exibiuAnimacaoEnd = false;
                    int visibleItemCount;
                    int totalItemCount;
                    int pastVisiblesItems;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        int pos = mLayoutManager.findFirstVisibleItemPosition();
                        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                        // nothing is laid out, so it is clamped to the first entry.
                        if(pos < 0){
                            pos = 0;
                        }
                        if(lancamentos.size() > 0) {
                            if (lancamentos.get(pos).getNumeroTransacaoContaGerenciador() != lancamentos.get(0).getNumeroTransacaoContaGerenciador()) {
                                EntryItem visibleItem = lancamentos.get(mLayoutManager.findFirstVisibleItemPosition());
                                Date d = visibleItem.getDataHoraLancamento();
                                String anoMesCabecalho = Utils.dateToString(visibleItem.getDataHoraLancamento(), "MMMM yyyy");

                                // The year is shown only for entries outside the current year. For
                                // example, an entry from a past year shows "MMMM yyyy" and one
                                // from this year shows "MMMM", using the default locale's month
                                // names.
                                if (!Utils.dateToString(visibleItem.getDataHoraLancamento(), "yyyy").equals(Utils.dateToString(new Date(), "yyyy"))) {
                                    anoMesCabecalho = Utils.dateToString(d, "MMMM yyyy");
                                } else {
                                    anoMesCabecalho = Utils.dateToString(d, "MMMM");
                                }
                                headerText.setText(anoMesCabecalho);

                                if (!exibiuAnimacaoStart) {
                                    exibiuAnimacaoStart = true;
                                    exibiuAnimacaoEnd = false;

                                    Animation animAlpha = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                                    headerMonthWrapper.startAnimation(animAlpha);

                                    // The header becomes VISIBLE only when the fade-in ends, so it
                                    // reaches its final state after the animation.
                                    animAlpha.setAnimationListener(new Animation.AnimationListener() {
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
                                    // Already faded in: keep the header shown on every further
                                    // scroll.
                                    headerMonthWrapper.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Mirror of the fade-in: fade out once when back at the top entry,
                                // then GONE when the animation ends.
                                if (!exibiuAnimacaoEnd) {
                                    exibiuAnimacaoEnd = true;
                                    exibiuAnimacaoStart = false;

                                    Animation animAlpha = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                                    headerMonthWrapper.startAnimation(animAlpha);

                                    animAlpha.setAnimationListener(new Animation.AnimationListener() {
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
                                    headerMonthWrapper.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
            });


        } else {
            semLancamentosView.setVisibility(View.VISIBLE);
        }

        // Informacoes
        valorRealizadoView.setText(Utils.price(perfilConsumoCategoryItem.getRealizedValue()));
        valorTotalView.setText(Utils.price(perfilConsumoCategoryItem.getTotalValue()));
        valorPrevistoView.setText(Utils.price(perfilConsumoCategoryItem.getFutureValue()));
        definirCor(valorRealizadoView, sinalValorRealizadoView, perfilConsumoCategoryItem.getEffectiveValue());
        definirCor(valorTotalView, sinalValorTotalView, perfilConsumoCategoryBO.getValorTotalLancamentosConsumo());
        definirCor(valorPrevistoView, sinalValorPrevistoView, perfilConsumoCategoryItem.getFutureValue());

        // Redraws the chart after each init, so the center percentage and the highlight follow the
        // reloaded item.
        carregarGrafico();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2211 with RESULT_OK is handled, and the result intent is then read
        // without a null check. Other codes and a cancelled result leave the screen unchanged.
        if (requestCode == 2211) {
            BBLog.i(TAG, TAG + " onActivityResult - resultCode=" + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                // With "ver_todas_categorias" set, the user wants the full category list, so the
                // picker opens for the same entry. Otherwise the chosen group and category are
                // applied to the list.
                if(data.getBooleanExtra("ver_todas_categorias", false)){
                    redirectToSelectEntryItem(data);
                }else {
                    updateEntryItemOnList(data);
                }
            }
        }
    }

    /**
     * Extras default to 0, and an item_position outside the list is ignored. The entry is removed
     * and the screen reloaded when it moves to another group, or to another category in the same
     * group. Example: the entry at position 3 moves to category 12 while category 5 is shown, so
     * it is removed, the BO is rebuilt and init reruns. Picking the same category changes nothing
     * visible.
     */
    private void updateEntryItemOnList(Intent data){
        BBLog.i(TAG, TAG+" updateEntryItemOnList");
        int codigoGrupo = data.getIntExtra("codigo_grupo", 0);
        int codigoCategoria = data.getIntExtra("codigo_categoria", 0);
        int itemPosition = data.getIntExtra("item_position", 0);

        if(lancamentos!=null && lancamentos.size() > itemPosition){
            EntryItem entryItem = lancamentos.get(itemPosition);

            if(entryItem.getCodigoGrupoCategoria() == codigoGrupo){
                entryItem.setCodigoGrupoCategoria(codigoGrupo);
                entryItem.setCodigoCategoria(codigoCategoria);

                if(codigoCategoria != mCategory.getCodigoCategoriaTransacao()){
                    lancamentos.remove(itemPosition);
                    timelineAdapter.notifyDataSetChanged();
                    // A new BO makes the totals and chart percentages come from storage again,
                    // rather than from the in-memory removal alone.
                    perfilConsumoCategoryBO = new PerfilConsumoCategoryBO(mActivity,
                            Utils.longToDate(timeStart), Utils.longToDate(timeEnd),
                            Integer.valueOf(mCategory.getCodigoGrupoCategoria()), mFilterItem);
                    init();
                }

            }else{
                lancamentos.remove(itemPosition);
                timelineAdapter.notifyDataSetChanged();
                perfilConsumoCategoryBO = new PerfilConsumoCategoryBO(mActivity,
                        Utils.longToDate(timeStart), Utils.longToDate(timeEnd),
                        Integer.valueOf(mCategory.getCodigoGrupoCategoria()), mFilterItem);
                init();
            }
        }
    }

    /**
     * Passes the selected EntryItem under EntryItem.TAG to a new SelectCategoryFragment. The three
     * reflection-style exceptions from Utils.goTo are only logged, and the screen stays as it is.
     */
    private void redirectToSelectEntryItem(Intent data){
        BBLog.i(TAG, TAG + " redirectToSelectEntryItem");
        int itemPosition = data.getIntExtra("item_position", 0);
        if (lancamentos != null && lancamentos.size() > itemPosition) {
            EntryItem entryItem = lancamentos.get(itemPosition);

            SelectCategoryFragment fragment = new SelectCategoryFragment();
            Bundle args = new Bundle();
            args.putSerializable(EntryItem.TAG, entryItem);

            try {
                Utils.goTo(getFragmentManager(), fragment, args);
            } catch (ClassNotFoundException e) {
                BBLog.e(TAG, e.getMessage(), e);
            } catch (IllegalAccessException e) {
                BBLog.e(TAG, e.getMessage(), e);
            } catch (java.lang.InstantiationException e) {
                BBLog.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing first keeps the menu free of duplicate items when this method is called again
        // from the close button.
        menu.clear();

        inflater.inflate(R.menu.menu_pesquisar, menu);
        MenuItem menuItemSearch = menu.findItem(R.id.mf_search_entry);

        searchEntries = (SearchView) MenuItemCompat.getActionView(menuItemSearch);
        searchEntries.setOnQueryTextListener(this);
        searchEntries.setOnCloseListener(this);

        searchEntries.setBackgroundResource(R.drawable.search_view_round_corner);
        // Replaces the close icon with a gray cancel icon, tinted through SRC_ATOP to the action
        // bar text color from ActionbarSegmentation, and removes its padding.
        ImageView searchClose = (ImageView) searchEntries.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        Drawable closeIcon = getResources().getDrawable(R.drawable.ic_cancel_gray);

        ActionbarSegmentation actionbarSegmentation = new ActionbarSegmentation();

        closeIcon.setColorFilter(getResources().getColor(actionbarSegmentation.getActionBarTextColor()),
                PorterDuff.Mode.SRC_ATOP);
        searchClose.setImageDrawable(closeIcon);
        searchClose.setPadding(0, 0, 0, 0);
        // The custom close click resets the filter with an empty query, drops focus and scrolls to
        // the top. It then reruns onCreateOptionsMenu on the same menu, which clears and
        // reinflates it, so a fresh SearchView replaces the used one.
        searchClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (timelineAdapter != null) {
                            timelineAdapter.filterData("",headerText);
                        }
                        clearSearchFocus();
                        onCreateOptionsMenu(menu, inflater);

                    }
                }

        );
    }

    @Override
    public boolean onClose() {
        if (timelineAdapter != null) {
            timelineAdapter.filterData("",headerText);
        }
        clearSearchFocus();
        return false;
    }

    /**
     * Styles the chart, then builds one slice per category in the BO's list, or a single
     * placeholder slice when the list is null or empty. indice starts at 0, so the placeholder
     * branch highlights slice 0.
     */
    private void carregarGrafico() {

        int indice = 0;

        // Inicializando o grafico
        pieChart.setHoleRadius(60f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.getDescription().setEnabled(false); // Nome do grafico

        pieChart.setNoDataText(this.getResources().getString(R.string.mf_perfilConsumo_sem_lancamentos)); // Mensagem para quando nao tiver dados para exibir
        pieChart.setNoDataTextColor(this.getResources().getColor(R.color.mf_text)); // Cor da mensagem

        pieChart.getLegend().setEnabled(false); // Legenda

        pieChart.setDrawEntryLabels(false); // Label de cada entrada. Nao esta sendo usada

        pieChart.setCenterTextSize(13f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setUsePercentValues(true);
        pieChart.animateXY(1000, 1000);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);

        // Preenchendo o grafico
        List<PerfilConsumoCategoryItem> perfilConsumoCategoryItems = perfilConsumoCategoryBO.getCategoryList();
        if (perfilConsumoCategoryItems != null && !perfilConsumoCategoryItems.isEmpty()) {
            ArrayList<PieEntry> entries = new ArrayList<>();
            List<Integer> cores = new ArrayList<>();
            // indexOf relies on the item's equals. A result of -1 makes highlightByIndex skip the
            // highlight.
            indice = perfilConsumoCategoryItems.indexOf(perfilConsumoCategoryItem);
            int j = 0;
            for (PerfilConsumoCategoryItem item : perfilConsumoCategoryItems) {
                BBLog.i("", "no loop " + item.getPercentage() + " - " + item.getCategoria().getNomeCategoriaTransacao());
                // Slice value is the category percentage, its label is the category name, and its
                // data is its position in the list.
                entries.add(new PieEntry((float) item.getPercentage(),
                        item.getCategoria().getNomeCategoriaTransacao(),
                        j++));
                // Each slice uses the category's legend color, with the alpha component replaced
                // by the category's own alpha value.
                cores.add(ColorUtils.setAlphaComponent(item.getLegendColor(), item.getAlphaColor()));
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(1f);
            dataSet.setAutomaticallyDisableSliceSpacing(true);
            dataSet.setSelectionShift(10f);
            dataSet.setDrawValues(false);

            dataSet.setColors(cores);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);

            // Center text is this category's percentage through String.valueOf. For example, 12.5
            // becomes "12.5%".
            String percent = String.valueOf(perfilConsumoCategoryItem.getPercentage());
            String percentComp = String.valueOf(perfilConsumoCategoryItem.getPercentageComp());

            // A comparison percentage whose string form is "0.0" swaps the per-category data for
            // one placeholder slice in the group's alpha color. A lone slice of 10 fills the whole
            // ring. Any exception keeps the per-category data, and the center text still shows the
            // category's percentage.
            if("0.0".equals(percentComp)) {
                try {
                    Group grupo = GroupSqlite.getInstance(getContext()).getById(perfilConsumoCategoryItem.getCategoria().getCodigoGrupoCategoria());
                    String cor = grupo.getAlphaColor();

                    ArrayList<PieEntry> entriesNo = new ArrayList<>();
                    entriesNo.add(new PieEntry((float) 10,
                            "Sem lançamentos",
                            0));

                    PieDataSet dataSetNo = new PieDataSet(entriesNo, "");
                    dataSetNo.setColor(Color.parseColor(cor));
                    dataSetNo.setSliceSpace(1f);
                    dataSetNo.setAutomaticallyDisableSliceSpacing(true);
                    dataSetNo.setSelectionShift(10f);
                    dataSetNo.setDrawValues(false);

                    data = new PieData(dataSetNo);
                    data.setValueFormatter(new PercentFormatter());
                    data.setValueTextSize(11f);
                    data.setValueTextColor(Color.WHITE);
                } catch(Exception c) {
                    // Nao sera exibido o cinza
                }
            }

            pieChart.setCenterText(percent + "%");
            pieChart.setData(data);
        } else {
            // With no categories, a single placeholder slice fills the ring and the center reads
            // "0.0%".
            ArrayList<PieEntry> entries = new ArrayList<>();
            entries.add(new PieEntry((float) 10,
                    "Sem lançamentos",
                    0));

            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(1f);
            dataSet.setAutomaticallyDisableSliceSpacing(true);
            dataSet.setSelectionShift(10f);
            dataSet.setDrawValues(false);
            String percent = String.valueOf(0.0);

            // Definicoes de cores
            try {
                // The slice takes the color of the group stored with id "0". If that group is not
                // found, the data set's default color stays.
                Group grupo = GroupSqlite.getInstance(getContext()).getById("0");
                String cor = grupo.getAlphaColor();
                dataSet.setColor(Color.parseColor(cor));
            } catch (CouldNotFindException c) {
                //manter a cor padrao
            }

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());

            pieChart.setCenterText(percent + "%");
            pieChart.setData(data);
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);

            // PAINT_INFO is the chart's paint for the no-data message, enlarged here to a text
            // size of 20.
            Paint p = pieChart.getPaint(Chart.PAINT_INFO);
            p.setTextSize(20);
        }

        highlightByIndex(indice);
    }

    /**
     * Negative indexes are ignored. Otherwise any current highlight is cleared and the slice at x
     * = index of data set 0 is highlighted. It is also stored as the touch listener's last
     * highlight, so touch handling treats it as the current selection. The selection shift of 10
     * moves that slice outward.
     */
    private void highlightByIndex(int index) {
        if (index >= 0) {
            this.pieChart.highlightValues(null);
            highlight = new Highlight(index, 0f, 0);
            pieChart.getOnTouchListener().setLastHighlighted(highlight);
            pieChart.highlightValues(new Highlight[]{highlight});
        }
    }

    private void definirCor(TextView valorView, TextView sinalView, double valor) {
            sinalView.setText("-");
            sinalView.setTextColor(vermelho);
            valorView.setTextColor(vermelho);
    }

    /**
     * Clearing focus drops the search view's input focus. The smooth scroll to the top is posted
     * 50 ms later on the current thread's looper. Before the menu exists, searchEntries is null
     * and nothing happens.
     */
    private void clearSearchFocus() {
        if (searchEntries != null) {
            searchEntries.clearFocus();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(0);
                }
            }, 50);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mQueryGbl = query;
        if (timelineAdapter != null) {
            timelineAdapter.filterData(query, headerText);
        }
        clearSearchFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        mQueryGbl = query;
        if (timelineAdapter != null) {
            timelineAdapter.filterData(query, headerText);
        }
        return false;
    }
}
