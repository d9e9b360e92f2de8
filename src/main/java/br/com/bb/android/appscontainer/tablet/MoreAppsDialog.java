/*
 * Shows the tablet login's more-apps card as a DialogFragment that lists apps taken from
 * AppsContainerPage items. onCreateView inflates the white container and builds the action
 * handler. Every onResume flattens the pages into RowColumn items, attaches a new
 * LoginMoreAppsAdapter backed by one shared segmentation handler, and applies the segment given at
 * construction. Taps come back through onAppClicked and go to the action handler, so onCreateView
 * must have run before any click.
 */
package br.com.bb.android.appscontainer.tablet;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.appscontainer.AppsContainerPage;
import br.com.bb.android.appscontainer.AppsContainerPage.PageRow;
import br.com.bb.android.appscontainer.AppsContainerPage.RowColumn;
import br.com.bb.android.appscontainer.OnAppClickedListener;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe representando o Card mais aplicações.
 * */
public class MoreAppsDialog extends DialogFragment implements OnAppClickedListener {
	
	/** Tag. */
	public static final String TAG = MoreAppsDialog.class.getSimpleName();

	/** Listview dos apps. */
	private ListView mMoreAppsListView;
	
	/** Linear Layout. */
	private LinearLayout mContainer;
	
	/** Action handler para a tela de apps. */
	private AppsContainerActionHandlerTablet mAppsContainerActionHandlerTablet;
	
	/** Itens da listagem. */
	private List<AppsContainerPage> mMoreAppsItems;
		
	/** Handler. */
	private ContainerIconsSegmentationHandlerTablet mContainerIconsSegmentationHandlerTablet;
	
	/** Último segmento selecionado. */
	private int mSelectedSegmentation;
	
	/**
	 * Construtor padrão.
	 * 
	 */
	public MoreAppsDialog() { }

	/**
	 * Construtor.
	 * @param moreAppsItems
	 * @param selectedSegmentation
	 */
	@SuppressLint("ValidFragment")
	public MoreAppsDialog(final List<AppsContainerPage> moreAppsItems, final int selectedSegmentation) {
		// When the framework recreates the dialog through the empty constructor, these stay unset:
		// the list is null, which gives an empty listing, and the segment is 0.
		this.mMoreAppsItems = moreAppsItems;
		this.mSelectedSegmentation = selectedSegmentation; 
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle saveInstanceState) {

		this.mContainer = (LinearLayout) inflater.inflate(R.layout.activity_more_apps, container, false);

		this.mContainer.setBackgroundColor(Color.WHITE);
		// These fixed WRAP_CONTENT params replace whatever the inflated layout declared.
		mContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// The host activity must be an AppsContainerActivityTablet or both casts throw
		// ClassCastException; it fills two constructor roles, and this dialog fills the third.
		this.mAppsContainerActionHandlerTablet = new AppsContainerActionHandlerTablet((AppsContainerActivityTablet) this.getActivity(), (AppsContainerActivityTablet) this.getActivity(), this);
		
		return this.mContainer;
	}

	@Override
	public void onResume() {
		// config runs before the segmentation call so that the handler already exists on the first
		// resume.
		this.config();
		
		if(this.mContainerIconsSegmentationHandlerTablet != null) {
			// The stored int is turned into an EAccountSegment so the handler can segment the
			// icons of the adapter just attached.
			this.mContainerIconsSegmentationHandlerTablet.onSegmentationChanged(EAccountSegment.get(this.mSelectedSegmentation));
		}
		
		super.onResume();
	}
	
	/**
	 * Configura a ListView.
	 * 
	 */
	private void configureListView() {

		this.mMoreAppsListView = (ListView) this.mContainer.findViewById(R.id.more_apps_list_view);

		// A null divider plus a zero height removes the row separators.
		this.mMoreAppsListView.setDivider(null);
		this.mMoreAppsListView.setDividerHeight(0);

		// The adapter is rebuilt on every resume, so a returning dialog gets its rows rebuilt from
		// the same stored pages.
		final LoginMoreAppsAdapter adapter = new LoginMoreAppsAdapter(this, new WeakReference<BaseActivity>((BaseActivity) this.getActivity()), this.configureItemsInList(this.mMoreAppsItems), this.mContainerIconsSegmentationHandlerTablet);

		this.mMoreAppsListView.setAdapter(adapter);

		this.mMoreAppsListView.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Cria o handler de segmentação dos ícones, caso ainda não exista, e configura a ListView.
	 * 
	 */
	private void config() {
		// Created only once per dialog instance and reused across resumes, so every adapter shares
		// it.
		if(this.mContainerIconsSegmentationHandlerTablet == null) {
			this.mContainerIconsSegmentationHandlerTablet = new ContainerIconsSegmentationHandlerTablet((BaseActivity) this.getActivity());
			this.mContainerIconsSegmentationHandlerTablet.setMoreApps(true);
		}
		
		this.configureListView();
	}

	/**
	 * Configura a lista de itens do mais aplicativos na tela login.
	 * 
	 * @param moreApps
	 * @return
	 */
	private List<RowColumn> configureItemsInList(final List<AppsContainerPage> moreApps) {

		// Flattening example: one page with two PageRows yields eight items in row order, columns
		// one to four. Empty columns are added as they are, and the adapter hides them.
		List<RowColumn> items = new ArrayList<RowColumn>();

		if (moreApps == null) {
			return items;
		}

		for (AppsContainerPage apps : moreApps) {
			
			for (PageRow row : apps.getPageRows()) {
				items.add(row.getRowColumnOne());
				items.add(row.getRowColumnTwo());
				items.add(row.getRowColumnThree());
				items.add(row.getRowColumnFour());
			}
		}

		return items;
	}
	
	@Override
	public void onAppClicked(final RowColumn rowColumn) {
		// Depends on the handler created in onCreateView.
		this.mAppsContainerActionHandlerTablet.handleAction(rowColumn);
	}

}
