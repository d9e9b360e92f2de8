/*
 * Fragment that turns a GraphicPeriod into one chart value per item and shows the period chart
 * layout. The period must be set through setGraphicPeriod before the view is created, or come back
 * from the saved state bundle. On resume it re-attaches whatever fragment sits in the detail
 * container.
 */
package br.com.bb.android.mypage.periodGraphic;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.mypage.R;
import br.com.bb.android.mypage.graphic.BarChartParameter;
import br.com.bb.android.mypage.graphic.GraphicManager;
import br.com.bb.android.mypage.listeners.MyPageListener;
import br.com.bb.android.mypage.util.Constant;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class GraphicPeriodController extends Fragment implements OnChartValueSelectedListener {

	/**
	 * Saved under Constant.PARAM_PERIOD in onSaveInstanceState and read back in onCreateView, so
	 * the period survives re-creation.
	 */
	private GraphicPeriod mGraphicPeriod;
	List<GraphicPeriodItem> mListGraphicPeriod;
	private View mView;

	/**
	 * Stored and exposed through the accessors only; nothing in this class calls it.
	 */
	private MyPageListener mClickOnTransactionListener;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(Constant.PARAM_PERIOD, mGraphicPeriod);

		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// Without saved state the field keeps whatever setGraphicPeriod put there, and the
		// getItens call below needs it to be non-null.
		if (savedInstanceState != null) {
			mGraphicPeriod = (GraphicPeriod) savedInstanceState.getSerializable(Constant.PARAM_PERIOD);
		}

		LinearLayout linearLayoutContainer = (LinearLayout) inflater.inflate(R.layout.graphic_period_view,
				container, false);

		LinearLayout graphContainer = (LinearLayout) linearLayoutContainer.findViewById(R.id.containerGraph);

		GraphicManager graph = GraphicManager.getInstance();

		BarChartParameter barParameter = new BarChartParameter();

		// An empty item list leaves the bar parameter with no values.
		mListGraphicPeriod = mGraphicPeriod.getItens();

		for (GraphicPeriodItem graphicPeriodItem : mListGraphicPeriod) {
			// Each bar holds the period's net balance, labelled with the item's date; for example
			// credit 100 and debit 30 give 70.
			float value = graphicPeriodItem.getCredit() - graphicPeriodItem.getDebit();
			barParameter.addValue(value, graphicPeriodItem.getDate());
		}

		int width = (int) AndroidUtil.convertPixelToDip(725, getActivity());
		int height = (int) AndroidUtil.convertPixelToDip(280, getActivity());

		mView = linearLayoutContainer;

		return linearLayoutContainer;
	}

	@Override
	public void onResume() {
		// The fragment is found through the activity's manager and removed in one commit. It is
		// then put back into the same container through this fragment's manager in a second
		// commit.
		Fragment frag = getActivity().getFragmentManager().findFragmentById(R.id.fragmentDetail);
		if (frag != null) {
			FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
			transaction.remove(frag);
			transaction.commit();
			transaction = this.getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragmentDetail, frag);
			transaction.commit();
		}
		super.onResume();
	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}

	public GraphicPeriod getGraphicPeriod() {
		return mGraphicPeriod;
	}

	public void setGraphicPeriod(GraphicPeriod mGraphicPeriod) {
		this.mGraphicPeriod = mGraphicPeriod;
	}

	public MyPageListener getClickOnTransactionListener() {
		return mClickOnTransactionListener;
	}

	public void setClickOnTransactionListener(MyPageListener mClickOnTransactionListener) {
		this.mClickOnTransactionListener = mClickOnTransactionListener;
	}

	/**
	 * Returns the layout kept by onCreateView, so it is null until the view has been created.
	 */
	@Override
	public View getView() {
		return mView;
	}
}
