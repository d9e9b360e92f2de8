package br.com.bb.android.appscontainer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import pilot.AppFeature;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActionHandlerSmartphone;
import br.com.bb.android.appscontainer.smartphone.ContainerBackgroundSegmentationHandlerSmartphone;
import br.com.bb.android.appscontainer.tablet.ContainerIconsSegmentationHandlerTablet;
import br.com.bb.android.appscontainer.tablet.LoginMoreAppsAdapter;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen list of the apps on the pages passed in the intent, shown as one flat list.
 */
public class MoreAppsActivity extends BaseExternalContainerFragmentActivity implements OnAppClickedListener {

	private AppsContainerActionHandlerSmartphone mAppsContainerActionHandler;
	private ContainerBackgroundSegmentationHandlerSmartphone mContainerBackgroundSegmentationHandler;
	private ContainerIconsSegmentationHandlerTablet mContainerIconsSegmentationHandlerTablet;
	private ListView mMoreAppsListView;
	private List<AppsContainerPage> mMoreAppsItems;
	private int mSelectedSegmentation;
	private boolean invertAnimation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_apps);

		mMoreAppsListView = (ListView) findViewById(R.id.more_apps_list_view);
        mMoreAppsListView.setDivider(null);
        mMoreAppsListView.setDividerHeight(0);
		mAppsContainerActionHandler = new AppsContainerActionHandlerSmartphone(this);
		mAppsContainerActionHandler.setSelectedClient(getSelectedSegment());

		Bundle bundle = getIntent().getExtras();
		// Falls back to segment 0 when the extra is missing.
		mSelectedSegmentation = getIntent().getIntExtra("selectedClient", 0);
		// The "items" extra must be present; a missing bundle or list makes this or
		// configureItemsInList fail.
		mMoreAppsItems = (List<AppsContainerPage>) bundle.getSerializable("items");

		mContainerBackgroundSegmentationHandler = new ContainerBackgroundSegmentationHandlerSmartphone(this);
		mContainerBackgroundSegmentationHandler
				.onSegmentationChanged(EAccountSegment.get(mSelectedSegmentation));

		if (AndroidUtil.isSmartphone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
	}

	@Override
	protected void onResume() {
		// Handlers are created here if missing, since onResume can run on an instance whose
		// handler fields are still null.
		config();
		if(mContainerIconsSegmentationHandlerTablet != null) {
			mContainerIconsSegmentationHandlerTablet
					.onSegmentationChanged(EAccountSegment.get(mSelectedSegmentation));
		}

		// The adapter is rebuilt on every resume from the original pages.
		LoginMoreAppsAdapter adapter = new LoginMoreAppsAdapter(this, new WeakReference<>(this),
				configureItemsInList(mMoreAppsItems), mContainerIconsSegmentationHandlerTablet);
		mMoreAppsListView.setAdapter(adapter);
		
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in);
	}

	private void config(){
        if (mContainerBackgroundSegmentationHandler == null){
            mContainerBackgroundSegmentationHandler = new ContainerBackgroundSegmentationHandlerSmartphone(this);
        }

        if (mContainerIconsSegmentationHandlerTablet == null){
            mContainerIconsSegmentationHandlerTablet = new ContainerIconsSegmentationHandlerTablet(this);
        }
	}

	/**
	 * Flattens all pages and rows into one list, keeping only columns whose app name id is
	 * nonzero. Columns must be non-null; rows that went through a parcel always have all four.
	 */
	private List<AppsContainerPage.RowColumn> configureItemsInList(List<AppsContainerPage> moreAppsItems) {
		List<AppsContainerPage.RowColumn> items = new ArrayList<>();
		for (AppsContainerPage apps : moreAppsItems) {
			for (AppsContainerPage.PageRow row : apps.getPageRows()) {
				if(row.getRowColumnOne().getAppNameRefId() != 0) {
					items.add(row.getRowColumnOne());
				}
				if(row.getRowColumnTwo().getAppNameRefId() != 0) {
					items.add(row.getRowColumnTwo());
				}
				if(row.getRowColumnThree().getAppNameRefId() != 0) { 
					items.add(row.getRowColumnThree());
				}
				if(row.getRowColumnFour().getAppNameRefId() != 0) {
					items.add(row.getRowColumnFour());
				}
			}
		}

		return items;
	}

	@Override
	protected PendingOperation getExternalContainerPendingOperation(String mAction) {
		return null;
	}

	@Override
	protected void onAccountSelected(ClientAccount selectedAccount) {

	}

    @Override
    protected AppFeature getPilotMode() {
		return AppFeature.NONE;
    }

    @Override
	public void onAppClicked(AppsContainerPage.RowColumn rowColumn) {
		mAppsContainerActionHandler.handleAction(rowColumn);
		// Marks that the next pause comes from opening an app, so onPause plays the reversed
		// transition.
		invertAnimation = true;
	}

	/*
	Quando um app foi aberto a partir desta tela,
	a transição é invertida.
	*/
	@Override
	protected void onPause() {
		super.onPause();
		// The flag is cleared so later pauses use the default transition.
		if(invertAnimation) {
			overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
			invertAnimation = false;
		}
	}
}
