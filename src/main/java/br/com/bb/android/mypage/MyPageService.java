/*
 * Loads the page data off the main thread and hands it to a caller's callback, then offers static
 * helpers that pull each part out of the result. loadMyPage builds a server request, checks the
 * session and runs a ServiceManager with MyPageParser inside an AsyncTask. The result reaches
 * OnFinishLoadMyPageService in onPostExecute, or null when the session is invalid.
 * getBankStatement also applies a fixed four-column layout to every section before
 * BankStatementController draws the table.
 */
package br.com.bb.android.mypage;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.AppParam;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.mypage.bankStatement.BankStatement;
import br.com.bb.android.mypage.bankStatement.ColumnAlignment;
import br.com.bb.android.mypage.bankStatement.Section;
import br.com.bb.android.mypage.financialSummary.FinancialSummary;
import br.com.bb.android.mypage.investmentsGraphic.InvestmentsGraphic;
import br.com.bb.android.mypage.periodGraphic.GraphicPeriod;
import br.com.bb.android.servicemanager.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe responsável por realizar a chamada
 * para o service Meu Perfil
 * 
 */
public final class MyPageService {

    public static final String TAG = MyPageService.class.getSimpleName();
	/**
	 * Replaced by each loadMyPage call, so it only ever refers to the latest task.
	 */
	private AsyncTask<Void, Void, MyPage> mMyPageTask;
	private Context mContext;

    public MyPageService(Context context) {
		this.mContext = context;
	}

    /**
     * Inicia uma requisicao para o service que recupera os dados da
     * pagina Meu Perfil
     * @param listener {@link OnFinishLoadMyPageService}
     */
	public void loadMyPage(final OnFinishLoadMyPageService listener) {
		// Stays empty, so the request carries no extra parameters.
		final Map<String, String> parameters = new HashMap<String, String>();
        mMyPageTask = new AsyncTask<Void, Void, MyPage>() {

            @Override
            protected MyPage doInBackground(Void... params) {

                // The URL comes from the app parameter configuration at run time, not from a
                // constant in this class.
                final ServerRequest imageRequest = ServerRequest.createAServerRequest()
                        .requestingOn(AppParamsConfig.getInstance().getParam(AppParam.PARAM_URL_MINHA_PAGINA_SERVICO.toString()))
                        .addingAllParameters(parameters).withinContext(mContext);

                // Without a valid session there is no logged account id for the ServiceManager, so
                // the task returns null and the listener receives null.
                if(!ApplicationSession.isValid()) {
                    return null;
                }

                final ServiceManager<MyPage> serviceManager = new ServiceManager<MyPage>(imageRequest, new MyPageParser(),
                        mContext, ApplicationSession.getInstance().getLoggedClientAccount().getStringId());

                // A failed call is only logged; the code still reads the result below, so the
                // listener gets whatever getResult holds after the failure.
                try {
                    serviceManager.execute();
                } catch (Exception e) {
                    BBLog.e(TAG, e.getMessage());
                }
                final MyPage myPage = serviceManager.getResult();

                return myPage;
            }

            // AsyncTask runs onPostExecute on the UI thread, so the listener may touch views
            // directly.
            @Override
            protected void onPostExecute(MyPage myPage) {
                listener.onFinishLoadMyPageService(myPage);
            }

        };
        mMyPageTask.execute();
    }

    /**
     * Recupera o InvestmentsGraphic atraves do MyPage
     * @param myPage
     * @return
     */
    public static InvestmentsGraphic getInvestment(MyPage myPage) {
        return myPage.getInvestmentsGraphic();
    }

    /**
     * Recupera o bankStatement do getBankStatements 
     * do objeto MyPage
     * @param myPage
     * @return
     */
    public static BankStatement getBankStatement(MyPage myPage) {
    	BankStatement bankStatement =  myPage.getBankStatements();
    	// Each section's header and body receive these same list instances, so changing one list
    	// later changes the layout of every section. The order is left, left, right, right for
    	// four columns.
    	List<ColumnAlignment> alignments = new ArrayList<ColumnAlignment>();
    	alignments.add(ColumnAlignment.LEFT);
    	alignments.add(ColumnAlignment.LEFT);
    	alignments.add(ColumnAlignment.RIGHT);
    	alignments.add(ColumnAlignment.RIGHT);
    	
    	// Values are percentages that add up to 100; the controller divides each one by 100 to get
    	// a layout weight, giving 0.2, 0.4, 0.2 and 0.2.
    	List<Integer> percentageWidths = new ArrayList<Integer>();
    	percentageWidths.add(20);
    	percentageWidths.add(40);
    	percentageWidths.add(20);
    	percentageWidths.add(20);
    	
    	// Expects the statement and its table to be non-null. The lists only take effect in
    	// sections whose row or header has exactly four entries, because the controller ignores
    	// lists whose size differs from the column count.
    	for (Section section : bankStatement.getTable().getSections()) {
    		section.getHeader().setAlignments(alignments);
    		section.getHeader().setPercentageWidths(percentageWidths);
    		
    		section.getBody().setAlignments(alignments);
    		section.getBody().setPercentageWidths(percentageWidths);
		}
    	
    	return bankStatement;
    }

    /**
     * Recupera o GraphicPeriod do objeto MyPage
     * @param myPage
     * @return
     */
    public static GraphicPeriod getGraphicPeriod(MyPage myPage) {
        return myPage.getPeriodGraphic();
    }

    /**
     * Recupera o FinancialSummary do objeto MyPage
     * @param myPage
     * @return
     */
    public static FinancialSummary getFinancialSummary(MyPage myPage) {
        return myPage.getFinancialSummary();
    }

}
