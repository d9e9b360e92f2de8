/*
 * Builds a fixed-size horizontal strip with one cell per financial summary item and opens an
 * investments dialog when the last cell is tapped. The summary and investments data come from the
 * constructor or the setters, and both are written to and restored from the saved state bundle.
 * onCreateView splits the strip width evenly among the items. It fills each inflated cell with the
 * item's name, its formatted value, text and icon set by its color, and an optional Base64 image,
 * then hides the last cell's divider. formatValue and createBitmap serve that loop, and getView
 * returns the strip kept in mView.
 */
package br.com.bb.android.mypage.financialSummary;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.mypage.R;
import br.com.bb.android.mypage.investmentsGraphic.InvestimentsGraphicController;
import br.com.bb.android.mypage.investmentsGraphic.InvestmentsGraphic;
import br.com.bb.android.mypage.util.ColorEnum;
import br.com.bb.android.mypage.util.Utils;

import java.util.List;

/**
 * The controller responsible to manage the financial summary and investment.
 *
 * The controller receives data of the bank account and displays a summary of the
 * financial data with a list of items.
 */
public  class FinancialSummaryController extends Fragment {

	private View mView;
	private FinancialSummary mFinancialSummary;
	private InvestmentsGraphic mInvestmentsGraphic;
	
	public FinancialSummaryController(){}
	
	public FinancialSummaryController(FinancialSummary financialSummary, InvestmentsGraphic investmentsGraphic) {
		this.mFinancialSummary = financialSummary;
		this.mInvestmentsGraphic = investmentsGraphic;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("financial", mFinancialSummary);
		outState.putSerializable("investment", mInvestmentsGraphic);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		
		// Saved data replaces anything passed to the constructor, so after re-creation both fields
		// come from the bundle.
		if (savedInstanceState != null) {
			mFinancialSummary = (FinancialSummary) savedInstanceState.getSerializable("financial");
			mInvestmentsGraphic = (InvestmentsGraphic) savedInstanceState.getSerializable("investment");
		}
		
		final LinearLayout linearLayoutContainer = (LinearLayout) inflater.inflate(R.layout.financial_summary_view, container, false);
		// The values 725 and 80 go through AndroidUtil.convertPixelToDip and are truncated to int
		// to size the whole strip.
		final int measureWidthDip = (int) AndroidUtil.convertPixelToDip(725, getActivity());
		final int measureHeightDip = (int) AndroidUtil.convertPixelToDip(80, getActivity());
		
		linearLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(measureWidthDip, measureHeightDip));
		
		// A null summary or list throws NullPointerException.
		List<FinancialSummaryItem> listFinancialSummaryItem = mFinancialSummary.getItens();
		// Each cell gets an equal share by integer division. With four items each cell is a
		// quarter of measureWidthDip, and any remainder goes unused. The empty check avoids a
		// division by zero.
		int widthItem = listFinancialSummaryItem.isEmpty() ? measureWidthDip : measureWidthDip / listFinancialSummaryItem.size();
		
		// These start as placeholders. After the loop they point to the last cell and its tab
		// view, or they stay as these unattached views when the list is empty.
		View tab = new View(getActivity());
		RelativeLayout item = new RelativeLayout(getActivity());
		for (FinancialSummaryItem financialSummaryItem : listFinancialSummaryItem) {
			item = (RelativeLayout) inflater.inflate(R.layout.financial_item_view, container, false);
			// Inflating against container without attaching gives the cell layout params of the
			// container's type, which this cast expects to be FrameLayout.LayoutParams; only the
			// width is overridden.
			FrameLayout.LayoutParams linearItemLayout = (FrameLayout.LayoutParams) item.getLayoutParams();
			linearItemLayout.width = widthItem;
			item.setLayoutParams(linearItemLayout);
			
			TextView textName = (TextView) item.findViewById(R.id.financial_item_title);
			textName.setText(financialSummaryItem.getName());
			textName.setTypeface(Utils.getTypeFace(getActivity()));
			textName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.pixelsToSp(getActivity(), 20));
			textName.setTextColor(getResources().getColor(R.color.title_resume));
			
			TextView textPrefixValue = (TextView) item.findViewById(R.id.financial_prefix_value);
			textPrefixValue.setTypeface(Utils.getTypeFace(getActivity()));
			textPrefixValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.pixelsToSp(getActivity(), 16));
			
			TextView textValue = (TextView) item.findViewById(R.id.financial_item_value);
			// The value text carries no sign, so the direction shows only through the color and
			// icon chosen below.
			String value = formatValue(financialSummaryItem.getValue());
			textValue.setText(value);
			textValue.setTypeface(Utils.getTypeFace(getActivity()));
			textValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.pixelsToSp(getActivity(), 26));
			
			ImageView imageItemCellView = (ImageView) item.findViewById(R.id.financial_item_image);
			int measureDip = (int) AndroidUtil.convertPixelToDip(14, getActivity());
			
			RelativeLayout.LayoutParams layoutImage = (RelativeLayout.LayoutParams) imageItemCellView.getLayoutParams();
			layoutImage.width = measureDip;
			layoutImage.height = measureDip;
			imageItemCellView.setLayoutParams(layoutImage);
			
			// Only the strings of ColorEnum.RED and ColorEnum.BLUE are handled. Any other color
			// leaves the layout's default text colors and image state, and a null color throws
			// NullPointerException.
			if (financialSummaryItem.getColor().equals(ColorEnum.RED.toString())) {
				textPrefixValue.setTextColor(getResources().getColor(R.color.negative_icon));
				textValue.setTextColor(getResources().getColor(R.color.negative_icon));
				imageItemCellView.setImageResource(R.drawable.operacao_debito);
				imageItemCellView.setVisibility(View.VISIBLE);
			} else if (financialSummaryItem.getColor().equals(ColorEnum.BLUE.toString())) {
				textPrefixValue.setTextColor(getResources().getColor(R.color.positive_icon));
				textValue.setTextColor(getResources().getColor(R.color.positive_icon));
				imageItemCellView.setImageResource(R.drawable.operacao_credito);
				imageItemCellView.setVisibility(View.VISIBLE);
			}
			
			final int measureLink = (int) AndroidUtil.convertPixelToDip(20, getActivity());
			ImageView imageLink = (ImageView) item.findViewById(R.id.imageLink);
			
			RelativeLayout.LayoutParams layoutLink = (RelativeLayout.LayoutParams) imageLink.getLayoutParams();
			layoutLink.width = measureLink;
			layoutLink.height = measureLink;
			imageLink.setLayoutParams(layoutLink);
			
			// An empty icon string hides the link image but keeps its space, since INVISIBLE is
			// used rather than GONE. Any other string is decoded from Base64 into a bitmap.
			if (financialSummaryItem.getIconImage().isEmpty() || financialSummaryItem.getIconImage().length() == 0 || financialSummaryItem.getIconImage().equals("")) {
				imageLink.setVisibility(View.INVISIBLE);
			} else {
				imageLink.setVisibility(View.VISIBLE);
				Bitmap bitmap = createBitmap(financialSummaryItem.getIconImage());
				imageLink.setImageBitmap(bitmap);
			}

			linearLayoutContainer.addView(item);
			// This is overwritten on every pass, so it ends as the last cell's tab.
			tab = item.findViewById(R.id.tab);
		}
		
		if (tab != null){
			// Only the separator of the last cell is hidden.
			tab.setVisibility(View.INVISIBLE);
		}
		
		if (item != null) {
			// The listener goes on the last cell only. Tapping it shows an
			// InvestimentsGraphicController dialog built from the current mInvestmentsGraphic.
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InvestimentsGraphicController dialog = new InvestimentsGraphicController(mInvestmentsGraphic);
					dialog.show(getFragmentManager(), "");
				}
			});
		}
		
		// The strip is kept so the getView override can return it; mView stays null until
		// onCreateView has run.
		mView = linearLayoutContainer;
		return linearLayoutContainer;
	}
	
	/**
	 * The absolute value is formatted to two decimals, every non-digit is stripped, and the
	 * grouping mask is applied. For example, -1234.5 becomes "1234.50" and then the digits 123450
	 * before masking.
	 */
	private String formatValue(float value) {
		return RendererUtils.putMask(StringUtil.retrieveOnlyNumbers(String.format("%.2f", Math.abs(value)).replaceAll("[^\\d]", "").toString()), "###.###.###.###.###.###.###.###,##");
	}
	
	private Bitmap createBitmap(String iconImage) {
		// Base64.decode throws IllegalArgumentException on bad input, and decodeByteArray returns
		// null when the bytes are not a supported image.
		byte[] decodeByte = Base64.decode(iconImage, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
	}
	
	@Override
	public View getView() {
		return mView;
	}

	public FinancialSummary getFinancialSummary() {
		return mFinancialSummary;
	}

	public void setFinancialSummary(FinancialSummary mFinancialSummary) {
		this.mFinancialSummary = mFinancialSummary;
	}

	public InvestmentsGraphic getInvestmentsGraphic() {
		return mInvestmentsGraphic;
	}

	public void setInvestmentsGraphic(InvestmentsGraphic mInvestmentsGraphic) {
		this.mInvestmentsGraphic = mInvestmentsGraphic;
	}
}
