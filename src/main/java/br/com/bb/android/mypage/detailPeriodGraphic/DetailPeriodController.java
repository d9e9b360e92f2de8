/*
 * Shows a period's credit and debit totals as a pie chart and hosts a bank statement fragment
 * below it. The totals, statement and transaction listener come from the four-argument constructor
 * or the setters. onCreateView draws the chart from the totals, and each onResume puts a fresh
 * BankStatementController, built from the current statement, into the table container. Only the
 * statement goes into the saved state, so a re-created instance has zero totals and a null
 * listener until the setters are called again.
 */
package br.com.bb.android.mypage.detailPeriodGraphic;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.mypage.R;
import br.com.bb.android.mypage.bankStatement.BankStatement;
import br.com.bb.android.mypage.bankStatement.BankStatementController;
import br.com.bb.android.mypage.graphic.GraphicManager;
import br.com.bb.android.mypage.graphic.PieChartParameter;
import br.com.bb.android.mypage.graphic.TypeGraphEnum;
import br.com.bb.android.mypage.listeners.MyPageListener;

/**
 * Controller for details on mypage component.
 *
 * The controller handles the instantiation of the credit and debit graphic
 * view and the extract from the user's bank statement.
 */
public class DetailPeriodController extends Fragment{

	private float mTotalCredit;
	private float mTotalDebit;
	private BankStatement mBankStatement;
	private MyPageListener mClickOnTransaction;
	private BankStatementController mBankStatementController;
	
	/**
	 * Android re-creates fragments through this public no-argument constructor, which leaves every
	 * field at its default value.
	 */
	public DetailPeriodController(){}
	
	public DetailPeriodController(BankStatement bankStatement, float totalCredit, float totalDebit, MyPageListener clickOnTransactionListener) {
		this.mBankStatement = bankStatement;
		this.mTotalCredit = totalCredit;
		this.mTotalDebit = totalDebit;
		this.mClickOnTransaction = clickOnTransactionListener;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the statement is stored, under the same key that onCreateView and
		// onRestoreInstanceState read back.
		outState.putSerializable("bankstatement", mBankStatement);
		super.onSaveInstanceState(outState);
	}
	
	public void onRestoreInstanceState(Bundle inState) {
		if (inState != null) {
			mBankStatement = (BankStatement) inState.getSerializable("bankstatement");
		} 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final LinearLayout linearLayoutContainer = (LinearLayout) inflater.inflate(R.layout.detail_period_view, container, false);
		
		final LinearLayout linearLayoutGraph = (LinearLayout) linearLayoutContainer.findViewById(R.id.detail_graph_view);
				
		GraphicManager graphicManager = GraphicManager.getInstance();

		PieChartParameter parameter = new PieChartParameter();

		// The credit slice is added first and the debit slice second, each with its label string
		// and the positive or negative icon color.
		parameter.addValue(getActivity().getString(R.string.credit), mTotalCredit, getActivity().getResources().getColor(R.color.positive_icon));
		parameter.addValue(getActivity().getString(R.string.debit), mTotalDebit, getActivity().getResources().getColor(R.color.negative_icon));
		
		View pieChart = graphicManager.generateGraph(getActivity(), TypeGraphEnum.PIECHART, parameter, null);
		// The value 222 goes through AndroidUtil.convertPixelToDip, and the truncated result is
		// used as both width and height, so the chart is square.
		final int measureDip = (int) AndroidUtil.convertPixelToDip(222, getActivity());
		linearLayoutGraph.addView(pieChart, new RelativeLayout.LayoutParams(measureDip, measureDip));
		
		// The statement is restored only after the chart is built, because the chart uses just the
		// totals and the bundle does not hold them.
		if (savedInstanceState != null) {
			mBankStatement = (BankStatement) savedInstanceState.getSerializable("bankstatement");
		}

		return linearLayoutContainer;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A new statement fragment is built on every resume from whatever mBankStatement holds at
		// that moment, and replace removes any earlier one in detail_table_view.
		mBankStatementController = new BankStatementController(mBankStatement, mClickOnTransaction);
		getFragmentManager().beginTransaction().replace(R.id.detail_table_view, mBankStatementController).commit();
	}

	public float getTotalCredit() {
		return mTotalCredit;
	}
	
	public void setTotalCredit(float mTotalCredit) {
		this.mTotalCredit = mTotalCredit;
	}
	
	public float getTotalDebit() {
		return mTotalDebit;
	}
	
	public void setTotalDebit(float mTotalDebit) {
		this.mTotalDebit = mTotalDebit;
	}
	
	public BankStatement getBankStatement() {
		return mBankStatement;
	}
	
	public void setBankStatement(BankStatement mBankStatement) {
		this.mBankStatement = mBankStatement;
	}

	public MyPageListener getClickOnTransaction() {
		return mClickOnTransaction;
	}

	public void setClickOnTransaction(MyPageListener mClickOnTransaction) {
		this.mClickOnTransaction = mClickOnTransaction;
	}

	
}
