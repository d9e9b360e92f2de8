/*
 * Shows the detail of one spending group for a chosen period: its realized, forecast and total
 * amounts, a pie chart of its categories, and a scrolling timeline of its entries that a search
 * box can filter. onCreateView reads the group code, filter and period from the arguments and
 * builds the two business objects with the same period and filter. It then loads the group
 * summary, fills the list and totals in init, and draws the chart in carregarGrafico. The entry
 * list lancamentos is shared by the timeline adapter, the scroll listener and the activity-result
 * handlers, so edits made there appear once the adapter is notified. The search callbacks and the
 * close button all pass the query to the adapter's filter, and some then scroll back to the top.
 */
package br.com.bb.android.minhasfinancas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.minhasfinancas.adapter.TimelineAdapter;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.FilterItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoCategoryItem;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoItem;
import br.com.bb.android.minhasfinancas.bo.PerfilConsumoBO;
import br.com.bb.android.minhasfinancas.bo.PerfilConsumoCategoryBO;
import br.com.bb.android.minhasfinancas.fragments.SelectCategoryFragment;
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
 * Acts as its own search listener and close listener; onCreateOptionsMenu registers this instance
 * on the search view.
 */
public class PerfilConsumoDetalheFragment extends BaseFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    public static final String TAG = PerfilConsumoDetalheFragment.class.getSimpleName();

    /**
     * Group loaded from SQLite by the code in the arguments; its name becomes the activity title
     * and its category code scopes the chart.
     */
    private Group mGroup;

    private TextView valorRealizadoView;

    private TextView sinalValorRealizadoView;

    private TextView valorPrevistoView;

    private TextView sinalValorPrevistoView;

    private TextView valorTotalView;

    private TextView sinalValorTotalView;

    private TextView semLancamentosView;

    private  TextView headerText;

    private View headerMonthWrapper;

    private PieChart pieChart;

    private TextView mFilters;

    /**
     * Summary of the group for the period, the source of the entries and of the three amounts
     * shown.
     */
    private PerfilConsumoItem mPerfilConsumoItem;

    /**
     * Entries of the group in list order; the same list object goes to the adapter and to its
     * search list, and is indexed by the item_position values returned in onActivityResult.
     */
    private List<EntryItem> lancamentos;

    private List<EntryItem> items;

    private View mView;

    private FragmentActivity mActivity;

    private PerfilConsumoBO perfilConsumoBO;

    private PerfilConsumoCategoryBO perfilConsumoCategoryBO;

    /**
     * Colour applied to the amounts and their sign views.
     */
    private int vermelho;

    private int azul;

    /**
     * Filter from the arguments, or an empty one when none was passed, so both business objects
     * always get a non-null filter.
     */
    private FilterItem mFilterItem;

    private Highlight highlight;

    private SearchView searchEntries;

    private String mQueryGbl;

    /**
     * Created only when the group has entries, which is why every caller checks it for null before
     * filtering.
     */
    private TimelineAdapter timelineAdapter;

    /**
     * Period bounds in milliseconds, converted back to dates for both business objects.
     */
    private long timeStart;

    private long timeEnd;

    private RelativeLayout relativeLayout;

    private RecyclerView recyclerView;

    /**
     * Reads the arguments, inflates the layout and binds the views, then fills the list, totals
     * and chart synchronously before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();

        Bundle bundle = getArguments();
        // The group code is stored under the simple class name of Group.
        int codigoGrupo = bundle.getInt(Group.class.getSimpleName());
        mGroup = GroupSqlite.getInstance(getContext()).getById(codigoGrupo);
        mFilterItem = (FilterItem) bundle.getSerializable("filter");
        if (mFilterItem == null){
            mFilterItem = new FilterItem();
        }
        // Both bounds default to the first date returned by Utils.getUserDate when the caller
        // omitted them.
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
        mFilters.setText("0 filtros ativos");

        headerText = (TextView) mView.findViewById(R.id.headerSectionMonth);
        headerMonthWrapper = mView.findViewById(R.id.headerSectionMonthWrapper);
        recyclerView = (RecyclerView) mView.findViewById(R.id.entry_items);

        vermelho = getResources().getColor(R.color.mf_negative);
        azul = getResources().getColor(R.color.mf_positive);

        // Both business objects must exist before the summary is read and before init and
        // carregarGrafico run, as those use what they return.
        perfilConsumoBO = new PerfilConsumoBO(mActivity, Utils.longToDate(timeStart), Utils.longToDate(timeEnd), mFilterItem);
        perfilConsumoCategoryBO = new PerfilConsumoCategoryBO(mActivity,  Utils.longToDate(timeStart),  Utils.longToDate(timeEnd), Integer.valueOf(mGroup.getCodigoGrupoCategoriaTransacao()), mFilterItem);

        mPerfilConsumoItem = perfilConsumoBO.getGroup(mGroup);

        mActivity.setTitle(mGroup.getNomeGrupoCategoriaTransacao());

        // Without this call onCreateOptionsMenu is never invoked and the search box does not
        // appear.
        setHasOptionsMenu(true);

        init();
        carregarGrafico();

        lancaEventoFabric();

        return mView;
    }

    /**
     * Logs a content-view event to Answers only when the FABRIC pilot mode is on.
     */
    private void lancaEventoFabric() {

        super.onResume();
        if (Pilot.is(PilotModeEnum.FABRIC)) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("GFP/Perfil Consumo/Grupo/Detalhe")
                    .putContentId("TELA/GFP")
                    .putContentType("TELA"));
        }

    }

    /**
     * Fills the timeline from the summary's entries, picks the initial scroll position, and writes
     * the three amounts.
     */
    private void init() {
        // Index of the first entry not flagged as future; it stays -1 when every entry is marked
        // "S".
        int firstUnrealized = -1;
        lancamentos = mPerfilConsumoItem.getEntries();

        if (lancamentos != null && !lancamentos.isEmpty()) {
            semLancamentosView.setVisibility(View.GONE);

            // The loop keeps scanning after the first match, but the -1 guard keeps the earliest
            // index; flags S, S, N, N give 2.
            for (int i = 0; i < lancamentos.size(); i++) {
                EntryItem e = lancamentos.get(i);
                if (firstUnrealized == -1 && !e.getIndicadorFuturo().equalsIgnoreCase("S")) {
                    firstUnrealized = i;
                }
            }

            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(mLayoutManager);

            timelineAdapter = new TimelineAdapter(this, getFragmentManager(), lancamentos);
            timelineAdapter.setSearchList(lancamentos);
            timelineAdapter.notifyDataSetChanged();
            // A non-zero static position kept in TimelineAdapter is restored once and reset to
            // zero, so the next opening falls back to the first realized entry.
            if (TimelineAdapter.posicaoLista == 0) {
                recyclerView.scrollToPosition(firstUnrealized);
            } else {
                recyclerView.scrollToPosition(TimelineAdapter.posicaoLista);
                TimelineAdapter.posicaoLista = 0;
            }

            recyclerView.setAdapter(timelineAdapter);

            // Shows the month header while scrolled past the first entry
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // The two flags alternate so each fade runs only once per change between the
                // first-entry state and the scrolled state.
                boolean exibiuAnimacaoStart = false;
                boolean exibiuAnimacaoEnd = false;
                int visibleItemCount, totalItemCount, pastVisiblesItems;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int pos = mLayoutManager.findFirstVisibleItemPosition();
                    if (lancamentos.size() > 0) {
                        // Entries are compared by transaction number, so the header appears as
                        // soon as the top visible row is a different transaction from the first
                        // one.
                        if (lancamentos.get(pos).getNumeroTransacaoContaGerenciador() != lancamentos.get(0).getNumeroTransacaoContaGerenciador()) {
                            final EntryItem visibleItem = lancamentos.get(mLayoutManager.findFirstVisibleItemPosition());
                            Date dataItem = visibleItem.getDataHoraLancamento();
                            Utils.dateToString(visibleItem.getDataHoraLancamento(), "MMMM yyyy");

                            String month;
                            // An entry from another year shows month and year; one from the
                            // current year shows only the month.
                            if(!Utils.dateToString(visibleItem.getDataHoraLancamento(), "yyyy").equals(Utils.dateToString(new Date(), "yyyy"))){
                                month = Utils.dateToString(dataItem, "MMMM yyyy");
                            }else{
                                month = Utils.dateToString(dataItem, "MMMM");
                            }
                            headerText.setText(month);
                            // The first scroll event past the first entry fades the header in and
                            // makes it visible when the fade ends; later events just keep it
                            // visible.
                            if (!exibiuAnimacaoStart) {
                                exibiuAnimacaoStart = true;
                                exibiuAnimacaoEnd = false;
                                Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                                headerMonthWrapper.startAnimation(fadeAnimation);
                                fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    public void onAnimationEnd(Animation animation) {
                                        headerMonthWrapper.setVisibility(View.VISIBLE);
                                    }

                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                            } else {
                                headerMonthWrapper.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Back at the first entry, the header fades out once and is set to
                            // GONE when the fade ends; further events keep it hidden.
                            if (!exibiuAnimacaoEnd) {
                                exibiuAnimacaoEnd = true;
                                exibiuAnimacaoStart = false;
                                Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                                headerMonthWrapper.startAnimation(fadeAnimation);
                                fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    public void onAnimationEnd(Animation animation) {
                                        headerMonthWrapper.setVisibility(View.GONE);
                                    }

                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                            }else{
                                headerMonthWrapper.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

        } else {
            // With no entries, neither the adapter nor the scroll listener is set up and only the
            // placeholder text shows; the totals below are still filled.
            semLancamentosView.setVisibility(View.VISIBLE);
        }

        valorRealizadoView.setText(Utils.price(mPerfilConsumoItem.getEffectiveValue()));
        valorPrevistoView.setText(Utils.price(mPerfilConsumoItem.getProvisionValue()));
        valorTotalView.setText(Utils.price(mPerfilConsumoItem.getTotalValue()));

        // Each amount is paired with its sign view so both get the same colour.
        definirCor(valorRealizadoView, sinalValorRealizadoView, mPerfilConsumoItem.getEffectiveValue());
        definirCor(valorPrevistoView, sinalValorPrevistoView, mPerfilConsumoItem.getProvisionValue());
        definirCor(valorTotalView, sinalValorTotalView, mPerfilConsumoItem.getTotalValue());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request 2211 are handled; any other request, or a result other than OK,
        // leaves the list untouched.
        if (requestCode == 2211) {

            BBLog.i(TAG, TAG + " onActivityResult - resultCode=" + resultCode);
            if (resultCode == Activity.RESULT_OK ) {

                // The "ver_todas_categorias" flag opens the full category picker; otherwise the
                // returned group and category are applied to the entry.
                if (data.getBooleanExtra("ver_todas_categorias", false)) {

                    redirectToSelectEntryItem(data);

                } else {

                    updateEntryItemOnList(data);
                }
            }
        }
    }

    /**
     * Applies a category change from the result to the entry at item_position, which defaults to 0
     * when absent.
     */
    private void updateEntryItemOnList(Intent data) {
        BBLog.i(TAG, TAG + " updateEntryItemOnList");
        int codigoGrupo = data.getIntExtra("codigo_grupo", 0);
        int codigoCategoria = data.getIntExtra("codigo_categoria", 0);
        int itemPosition = data.getIntExtra("item_position", 0);
        // Positions past the end of the list are ignored; item_position 5 with 3 entries changes
        // nothing.
        if (lancamentos != null && lancamentos.size() > itemPosition) {
            EntryItem entryItem = lancamentos.get(itemPosition);
            // An entry still in this group keeps its place with the new category; one moved to
            // another group is removed from this group's list.
            if (entryItem.getCodigoGrupoCategoria() == codigoGrupo) {
                entryItem.setCodigoGrupoCategoria(codigoGrupo);
                entryItem.setCodigoCategoria(codigoCategoria);
            } else {
                lancamentos.remove(itemPosition);
            }
            // Notifies the whole data set, since a removal shifts every later position.
            timelineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens SelectCategoryFragment for the entry at item_position, passing the entry serialized
     * under EntryItem.TAG.
     */
    private void redirectToSelectEntryItem(Intent data) {
        BBLog.i(TAG, TAG + " redirectToSelectEntryItem");
        int itemPosition = data.getIntExtra("item_position", 0);
        if (lancamentos != null && lancamentos.size() > itemPosition) {

            EntryItem entryItem = lancamentos.get(itemPosition);
            SelectCategoryFragment fragment = new SelectCategoryFragment();
            Bundle args = new Bundle();
            args.putSerializable(EntryItem.TAG, entryItem);
            // Each reflective exception from Utils.goTo is only logged, so a failure leaves the
            // user on this screen.
            try {
                Utils.goTo(this.getFragmentManager(), fragment, args);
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
        // Clearing first stops repeated calls, including the one from the close button, from
        // stacking duplicate menu items.
        menu.clear();
        inflater.inflate(R.menu.menu_pesquisar, menu);
        MenuItem menuItemSearch = menu.findItem(R.id.mf_search_entry);
        searchEntries = (SearchView) MenuItemCompat.getActionView(menuItemSearch);
        searchEntries.setOnQueryTextListener(this);
        searchEntries.setOnCloseListener(this);
        searchEntries.setBackgroundResource(R.drawable.search_view_round_corner);

        // The stock close button gets a gray cancel icon tinted with the action bar text colour
        // from ActionbarSegmentation.
        ImageView searchClose = (ImageView) searchEntries.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        Drawable closeIcon = getResources().getDrawable(R.drawable.ic_cancel_gray);
        ActionbarSegmentation actionbarSegmentation = new ActionbarSegmentation();
        closeIcon.setColorFilter(getResources().getColor(actionbarSegmentation.getActionBarTextColor()), PorterDuff.Mode.SRC_ATOP);
        searchClose.setImageDrawable(closeIcon);
        searchClose.setPadding(0, 0, 0, 0);
        // The close button resets the filter with an empty query, drops focus, and rebuilds the
        // menu by calling this method again with the same menu and inflater.
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timelineAdapter != null) {
                    timelineAdapter.filterData("", headerText);
                }
                clearSearchFocus();
                onCreateOptionsMenu(menu, inflater);
            }
        });
    }


    @Override
    public boolean onClose() {
        if (timelineAdapter != null) {
            timelineAdapter.filterData("", headerText);
        }
        clearSearchFocus();
        return false;
    }

    /**
     * Builds a donut chart of the group's categories; values are not drawn and taps do not
     * highlight, so only colours and proportions are visible.
     */
    private void carregarGrafico() {

        pieChart.setHoleRadius(60f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText(getString(R.string.mf_perfilConsumo_sem_lancamentos));
        pieChart.setNoDataTextColor(getResources().getColor(R.color.mf_text));
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setCenterTextSize(13f);
        pieChart.setTransparentCircleRadius(61f);
        // Slices are sized as shares of the sum of all entries, so the raw percentages need not
        // add up to 100.
        pieChart.setUsePercentValues(true);
        pieChart.animateXY(1000, 1000);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);

        List<PerfilConsumoCategoryItem> perfilConsumoCategoryItems = perfilConsumoCategoryBO.getCategoryList();

        if(perfilConsumoCategoryItems != null && !perfilConsumoCategoryItems.isEmpty()){
            ArrayList<PieEntry> entries = new ArrayList<>();
            int qtdCores = 0;
            List<Integer> cores = new ArrayList<>();

            for(PerfilConsumoCategoryItem item : perfilConsumoCategoryItems){

                BBLog.i("","no loop "+item.getPercentage()+" - "+item.getCategoria().getNomeCategoriaTransacao());
                // Colours are added in the same order as the entries, and qtdCores gives each
                // entry its index as data, so slice n takes colour n.
                cores.add(ColorUtils.setAlphaComponent(item.getLegendColor(), item.getAlphaColor()));
                // Categories without value still get a visible slice
                if(0D != item.getPercentage()){
                    entries.add(new PieEntry((float)item.getPercentage(), item.getCategoria().getNomeCategoriaTransacao(), qtdCores++));
                }else{
                    // The fixed 10 is weighed against the other slices: with 70, 30 and 0, the
                    // empty category gets 10 of 110, about 9% of the circle.
                    entries.add(new PieEntry(10f, item.getCategoria().getNomeCategoriaTransacao(), qtdCores++));
                }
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
            pieChart.setCenterText("100%");
            pieChart.setData(data);
            // Clears any previous highlight before redrawing.
            pieChart.highlightValues(null);
            pieChart.invalidate();

        }else{

            // Without categories, the chart receives a data set with no values and the info
            // paint's text size is raised to 20.
            final ArrayList<PieEntry> entries = new ArrayList<>();
            List<Integer> cores = new ArrayList<>();

            entries.add(new PieEntry(10f, "Sem lançamentos", 0));

            PieDataSet dataSet = new PieDataSet(null, "");
            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            pieChart.setCenterText("100%");
            pieChart.setData(data);
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            pieChart.setData(data);
            pieChart.getPaint(Chart.PAINT_INFO).setTextSize(20f);

        }

    }

    /**
     * Gives both the amount view and its sign view the negative colour and sets the sign to a
     * minus.
     */
    private void definirCor(TextView valorView, TextView sinalView, double valor) {
        sinalView.setText("-");
        sinalView.setTextColor(vermelho);
        valorView.setTextColor(vermelho);
    }

    /**
     * Does nothing until onCreateOptionsMenu has created the search view.
     */
    private void clearSearchFocus() {
        if (searchEntries != null) {
            searchEntries.clearFocus();
            // The scroll to the top is posted with a 50 ms delay on a Handler of the calling
            // thread, so it runs after the filter call that precedes it.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    }, 50);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Keeps the latest query; submitting also drops focus and scrolls to the top, while typing
        // only refilters.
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
