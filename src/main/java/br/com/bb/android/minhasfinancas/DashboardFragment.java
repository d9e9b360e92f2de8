/*
 * Builds a personal-finance dashboard inside one FrameLayout. When Utils reports that the tutorial
 * has not been shown yet, a five-page tutorial is built there instead. With a valid session,
 * loading runs as a chain of three asynchronous services: client data, then categories, then
 * entries for the user's period. Each callback starts the next step, and the last one shows the
 * data container and fills it through populateDashboard and setData. Shared flags coordinate swipe
 * refresh, tutorial completion and a return from category selection. Card taps open other screens
 * through a starter interface read from the fragment arguments.
 */
package br.com.bb.android.minhasfinancas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.GenericFragmentActivityStarterInterface;
import br.com.bb.android.api.error.DialogErrorMessage;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.minhasfinancas.adapter.TimelineAdapter;
import br.com.bb.android.minhasfinancas.bean.CategoryList;
import br.com.bb.android.minhasfinancas.bean.ClientUtilsResponse;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoItem;
import br.com.bb.android.minhasfinancas.bo.DashboardBO;
import br.com.bb.android.minhasfinancas.bo.MovimentacaoFinanceiraBO;
import br.com.bb.android.minhasfinancas.fragments.SelectCategoryFragment;
import br.com.bb.android.minhasfinancas.service.CategoryListService;
import br.com.bb.android.minhasfinancas.service.ConsultaDadosClienteService;
import br.com.bb.android.minhasfinancas.service.EntryListService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.android.minhasfinancas.tutorial.DepthPageTransform;
import br.com.bb.android.minhasfinancas.tutorial.OnTutorialFinish;
import br.com.bb.android.minhasfinancas.tutorial.ScreenSlidePagerAdapter;
import br.com.bb.android.minhasfinancas.utils.Utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dashboard initial screen
 */
public class DashboardFragment extends BaseFragment {

    public static final String TAG = DashboardFragment.class.getSimpleName();
    /**
     * Key for the starter interface in the fragment arguments. createNewInstance writes it and
     * onCreate reads it. Because startFragment(String) forwards getArguments, screens opened from
     * the cards receive the same interface.
     */
    public static String BUNDLE_GENERIC_FRAGMENT_ACTIVITY_STARTER = "genericFragmentActivityStarter";

    /**
     * Activity captured in onCreateView. Every inflation, string lookup and service callback goes
     * through it, so it is null until the view has been created.
     */
    private FragmentActivity mActivity;
    private GenericFragmentActivityStarterInterface mGenericFragmentActivityStarterInterface;
    /**
     * Frame inside the inflated root that receives either the dashboard or the tutorial layout.
     * Every findViewById in initDashboard and initTutorial searches from it.
     */
    private FrameLayout mView;
    /**
     * Root view returned by onCreateView.
     */
    private View view;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ScrollView containerDataView;
    private LinearLayout containerLoading;
    private TextView loadingTextView;
    private LinearLayout containerServicoIndisponivel;
    /**
     * Becomes true on the first scroll of the data container (see dontSwipeRefreshOnScroll). From
     * then on it suppresses the fade-in that showData otherwise plays.
     */
    private boolean mRefreshBySwipe = false;
    /**
     * Set in onActivityResult when the user chose to see all categories. It makes the next
     * onResume skip populateDashboard, and onResume then clears it.
     */
    private boolean abrirSelecaoCategoria;

    private LinearLayout navegacaoPeriodoMonthLeftView;
    private LinearLayout navegacaoPeriodoMonthRightView;
    private View navegacaoPeriodoLineView;
    private LinearLayout navegacaoPeriodoDataRangeView;
    private LinearLayout navegacaoPeriodoDataOneView;
    private TextView monthNameFromView;
    private TextView monthNumberFromView;
    private TextView monthNameToView;
    private TextView monthNumberToView;
    private TextView monthOneFieldView;
    private View movimentacaoFinanceiraWrapper;
    private TextView valorRendaMovimentacaoFinanceira;
    private TextView valorGastosMovimentacaoFinanceira;
    private LinearLayout barIn;
    private LinearLayout barInPre;
    private LinearLayout barOut;
    private LinearLayout barOutPre;
    /**
     * Layout params of the four bars, cached once in initDashboard. setData only changes their
     * weight, so the bars share the row width in proportion to the computed values.
     */
    private LinearLayout.LayoutParams barInParams;
    private LinearLayout.LayoutParams barInPreParams;
    private LinearLayout.LayoutParams barOutParams;
    private LinearLayout.LayoutParams barOutPreParams;

    private View seuDinheiroWrapper;
    private View perfilConsumoWrapper;
    private TextView perfilConsumoPercentageValue;
    private TextView perfilConsumoPercentageState;
    private ImageView perfilConsumoBgImg;
    private ImageView perfilConsumoIcon;
    private TextView perfilConsumoGroupName;
    private TextView perfilConsumoGroupLabel;
    private TextView perfilConsumoGroupLabelNoEntry;
    private TextView perfilConsumoGroupLabelNoEntry2;

    private TextView lastEntriesEmptyView;
    private LinearLayout allEntriesWrapperView;
    private RecyclerView lastEntryItensView;
    private TimelineAdapter timelineAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Entries shown in the last-entries list. onActivityResult indexes it with the item position
     * returned by the opened screen.
     */
    private List<EntryItem> lastEntries;

    /**
     * Latest value passed to setUserVisibleHint. The analytics event is only logged while it is
     * true.
     */
    private boolean isUserVisibleHint;

    /**
     * Number of recent entries that populateDashboard asks DashboardBO for.
     */
    private static final Integer NUMBER_OF_LAST_ENTRIES = 3;

    /* Tutorial */
    private boolean mTutorialIsRecentFinish = false;
    private ViewPager tutorialPagerView;
    private ScreenSlidePagerAdapter screenSlidePagerAdapter;
    private RadioGroup tutorialRadioGroupView;

    /**
     * Set by the swipe-refresh listener. Together with mTutorialIsRecentFinish it tells
     * invalidateTutorialAndSwipeRefresh that a reload came from a swipe or a just-finished
     * tutorial, so the spinner must be stopped and the dashboard repopulated.
     */
    private boolean mSwipeWasInit = false;

    /**
     * Create instance of {@link DashboardFragment}
     */
    public static final DashboardFragment createNewInstance(GenericFragmentActivityStarterInterface genericFragmentActivityStarterInterface) {
        // Arguments are always set, but the starter key is only added for a non-null interface.
        // Without the key, onCreate finishes the hosting activity.
        DashboardFragment fragmentMinhasFinancasSmartphone = new DashboardFragment();
        final Bundle parameters = new Bundle();
        if (genericFragmentActivityStarterInterface != null) {
            parameters.putSerializable(BUNDLE_GENERIC_FRAGMENT_ACTIVITY_STARTER,
                    genericFragmentActivityStarterInterface);
        }
        fragmentMinhasFinancasSmartphone.setArguments(parameters);
        return fragmentMinhasFinancasSmartphone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without the starter interface no card could open a screen, so the hosting activity is
        // finished instead of showing a dashboard.
        if (getArguments() != null
                && getArguments().containsKey(BUNDLE_GENERIC_FRAGMENT_ACTIVITY_STARTER)) {
            mGenericFragmentActivityStarterInterface = ((GenericFragmentActivityStarterInterface) getArguments()
                    .getSerializable(BUNDLE_GENERIC_FRAGMENT_ACTIVITY_STARTER));
        } else {
            getActivity().finish();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.dashboard_frame, container, false);
        mView = (FrameLayout) view.findViewById(R.id.frame);

        setHasOptionsMenu(true);

        // init needs both mActivity and mView, so it must run after both are assigned.
        init();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repopulates from local data on each return to the screen. This happens only when the
        // dashboard, not the tutorial, was built, so containerDataView exists. It is also skipped
        // right after onActivityResult has launched category selection.
        if (Utils.isTutorialShowed(mActivity) && !abrirSelecaoCategoria && containerDataView != null) {
            populateDashboard();
        }

        // Logged on every resume, subject to the visibility and pilot-mode checks in
        // lancaEventoFabric.
        lancaEventoFabric();

        // Clearing the flag here means only the single resume that follows the result is skipped.
        abrirSelecaoCategoria = false;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Reacts only to request code 2211 with RESULT_OK and a true ver_todas_categorias extra.
        // item_position defaults to 0 and is bounds-checked against lastEntries. For example,
        // position 2 with three entries selects the third entry, while position 3 does nothing.
        if (requestCode == 2211
                && resultCode == Activity.RESULT_OK
                && data.getBooleanExtra("ver_todas_categorias", false)) {
            abrirSelecaoCategoria = true;
            final int itemPosition = data.getIntExtra("item_position", 0);
            if (lastEntries != null && lastEntries.size() > itemPosition) {
                final EntryItem entryItem = lastEntries.get(itemPosition);
                Bundle b = new Bundle();
                // The chosen EntryItem is passed serialized under EntryItem.TAG through the bundle
                // overload of startFragment. That overload does not add this fragment's own
                // arguments.
                b.putSerializable(EntryItem.TAG, entryItem);
                startFragment(SelectCategoryFragment.class.getName(), b);
            }
        }
    }

    private void lancaEventoFabric() {
        // Logs one content-view event per call, only when the FABRIC pilot mode is on and the
        // fragment is currently visible. It is called from both onResume and setUserVisibleHint,
        // so either path can log.
        if (Pilot.is(PilotModeEnum.FABRIC) && isUserVisibleHint) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("GFP/Dashboard")
                    .putContentId("TELA/GFP")
                    .putContentType("TELA"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored before the super call and the logging, so lancaEventoFabric sees the
        // new visibility.
        this.isUserVisibleHint = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        lancaEventoFabric();
    }

    /**
     * CHECK SESSION AND INFLATE DASHBOARD OR TUTORIAL
     */
    private void init() {
        // Without a valid session nothing is inflated and the frame stays empty. After the
        // tutorial finishes, this runs again and takes the dashboard branch, adding its layout to
        // the same frame.
        if (ApplicationSession.isValid()) {
            View child;
            if (Utils.isTutorialShowed(mActivity)) {
                child = mActivity.getLayoutInflater().inflate(R.layout.dashboard, null);
                mView.addView(child);

                initDashboard();
                // The loading panel appears before the first service call, and each later step
                // replaces its text.
                showLoading(mActivity.getString(R.string.loading_client_util));
                loadExternalDataService();
            } else {
                child = mActivity.getLayoutInflater().inflate(R.layout.tutorial, null);
                mView.addView(child);

                initTutorial();
            }
        }
    }

    /**
     * INIT DASHBOARD CONTENT
     */
    private void initDashboard() {
        // Lookups run after the dashboard layout has been added to mView. They must finish before
        // showLoading, setData or any service callback touches these fields.
        containerDataView = (ScrollView) mView.findViewById(R.id.mf_dashboard_container_data);
        containerLoading = (LinearLayout) mView.findViewById(R.id.mf_container_loading_data);
        containerServicoIndisponivel = (LinearLayout) mView
                .findViewById(R.id.mf_container_servico_indisponivel);
        loadingTextView = (TextView) mView.findViewById(R.id.mf_loading_text);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mView
                .findViewById(R.id.mf_dashboard_swipe_refresh_layout);
        monthNameFromView = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_name_from);
        monthNumberFromView = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_number_from);
        monthNameToView = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_name_to);
        monthNumberToView = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_number_to);
        monthOneFieldView = (TextView) mView
                .findViewById(R.id.mf_navegacao_periodo_month_one_from);
        navegacaoPeriodoMonthLeftView = (LinearLayout) mView
                .findViewById(R.id.mf_navegacao_periodo_month_left);
        navegacaoPeriodoMonthRightView = (LinearLayout) mView
                .findViewById(R.id.mf_navegacao_periodo_month_right);
        navegacaoPeriodoLineView = mView
                .findViewById(R.id.mf_navegacao_periodo_line);
        navegacaoPeriodoDataRangeView = (LinearLayout) mView
                .findViewById(R.id.mf_navegacao_periodo_data_range);
        navegacaoPeriodoDataOneView = (LinearLayout) mView
                .findViewById(R.id.mf_navegacao_periodo_data_one);

        movimentacaoFinanceiraWrapper = mView
                .findViewById(R.id.mf_movimentacao_financeira_wrapper);

        valorRendaMovimentacaoFinanceira = (TextView) mView
                .findViewById(R.id.mf_movimentacao_financeira_valor_renda);
        valorGastosMovimentacaoFinanceira = (TextView) mView
                .findViewById(R.id.mf_movimentacao_financeira_valor_gastos);

        barIn = (LinearLayout) mView.findViewById(R.id.mf_movimentacao_financeira_bar_in);
        barInPre = (LinearLayout) mView.findViewById(R.id.mf_movimentacao_financeira_bar_in_pre);
        barOut = (LinearLayout) mView.findViewById(R.id.mf_movimentacao_financeira_bar_out);
        barOutPre = (LinearLayout) mView.findViewById(R.id.mf_movimentacao_financeira_bar_out_pre);
        // Casting to LinearLayout.LayoutParams relies on the bars sitting directly in a
        // LinearLayout, since only that type carries the weight that setData changes.
        barInParams = (LinearLayout.LayoutParams)barIn.getLayoutParams();
        barInPreParams = (LinearLayout.LayoutParams)barInPre.getLayoutParams();
        barOutParams = (LinearLayout.LayoutParams)barOut.getLayoutParams();
        barOutPreParams = (LinearLayout.LayoutParams)barOutPre.getLayoutParams();

        seuDinheiroWrapper = mView.findViewById(R.id.mf_seu_dinheiro_wrapper);

        perfilConsumoWrapper = mView.findViewById(R.id.mf_perfil_consumo_wrapper);

        perfilConsumoPercentageValue = (TextView) mView
                .findViewById(R.id.mf_perfil_consumo_percentual_categoria);
        perfilConsumoPercentageState = (TextView) mView
                .findViewById(R.id.mf_perfil_consumo_simbolo_porcentagem);

        perfilConsumoBgImg = (ImageView) mView
                .findViewById(R.id.mf_perfil_consumo_icone_balao);
        perfilConsumoIcon = (ImageView) mView.findViewById(R.id.mf_perfil_consumo_icone);
        perfilConsumoGroupName = (TextView) mView
                .findViewById(R.id.mf_perfil_consumo_group_name);
        perfilConsumoGroupLabel = (TextView) mView
                .findViewById(R.id.mf_perfil_consumo_group_label);
        perfilConsumoGroupLabelNoEntry = (TextView) mView
                .findViewById(R.id.mf_perfil_consumo_group_label_no_entry_linha_1);
        perfilConsumoGroupLabelNoEntry2 = (TextView) mView
                .findViewById(R.id.mf_perfil_consumo_no_entry_linha_2);

        lastEntriesEmptyView = (TextView) mView.findViewById(R.id.mf_dashboard_last_entries_empty);
        allEntriesWrapperView = (LinearLayout) mView
                .findViewById(R.id.mf_dashboard_all_entries_wrapper);
        lastEntryItensView = (RecyclerView) mView.findViewById(R.id.mf_dashboard_last_entries);


        // Card taps open their screens through startFragment. The Seu Dinheiro card passes
        // getArguments explicitly; the other cards get the same arguments through the
        // single-argument overload.
        movimentacaoFinanceiraWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(MovimentacaoFinanceiraFragment.class.getName());
            }
        });

        seuDinheiroWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(SeuDinheiroFragment.class.getName(), getArguments());
            }
        });

        perfilConsumoWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(PerfilConsumoFragment.class.getName());
            }
        });

        allEntriesWrapperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(TimelineFragment.class.getName());
            }
        });

        // A pull-to-refresh reruns the whole service chain from its first step. mSwipeWasInit
        // makes showData stop the spinner and repopulate once the chain succeeds.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeWasInit = true;
                showLoading(mActivity.getString(R.string.loading_client_util));
                loadExternalDataService();
            }
        });
    }

    /**
     * INIT TUTORIAL CONTENT
     */
    private void initTutorial() {
        // One radio button per tutorial page. The pager position indexes this array, so the
        // selected indicator follows positions 0 to 4.
        final int[] radioIds = {
                R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4,
                R.id.radio5
        };
        tutorialRadioGroupView = (RadioGroup) mView.findViewById(R.id.radio_group);
        tutorialPagerView = (ViewPager) mView.findViewById(R.id.pager);

        tutorialRadioGroupView.check(radioIds[0]);
        // When the adapter reports the tutorial finished, the flag is set and init rebuilds the
        // frame. It then takes the dashboard branch if Utils now reports the tutorial as shown.
        screenSlidePagerAdapter = new ScreenSlidePagerAdapter(
                mActivity.getSupportFragmentManager(),
                new OnTutorialFinish() {
                    @Override
                    public void onFinish() {
                        mTutorialIsRecentFinish = true;
                        init();
                    }
                });

        tutorialPagerView.setAdapter(screenSlidePagerAdapter);
        tutorialPagerView.setPageTransformer(true, new DepthPageTransform());
        tutorialPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                BBLog.e(TAG, "Tutorial selected page slide " + position);
                tutorialRadioGroupView.check(radioIds[position]);

                // The indicator is hidden on the fifth page (position 4) and shown again when the
                // user swipes back.
                if (position == 4)
                    tutorialRadioGroupView.setVisibility(View.GONE);
                else
                    tutorialRadioGroupView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * POPULATE UI DASHBOARD CONTENT
     */
    private void populateDashboard(){
        // The period comes from Utils.getUserDate as a start and end pair. A null or empty array
        // returns early and leaves the views unchanged.
        Date[] dataInicioFim = Utils.getUserDate(mActivity);

        if (dataInicioFim == null || dataInicioFim.length <= 0)
            return;

        // DashboardBO is built for the period and supplies the last entries, the income and
        // spending totals, and the consumption profile. If it throws CouldNotFindException, a
        // short toast is shown and the views keep their previous content.
        DashboardBO bo = new DashboardBO(mActivity, dataInicioFim[0], dataInicioFim[1]);
        try {
            lastEntries = bo.getLastEntryNonFuture(NUMBER_OF_LAST_ENTRIES);
            setData(dataInicioFim[0], dataInicioFim[1], bo.getmMovimentacaoFinanceiraBO(), bo.getmPerfilConsumoItem());
        } catch (CouldNotFindException e){
            Toast.makeText(mActivity, mActivity.getString(R.string.dashboard_dont_list_events),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * POPULATE DATA ON MARKUP
     *
     * @param dataInicio
     * @param dataFim
     * @param movimentacaoFinanceiraBO
     */
    private void setData(Date dataInicio, Date dataFim, MovimentacaoFinanceiraBO movimentacaoFinanceiraBO,
                         PerfilConsumoItem perfilConsumo) {
        // On every populate, both month arrows are hidden and the separator line is shown.
        navegacaoPeriodoMonthLeftView.setVisibility(View.INVISIBLE);
        navegacaoPeriodoMonthRightView.setVisibility(View.INVISIBLE);
        navegacaoPeriodoLineView.setVisibility(View.VISIBLE);

        Calendar c = Calendar.getInstance();
        c.setTime(dataInicio);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // A period that starts on day 1 is shown as one full month name. Any other start day shows
        // both ends of the range as an upper-case abbreviated month plus a two-digit day.
        if (day == 1) {
            monthOneFieldView.setText(String.valueOf(Utils.dateToString(dataInicio, "MMMM")));
            navegacaoPeriodoDataRangeView.setVisibility(View.GONE);
            navegacaoPeriodoDataOneView.setVisibility(View.VISIBLE);
        } else {
            monthNameFromView
                    .setText(String.valueOf(Utils.dateToString(dataInicio, "MMM")).toUpperCase());
            monthNumberFromView.setText(Utils.dateToString(dataInicio, "dd"));
            monthNameToView
                    .setText(String.valueOf(Utils.dateToString(dataFim, "MMM")).toUpperCase());
            monthNumberToView.setText(Utils.dateToString(dataFim, "dd"));

            navegacaoPeriodoDataRangeView.setVisibility(View.VISIBLE);
            navegacaoPeriodoDataOneView.setVisibility(View.GONE);
        }
        // The range fields are written for either branch, so they hold the current period even
        // while the range view is hidden.
        monthNameFromView
                .setText(String.valueOf(Utils.dateToString(dataInicio, "MMM")).toUpperCase());
        monthNumberFromView.setText(Utils.dateToString(dataInicio, "dd"));
        monthNameToView
                .setText(String.valueOf(Utils.dateToString(dataFim, "MMM")).toUpperCase());
        monthNumberToView.setText(Utils.dateToString(dataFim, "dd"));

        int color_positive = ContextCompat.getColor(mActivity, R.color.mf_positive);
        int color_negative = ContextCompat.getColor(mActivity, R.color.mf_negative);
        // Total income gets a trailing plus and total spending a trailing minus, each in its
        // positive or negative color.
        valorRendaMovimentacaoFinanceira
                .setText(Utils.price(movimentacaoFinanceiraBO.getValorEntradaTotal()) + " +");
        valorRendaMovimentacaoFinanceira.setTextColor(color_positive);

        valorGastosMovimentacaoFinanceira
                .setText(Utils.price(movimentacaoFinanceiraBO.getValorSaidaTotal()) + " -");
        valorGastosMovimentacaoFinanceira.setTextColor(color_negative);

        // Calculate and setup monthly bars
        final float barsContainerWidth = 1f;
        double barInWidth;
        double barInPreWidth;
        double barOutWidth;
        double barOutPreWidth;

        double DB_valorEntrada = movimentacaoFinanceiraBO.getValorEntrada();
        double DB_valorEntradaPrevisao = movimentacaoFinanceiraBO.getValorEntradaPrevisao();
        double DB_valorEntradaTotal = movimentacaoFinanceiraBO.getValorEntradaTotal();
        double DB_valorSaida = movimentacaoFinanceiraBO.getValorSaida();
        double DB_valorSaidaPrevisao = movimentacaoFinanceiraBO.getValorSaidaPrevisao();
        double DB_valorSaidaTotal = movimentacaoFinanceiraBO.getValorSaidaTotal();

        // The larger total is the scale for both sides. Example: income total 1000 over spending
        // total 400, with income 800, income forecast 200, spending 300 and spending forecast 100.
        // This gives barIn 800/1000 = 0.8, barInPre 200/800 = 0.25, barOut 300/1000 = 0.3 and
        // barOutPre 100/1000 = 0.1.
        if (DB_valorEntradaTotal > DB_valorSaidaTotal) {
            barInWidth = barsContainerWidth * ((100 * DB_valorEntrada / DB_valorEntradaTotal) / 100);
            barInPreWidth = barsContainerWidth * ((100 * DB_valorEntradaPrevisao / DB_valorEntrada) / 100);
            // With no realised income but a positive forecast, the income forecast bar takes the
            // full unit weight.
            if(DB_valorEntrada == 0 && DB_valorEntradaPrevisao > 0)
                barInPreWidth = barsContainerWidth;

            barOutWidth = barsContainerWidth * ((100 * DB_valorSaida / DB_valorEntradaTotal) / 100);
            barOutPreWidth = barsContainerWidth * ((100 * DB_valorSaidaPrevisao / DB_valorEntradaTotal) / 100);
            // When both spending values are under 1, the realised spending bar gets a minimal
            // weight of 0.005 instead of its computed value.
            if (DB_valorSaida < 1 && DB_valorSaidaPrevisao < 1)
                barOutWidth = 0.005;
            if(DB_valorSaida == 0 && DB_valorSaidaPrevisao > 0)
                barOutPreWidth = barsContainerWidth;

        } else {
            // Spending is the larger or equal total here, so the roles swap. Example: spending
            // total 500, spending 400, spending forecast 100, income 200, income forecast 50. This
            // gives barOut 0.8, barOutPre 100/400 = 0.25, barIn 200/500 = 0.4 and barInPre 50/500
            // = 0.1.
            barOutWidth = barsContainerWidth * ((100 * DB_valorSaida / DB_valorSaidaTotal) / 100);
            barOutPreWidth = barsContainerWidth * ((100 * DB_valorSaidaPrevisao / DB_valorSaida) / 100);
            if(DB_valorSaida == 0 && DB_valorSaidaPrevisao > 0)
                barOutPreWidth = barsContainerWidth;

            barInWidth = barsContainerWidth * ((100 * DB_valorEntrada / DB_valorSaidaTotal) / 100);
            barInPreWidth = barsContainerWidth * ((100 * DB_valorEntradaPrevisao / DB_valorSaidaTotal) / 100);
            if (DB_valorEntrada < 1 && DB_valorEntradaPrevisao < 1)
                barInWidth = 0.005;
            if(DB_valorEntrada == 0 && DB_valorEntradaPrevisao >0)
                barInPreWidth = barsContainerWidth;




        }

        // Weights are cast to float and reapplied through setLayoutParams, so the row is laid out
        // again with the new proportions.
        barInParams.weight = (float) barInWidth;
        barIn.setLayoutParams(barInParams);
        barInPreParams.weight = (float) barInPreWidth;
        barInPre.setLayoutParams(barInPreParams);
        barOutParams.weight = (float) barOutWidth;
        barOut.setLayoutParams(barOutParams);
        barOutPreParams.weight = (float) barOutPreWidth;
        barOutPre.setLayoutParams(barOutPreParams);


        // Setup PerfilConsumo informations
        if (perfilConsumo == null) {
            // Without a consumption profile, the card shows neutral colors and the two no-entry
            // lines in place of the icon, percentage and group.
            int perfil_wrapper_color = ContextCompat.getColor(mActivity, R.color.dashboard_perfil_wrapper);
            perfilConsumoWrapper.setBackgroundColor(perfil_wrapper_color);

            int dash_back_color = ContextCompat.getColor(mActivity, R.color.mf_dashboard_background);
            perfilConsumoBgImg.setColorFilter(dash_back_color);

            perfilConsumoIcon.setVisibility(View.INVISIBLE);
            perfilConsumoPercentageValue.setVisibility(View.INVISIBLE);
            perfilConsumoPercentageState.setVisibility(View.INVISIBLE);
            perfilConsumoGroupName.setVisibility(View.GONE);
            perfilConsumoGroupLabel.setVisibility(View.GONE);
            perfilConsumoGroupLabelNoEntry.setVisibility(View.VISIBLE);
            perfilConsumoGroupLabelNoEntry2.setVisibility(View.VISIBLE);

        } else {
            int perfil_weaper_color = ContextCompat.getColor(mActivity, R.color.dashboard_perfil_box_wrapper);
            perfilConsumoWrapper.setBackgroundColor(perfil_weaper_color);

            perfilConsumoIcon.setVisibility(View.VISIBLE);
            perfilConsumoPercentageValue.setVisibility(View.VISIBLE);
            perfilConsumoPercentageState.setVisibility(View.VISIBLE);

            // The percentage is truncated, not rounded; for example, 37.9 is shown as 37.
            int percent = (int) perfilConsumo.getPercentage();
            String valuePercent = String.valueOf(percent);
            perfilConsumoPercentageValue.setText(valuePercent);

            perfilConsumoIcon.setImageResource(perfilConsumo.getGroup().getIcon());
            // The group color string goes through Color.parseColor, which throws
            // IllegalArgumentException for text it cannot parse. The parsed color then tints the
            // balloon image.
            int perfil_color = Color.parseColor(perfilConsumo.getGroup()
                    .getCodigoCorGrupoCategoria());

            perfilConsumoBgImg.setColorFilter(perfil_color);
            perfilConsumoGroupName.setVisibility(View.VISIBLE);
            perfilConsumoGroupName.setText(perfilConsumo.getGroup().getNomeGrupoCategoriaTransacao());
            perfilConsumoGroupLabel.setVisibility(View.VISIBLE);
            perfilConsumoGroupLabelNoEntry.setVisibility(View.GONE);
            perfilConsumoGroupLabelNoEntry2.setVisibility(View.GONE);
        }

        //Setup latest last entries views
        if (lastEntries != null && !lastEntries.isEmpty()) {
            lastEntriesEmptyView.setVisibility(View.GONE);

            // Each populate builds a fresh layout manager and adapter. Nested scrolling is
            // disabled so the list moves with the enclosing ScrollView instead of scrolling on its
            // own.
            mLayoutManager = new LinearLayoutManager(mActivity.getApplicationContext());
            lastEntryItensView.setLayoutManager(mLayoutManager);
            lastEntryItensView.setNestedScrollingEnabled(false);

            timelineAdapter = new TimelineAdapter(this, getFragmentManager(), lastEntries, false, true);
            lastEntryItensView.setAdapter(timelineAdapter);
        } else {
            // A null or empty list only shows the empty message.
            lastEntriesEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void invalidateTutorialAndSwipeRefresh() {

        // Acts only after a swipe refresh or a just-finished tutorial. It clears both flags, stops
        // the refresh spinner and repopulates. It is reached from showData, so it runs only after
        // the entry service has succeeded.
        if (!mSwipeWasInit && !mTutorialIsRecentFinish)
            return;

        mTutorialIsRecentFinish = false;
        mSwipeWasInit = false;
        mSwipeRefreshLayout.setRefreshing(false);

        populateDashboard();
    }

    /************ REMOTE API CALL ******************/

    /**
     * LOAD EXTERNAL SERVICE CLIENT UTILS
     */
    private void loadExternalDataService() {
        // First step of the chain. The response's default start day of the month and current date
        // are stored through Utils before the category step starts.
        ConsultaDadosClienteService task = new ConsultaDadosClienteService(new TaskCallback<ClientUtilsResponse>() {
            @Override
            public void handleResponse(ClientUtilsResponse clientUtilsResponse) {
                Utils.setUserDefaultDay(mActivity, clientUtilsResponse.getDiaInicioMes());
                Utils.setSystemDate(mActivity, clientUtilsResponse.getDataAtual());

                loadCategoryAndEntriesService();
            }

            @Override
            public void handleError(Exception e) {
                // Any failure stops the chain here and shows the unavailable panel with this
                // message.
                showError(mActivity.getString(R.string.dashboard_dont_list_default_date), e);
            }

            @Override
            public Context getContext() {
                return mActivity;
            }
        });
        task.execute();
    }

    /**
     * LOAD EXTERNAL SERVICE CATEGORY LIST
     */
    private void loadCategoryAndEntriesService() {
        // Category step. The returned list is not used in this class; success only moves on to the
        // entries step.
        showLoading(mActivity.getString(R.string.loading_category));
        CategoryListService task = new CategoryListService(new TaskCallback<CategoryList>() {
            @Override
            public void handleResponse(CategoryList categoryList) {
                loadAndEntriesService();
            }

            @Override
            public void handleError(Exception e) {
                showError(mActivity.getString(R.string.dashboard_dont_list_categories), e);
            }

            @Override
            public Context getContext() {
                return mActivity;
            }
        });
        task.execute();
    }

    /**
     * LOAD EXTERNAL SERVICE ENTRY LIST
     */
    private void loadAndEntriesService() {
        showLoading(mActivity.getString(R.string.loading_entries));
        // The period is read after the client-data step has stored its values, then passed with a
        // true flag to EntryListService. On success the data container is shown first and then
        // filled by populateDashboard.
        Date[] dataInicioFim = Utils.getUserDate(mActivity);
        EntryListService task = new EntryListService(new TaskCallback<List<EntryItem>>() {
            @Override
            public void handleResponse(List<EntryItem> entryList) {
                showData();
                populateDashboard();
            }

            @Override
            public void handleError(Exception e) {
                showError(mActivity.getString(R.string.dashboard_dont_list_entry), e);
            }

            @Override
            public Context getContext() {
                return mActivity;
            }
        }, dataInicioFim[0], dataInicioFim[1], true);

        task.execute();
    }

    /************ FRAGMENT OPERATION *********************************************************/

    /**
     * STARTS FRAGMENT BY CLASSE NAME
     *
     * @param FragmentName
     */
    private void startFragment(String FragmentName) {
        // Forwards this fragment's own arguments, so the opened screen receives the same starter
        // interface.
        mGenericFragmentActivityStarterInterface
                .startFragmentActivity(mActivity, FragmentName, getArguments());
    }

    /**
     * START FRAGMENT BY CLASS NAME WITH BUNDLE EXTRA
     * @param FragmentName
     * @param bundle
     */
    public void startFragment(String FragmentName, Bundle bundle) {
        // Overload taking an explicit bundle, so the caller alone decides what the opened screen
        // receives.
        mGenericFragmentActivityStarterInterface
                .startFragmentActivity(mActivity, FragmentName, bundle);
    }

    /************ VISUAL OPERATION *********************************************************/

    /**
     * SHOW DASHBOARD DATA
     */
    private void showData() {
        containerDataView.setVisibility(View.VISIBLE);
        // The fade-in plays only while no scroll of the data container has been recorded.
        if (!mRefreshBySwipe) {
            containerDataView.setAnimation(AnimationUtils.loadAnimation(mActivity,
                    R.anim.mf_bars_label_fade_in));
            mRefreshBySwipe = false;
        }

        containerLoading.setVisibility(View.GONE);
        containerServicoIndisponivel.setVisibility(View.GONE);

        // Registers the scroll listener and then handles any pending swipe or tutorial reload,
        // both only once data is visible.
        dontSwipeRefreshOnScroll();
        invalidateTutorialAndSwipeRefresh();
    }

    /**
     * ALLOWS SWIPEREFRESH LAYOUT DON'T WORKS WHEN THE SCROLLVIEW IS MOVING
     */
    private void dontSwipeRefreshOnScroll() {
        // Each call adds a scroll listener to the view tree. Swipe refresh is enabled only at
        // scroll position 0 and disabled anywhere lower, so pulling down inside the scrolled
        // content scrolls instead of refreshing.
        containerDataView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        mRefreshBySwipe = true;
                        mSwipeRefreshLayout.setEnabled(containerDataView.getScrollY() == 0);
                    }
                });
    }

    /**
     * SHOW LOADING MESSAGE
     */
    private void showLoading(String messageText) {
        // Switches to the loading state: stops any refresh spinner, fades the loading panel in,
        // and hides the data and unavailable panels.
        loadingTextView.setText(messageText);
        mSwipeRefreshLayout.setRefreshing(false);
        Animation fadeIn = AnimationUtils.loadAnimation(mActivity, R.anim.mf_bars_label_fade_in);
        containerLoading.setAnimation(fadeIn);
        containerLoading.setVisibility(View.VISIBLE);
        containerDataView.setVisibility(View.GONE);
        containerServicoIndisponivel.setVisibility(View.GONE);
    }

    /**
     * SHOW ERROR MESSAGE
     *
     * @param message
     * @param exception
     */
    private void showError(final String message, final Exception exception) {
        // The error state replaces both data and loading with the unavailable panel. The message
        // and the exception text are joined directly, with no separator, for the log and for the
        // dialog shown when the panel is tapped.
        containerDataView.setVisibility(View.GONE);
        containerLoading.setVisibility(View.GONE);
        containerServicoIndisponivel.setVisibility(View.VISIBLE);
        containerServicoIndisponivel.setAnimation(AnimationUtils.loadAnimation(mActivity,
                R.anim.fade_in));
        BBLog.e(TAG, message + exception.getMessage(), exception);
        containerServicoIndisponivel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new DialogErrorMessage()
                        .showMessage(
                                mActivity,
                                mActivity.getString(R.string.service_error_message),
                                (message + exception
                                        .getMessage()));
            }
        });
    }
}
