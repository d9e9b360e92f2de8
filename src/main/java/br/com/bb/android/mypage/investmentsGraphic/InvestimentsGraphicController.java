/*
 * Shows an investment summary dialog with a pie chart of the absolute item values and a legend
 * list beside it. It also shows a title, a header and one table row per item, where the item's
 * sign picks the value color and a debit or credit icon. onCreateView computes the sizes, restores
 * the model from saved state when present, builds the chart through GraphicManager and then calls
 * the three configure methods. onResume sizes the window with the height computed there. The model
 * lives in one field, set by the constructor or setter and saved under the "investment" key.
 */
package br.com.bb.android.mypage.investmentsGraphic;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.mypage.R;
import br.com.bb.android.mypage.graphic.GraphicManager;
import br.com.bb.android.mypage.graphic.PieChartParameter;
import br.com.bb.android.mypage.graphic.TypeGraphEnum;
import br.com.bb.android.mypage.util.Utils;

public class InvestimentsGraphicController extends DialogFragment {

	/**
	 * Sizes produced by AndroidUtil.convertPixelToDip; they are filled in onCreateView and read by
	 * onResume and the configure methods.
	 */
	private int mSizeGraph;
	private int mMaxHeigth;
	private int mLineHeigth;
	private int mSizeTable;
	private int mSizeIcon;

	private InvestmentsGraphic mInvestmentsGraphic;

	/**
	 * Used when the system recreates the dialog; the model then comes back from the saved Bundle.
	 */
	public InvestimentsGraphicController() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the model under the key that onCreateView reads back.
		outState.putSerializable("investment", mInvestmentsGraphic);
		super.onSaveInstanceState(outState);
	}

	public InvestimentsGraphicController(InvestmentsGraphic investmentsGraphic) {
		setInvestmentsGraphic(investmentsGraphic);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs after onCreateView, so mMaxHeigth is already set; the width is 700 passed through
		// convertDipToPixel.
		Window window = getDialog().getWindow();
		window.setLayout(
				(int) AndroidUtil.convertDipToPixel(700,
						InvestimentsGraphicController.this.getActivity()),
				mMaxHeigth);
		window.setGravity(Gravity.CENTER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Without saved state, the model must already have been given through the constructor or
		// setter, because every step below reads it.
		if(savedInstanceState!=null){
			setInvestmentsGraphic((InvestmentsGraphic) savedInstanceState.get("investment"));
		}

		// Each size below is a fixed number passed through convertPixelToDip for the current
		// activity.
		mSizeGraph = (int) AndroidUtil.convertPixelToDip(222,
				InvestimentsGraphicController.this.getActivity());
		mSizeTable = (int) AndroidUtil.convertPixelToDip(385,
				InvestimentsGraphicController.this.getActivity());
		mLineHeigth = (int) AndroidUtil.convertPixelToDip(40,
				InvestimentsGraphicController.this.getActivity());

		mMaxHeigth = (int) AndroidUtil.convertPixelToDip(500,
				InvestimentsGraphicController.this.getActivity());
		
		mSizeIcon = (int) AndroidUtil.convertPixelToDip(14,
				InvestimentsGraphicController.this.getActivity());

		RelativeLayout containerView = (RelativeLayout) inflater.inflate(
				R.layout.investments_controller, container, false);

		LinearLayout containerGraph = (LinearLayout) containerView
				.findViewById(R.id.containerGraph);

		LinearLayout graphView = (LinearLayout) containerGraph
				.findViewById(R.id.pieChart);
		
		ListView legendList = (ListView) containerGraph
				.findViewById(R.id.legend);
		
		// The legend and the chart get the same items in the same order, so each legend row
		// matches a slice.
		LegendAdapter adapter = new LegendAdapter(getActivity(), 0, getInvestmentsGraphic().getItens());
		legendList.setAdapter(adapter);

		PieChartParameter chartParam = new PieChartParameter();
		// Math.abs turns negative items into positive slices because a slice needs a size; the
		// sign is shown only in the table built by configureData.
		for (InvestmentsGraphicItem item : mInvestmentsGraphic.getItens()) {

			chartParam.addValue(item.getName(),
					Math.abs(item.getValue()),
					Utils.parseColorFromString(getActivity(), item.getColor()));
		}

		// The listener is null because GraphicManager does not attach listeners to pie charts.
		View chart = GraphicManager.getInstance().generateGraph(getActivity(),
				TypeGraphEnum.PIECHART, chartParam, null);

		graphView.setBackgroundColor(Color.WHITE);

		// graphView's own layout params are resized and also passed to addView, so the chart and
		// its container share one square mSizeGraph size.
		LayoutParams paramLayoutChart = (LayoutParams) graphView
				.getLayoutParams();
		paramLayoutChart.width = mSizeGraph;
		paramLayoutChart.height = mSizeGraph;
		graphView.addView(chart, paramLayoutChart);
		legendList.getLayoutParams().width = mSizeGraph;

		configureTitle(containerView);
		configureHeader(containerView);
		configureData(containerView, inflater);

		return containerView;
	}

	private void configureTitle(RelativeLayout containerView) {
		LinearLayout containerTitle = (LinearLayout) containerView
				.findViewById(R.id.containerTitle);
		// The title row spans the full table width at the height of one line.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) containerTitle
				.getLayoutParams();
		param.width = mSizeTable;
		param.height = mLineHeigth;

		containerTitle.setLayoutParams(param);
		
		TextView title = (TextView) containerTitle.findViewById(R.id.title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Utils.pixelsToSp(InvestimentsGraphicController.this.getActivity(), 21));
		title.setTypeface(Utils.getTypeFace(getActivity()));
		title.setTextColor(getActivity().getResources()
				.getColor(R.color.title_blocks));
		title.setText(getActivity().getString(R.string.application));
	}

	private void configureHeader(RelativeLayout containerView) {
		RelativeLayout containerHeader = (RelativeLayout) containerView
				.findViewById(R.id.containerHeader);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) containerHeader
				.getLayoutParams();
		// The header and the table are narrower than the title by 20 converted units.
		param.width = mSizeTable
				- (int) AndroidUtil
						.convertPixelToDip(
								20,
								InvestimentsGraphicController.this.getActivity());

		containerHeader.setLayoutParams(param);

		TextView headerApplication = (TextView) containerHeader
				.findViewById(R.id.headerApplication);
		headerApplication.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Utils.pixelsToSp(
						InvestimentsGraphicController.this.getActivity(), 16));
		headerApplication.setTypeface(Utils.getTypeFace(getActivity()));
		headerApplication.setTextColor(getActivity().getResources().getColor(
				R.color.font_icon));
		headerApplication.setText(getActivity().getString(
				R.string.header_application));

		TextView headerValue = (TextView) containerHeader
				.findViewById(R.id.headerValue);
		headerValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Utils.pixelsToSp(
						InvestimentsGraphicController.this.getActivity(), 16));
		headerValue.setTypeface(Utils.getTypeFace(getActivity()));
		headerValue.setTextColor(getActivity().getResources().getColor(
				R.color.font_icon));
		headerValue.setText(getActivity().getString(R.string.header_value));

	}

	private void configureData(RelativeLayout containerView,
			LayoutInflater inflater) {
		ScrollView containerTable = (ScrollView) containerView
				.findViewById(R.id.containerTable);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) containerTable
				.getLayoutParams();
		param.width = mSizeTable
				- (int) AndroidUtil
						.convertPixelToDip(
								20,
								InvestimentsGraphicController.this.getActivity());

		containerTable.setLayoutParams(param);

		LinearLayout containerTableContent = (LinearLayout) containerTable
				.findViewById(R.id.tableContent);

		for (InvestmentsGraphicItem item : mInvestmentsGraphic.getItens()) {

			// Inflating with the parent but without attaching gives the row layout params, so its
			// height can be set before addView.
			RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(
					R.layout.investments_table_item, containerTableContent,
					false);
			itemLayout.getLayoutParams().height = mLineHeigth;
			
			
			TextView labelApplication = (TextView) itemLayout.findViewById(R.id.labelApplication);
			labelApplication.setTypeface(Utils.getTypeFace(getActivity()));
			labelApplication.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Utils.pixelsToSp(
						InvestimentsGraphicController.this.getActivity(), 12));
			labelApplication.setTextColor(getActivity().getResources().getColor(
					R.color.font_icon));
			labelApplication.setText(item.getName());
			
			TextView labelValue = (TextView) itemLayout.findViewById(R.id.labelValue);
			labelValue.setTypeface(Utils.getTypeFace(getActivity()));
			labelValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Utils.pixelsToSp(
						InvestimentsGraphicController.this.getActivity(), 12));
			labelValue.setTextColor(getActivity().getResources().getColor(
					R.color.font_icon));
			// Shows the magnitude with two decimals in the default locale's format; the color and
			// icon below carry the sign.
			labelValue.setText(String.format("%.2f", Math.abs(item.getValue())));

			ImageView icon = (ImageView) itemLayout.findViewById(R.id.iconOperation);
			icon.getLayoutParams().width = mSizeIcon;
			icon.getLayoutParams().height = mSizeIcon;
			// Negative values get the negative color and the debit icon. Zero and positive values
			// get the positive color and the credit icon. Either color replaces the font_icon
			// color set above.
			if(item.getValue()<0){
				labelValue.setTextColor(getActivity().getResources().getColor(
						R.color.negative_icon));
				icon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.operacao_debito));
			}else{
				labelValue.setTextColor(getActivity().getResources().getColor(
						R.color.positive_icon));
				icon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.operacao_credito));
			}
			

			containerTableContent.addView(itemLayout);
		}

	}
	
	public InvestmentsGraphic getInvestmentsGraphic() {
		return mInvestmentsGraphic;
	}

	/**
	 * Replaces the model; onCreateView reads it, so it must be set before the dialog's view is
	 * created.
	 */
	public void setInvestmentsGraphic(
			InvestmentsGraphic mInvestmentsGraphic) {
		this.mInvestmentsGraphic = mInvestmentsGraphic;
	}

}
