/*
 * Shows a tab that lists phone numbers loaded from a remote service and lets the user start a call
 * by tapping one. onCreateView starts the load, shows a progress spinner once the root has a real
 * size, and checks which ways of calling the device supports. onFinishLoadFaceBankService then
 * moves to the UI thread and either shows an error toast or builds a scrolling list through
 * buildFragment and buildSection. The container size lives in static fields filled by the first
 * layout pass, and margins and icon sizes are derived from it. A tap either dials through the
 * stock phone activity or opens a chooser of other call apps, and only one tap is accepted until
 * the fragment resumes.
 */
package br.com.bb.android.facebank.tab.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.facebank.FaceBankService;
import br.com.bb.android.facebank.FacebankFragment;
import br.com.bb.android.facebank.FragmentState;
import br.com.bb.android.facebank.HandleActionInFacebankTabs;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.facebank.R;
import br.com.bb.android.parser.facebank.BBFacebankPhoneList;
import br.com.bb.android.parser.facebank.BBFacebankPhoneSection;
import br.com.bb.android.parser.facebank.BBFacebankPhoneSectionList;
import br.com.bb.android.parser.facebank.BBServerError;
import serverfault.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PhoneContentFragment extends FacebankTabFragment implements
		OnFinishLoadFaceBankService {

	public static int sSegmentedColor;
	/**
	 * Root height and width in pixels, captured on the first global layout. They are static, so
	 * every instance shares them, and a new instance keeps the old values until its own layout
	 * pass runs.
	 */
	private static int sHeightContainer;
	private static int sWidthContainer;
	/**
	 * Parsed response; it must be set before buildFragment reads its sections.
	 */
	private BBFacebankPhoneSection mPhoneList;
	private LinearLayout mRoot;
	/**
	 * Becomes true once the spinner has been added, so later calls to showWaitIndicator only
	 * resize the container.
	 */
	private boolean mIsWaiting;
	/**
	 * Set by canMakeCall; a tap dials the stock phone app directly when true and opens the chooser
	 * when false.
	 */
	private boolean mPhoneReady;
	/**
	 * Decides whether rows get a click listener and which phone icon they show.
	 */
	private boolean mPhoneEnable;
	/**
	 * Blocks repeated taps after a call has been started; onResume clears it.
	 */
	private boolean mPhoneItemClicked;
	/**
	 * Returned by getTabTag and can be replaced through setTabId.
	 */
	private String mTabId = "tabTel";
	/**
	 * Passed to loadBean in onCreateView. It holds whatever updateActionCallback or an earlier
	 * load stored, so it can be null on first creation.
	 */
	private ActionCallback mActionCallback;
	private LinearLayout mContainerLoading;

	public PhoneContentFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Recupera view da aba
		mRoot = new LinearLayout(getActivity());

		// Altera estado da aba
		if (isAddedInTab()) {
			// Puts the tab into its loading state; the completion branches in
			// onFinishLoadFaceBankService set it back with true.
			FacebankFragment.changeStateTab(false);
		}
		FaceBankService service = new FaceBankService(
				"servico/ServicoListaTelefones/telefonesAtendimento",
				getActivity(), BBFacebankPhoneSection.class);

		// The load runs asynchronously with this fragment as listener, and the result arrives in
		// onFinishLoadFaceBankService, which posts its work to the UI thread.
		service.loadBean(this, null, mActionCallback, null, 0);

		// Altera parametros do layout
		mRoot.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Added to the root right away but left empty until the root's size is known, because the
		// spinner container is sized to match the root.
		mContainerLoading = new LinearLayout(getActivity());

		ViewTreeObserver observer = mRoot.getViewTreeObserver();
		// Sizes are read on the first global layout, since before that getWidth and getHeight
		// return 0. The listener removes itself so the work runs only once per view.
		observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				sWidthContainer = mRoot.getWidth();
				sHeightContainer = mRoot.getHeight();
				showWaitIndicator(sWidthContainer, sHeightContainer);
				mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		mRoot.addView(mContainerLoading);

		// Evaluated on every view creation; it also sets mPhoneReady as a side effect.
		mPhoneEnable = canMakeCall();

		return mRoot;
	}

	/**
	 * On the first call it adds a large centered spinner and sizes the container to the given
	 * width and height. Later calls only resize it. If the activity is null on the first call,
	 * nothing is added and mIsWaiting stays false, so a later call tries again.
	 */
	private void showWaitIndicator(int widht, int heigth) {
		if (!this.mIsWaiting) {

			if (getActivity() != null) {
				// Inicializa progress bar
				ProgressBar loading = new ProgressBar(getActivity(), null,
						android.R.attr.progressBarStyleLarge);

				// Seta parâmetros do progress bar
				RelativeLayout.LayoutParams layoutBar = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutBar.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

				LinearLayout.LayoutParams paramLoad = new LinearLayout.LayoutParams(
						widht, heigth);

				mContainerLoading.addView(loading, layoutBar);
				mContainerLoading.setLayoutParams(paramLoad);
				mContainerLoading.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);

				mIsWaiting = true;
			}

		} else {
			LinearLayout.LayoutParams paramLoad = new LinearLayout.LayoutParams(
					widht, heigth);

			mContainerLoading.setLayoutParams(paramLoad);
		}
	}

	@Override
	public void onFinishLoadFaceBankService(final BaseResponse item,
			ActionCallback actionCallback, View view, Bitmap clientImage,
			String clientName, int resource) {
		// Stored so the next load started by onCreateView reuses it.
		mActionCallback = actionCallback;

		// A response that arrives after the fragment has detached is dropped without any UI
		// change.
		if (getActivity() != null) {
			if (!(item instanceof BBServerError)) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null item is treated as a communication failure: the tab is
						// re-enabled, the spinner is removed and a generic error toast is shown.
						if (item == null) {
							if (isAddedInTab()) {
								FacebankFragment.changeStateTab(true);
							}
							mRoot.removeView(mContainerLoading);
							Toast.makeText(getActivity(),
									getString(R.string.fb_erro_na_comunicacao),
									Toast.LENGTH_LONG).show();
						} else {
							// A non-null response of any other type leaves the view unchanged.
							if (item instanceof BBFacebankPhoneSection) {
								if (isAddedInTab()) {
									FacebankFragment.changeStateTab(true);
								}

								mPhoneList = (BBFacebankPhoneSection) item;

								buildFragment();						
							}
						}

					}
				});
			} else {
				// Server errors restore the tab and remove the spinner like a null item does, but
				// they show the message carried in the error.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isAddedInTab()) {
							FacebankFragment.changeStateTab(true);
						}

						mRoot.removeView(mContainerLoading);
						Toast.makeText(getActivity(),
								((BBServerError) item).getMensagemDeErro(),
								Toast.LENGTH_LONG).show();

					}
				});
			}
		}

	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.fb_label_phone);
	}

	/**
	 * Replaces the spinner with a ScrollView holding one vertical block per section, in response
	 * order. It touches views, so it must run on the UI thread and only after mPhoneList has been
	 * set.
	 */
	public void buildFragment() {
		mRoot.removeView(mContainerLoading);
		ScrollView mScrool = new ScrollView(getActivity());
		mScrool.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout mRootScrool = new LinearLayout(getActivity());

		mRootScrool.setOrientation(LinearLayout.VERTICAL);
		mScrool.addView(mRootScrool);
		for (BBFacebankPhoneSectionList section : mPhoneList
				.getPhoneSectionList()) {
			mRootScrool.addView(buildSection(section));
		}

		mRoot.addView(mScrool);
	}

	/**
	 * Builds one row per phone entry: an icon on the left, the number and title to its right, and
	 * a 1dp separator added after the row. All sizes scale with sWidthContainer, so a width of 0
	 * gives zero-sized icons and margins.
	 */
	public View buildSection(BBFacebankPhoneSectionList section) {

		LinearLayout mSectionRoot = new LinearLayout(getActivity());
		mSectionRoot.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams paramTitle = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Left margin is 4.5% of the container width; for example, 720px gives 32px.
		paramTitle.leftMargin = (int) (sWidthContainer * .045f);
		paramTitle.topMargin = (int) AndroidUtil.convertDipToPixel(14,
				getActivity());
		paramTitle.bottomMargin = (int) AndroidUtil.convertDipToPixel(5,
				getActivity());
		paramTitle.gravity = Gravity.CENTER_VERTICAL;

		int borderSeparatorColor = Color.parseColor(getResources().getString(
				R.color.border_separator_color));

		int _1dp = (int) AndroidUtil.convertDipToPixel(1, getActivity());

		for (final BBFacebankPhoneList phoneList : section.getPhonesList()) {
			RelativeLayout containerPhone = new RelativeLayout(getActivity());

			ImageView imgIndicatorRight = new ImageView(getActivity());

			int _12dp = (int) AndroidUtil.convertDipToPixel(12, getActivity());

			RelativeLayout.LayoutParams imgIndicatorLayout = new RelativeLayout.LayoutParams(
					_12dp, _12dp);
			imgIndicatorLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			imgIndicatorLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Four percent of the width on each side; 720px gives 28px per side.
			imgIndicatorLayout.setMargins((int) (sWidthContainer * 0.04), 0,
					(int) (sWidthContainer * 0.04), 0);
			imgIndicatorRight.setLayoutParams(imgIndicatorLayout);
			imgIndicatorRight.setBackgroundColor(Color.parseColor(getResources()
					.getString(R.color.gray_color)));
			imgIndicatorRight.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_arrow));

			ImageView ivPhone = new ImageView(getActivity());
			// The id comes from hashCode so that the RIGHT_OF rule on the text block can point to
			// this icon.
			ivPhone.setId(ivPhone.hashCode());

			// Icon edge is 6.8% of the width, cast down; 720px gives 48.96, which becomes 48px.
			int sizeImage = (int) (sWidthContainer * 6.8 / 100);

			RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(
					sizeImage, sizeImage);

			int _3dp = (int) AndroidUtil.convertDipToPixel(3, getActivity());
			imageParam.setMargins(0, _3dp, 0, 0);

			ivPhone.setLayoutParams(imageParam);

			LinearLayout.LayoutParams paramContainerPhone = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramContainerPhone.leftMargin = (int) (sWidthContainer * .045f);
			paramContainerPhone.topMargin = (int) AndroidUtil.convertDipToPixel(
					25, getActivity());
			paramContainerPhone.bottomMargin = (int) AndroidUtil
					.convertDipToPixel(25, getActivity());
			paramContainerPhone.gravity = Gravity.CENTER_VERTICAL;
			containerPhone.setLayoutParams(paramContainerPhone);

			LinearLayout content = new LinearLayout(getActivity());
			content.setOrientation(LinearLayout.VERTICAL);

			TextView phoneNumber = new TextView(getActivity());
			phoneNumber.setText(phoneList.getNumber());
			phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			phoneNumber.setTypeface(FacebankFragment.sRobotoLight);
			phoneNumber.setTextColor(Color.parseColor(getActivity()
					.getResources().getString(R.color.dark_gray_color)));

			LinearLayout.LayoutParams lpTextView = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpTextView.bottomMargin = _3dp;
			phoneNumber.setLayoutParams(lpTextView);

			TextView phoneTitle = new TextView(getActivity());
			phoneTitle.setText(phoneList.getTitle());
			phoneTitle.setTextColor(Color.parseColor(getActivity()
					.getResources().getString(R.color.phone_desc_color)));

			// Text width is the container width minus the arrow's width, the arrow's two margins,
			// the icon size and a further 12dp. At 720px and density 2 (12dp = 24px), that is 720
			// - (24 + 28 + 28 + 48 + 24) = 568px.
			int contentWidth = sWidthContainer
					- (imgIndicatorLayout.width + imgIndicatorLayout.leftMargin
							+ imgIndicatorLayout.rightMargin
							+ sizeImage
							+ _12dp);

			RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(
					contentWidth, LayoutParams.WRAP_CONTENT);
			contentParam.addRule(RelativeLayout.RIGHT_OF, ivPhone.hashCode());
			// Ten raw pixels, not converted from dp.
			contentParam.leftMargin = 10;
			content.setLayoutParams(contentParam);

			content.addView(phoneNumber);
			content.addView(phoneTitle);

			// Rows are clickable only when canMakeCall found a way to call; otherwise they show
			// the disabled icon and have no listener.
			if (mPhoneEnable) {
				containerPhone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The flag is set only after the call intent starts. If starting it
							// throws, the exception is logged, the flag stays false, and the user
							// can tap again.
							if (!mPhoneItemClicked) {
								if (mPhoneReady) {
									callPhoneNumberDirectly(phoneList
											.getNumber());
								} else {
									callPhoneWithCustomIntents(phoneList
											.getNumber());
								}
								mPhoneItemClicked = true;
							}
						} catch (Exception e) {
							BBLog.w(getClass().getSimpleName() + ".onClick",
									e.getMessage());
						}
					}

				});
				ivPhone.setImageDrawable(getActivity().getResources()
						.getDrawable(R.drawable.ic_phone_enable));

			} else {
				ivPhone.setImageDrawable(getActivity().getResources()
						.getDrawable(R.drawable.ic_telefone_disable));
			}

			View viewSeparator = new View(getActivity());

			RelativeLayout.LayoutParams lpViewSeparator = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, _1dp);
			lpViewSeparator.addRule(RelativeLayout.ALIGN_BOTTOM);
			viewSeparator.setLayoutParams(lpViewSeparator);
			viewSeparator.setBackgroundColor(borderSeparatorColor);

			containerPhone.addView(ivPhone);
			containerPhone.addView(content);

			mSectionRoot.addView(containerPhone);
			mSectionRoot.addView(viewSeparator);
		}

		return mSectionRoot;
	}

	@Override
	public void onResume() {
		// Clearing the flag here accepts taps again when the user returns, for example after a
		// call app closes.
		mPhoneItemClicked = false;
		super.onResume();
	}

	private boolean canMakeCall() {
		// Uses getActivity, so it relies on being called while the fragment is attached, as it is
		// from onCreateView.
		PackageManager packageManager = getActivity().getPackageManager();

		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"));
		List<ResolveInfo> listResolveInfo = packageManager
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);

		// The ACTION_CALL query uses a bare "tel:" URI with MATCH_DEFAULT_ONLY; the same list
		// feeds the stock-app check and the handler count below.
		mPhoneReady = isPhoneReady(listResolveInfo);
		// Calling is enabled when the stock phone app is usable, when more than one activity
		// answers ACTION_CALL for a bare "tel:" URI, or when the only handler is not the stock
		// phone app.
		return mPhoneReady || listResolveInfo.size() > 1
				|| (listResolveInfo.size() == 1 && !"com.android.phone"
						.equals(listResolveInfo.get(0).activityInfo.packageName));
	}

	/**
	 * Returns true if the default Phone App can be used.
	 * 
	 * @param listResolveInfo
	 *            List of ResolveInfo with the possible Apps to use to perform
	 *            the action.
	 */
	private boolean isPhoneReady(List<ResolveInfo> listResolveInfo) {

		boolean ret = false;

		// Entries from other packages are skipped. The first stock phone entry ends the loop, and
		// the result is true only if the phone is available and the SIM is ready.
		for (ResolveInfo resolveInfo : listResolveInfo) {

			String packageName = resolveInfo.activityInfo.packageName;
			if (!"com.android.phone".equals(packageName))
				continue;
			else if (AndroidUtil.isPhoneAvailable(getActivity())) {
				ret = isSimReady();
			}

			break;
		}

		return ret;
	}

	/**
	 * Returns true if the SIM Card is ready.
	 */
	private boolean isSimReady() {
		TelephonyManager tm = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = tm.getSimState();

		return simState == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * If the app is not ready to make a phone call, this method will build a
	 * list of possible apps to make the call.
	 * 
	 * @param phoneNumber
	 *            Phone number to call
	 */
	private void callPhoneWithCustomIntents(String phoneNumber) {
		// Builds one ACTION_CALL intent per handler outside the stock phone package, each pinned
		// to its package. The first becomes the chooser's target and the rest go in
		// EXTRA_INITIAL_INTENTS. With handlers A and B, A is the target and B is an extra. If no
		// such handler exists, nothing starts.
		List<Intent> targetedIntents = new ArrayList<Intent>();

		Intent sampleIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phoneNumber));
		List<ResolveInfo> resInfo = getActivity().getPackageManager()
				.queryIntentActivities(sampleIntent, 0);

		if (!resInfo.isEmpty()) {
			for (ResolveInfo resolveInfo : resInfo) {
				String packageName = resolveInfo.activityInfo.packageName;
				Intent targetedCallIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phoneNumber));
				if (!"com.android.phone".equals(packageName)) {
					targetedCallIntent.setPackage(packageName);
					targetedIntents.add(targetedCallIntent);
				}

			}

			if ((targetedIntents.size() > 0)) {
				Intent chooserIntent = Intent.createChooser((targetedIntents
						.remove(0)), getString(R.string.fb_select_app));
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedIntents
								.toArray(new Parcelable[targetedIntents.size()]));
				startActivity(chooserIntent);
			}
		}
	}

	/**
	 * Makes the phone call using the default app.
	 * 
	 * @param phoneNumber
	 *            Phone number to call
	 */
	@SuppressLint("InlinedApi")
	private void callPhoneNumberDirectly(String phoneNumber) {
		// Naming the stock component explicitly skips intent resolution. If that activity is
		// missing, startActivity throws, and the exception is caught and logged by the row's click
		// handler.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		intent.setClassName("com.android.phone",
				"com.android.phone.OutgoingCallBroadcaster");
		startActivity(intent);
	}

	@Override
	public String getTabTag() {
		return mTabId;
	}

	public void setTabId(String mTabId) {
		this.mTabId = mTabId;
	}

	@Override
	public void resetParametters() {
	}

	@Override
	public FragmentState saveState() {
		// Records only the fragment class; restoreState does nothing with it.
		return new FragmentState(this.getClass());
	}

	@Override
	public void restoreState(FragmentState state) {
	}

	@Override
	public void updateActionCallback(ActionCallback actionCallback,
			HandleActionInFacebankTabs onClickAddRelationship) {
		// Replaces the callback that the next loadBean call in onCreateView will receive.
		mActionCallback = actionCallback;
	}

}
