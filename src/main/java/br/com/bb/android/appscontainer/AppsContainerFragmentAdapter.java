package br.com.bb.android.appscontainer;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.bb.android.R;
import br.com.bb.segmentation.ContainerIconSegmentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the apps container: one fragment per {@link AppsContainerPage}, laid out as its rows
 * of up to four apps. A tapped app goes to the {@link OnAppClickedListener}; every icon container
 * is handed to the segmentation handler, which colours it for the client's segment.
 */
public class AppsContainerFragmentAdapter extends PagerAdapter {

	private final FragmentManager mFragmentManager;
	private final OnAppClickedListener mOnAppClickedListener;
	private final List<AppsContainerPage> mPages = new ArrayList<AppsContainerPage>();
	private ContainerIconSegmentation mContainerIconSegmentation;
	private FragmentTransaction mCurrentTransaction;

	public AppsContainerFragmentAdapter(FragmentManager fragmentManager, OnAppClickedListener onAppClickedListener) {
		mFragmentManager = fragmentManager;
		mOnAppClickedListener = onAppClickedListener;
	}

	public void setAppsContainerPages(List<AppsContainerPage> pages) {
		mPages.clear();
		if (pages != null) {
			mPages.addAll(pages);
		}
	}

	public List<AppsContainerPage> getAppsContainerPages() {
		return mPages;
	}

	public void setContainerIconsSegmentation(ContainerIconSegmentation containerIconSegmentation) {
		mContainerIconSegmentation = containerIconSegmentation;
	}

	@Override
	public int getCount() {
		return mPages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mCurrentTransaction == null) {
			mCurrentTransaction = mFragmentManager.beginTransaction();
		}
		PageFragment fragment = PageFragment.newInstance(mPages.get(position));
		fragment.setOnAppClickedListener(mOnAppClickedListener);
		fragment.setContainerIconSegmentation(mContainerIconSegmentation);
		mCurrentTransaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mCurrentTransaction == null) {
			mCurrentTransaction = mFragmentManager.beginTransaction();
		}
		mCurrentTransaction.remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurrentTransaction != null) {
			mCurrentTransaction.commitNowAllowingStateLoss();
			mCurrentTransaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	/**
	 * The pages are rebuilt on every data change, so no page is kept in place.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * One page of apps.
	 */
	public static class PageFragment extends Fragment {

		private static final String ARG_PAGE = "apps_container_page";
		private static final int COLUMNS = 4;

		private OnAppClickedListener mOnAppClickedListener;
		private ContainerIconSegmentation mContainerIconSegmentation;

		public static PageFragment newInstance(AppsContainerPage page) {
			PageFragment fragment = new PageFragment();
			Bundle args = new Bundle();
			args.putParcelable(ARG_PAGE, page);
			fragment.setArguments(args);
			return fragment;
		}

		void setOnAppClickedListener(OnAppClickedListener onAppClickedListener) {
			mOnAppClickedListener = onAppClickedListener;
		}

		void setContainerIconSegmentation(ContainerIconSegmentation containerIconSegmentation) {
			mContainerIconSegmentation = containerIconSegmentation;
		}

		@Override
		public void onAttach(Context context) {
			super.onAttach(context);
			if (mOnAppClickedListener == null && context instanceof OnAppClickedListener) {
				mOnAppClickedListener = (OnAppClickedListener) context;
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			LinearLayout pageView = new LinearLayout(getActivity());
			pageView.setOrientation(LinearLayout.VERTICAL);
			AppsContainerPage page = getArguments() == null ? null
					: (AppsContainerPage) getArguments().getParcelable(ARG_PAGE);
			if (page == null) {
				return pageView;
			}
			for (AppsContainerPage.PageRow pageRow : page.getPageRows()) {
				LinearLayout rowView = new LinearLayout(getActivity());
				rowView.setOrientation(LinearLayout.HORIZONTAL);
				AppsContainerPage.RowColumn[] columns = {pageRow.getRowColumnOne(), pageRow.getRowColumnTwo(),
						pageRow.getRowColumnThree(), pageRow.getRowColumnFour()};
				for (int i = 0; i < COLUMNS; i++) {
					rowView.addView(createCell(inflater, rowView, columns[i]),
							new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
				}
				pageView.addView(rowView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			}
			if (mContainerIconSegmentation != null) {
				mContainerIconSegmentation.doSegmentIcons();
			}
			return pageView;
		}

		private View createCell(LayoutInflater inflater, ViewGroup parent, AppsContainerPage.RowColumn rowColumn) {
			View cell = inflater.inflate(R.layout.more_apps_list_view, parent, false);
			// An empty slot keeps its place in the grid but shows nothing.
			if (rowColumn == null || rowColumn.getIconRef() == 0) {
				cell.setVisibility(View.INVISIBLE);
				return cell;
			}
			ImageView icon = (ImageView) cell.findViewById(R.id.more_apps_icon);
			TextView label = (TextView) cell.findViewById(R.id.more_apps_description);
			if (icon != null) {
				icon.setImageResource(rowColumn.getIconRef());
			}
			if (label != null && rowColumn.getAppNameRefId() != 0) {
				label.setText(rowColumn.getAppNameRefId());
			}
			if (mOnAppClickedListener != null) {
				cell.setOnClickListener(new OnClickListenerRowColumn(rowColumn, mOnAppClickedListener));
			}
			View iconContainer = cell.findViewById(R.id.icon_container);
			if (mContainerIconSegmentation != null && iconContainer instanceof LinearLayout) {
				mContainerIconSegmentation.addIconContainer((LinearLayout) iconContainer);
			}
			return cell;
		}
	}
}
