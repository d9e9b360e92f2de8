/*
 * Shows a balance screen. On view creation it shows a loading panel and starts
 * SeuDinheiroListService. On a response, setData splits the items into a single current-account
 * item (code 1, product 6) and the rest, which fill a list and a pie chart shown as the list's
 * header. On an error, the unavailable panel is shown instead. The current-account balance, the
 * sum of the other balances and their combined total are written to text views with separate sign
 * labels. Slices and rows are linked both ways: each slice carries its item's table position, and
 * the chart's centre text shows a percentage of totalInvestimentos, so setData must run before any
 * percentage is computed.
 */
package br.com.bb.android.minhasfinancas;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.GenericFragmentActivityStarterInterface;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.minhasfinancas.adapter.SeuDinheiroAdapter;
import br.com.bb.android.minhasfinancas.bean.SeuDinheiroItem;
import br.com.bb.android.minhasfinancas.bean.SeuDinheiroList;
import br.com.bb.android.minhasfinancas.service.SeuDinheiroListService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.android.minhasfinancas.utils.Utils;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment responsável por carregar a tela Seu dinheiro.
 * <p/>
 * Este fragment obtém os dados através da classe {@link SeuDinheiroListService}
 */
public class SeuDinheiroFragment extends BaseFragment implements OnChartValueSelectedListener, AdapterView.OnItemClickListener {

    public static final String TAG = SeuDinheiroFragment.class.getSimpleName();

    /**
     * Parsed once into colors by init; both the list legend colours and the chart slice colours
     * are taken from it, cycling when there are more items than entries.
     */
    public static final String[] CORES = {"#0A5988", "#E6E88B", "#BCD0AC", "#C2A370", "#0C7CBA",
            "#FFE461", "#936661", "#71A9D7", "#DAD63B", "#5D7AA1", "#87A5AF", "#522F84"};

    /**
     * The chart is the list's only header, so ListView click positions are one ahead of adapter
     * positions.
     */
    private static final int QUANTIDADE_HEADERS = 1;
    /**
     * Together with PRODUTO_CONTA_CORRENTE this identifies the current-account item; both values
     * must match for an item to be treated as it.
     */
    private static final int CODIGO_CONTA_CORRENTE = 1;
    private static final int PRODUTO_CONTA_CORRENTE = 6;

    private AlertDialog alertDialog;

    private SeuDinheiroAdapter seuDinheiroAdapter;

    private TextView loadingTextView;

    private GenericFragmentActivityStarterInterface mGenericFragmentActivityStarterInterface;

    private ListView listItensView;

    private TextView valorContaCorrenteTextView;

    private TextView sinalContaCorrenteTextView;

    private TextView valorTotalInvestimentosTextView;

    private TextView sinalTotalInvestimentosTextView;

    private TextView valorTotalTextView;

    private TextView sinalTotalTextView;

    private View mView;

    private FragmentActivity mActivity;

    private Context mContext;

    private PieChart pieChart;

    /**
     * Last slice highlight, kept so onNothingSelected can restore it instead of leaving the chart
     * with no slice highlighted.
     */
    private Highlight highlight;

    /**
     * Default-locale number format, limited to two fraction digits in init, used only to render
     * percentages.
     */
    private NumberFormat numberFormat;

    private ViewGroup headerViewGroup;

    private LinearLayout containerDataViewGroup;

    private LinearLayout containerLoadingViewGroup;

    private LinearLayout containerServicoIndisponivelViewGroup;

    private View segmentationBoxViewGroup;

    /**
     * Stays null when the response holds no matching item, in which case setData leaves the
     * totals, list and chart unfilled.
     */
    private SeuDinheiroItem contaCorrente;

    /**
     * Sum of the balances of every non-current-account item; it is the denominator of getPercent.
     */
    private double totalInvestimentos = 0;

    private ArrayList<Integer> colors;

    public SeuDinheiroFragment() {
        numberFormat = DecimalFormat.getInstance();
    }

    /**
     * {@inheritDoc}
     */
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The starter is optional; without the argument the field stays null and is handed to the
        // adapter as null.
        if (getArguments() != null && getArguments().containsKey(DashboardFragment.BUNDLE_GENERIC_FRAGMENT_ACTIVITY_STARTER)) {
            mGenericFragmentActivityStarterInterface = (GenericFragmentActivityStarterInterface) getArguments().getSerializable(DashboardFragment.BUNDLE_GENERIC_FRAGMENT_ACTIVITY_STARTER);
        }
        mActivity = getActivity();
        // Obter o XML para o inflater
        mView = inflater.inflate(R.layout.seu_dinheiro, container, false);

        containerDataViewGroup = (LinearLayout) mView.findViewById(R.id.mf_seu_dinheiro_container_data);
        containerLoadingViewGroup = (LinearLayout) mView.findViewById(R.id.mf_container_loading_data);
        containerServicoIndisponivelViewGroup = (LinearLayout) mView.findViewById(R.id.mf_container_servico_indisponivel);
        loadingTextView = (TextView) mView.findViewById(R.id.mf_loading_text);
        segmentationBoxViewGroup = mView.findViewById(R.id.segmentation_box);

        valorContaCorrenteTextView = (TextView) mView.findViewById(R.id.mf_seu_dinheiro_valor_conta_corrente);
        sinalContaCorrenteTextView = (TextView) mView.findViewById(R.id.mf_seu_dinheiro_sinal_conta_corrente);
        valorTotalInvestimentosTextView = (TextView) mView.findViewById(R.id.mf_seu_dinheiro_valor_total_investimentos);
        sinalTotalInvestimentosTextView = (TextView) mView.findViewById(R.id.mf_seu_dinheiro_sinal_total_investimentos);
        valorTotalTextView = (TextView) mView.findViewById(R.id.mf_seu_dinheiro_valor_total);
        sinalTotalTextView = (TextView) mView.findViewById(R.id.mf_seu_dinheiro_sinal_total);

        listItensView = (ListView) mView.findViewById(R.id.mf_seu_dinheiro_list_items);
        listItensView.setOnItemClickListener(this);

        // Inflated with the ListView as parent only for layout parameters and not attached; init
        // adds it as the list header.
        headerViewGroup = (ViewGroup) inflater.inflate(R.layout.seu_dinheiro_grafico, listItensView, false);

        pieChart = (PieChart) headerViewGroup.findViewById(R.id.mf_grafico_seu_dinheiro);

        mActivity.setTitle(getResources().getString(R.string.mf_screen_title_seu_dinheiro));

        mContext = mActivity.getApplicationContext();

        // informa que possuí função do item no menu
        setHasOptionsMenu(true);

        // init uses the views looked up above, so it must run after them; the dialog used by row
        // clicks is built afterwards.
        init();

        lancaEventoFrabric();

        createDialog();
        return mView;
    }

    /**
     * Logs a content-view event to Answers only while the FABRIC pilot mode is on.
     */
    private void lancaEventoFrabric() {
        super.onResume();
        if (Pilot.is(PilotModeEnum.FABRIC)) {
            Answers.getInstance().logContentView((new ContentViewEvent())
                    .putContentName("GFP/Seu Dinheiro")
                    .putContentId("TELA/GFP")
                    .putContentType("TELA"));

        }
    }

    private void init() {
        // Two fraction digits for percentages, e.g. 12.3456 is formatted as 12.35 in a locale
        // using a dot.
        numberFormat.setMaximumFractionDigits(2);
        loadingTextView.setText(getResources().getString(R.string.loading_data));
        showLoading();
        colors = new ArrayList<Integer>();
        for (String cor : CORES) {
            colors.add(Color.parseColor(cor));
        }
        // The header is marked not selectable and is added before setData sets the adapter, so it
        // sits above all rows.
        listItensView.addHeaderView(headerViewGroup, null, false);

        // A failure while building or starting the service is only logged, leaving the loading
        // panel on screen.
        try {
            (new SeuDinheiroListService(new TaskCallback<SeuDinheiroList>() {
                public void handleResponse(SeuDinheiroList response) {
                    setData(response.getSeuDinheiroItens());
                }

                @Override
                public void handleError(Exception exception) {
                    showError(exception);
                }

                @Override
                public Context getContext() {
                    return getActivity();
                }
            })).execute();
        } catch (Exception exception) {
            BBLog.e(TAG, exception.getMessage(), exception);
        }
    }

    /**
     * Called from the service callback with the full response list; it resets the totals first so
     * a repeated call does not add to old values.
     */
    private void setData(List<SeuDinheiroItem> seuDinheiroItens) {
        // The data panel is shown before the current-account check, so it becomes visible even
        // when no current-account item is found.
        showData();

        populaSegmento();

        List<SeuDinheiroItem> dadosTabela = new ArrayList<SeuDinheiroItem>();
        int index = 0;
        contaCorrente = null;
        totalInvestimentos = 0;

        // Example: for a response [A, current account, B], A gets colour 0 and B colour 2, and
        // totalInvestimentos is A plus B.
        for (SeuDinheiroItem item : seuDinheiroItens) {
            if (item.getCodigo() == CODIGO_CONTA_CORRENTE && item.getCodigoProduto() == PRODUTO_CONTA_CORRENTE) {
                contaCorrente = item;
            } else {
                dadosTabela.add(item);
                // The colour index advances for every item, including the current account, so an
                // item keeps the colour of its position in the service response. CORES has 12
                // entries, so the colours repeat after 12 items.
                item.setCorLegenda(colors.get(index % colors.size()));
                totalInvestimentos += item.getSaldo();
            }
            index++;
        }

        if (contaCorrente != null) {
            double valorContaCorrente = 0;
            // The raw balance is displayed; its sign is shown by the separate sign view.
            valorContaCorrenteTextView.setText(Utils.price(contaCorrente.getSaldo().doubleValue()));

            // An indicator equal to "C", ignoring case, shows the positive sign and counts the
            // balance as it is; any other value shows the negative sign and counts it negated.
            if ("C".equalsIgnoreCase(contaCorrente.getIndicadorNaturezaSaldo())) {
                sinalContaCorrenteTextView.setText(getResources().getString(R.string.mf_positive_signal));
                valorContaCorrente = contaCorrente.getSaldo();
            } else {
                try {
                    sinalContaCorrenteTextView.setText(getResources().getString(R.string.mf_negative_signal));
                    valorContaCorrente = contaCorrente.getSaldo() * -1;
                } catch (Exception e) {
                    BBLog.e(TAG, e.getMessage(), e);
                }
            }

            valorTotalInvestimentosTextView.setText(Utils.price(totalInvestimentos));
            sinalTotalInvestimentosTextView.setText(getResources().getString(R.string.mf_positive_signal));

            // Example: investments 500 and a current-account balance of 200 with a non-"C"
            // indicator give 500 - 200 = 300 with the positive sign; a total of exactly 0 hides
            // the sign.
            double total = totalInvestimentos + valorContaCorrente;
            sinalTotalTextView.setText(getResources().getString((total >= 0 ? R.string.mf_positive_signal : R.string.mf_negative_signal)));
            if (total == 0) {
                sinalTotalTextView.setVisibility(View.INVISIBLE);
            }
            valorTotalTextView.setText(Utils.price(total));

            // The adapter holds only the non-current-account items, so an adapter position equals
            // the dadosTabela index stored in each slice.
            seuDinheiroAdapter = new SeuDinheiroAdapter(mContext, dadosTabela, getActivity(), mGenericFragmentActivityStarterInterface);
            listItensView.setAdapter(seuDinheiroAdapter);
            seuDinheiroAdapter.notifyDataSetChanged();
            loadGraphic(dadosTabela);
        }

    }

    private void populaSegmento() {
        if (ApplicationSession.isValid()) {
            // The logged account is cast to SegmentedClientAccount and its segment is resolved by
            // code to pick the box background and text colours.
            EAccountSegment segmento = EAccountSegment.get(((SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount()).getEAccountSegment().getCode());
            int cor = Utils.getSegmentedBox(mActivity.getApplicationContext(), segmento);
            segmentationBoxViewGroup.setBackgroundColor(cor);
            // Every TextView found among the box's descendants gets the segment text colour.
            List<View> childs = Utils.getAllChildren(segmentationBoxViewGroup);
            for (View child : childs) {
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(SegmentationUtil.getSegmentedTextColor(mActivity, segmento));
                }
            }
        }
    }

    /**
     * showData, showLoading and showError each make exactly one of the three panels visible.
     */
    private void showData() {
        containerDataViewGroup.setVisibility(View.VISIBLE);
        containerLoadingViewGroup.setVisibility(View.GONE);
        containerServicoIndisponivelViewGroup.setVisibility(View.GONE);
    }

    private void showLoading() {
        containerDataViewGroup.setVisibility(View.GONE);
        containerLoadingViewGroup.setVisibility(View.VISIBLE);
        containerServicoIndisponivelViewGroup.setVisibility(View.GONE);
    }

    private void showError(Exception exception) {
        containerDataViewGroup.setVisibility(View.GONE);
        containerLoadingViewGroup.setVisibility(View.GONE);
        containerServicoIndisponivelViewGroup.setVisibility(View.VISIBLE);
        BBLog.e(TAG, "Erro no serviço de listagem de saldo: " + exception.getMessage(), exception);
    }

    private void loadGraphic(List<SeuDinheiroItem> seuDinheiroItens) {
        pieChart.setHoleRadius(60f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText(getResources().getString(R.string.mf_seu_dinheiro_grafico_nenhum_investimento));
        pieChart.setNoDataTextColor(getResources().getColor(R.color.mf_text));
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawEntryLabels(false);

        pieChart.setCenterTextSize(20f);

        pieChart.setTransparentCircleRadius(61f);

        pieChart.setUsePercentValues(true);
        pieChart.animateXY(1000, 1000);

        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setOnChartValueSelectedListener(this);

        // With a null or empty list no data is set, and the chart draws its no-data text using an
        // enlarged info paint.
        if (seuDinheiroItens != null && !seuDinheiroItens.isEmpty()) {

            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
            int index = 0;

            for (SeuDinheiroItem item : seuDinheiroItens) {
                // Only items whose balance indicator is "C" and whose visualisation indicator is
                // not "I" get a slice, so there can be fewer slices than rows. Example: rows [X
                // "C", Y other, Z "C"] give slice 0 with data 0 and slice 1 with data 2.
                if ("C".equalsIgnoreCase(item.getIndicadorNaturezaSaldo()) &&
                        !"I".equalsIgnoreCase(item.getIndicadorVisualizacao())) {
                    // The entry's data holds the item's position in the table, counted over all
                    // items. onValueSelected uses it as the adapter and list index.
                    entries.add(new PieEntry(Float.valueOf(item.getSaldo().toString()), item.getNomeTipoConta(), index));
                }
                index++;
            }

            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(1f);
            dataSet.setAutomaticallyDisableSliceSpacing(true);
            dataSet.setSelectionShift(10f);
            dataSet.setDrawValues(false);
            // Colours are applied to slices in slice order, cycling through the list.
            dataSet.setColors(colors);
            PieData data = new PieData(dataSet);

            data.setValueFormatter(new PercentFormatter());

            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);

            // The centre text starts as the largest slice's share of totalInvestimentos, e.g. a
            // largest slice of 250 out of 1000 shows "25%".
            pieChart.setCenterText(getPercent(dataSet.getYMax()));
            pieChart.setData(data);

            // Highlights the first slice without going through onValueSelected.
            highlightByIndex(0);
            pieChart.invalidate();
        } else {
            pieChart.getPaint(PieChart.PAINT_INFO).setTextSize(50f);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The menu is emptied even though setHasOptionsMenu(true) was called, so this screen shows
        // no option items.
        menu.clear();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The entry's data is the table index stored by loadGraphic; it drives the adapter
        // selection, the list position and the centre text.
        highlight = h;
        seuDinheiroAdapter.setSelectedIndex((Integer) e.getData());
        seuDinheiroAdapter.notifyDataSetChanged();
        pieChart.setCenterText(getPercent(e.getY()));
        listItensView.setSelection((Integer) e.getData());
        listItensView.smoothScrollToPosition((Integer) e.getData());
    }

    @Override
    public void onNothingSelected() {
        // Reapplies the saved highlight to both the touch listener and the chart so a tap that
        // deselects leaves the previous slice highlighted.
        pieChart.getOnTouchListener().setLastHighlighted(highlight);
        pieChart.highlightValues(new Highlight[]{highlight});
    }

    /**
     * Takes a slice index, or null for 0. The old highlight is cleared, then the new one is set on
     * the chart and recorded as the touch listener's last highlight so later taps compare against
     * it.
     */
    private void highlightByIndex(Object indexObject) {
        pieChart.highlightValues(null);
        float xValue = 0f;
        if (indexObject != null) {
            xValue = Float.valueOf(indexObject.toString());
        }
        highlight = new Highlight(xValue, 0f, 0);
        pieChart.getOnTouchListener().setLastHighlighted(highlight);
        pieChart.highlightValues(new Highlight[]{highlight});
    }

    private int indiceEntrada(int posicao) {
        // Maps an adapter position to the position of its slice, or -1 when the item has no slice.
        for (int i = 0; i < pieChart.getData().getDataSet().getEntryCount(); i++) {
            // Linear search that compares each slice's stored table index with the boxed position.
            // Example: with slices holding data 0 and 2, position 2 returns 1 and position 1
            // returns -1.
            if (Integer.valueOf(posicao).equals(pieChart.getData().getDataSet().getEntryForIndex(i).getData())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the header offset, e.g. a tap on the first row arrives as position 1 and becomes
        // adapter index 0.
        int posicaoAtual = position - QUANTIDADE_HEADERS;
        SeuDinheiroItem item = (SeuDinheiroItem) seuDinheiroAdapter.getItem(posicaoAtual);
        // Items with visualisation indicator "I" open the unavailable-balance dialog instead of
        // being selected.
        if (("I".equalsIgnoreCase(item.getIndicadorVisualizacao()))) {
            showDialog(item.getNomeTipoConta());
        } else {
            // A row without a slice clears the chart highlight but still becomes the selected row.
            int indiceGrafico = indiceEntrada(posicaoAtual);
            if (indiceGrafico >= 0) {
                highlightByIndex(indiceGrafico);
            } else {
                pieChart.highlightValues(null);
            }
            seuDinheiroAdapter.setSelectedIndex(posicaoAtual);
            seuDinheiroAdapter.notifyDataSetChanged();
            pieChart.setCenterText(getPercent(item.getSaldo().doubleValue()));
        }
    }

    /**
     * Returns the value's share of totalInvestimentos as a percentage, e.g. 250 with a total of
     * 1000 gives "25%".
     */
    private String getPercent(double value) {
        return numberFormat.format(100 * value / totalInvestimentos) + "%";
    }

    private void createDialog() {
        // Built once and reused; showDialog only replaces the message before showing it.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.mf_seu_dinheiro_saldo_indisponivel_alert_title));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void showDialog(String nomeTipoConta) {
        String mensagem = getResources().getString(R.string.mf_seu_dinheiro_saldo_indisponivel_alert_message);
        // The resource text takes the account type name as a format argument and the result is
        // then rendered as HTML.
        mensagem = String.format(mensagem, nomeTipoConta);
        alertDialog.setMessage(Html.fromHtml(mensagem));

        alertDialog.show();
    }
}
