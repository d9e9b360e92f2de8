/*
 * Fills a consumption-profile screen for one category group: a period header, a pie chart of the
 * group's categories, a category list, a total row that opens a detail fragment, and a label
 * counting active filters. The constructor looks up the views in the given root and calls init,
 * which sets up the list layout, the total-row click and the period header. setData must then be
 * called with a BO, an adapter and the group to fill the list, totals, chart, icon and filter
 * label. Registered as the chart's selection listener, it copies a slice selection onto the
 * adapter's selected row and scrolls the list to that row.
 */
package br.com.bb.android.minhasfinancas.helper;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.minhasfinancas.PerfilConsumoDetalheFragment;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.adapter.PerfilConsumoCategoryAdapter;
import br.com.bb.android.minhasfinancas.bean.FilterItem;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoCategoryItem;
import br.com.bb.android.minhasfinancas.bo.PerfilConsumoCategoryBO;
import br.com.bb.android.minhasfinancas.persistencia.group.GroupSqlite;
import br.com.bb.android.minhasfinancas.utils.Utils;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import br.com.bb.android.minhasfinancas.bean.Group;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PerfilConsumoCategoryHelper implements OnChartValueSelectedListener {

    private final Fragment mFragment;
    private final FragmentActivity mActivity;
    private final TextView categoryTotalValue;
    private final TextView categoryTotalEntryItems;
    private final RecyclerView categoriesListView;
    private final PieChart pieChart;
    private final LinearLayout categoryTotalLayout;
    private View mView;
    private int mCodigoGrupo;
    private ImageView groupIcon;
    private View segmentationBox;
    private final FilterItem mFilterItem;
    private final TextView mFilters;
    private Double mTotalGroupValue;
    private Highlight highlight;
    private PerfilConsumoCategoryAdapter mAdapter;

    private Date mStart;
    private Date mEnd;
    private LinearLayoutManager mLayoutManager;

    /**
     * start and end are epoch milliseconds wrapped in Date. The fragment must be attached, since
     * getActivity supplies the activity used for resources and the layout manager.
     */
    public PerfilConsumoCategoryHelper(Fragment fragment, View viewRoot, long start, long end, int codigoGrupo, FilterItem filterItem) {
        mFilterItem = filterItem;
        mFragment = fragment;
        mActivity = fragment.getActivity();
        mView = viewRoot;

        this.mStart = new Date(start);
        this.mEnd = new Date(end);
        mCodigoGrupo = codigoGrupo;

        categoriesListView = (RecyclerView) mView.findViewById(R.id.perfil_consumo_recyclerView_category);
        pieChart = (PieChart) mView.findViewById(R.id.perfil_consumo_category_grafic);

        categoryTotalValue = (TextView) mView.findViewById(R.id.pcc_total_value);
        categoryTotalEntryItems = (TextView) mView.findViewById(R.id.pcc_total_entry_items);
        categoryTotalLayout = (LinearLayout) mView.findViewById(R.id.perfil_consumo_category_total);
        groupIcon = (ImageView) mView.findViewById(R.id.perfil_consumo_category_group_icon);
        mFilters   = (TextView) mView.findViewById(R.id.filter_label);

        // Called only after every view field is assigned, because init and setCalendar read those
        // fields and mView.
        init();
    }

    private void init() {

        mLayoutManager = new LinearLayoutManager(mActivity);
        categoriesListView.setLayoutManager(mLayoutManager);

        categoryTotalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Passes the detail fragment the group code (keyed by the Group class's simple
                    // name), the period bounds in milliseconds and the current filter. The
                    // reflective exceptions declared by Utils.goTo are only printed, so a failed
                    // navigation leaves the screen as it is.
                    final PerfilConsumoDetalheFragment perfilConsumoDetalhefragment = new PerfilConsumoDetalheFragment();

                    final Bundle bundle = new Bundle();
                    bundle.putInt(Group.class.getSimpleName(), mCodigoGrupo);
                    bundle.putLong("startTime", mStart.getTime());
                    bundle.putLong("endTime", mEnd.getTime());
                    bundle.putSerializable("filter",mFilterItem);

                    perfilConsumoDetalhefragment.setArguments(bundle);

                    Utils.goTo(mFragment.getFragmentManager(), perfilConsumoDetalhefragment);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }

            }
        });

        setCalendar();
    }

    /**
     * onValueSelected and onNothingSelected use mAdapter, so this must run before the user taps
     * the chart. The hidden flag is true when the number of categories equals the BO's
     * hidden-entry count, which makes carregarGrafico draw its placeholder.
     */
    public void setData(PerfilConsumoCategoryBO bo, PerfilConsumoCategoryAdapter adapter, br.com.bb.android.minhasfinancas.bean.Group mGroup) {
          mTotalGroupValue = bo.getValorTotalLancamentosConsumo();
          mAdapter = adapter;
        setCategoryListAdapter(mAdapter);
        setTotalGroup(bo.getValorTotalLancamentosConsumo(),bo.getNumberEntryItensGroup());

        carregarGrafico(bo.getCategoryList(), bo.getCategoryList().size() == bo.getEntriesGroupsHidden());

        groupIcon.setImageResource(mGroup.getIcon());
        groupIcon.setColorFilter(Color.parseColor(mGroup.getCodigoCorGrupoCategoria()));

        // Only a count of exactly 1 takes the singular text. For example, 0 gives "0 filtros
        // ativos" and 3 gives "3 filtros ativos".
        mFilters.setText(String.valueOf(mFilterItem.getQuandtidadeItensFiltrados()) + (mFilterItem.getQuandtidadeItensFiltrados() == 1 ? " filtro ativo" : " filtros ativos") );

    }

    private void setCategoryListAdapter(PerfilConsumoCategoryAdapter adapter) {
        categoriesListView.setAdapter(adapter);
    }



    private void setTotalGroup(double totalValue, int numberEntryItens) {
        final Resources res = mActivity.getResources();

        // Utils.price formats the double for display, and the entry count is inserted into the
        // pcc_entry_items string resource.
        categoryTotalValue.setText(String.valueOf(Utils.price(totalValue)));
        categoryTotalEntryItems.setText(res.getString(R.string.pcc_entry_items, String.valueOf(numberEntryItens)));

        mTotalGroupValue = totalValue;
    }

    /**
     * When the start date falls on the first day of a month, the header shows one full month name
     * (pattern "MMMM") and hides the range block. Otherwise it shows an abbreviated month and a
     * day for both mStart and mEnd. For example, a start on the 1st shows a single month, and a
     * start on the 15th shows a from/to range.
     */
    private void setCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTime(mStart);
        if (c.get(Calendar.DAY_OF_MONTH) == 1) {
            final TextView monthOneField = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_one_from);
            monthOneField.setText(String.valueOf(Utils.dateToString(mStart, "MMMM")));

            mView.findViewById(R.id.mf_navegacao_periodo_data_range).setVisibility(View.GONE);
            mView.findViewById(R.id.mf_navegacao_periodo_data_one).setVisibility(View.VISIBLE);
        } else {
            final TextView monthNameFrom = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_name_from);
            monthNameFrom.setText(Utils.dateToString(mStart, "MMM"));
            final TextView monthNumberFrom = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_number_from);
            monthNumberFrom.setText(Utils.dateToString(mStart, "dd"));

            final TextView monthNameTo = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_name_to);
            monthNameTo.setText(Utils.dateToString(mEnd, "MMM"));
            final TextView monthNumberTo = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_number_to);
            monthNumberTo.setText(Utils.dateToString(mEnd, "dd"));

            mView.findViewById(R.id.mf_navegacao_periodo_data_range).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.mf_navegacao_periodo_data_one).setVisibility(View.GONE);
        }

        // The month arrows are hidden in both cases, so the period cannot be changed from this
        // screen.
        mView.findViewById(R.id.mf_navegacao_periodo_month_left).setVisibility(View.GONE);
        mView.findViewById(R.id.mf_navegacao_periodo_month_right).setVisibility(View.GONE);
    }

    private void carregarGrafico(final List<PerfilConsumoCategoryItem> perfilConsumoCategoryItems, boolean entryHidden) {
        pieChart.setHoleRadius(50f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText(mActivity.getResources().getString(R.string.mf_perfilConsumo_sem_lancamentos));
        pieChart.setNoDataTextColor(mActivity.getResources().getColor(R.color.mf_text));

        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setCenterTextSize(13f);
        pieChart.setTransparentCircleRadius(50f);
        // The chart is set to show values as percentages of the total, while each slice's raw
        // value is still the item's own percentage. That raw value is what onValueSelected puts in
        // the center text.
        pieChart.setUsePercentValues(true);
        pieChart.animateXY(1000, 1000);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);


        // Real slices are drawn only for a non-null, non-empty list that is not marked hidden.
        // Every other case gets the single grey placeholder slice.
        if (perfilConsumoCategoryItems != null && !perfilConsumoCategoryItems.isEmpty() && !entryHidden) {
            ArrayList<PieEntry> entries = new ArrayList<>();

            int position = 0;
            List<Integer> cores = new ArrayList<>();
            for (PerfilConsumoCategoryItem item: perfilConsumoCategoryItems) {
                // Each slice carries its index in the list as entry data, and onValueSelected
                // casts that back to Integer to select and scroll to the same row.
                entries.add(new PieEntry((float) item.getPercentage(), item.getCategoria().getNomeCategoriaTransacao(),position++));
                // The slice colour is the item's legend colour with the item's own alpha component
                // applied.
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

            pieChart.setOnChartValueSelectedListener(this);

            pieChart.setCenterText("");
            pieChart.setData(data);
            pieChart.invalidate();
            groupIcon.setVisibility(View.VISIBLE);
        }
        else {
            ArrayList<PieEntry> entries = new ArrayList<>();

            // As the only slice, its value of 10 fills the whole ring, whatever the number is.
            entries.add(new PieEntry(10f, "Sem lançamentos",0));
            PieDataSet dataSet = new PieDataSet(entries, "");

            dataSet.setSliceSpace(0f);
            dataSet.setAutomaticallyDisableSliceSpacing(false);
            dataSet.setDrawValues(false);

            String percent = String.valueOf("0.0");

            int cor;

            try {
                // An empty list takes its colour from the alpha colour string of the group with id
                // "0". A non-empty list whose items are all hidden uses the first item's colour.
                // If the group lookup throws CouldNotFindException, the slice keeps the library's
                // default colour.
                br.com.bb.android.minhasfinancas.bean.Group grupo =  GroupSqlite.getInstance(mActivity).getById("0");

                if (perfilConsumoCategoryItems.isEmpty()) {
                    cor = Color.parseColor(grupo.getAlphaColor());
                }
                else {
                    cor = ColorUtils.setAlphaComponent(perfilConsumoCategoryItems.get(0).getLegendColor(), perfilConsumoCategoryItems.get(0).getAlphaColor());
                }

                dataSet.setColor(cor);
            }
            catch (CouldNotFindException e) {}

            PieData data = new PieData(dataSet);

            data.setValueFormatter(new PercentFormatter());

            // The placeholder always shows "0.0%" in the center, whatever the data.
            pieChart.setCenterText(percent+"%");
            pieChart.setData(data);
            groupIcon.setVisibility(View.GONE);

            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);

            pieChart.setData(data);
            pieChart.getPaint(7).setTextSize(20);

            groupIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Acts only when the session is valid and segmentationBox is set. It then colours the box with
     * the logged-in client's segment colour and sets the segment's text colour on each TextView
     * returned by Utils.getAllChildren.
     */
    public void setEstiloCliente() {
        if(ApplicationSession.isValid() && segmentationBox != null) {
            final EAccountSegment eAccountSegment = EAccountSegment.get(((SegmentedClientAccount)ApplicationSession.getInstance().getLoggedClientAccount()).getEAccountSegment().getCode());

            final int cor = Utils.getSegmentedBox(mActivity.getApplicationContext(), eAccountSegment);
            segmentationBox.setBackgroundColor(cor);

            for (View child : Utils.getAllChildren(segmentationBox)) {
                if (child instanceof TextView) {
                    ((TextView)child).setTextColor(SegmentationUtil.getSegmentedTextColor(mActivity, eAccountSegment));
                }
            }
        }
    }

    @Override
    public void onValueSelected(final Entry e, Highlight h) {
        // The center shows the slice's raw value followed by " %". For example, an item at 25.0
        // shows "25.0 %".
        pieChart.setCenterText(e.getY() +" %");
        pieChart.invalidate();

        // The group icon is hidden while a slice is selected, so it does not sit under the center
        // text.
        groupIcon.setVisibility(View.GONE);

        mAdapter.setSelectedIndex((Integer) e.getData());
        mAdapter.notifyDataSetChanged();

        // The scroll is posted so it runs after notifyDataSetChanged has rebound the rows.
        categoriesListView.post(new Runnable() {
            @Override
            public void run() {
                categoriesListView.smoothScrollToPosition((Integer) e.getData());
            }
        });
    }

    @Override
    public void onNothingSelected() {
        // Reverses onValueSelected: it clears the center text, shows the icon again and passes
        // null to clear the adapter's selected row.
        pieChart.setCenterText("");
        pieChart.invalidate();

        groupIcon.setVisibility(View.VISIBLE);

        mAdapter.setSelectedIndex(null);
        mAdapter.notifyDataSetChanged();
    }
}
