/*
 * Shows the money coming in and going out in a date period as two sets of proportional horizontal
 * bars with totals, and lets the user step the period backward or forward. onCreateView inflates
 * the layout and runs init. init resets the loading and no-data panels, fills the period header
 * through navigationLayout and builds the bars through createMovimentacaoFinanceira. The arrows
 * call navRange, which shifts mStart and mEnd, redraws the header, shows the loading panel and
 * starts an EntryListService. When the last pending request finishes, the totals are rebuilt from
 * a new MovimentacaoFinanceiraBO for the current period. Tapping a bar, its labels or a total
 * opens the detail fragment for the in or out side with the same period.
 */
package br.com.bb.android.minhasfinancas;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bo.MovimentacaoFinanceiraBO;
import br.com.bb.android.minhasfinancas.service.EntryListService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.android.minhasfinancas.utils.AnimateWidth;
import br.com.bb.android.minhasfinancas.utils.Utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment principal que demostra os valores gastos e recebido pelo usuario no periodo
 */

public class MovimentacaoFinanceiraFragment extends BaseFragment{

	public static final String TAG = MovimentacaoFinanceiraFragment.class.getSimpleName();

	/**
	 * Passed to animateBar to choose how a bar's layout params are cast; LINEAR_LAYOUT routes the
	 * view to animateBarLinear instead.
	 */
	private final static int RELATIVE_LAYOUT = 1; // Controle para regra de animacao
	private final static int LINEAR_LAYOUT = 2; // Controle para regra de animacao

	private FragmentActivity mActivity; // Activity em uso
	/**
	 * Holds the application context, not the activity; it feeds Utils, the BO, the color lookups
	 * and the error Toast.
	 */
	private Context mContext; // Contexto em uso
	private View mView; // View em uso
	/**
	 * Null until navigationLayout loads the user's saved range; navRange then replaces both dates,
	 * and goToMFE and goToMFS pass them on as epoch milliseconds.
	 */
	private Date mStart; // Data de inicio da busca
	private Date mEnd; // Data de fim da busca
	/**
	 * Set to 1 only when the start date falls on day 1 and never reassigned otherwise; while it is
	 * 1, navRange recomputes the end as the last day of the new start month.
	 */
	private int diaPrimeiroUser;
    /**
     * Counts EntryListService requests still pending; only the callback that brings it below 1
     * hides the loading panel, so rapid taps lead to a single redraw.
     */
    private int asyncTaskRunning;
	/**
	 * Replaced on each createMovimentacaoFinanceira call and reads the totals for mStart to mEnd.
	 */
	private MovimentacaoFinanceiraBO movimentacaoFinanceiraBO;

	/**
	 * mActivity must be set and mView inflated before init, because init and its helpers look up
	 * every widget through mView and read resources from the fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Set dados globais
		mActivity = getActivity();
		// Carrega o layout a ser exibido
		mView = inflater.inflate(R.layout.movimentacao_financeira,
				container, false);
		// Set titulo
		mActivity.setTitle(getResources().getString(R.string.mf_screen_title_movimentacao_financeira));
		mContext = mActivity.getApplicationContext();
		// onCreateOptionsMenu then empties the menu, so this screen shows no options.
		setHasOptionsMenu(true);
		init();
		lancaEventoFrabric();
		// Retorna a view criada
		return mView;
	}

	private void lancaEventoFrabric() {
		super.onResume();
		// The content-view event goes to Answers only while the FABRIC pilot mode is active.
		if (Pilot.is(PilotModeEnum.FABRIC)) {
			Answers.getInstance().logContentView(new ContentViewEvent()
					.putContentName("GFP/Movimentacao Financeira").putContentId("TELA/GFP")
					.putContentType("TELA"));
		}

	}
	/**
	 * Chama os metodos de inicializacao
	 */
	private void init() {
		// Any exception during setup is printed and swallowed, and the view is returned as far as
		// it was built; asyncTaskRunning is reset only when every step succeeds.
		try {
			// Both panels are hidden first so the data container is visible;
			// createMovimentacaoFinanceira may then switch to the no-data panel.
			showLoading(false);
            noData(false);
			navigationLayout();
			// Monta a view que ira mostrar todos os valores totalizados
			// gastos e recebidos
			createMovimentacaoFinanceira();
			asyncTaskRunning = 0;
		} catch( Exception e ) {
            e.printStackTrace();
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
	}

	/**
	 * Renderiza o layout da parte de navegacao
	 */
	private void navigationLayout() {
        // Dates come from Utils.getUserDate only while still null, so later calls from navRange
        // keep the shifted period; index 0 is the start and index 1 is the end.
        if (mStart == null) {
            mStart = Utils.getUserDate(mContext)[0];
        }

        if (mEnd == null) {
            mEnd = Utils.getUserDate(mContext)[1];
        }

		Calendar c = Calendar.getInstance();
		c.setTime(mStart);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// A start on day 1 is treated as a whole-month period, so only the full month name is
		// shown and the range widgets are hidden. Any other day shows the abbreviated month and
		// the day for both ends.
		if( day == 1 ) {
			diaPrimeiroUser = day;
			TextView monthOneField = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_one_from);
			monthOneField.setText(String.valueOf(Utils.dateToString(mStart, "MMMM")));
			mView.findViewById(R.id.mf_navegacao_periodo_data_range).setVisibility(View.GONE);
			mView.findViewById(R.id.mf_navegacao_periodo_data_one).setVisibility(View.VISIBLE);
		} else {
			TextView monthNameFrom = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_name_from);
			monthNameFrom.setText(Utils.dateToString(mStart, "MMM"));
			TextView monthNumberFrom = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_number_from);
			monthNumberFrom.setText(Utils.dateToString(mStart, "dd"));

			TextView monthNameTo = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_name_to);
			monthNameTo.setText(Utils.dateToString(mEnd, "MMM"));
			TextView monthNumberTo = (TextView) mView.findViewById(R.id.mf_navegacao_periodo_month_number_to);
			monthNumberTo.setText(Utils.dateToString(mEnd, "dd"));
		}

		// Listeners are set again on each call; setOnClickListener replaces the previous one, so a
		// tap fires once. Left steps by -1 and right by +1.
		LinearLayout monthLeft = (LinearLayout)(mView.findViewById(R.id.mf_navegacao_periodo_month_left));
		monthLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navRange(-1);
			}
		});
		LinearLayout monthRight = (LinearLayout)(mView.findViewById(R.id.mf_navegacao_periodo_month_right));
		monthRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navRange(1);
			}
		});
	}

    /**
     * Moves the start by stepMonth through Utils.getRangeDate. In whole-month mode the end becomes
     * getLastDayOfMonth of the new start; otherwise the end is shifted by the same step on its
     * own.
     */
    private void navRange(int stepMonth) {
        mStart = Utils.getRangeDate(mStart, stepMonth);
        mEnd = (diaPrimeiroUser == 1)
                ? Utils.getLastDayOfMonth(mStart)
                : Utils.getRangeDate(mEnd, stepMonth);

        // The header is redrawn before the request so the new dates appear while the data loads.
        navigationLayout();

		// Será mostrado que a tela está carregando os dados
		showLoading(true);

        // Incremented before the service is built so that each callback's decrement balances it.
        asyncTaskRunning += 1;
        EntryListService service = new EntryListService(new TaskCallback<List<EntryItem>>() {
            @Override
            public void handleResponse(List<EntryItem> data) {
                asyncTaskRunning -= 1;
                if (asyncTaskRunning < 1) {
                    showLoading(false);
                    createMovimentacaoFinanceira();
                }
            }

            @Override
            public void handleError(Exception ex) {
                asyncTaskRunning -= 1;
                if (asyncTaskRunning < 1) {
                    showLoading(false);
                    Toast.makeText(mContext, "Não foi possível listar lançamentos. " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public Context getContext() {
                return getActivity();
            }
        }, mStart, mEnd);
        service.execute();
    }

	/**
	 * Cria a view que ira conter os valores totalizados
	 */
	private void createMovimentacaoFinanceira() {
		// The BO is built for the current period. If it reports no data, only the no-data panel is
		// shown and setData is skipped, so the hidden bar views keep their previous sizes.
		movimentacaoFinanceiraBO = new MovimentacaoFinanceiraBO(mContext, mStart, mEnd);
		// Verifica se o banco possui dados
		if( movimentacaoFinanceiraBO.noData() ) {
			// Esconde a view que mostra o valor totalizado do periodo
			noData(true);
		} else {
            noData(false);
            setData(movimentacaoFinanceiraBO);
		}
	}

	/**
	 * Sizes six bars (in, in Pre and their wrapper; out, out Pre and their wrapper) against the
	 * larger of the two totals, animates each one from zero, fills the three totals and wires
	 * every tap target. The parameter shadows the field of the same name, and the listeners
	 * capture the parameter.
	 */
	private void setData(MovimentacaoFinanceiraBO movimentacaoFinanceiraBO) {
		// Get view's
		RelativeLayout barInWrapper = (RelativeLayout) mView.findViewById(R.id.mf_movimentacao_financeira_bar_in_wrapper);
		RelativeLayout barInLinkWrapper = (RelativeLayout) mView.findViewById(R.id.barInLinkWrapper);
		RelativeLayout.LayoutParams barInWrapperParams = (RelativeLayout.LayoutParams) barInWrapper.getLayoutParams();
		LinearLayout barIn = (LinearLayout) mView.findViewById(R.id.mf_movimentacao_financeira_bar_in);
		RelativeLayout.LayoutParams barInParams = (RelativeLayout.LayoutParams) barIn.getLayoutParams();
		TextView barInLabel = (TextView) mView.findViewById(R.id.barInLabel);
		TextView barInBackLabel = (TextView) mView.findViewById(R.id.barInBackLabel);
		LinearLayout barInPre = (LinearLayout) mView.findViewById(R.id.mf_movimentacao_financeira_bar_in_pre);
		RelativeLayout.LayoutParams barInPreParams = (RelativeLayout.LayoutParams) barInPre.getLayoutParams();

		RelativeLayout barOutWrapper = (RelativeLayout) mView.findViewById(R.id.mf_movimentacao_financeira_bar_out_wrapper);
		RelativeLayout barOutLinkWrapper = (RelativeLayout) mView.findViewById(R.id.barOutLinkWrapper);
		RelativeLayout.LayoutParams barOutWrapperParams = (RelativeLayout.LayoutParams) barOutWrapper.getLayoutParams();
		LinearLayout barOut = (LinearLayout) mView.findViewById(R.id.mf_movimentacao_financeira_bar_out);
		RelativeLayout.LayoutParams barOutParams = (RelativeLayout.LayoutParams) barOut.getLayoutParams();
		TextView barOutLabel = (TextView) mView.findViewById(R.id.barOutLabel);
		TextView barOutBackLabel = (TextView) mView.findViewById(R.id.barOutBackLabel);
		LinearLayout barOutPre = (LinearLayout) mView.findViewById(R.id.mf_movimentacao_financeira_bar_out_pre);
		RelativeLayout.LayoutParams barOutPreParams = (RelativeLayout.LayoutParams) barOutPre.getLayoutParams();

		TextView residualIn = (TextView) mView.findViewById(R.id.residualIn);
		TextView residualOut = (TextView) mView.findViewById(R.id.residualOut);
		TextView residualTotal = (TextView) mView.findViewById(R.id.residualTotal);
		TextView residualTotalState = (TextView) mView.findViewById(R.id.residualTotalState);
		View residualInWrapper = mView.findViewById(R.id.residualInWrapper);
		View residualOutWrapper = mView.findViewById(R.id.residualOutWrapper);

		// Screen width in dp is pixels divided by the system density. For example, 1080 px at
		// density 3.0 gives 360 dp, and after the 16 dp layout padding 344 dp stands for 100%.
		float paddingMediaWidthInDp = getResources().getDisplayMetrics().widthPixels /
			Resources.getSystem().getDisplayMetrics().density;

		float layoutPaddingInDp = 16;
		paddingMediaWidthInDp =  paddingMediaWidthInDp - layoutPaddingInDp;

		double DBValorEntrada = movimentacaoFinanceiraBO.getValorEntrada();
		double DBValorEntradaPrevisao = movimentacaoFinanceiraBO.getValorEntradaPrevisao();
		double DBValorEntradaTotal = movimentacaoFinanceiraBO.getValorEntradaTotal();

		double DBValorSaida = movimentacaoFinanceiraBO.getValorSaida();
		double DBValorSaidaPrevisao = movimentacaoFinanceiraBO.getValorSaidaPrevisao();
		double DBValorSaidaTotal = movimentacaoFinanceiraBO.getValorSaidaTotal();

		double DBValorResidualTotal = movimentacaoFinanceiraBO.getValorResidual();

		// When both amounts on the smaller side are below 1, that side's main bar is forced to 1
		// dp so it still shows.
		double garbageProportionValue = 1;
		double	barInWidth = 0;
		double	barOutWidth = 0;
		double	barInPreWidth = 0;
		double	barInWrapperWidth = 0;
		double	barOutPreWidth = 0;
		double	barOutWrapperWidth = 0;
		String residualTotalStateValue = "";
		int residualTotalStateColor =  1;
		int positive = ContextCompat.getColor(mContext, R.color.mf_positive);
		int negative = ContextCompat.getColor(mContext, R.color.mf_negative);

		// Zero counts as positive. The color is then picked by comparing the sign string with the
		// positive resource, so sign and color always agree.
		if( DBValorResidualTotal >= 0 ) {

			residualTotalStateValue = getResources().getString(R.string.mf_positive_signal);

		} else {

			residualTotalStateValue = getResources().getString(R.string.mf_negative_signal);

		}
		
		if(residualTotalStateValue.equals(getResources().getString(R.string.mf_positive_signal))) {
			
			residualTotalStateColor = positive;
			
		} else {
			
			residualTotalStateColor = negative;	
			
		}

		// The side with the larger total sets the scale; the *100 and /100 cancel out. Example at
		// 344 dp: in 800, in Pre 200, in total 1000, out 400, out Pre 200. barIn = 344*800/1000 =
		// 275.2. barInPre = 344*200/800 = 86, which is relative to DBValorEntrada rather than the
		// total. The in wrapper is 361.2. barOut = 137.6, barOutPre = 68.8 and the out wrapper is
		// 206.4.
		if( DBValorEntradaTotal > DBValorSaidaTotal ) {

			barInWidth = paddingMediaWidthInDp * ((DBValorEntrada * 100) / (DBValorEntradaTotal ) / 100);
			barInPreWidth = paddingMediaWidthInDp * (  ((DBValorEntradaPrevisao * 100) / (DBValorEntrada)) / 100);

			// With no in amount but a positive Pre amount, the Pre bar takes the full width; in
			// this branch the in wrapper is summed after this override.
			if(DBValorEntrada == 0 && DBValorEntradaPrevisao > 0) {

				barInPreWidth = paddingMediaWidthInDp;

			}

			barInWrapperWidth = barInWidth + barInPreWidth;

			barOutWidth = paddingMediaWidthInDp * ((DBValorSaida * 100) / (DBValorEntradaTotal ) / 100);
			barOutPreWidth = paddingMediaWidthInDp * (  ((DBValorSaidaPrevisao * 100) / (DBValorEntradaTotal)) / 100);

			if( DBValorSaida < garbageProportionValue && DBValorSaidaPrevisao < garbageProportionValue ) {
				barOutWidth =   garbageProportionValue;
			}

			// Summed before the override that follows, so a full-width out Pre bar is not counted
			// in the out wrapper width.
			barOutWrapperWidth = barOutWidth + barOutPreWidth;

			if(DBValorSaida == 0 && DBValorSaidaPrevisao > 0) {

				barOutPreWidth = paddingMediaWidthInDp;

			}

		} else {

			// Mirror case, also taken when the totals are equal. Out scales to DBValorSaidaTotal
			// and its Pre bar to DBValorSaida, while in and in Pre both scale to
			// DBValorSaidaTotal.
			barOutWidth =  paddingMediaWidthInDp * ((DBValorSaida * 100) / (DBValorSaidaTotal) / 100);
			barOutPreWidth =  paddingMediaWidthInDp * (((DBValorSaidaPrevisao * 100) / (DBValorSaida)) / 100);

			if((DBValorSaida == 0) && (DBValorSaidaPrevisao > 0)) {

				barOutPreWidth = paddingMediaWidthInDp;

			}

			barOutWrapperWidth = barOutWidth + barOutPreWidth;

			barInWidth =  paddingMediaWidthInDp * ((DBValorEntrada  * 100) / (DBValorSaidaTotal) / 100);
			barInPreWidth =  paddingMediaWidthInDp * ( ((DBValorEntradaPrevisao * 100) / (DBValorSaidaTotal )) / 100);

			if( DBValorEntrada < garbageProportionValue && DBValorEntradaPrevisao < garbageProportionValue ) {
				barInWidth = garbageProportionValue;
			}

			// In this branch the in wrapper is summed before the full-width override below, while
			// the out wrapper above was summed after its override.
			barInWrapperWidth =  barInWidth + barInPreWidth;

			if((DBValorEntrada == 0) && (DBValorEntradaPrevisao > 0)) {

				barInPreWidth = paddingMediaWidthInDp;

			}

		}
		
		// 1 dp in pixels is the floor for every bar. Each dp width is converted to pixels through
		// the display metrics, passing through a float built from its string form, and truncated
		// to int; for example, 275.2 dp at density 3.0 gives 825 px.
		int barInWrapperMinWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,Float.valueOf(String.valueOf(1)), getResources().getDisplayMetrics());
		int barInWrapperWidthEdited = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,Float.valueOf(String.valueOf(barInWrapperWidth)), getResources().getDisplayMetrics());
		
		if( barInWrapperWidthEdited > barInWrapperMinWidth) {

			barInWrapperParams.width = barInWrapperWidthEdited;

		} else {

			barInWrapperParams.width = barInWrapperMinWidth;

		}

		// Params are applied before animateBar, which reads lp.width as the animation target.
		barInWrapper.setLayoutParams(barInWrapperParams);

		// Realizar a animacao da barra
		animateBar(barInWrapper, RELATIVE_LAYOUT);
		
		int  barInWidthEdited = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,Float.valueOf(String.valueOf(barInWidth)), getResources().getDisplayMetrics());;
		
		// The in bar uses the wrapper's test rather than its own, so when the wrapper is wider
		// than 1 dp the in bar takes its converted width even if that width is under 1 dp.
		if( barInWrapperWidthEdited > barInWrapperMinWidth ) {

			barInParams.width = barInWidthEdited;

		} else {

			barInParams.width = barInWrapperMinWidth;
		}
		
		barIn.setLayoutParams(barInParams);
		
		// Realizar a animacao da barra
		animateBar(barIn, RELATIVE_LAYOUT);
		
		int  barInPreWidthEdited = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,Float.valueOf(String.valueOf(barInPreWidth)), getResources().getDisplayMetrics());;
		
		if( barInPreWidthEdited > barInWrapperMinWidth ) {

			barInPreParams.width = barInPreWidthEdited;

		} else {

			barInPreParams.width = barInWrapperMinWidth;

		}
		
		barInPre.setLayoutParams(barInPreParams);
		
		// Realizar a animacao da barra
		animateBar(barInPre, RELATIVE_LAYOUT);
				
		// The out bars are floored against the same 1 dp minimum, and each is tested on its own
		// width.
		int  barOutWrapperWidthEdited = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,Float.valueOf(String.valueOf(barOutWrapperWidth)), getResources().getDisplayMetrics());;
		
		if( barOutWrapperWidthEdited > barInWrapperMinWidth ) {

			barOutWrapperParams.width = barOutWrapperWidthEdited;

		} else {

			barOutWrapperParams.width = barInWrapperMinWidth;

		}
		
		barOutWrapper.setLayoutParams(barOutWrapperParams);
		
		// Realizar a animacao da barra
		animateBar(barOutWrapper, RELATIVE_LAYOUT);
		
		int  barOutWidthEdited = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,Float.valueOf(String.valueOf(barOutWidth)), getResources().getDisplayMetrics());;

		if( barOutWidthEdited > barInWrapperMinWidth ) {

			barOutParams.width = barOutWidthEdited;

		} else {

			barOutParams.width = barInWrapperMinWidth;

		}

		barOut.setLayoutParams(barOutParams);

		// Realizar a animacao da barra
		animateBar(barOut, RELATIVE_LAYOUT);
		
		int  barOutPreWidthEdited = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,Float.valueOf(String.valueOf(barOutPreWidth)), getResources().getDisplayMetrics());;
		
		if( barOutPreWidthEdited > barInWrapperMinWidth ) {

			barOutPreParams.width = barOutPreWidthEdited;

		} else {

			barOutPreParams.width = barInWrapperMinWidth;

		}
		
		barOutPre.setLayoutParams(barOutPreParams);
		
		// Realizar a animacao da barra
		animateBar(barOutPre, RELATIVE_LAYOUT);

		// Realizando as acoes para exibir os viewz de totalização
		residualIn.setText(Utils.price(DBValorEntradaTotal).replace("-", ""));
		// Totals are shown without a minus sign; the sign of the residual is carried only by
		// residualTotalState and the color.
		residualOut.setText(Utils.price(DBValorSaidaTotal).replace("-", ""));
		residualTotal.setText(Utils.price(DBValorResidualTotal).replace("-", ""));
		residualTotal.setTextColor(residualTotalStateColor);
		residualTotalState.setText(residualTotalStateValue);
		residualTotalState.setTextColor(residualTotalStateColor);

		// Every in target opens the detail screen with code 1 and every out target with code 2;
		// all six listeners are set again on each redraw, replacing the earlier ones.
		barInLinkWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMFE(movimentacaoFinanceiraBO);
			}
		});

		barOutLinkWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMFS();
			}
		});

		barInLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMFE(movimentacaoFinanceiraBO);
			}
		});

		barOutLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMFS();
			}
		});

		barInBackLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMFE(movimentacaoFinanceiraBO);
			}
		});

		barOutBackLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMFS();
			}
		});

		residualInWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMFE(movimentacaoFinanceiraBO);
			}
		});

		residualOutWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMFS();
			}
		});

	}

	/**
	 * Shortcut para a tela de detalhes de entradas
	 */
	private void goToMFE(MovimentacaoFinanceiraBO mfbo) {
		// Puts 1 under the detail fragment's TAG key, and the period bounds as epoch milliseconds
		// under startTime and endTime. Exceptions from Utils.goTo are printed and the screen stays
		// where it is.
		MovimentacaoFinanceiraDetalheFragment fragment = new MovimentacaoFinanceiraDetalheFragment();
		try {
			Bundle bundle = new Bundle();
			bundle.putInt(MovimentacaoFinanceiraDetalheFragment.TAG, 1);
			bundle.putLong("startTime", mStart.getTime());
			bundle.putLong("endTime", mEnd.getTime());
			Utils.goTo(getFragmentManager(), fragment, bundle);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shortcut para a tela de detalhes de saidas
	 */
	private void goToMFS() {
		// Same as goToMFE but with code 2 under the TAG key, which selects the out side.
		MovimentacaoFinanceiraDetalheFragment fragment = new MovimentacaoFinanceiraDetalheFragment();
		try {
			Bundle bundle = new Bundle();
			bundle.putInt(MovimentacaoFinanceiraDetalheFragment.TAG, 2);
			bundle.putLong("startTime", mStart.getTime());
			bundle.putLong("endTime", mEnd.getTime());
			Utils.goTo(getFragmentManager(), fragment, bundle);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retornar para o estado do onViewStateRestored
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Only delegates to the base class; the period is neither saved to nor read from the
		// bundle.
		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * Status do onViewCreated
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Metodo para realizar a bonita e linda animacao
	 * 
	 * @param v
	 */
	private void animateBar(View v, int relativeLayout) {
		// Animates the view's width from 0 to the width already set in its layout params over 1000
		// ms. Every call in this file passes RELATIVE_LAYOUT, and a value matching neither
		// constant does nothing.
		if( relativeLayout == RELATIVE_LAYOUT ) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			// Create an width animation to fill barView earning bar
			AnimateWidth a = new AnimateWidth(v);
			a.setDuration(1000);
			a.setParams(0, lp.width);
			v.startAnimation(a);
		} else if( relativeLayout == LINEAR_LAYOUT ) {
			animateBarLinear(v);
		}
	}

	/**
	 * Metodo para realizar a bonita e linda animacao
	 * 
	 * @param v
	 */
	private void animateBarLinear(View v) {
		// Same animation for views that carry LinearLayout.LayoutParams, which the cast expects.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v
				.getLayoutParams();
		// Create an width animation to fill barView earning bar
		AnimateWidth a = new AnimateWidth(v);
		a.setDuration(1000);
		a.setParams(0, lp.width);
		v.startAnimation(a);
	}

	/**
	 * Metodo para mostrar ou nao a tela de carregando dar Tela
	 * 
	 * @param flag
	 */
	private void showLoading(boolean flag) {
		// noData(false) first hides container_no_data. no_data_wrapper is then shown again
		// together with the loading container, and the data container is hidden. Hiding the
		// loading panel hides the wrapper as well, which also clears any no-data message.
		if( flag ) {
            noData(false);
            mView.findViewById(R.id.no_data_wrapper).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.mf_container_loading_data).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.mf_loading_text)).setText(getString(R.string.loading_data));
            mView.findViewById(R.id.containerData).setVisibility(View.GONE);
		} else {
            mView.findViewById(R.id.no_data_wrapper).setVisibility(View.GONE);
            mView.findViewById(R.id.mf_container_loading_data).setVisibility(View.GONE);
            mView.findViewById(R.id.containerData).setVisibility(View.VISIBLE);
		}
	}

    /**
     * Exibe ou nao a tela de mensagem que indica que nao foram encontrados dados
     * @param flag
     */
    private void noData( boolean flag ) {
        // Toggles no_data_wrapper and container_no_data together and sets containerData to the
        // opposite state. It never touches the loading container, so only showLoading(false) hides
        // that.
        if( flag ){
            mView.findViewById(R.id.no_data_wrapper).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.container_no_data).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.containerData).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.no_data_wrapper).setVisibility(View.GONE);
            mView.findViewById(R.id.container_no_data).setVisibility(View.GONE);
            mView.findViewById(R.id.containerData).setVisibility(View.VISIBLE);
        }
    }

}
