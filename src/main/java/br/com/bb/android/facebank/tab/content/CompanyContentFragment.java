/*
 * Shows a tab of company receipts. On view creation it starts a FaceBankService request, shows a
 * large spinner, and later swaps the spinner for a ListView of receipts. Tab touch is turned off
 * through FacebankFragment.changeStateTab(false) while loading. It is turned back on when the list
 * is built, when the response is null or when it is a BBServerError. The result arrives in
 * onFinishLoadFaceBankService, which posts its UI work with runOnUiThread and flattens each
 * company's receipts into mListCompany for buildCompanyFragment.
 */
package br.com.bb.android.facebank.tab.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.facebank.FaceBankService;
import br.com.bb.android.facebank.FacebankFragment;
import br.com.bb.android.facebank.FragmentState;
import br.com.bb.android.facebank.HandleActionInFacebankTabs;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.facebank.R;
import br.com.bb.android.facebank.adapter.CompanyAdapter;
import br.com.bb.android.parser.facebank.BBFacebankCompany;
import br.com.bb.android.parser.facebank.BBFacebankReceipt;
import br.com.bb.android.parser.facebank.BBServerError;
import serverfault.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CompanyContentFragment extends FacebankTabFragment implements
		OnFinishLoadFaceBankService {

	public static int sSegmentedColor;

	/**
	 * Set by the global layout listener each time the container lays out; stays 0 until the first
	 * pass.
	 */
	private int mWidthContainer;

	/**
	 * Replaced by the callback handed to onFinishLoadFaceBankService and by updateActionCallback,
	 * then passed to each CompanyAdapter.
	 */
	private ActionCallback mActionCallback;

	private List<BBFacebankReceipt> mListCompany;

	private LinearLayout mContainerLoading;
	private LinearLayout mContainerLayout;

	private FrameLayout mExternalContainer;

	/**
	 * Public no-argument constructor the framework uses when it re-creates the fragment; a
	 * fragment made this way starts with a null mActionCallback until one is supplied.
	 */
	public CompanyContentFragment() {
	}

	@SuppressLint("ValidFragment")
	public CompanyContentFragment(ActionCallback actionCallback) {
		mActionCallback = actionCallback;
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			final ViewGroup container, Bundle savedInstanceState) {

		// block touch in parent tab fragment for ignore click in menu
		// guideline;
		if (isAddedInTab())
			FacebankFragment.changeStateTab(false);

		// get container width.
		if (container != null) {
			// The listener is never removed, so every later layout pass overwrites mWidthContainer
			// with the current width.
			container.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							mWidthContainer = container.getWidth();
						}
					});
		}

		FaceBankService faceBankService = new FaceBankService(
				"servico/ServicoComprovantesEmpresas/comprovantesEmpresas",
				getActivity(), BBFacebankCompany.class);

		// The request starts before the views below exist; its result touches mContainerLayout and
		// mContainerLoading only inside runOnUiThread.
		faceBankService.loadBean(this, null, mActionCallback, null, 0);

		mExternalContainer = new FrameLayout(getActivity());
		mExternalContainer.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		mContainerLoading = new LinearLayout(getActivity());
		ProgressBar loading = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams layoutBar = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutBar.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mContainerLayout = new LinearLayout(getActivity());
		mContainerLayout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.setBackgroundColor(Color.parseColor(getActivity()
				.getResources().getString(R.color.gray_color)));
		LinearLayout.LayoutParams paramLoad = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mContainerLayout.setGravity(Gravity.LEFT);
		mContainerLayout.setLayoutParams(paramLoad);

		mContainerLoading.addView(loading, layoutBar);
		mContainerLoading.setLayoutParams(paramLoad);
		mContainerLoading.setGravity(Gravity.CENTER);
		mContainerLayout.addView(mContainerLoading);

		mExternalContainer.addView(mContainerLayout);

		return mExternalContainer;
	}

	private void buildCompanyFragment() {
		// Set adapter for the company receipts list.
		CompanyAdapter adapter = new CompanyAdapter(getActivity(), 0,
				mListCompany, mActionCallback);

		ListView listViewCompany = new ListView(getActivity());
		int square = AbsListView.LayoutParams.MATCH_PARENT;
		// Left padding is 4.5% of the captured width, e.g. 1000 px gives 45 px; it is 0 if no
		// layout pass has run yet.
		int margin = (int) (mWidthContainer * .045f);
		listViewCompany.setLayoutParams(new AbsListView.LayoutParams(square,
				square));

		listViewCompany.setAdapter(adapter);
		listViewCompany.setPadding(margin, 0, 0, 0);

		mContainerLayout.removeView(mContainerLoading);
		mContainerLayout.addView(listViewCompany);
		if (isAddedInTab())
			FacebankFragment.changeStateTab(true);
	}

	@Override
	public String getTabTag() {
		return "tabCompany";
	}

	@Override
	public void resetParametters() {
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.fb_label_company);
	}

	@Override
	public FragmentState saveState() {
		return new FragmentState(getClass());
	}

	@Override
	public void restoreState(FragmentState state) {

	}

	@Override
	public void onFinishLoadFaceBankService(final BaseResponse item,
			ActionCallback actionCallback, View external,
			Bitmap actionCallbackIcon, String actionCallbackText,
			int actionCallbackCode) {
		this.mActionCallback = actionCallback;
		if (getActivity() != null) {

			// A BBServerError shows its own message. Anything else goes to the first runnable,
			// where null and BBFacebankCompany are handled and any other type changes nothing.
			if (!(item instanceof BBServerError))
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A null item counts as a communication failure: tab touch is restored,
						// the spinner removed and a generic error toast shown, with no list added.
						if (item == null) {
							if (isAddedInTab())
								FacebankFragment.changeStateTab(true);
							mContainerLayout.removeView(mContainerLoading);
							Toast.makeText(getActivity(),
									getString(R.string.fb_erro_na_comunicacao),
									Toast.LENGTH_LONG).show();
							return;
						}

						if (item instanceof BBFacebankCompany) {
							((BBFacebankCompany) item).buildCompanyName();

							mListCompany = new ArrayList<BBFacebankReceipt>();

							// Only companies with a non-null, non-empty receipt list contribute;
							// e.g. companies with 2, 0 and 3 receipts give a flat list of 5 in
							// company order.
							for (BBFacebankCompany comp : ((BBFacebankCompany) item)
									.getListCompanys())
								if (comp.getListReceipts() != null
										&& !comp.getListReceipts().isEmpty())
									mListCompany.addAll(comp.getListReceipts());

							buildCompanyFragment();
						}
					}
				});
			else
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (isAddedInTab())
							FacebankFragment.changeStateTab(true);
						mContainerLayout.removeView(mContainerLoading);
						Toast.makeText(
								getActivity(),
								((BBServerError) item).getMensagemDeErro(),
								Toast.LENGTH_LONG).show();
					}
				});
		}
	}

	@Override
	public void updateActionCallback(ActionCallback actionCallback,
			HandleActionInFacebankTabs onClickAddRelationship) {
		mActionCallback = actionCallback;
	}
}
