/*
 * Shows grouped items for a date period: it takes the period from Utils.getUserDate, builds the
 * groups through PerfilConsumoBO for that period and the current FilterItem, and feeds one list to
 * a horizontal bar chart and a vertical list. Arrow taps shift the period and start an
 * EntryListService request. When the last pending request answers, the fragment rebuilds the
 * groups and refreshes both adapters. The filter button opens a filter screen for a result, and
 * the FilterItem it returns updates the badge count and the groups. mStart, mEnd, mFilterItem and
 * items are shared state that every rebuild reads.
 */
package br.com.bb.android.minhasfinancas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.GenericFragmentActivityStarterInterface;
import br.com.bb.android.api.components.BBBadgedImageView;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.minhasfinancas.adapter.PerfilConsumoBarAdapter;
import br.com.bb.android.minhasfinancas.adapter.PerfilConsumoListAdapter;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.FilterItem;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoItem;
import br.com.bb.android.minhasfinancas.bo.PerfilConsumoBO;
import br.com.bb.android.minhasfinancas.service.EntryListService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.android.minhasfinancas.utils.Utils;
import br.com.bb.segmentation.ActionbarSegmentation;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Period, filter and item list live in fields and are filled only when null, so a view rebuilt on
 * the same instance reuses them.
 */
public class PerfilConsumoFragment extends BaseFragment {

	protected static final String TAG = PerfilConsumoFragment.class
			.getSimpleName();

	private Context mContext;
	private FragmentActivity mActivity;

	private RecyclerView entryItemsLayout;
	private RecyclerView frameChartBar;

	private View mView;
	private PerfilConsumoBO pbo;

	private BBBadgedImageView iconBadge;
	private LinearLayoutManager layoutManagerBar;
	private LinearLayoutManager layoutManagerList;

	private PerfilConsumoBarAdapter perfilConsumoBarAdapter;
	private PerfilConsumoListAdapter perfilConsumoListAdapter;

	/**
	 * The one list object handed to both adapters in setData; createPerfilConsumo refills it in
	 * place once it exists.
	 */
	private List<PerfilConsumoItem> items;

	/**
	 * Period bounds, null until navigationLayout fills them, then moved by navRange.
	 */
	private Date mStart;
	private Date mEnd;

	/**
	 * Set to 1 only when the period starts on day 1, which makes navRange snap the end to the last
	 * day of the month; nothing here sets it back to 0.
	 */
	private int diaPrimeiroUser;

	private FilterItem mFilterItem;

	/**
	 * Number of EntryListService requests still waiting for a callback; the screen refreshes only
	 * when it drops below 1.
	 */
	private int asyncTaskRunning;

	/**
	 * Read from the arguments; while it is null, openFilter starts nothing.
	 */
	private GenericFragmentActivityStarterInterface mGenericFragmentActivityStarterInterface;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = getActivity();
		mContext = mActivity.getApplicationContext();
		mView = inflater.inflate(R.layout.perfil_consumo, container, false);
		mActivity.setTitle(getResources().getString(
				R.string.mf_screen_title_perfil_consumo));

		if (getArguments() != null) {
			if (getArguments().containsKey(
					DashboardFragment.BUNDLE_GENERIC_FRAGMENT_ACTIVITY_STARTER)) {
				mGenericFragmentActivityStarterInterface = (GenericFragmentActivityStarterInterface) getArguments()
						.getSerializable(DashboardFragment.BUNDLE_GENERIC_FRAGMENT_ACTIVITY_STARTER);
			}
		}

		if (mFilterItem == null)
			mFilterItem = new FilterItem();

		setHasOptionsMenu(true);

		// Must follow inflation, because init looks up its views in mView.
		init();

		lancaEventoFrabric();

		return mView;
	}

	private void lancaEventoFrabric() {
		super.onResume();
		if (Pilot.is(PilotModeEnum.FABRIC)) {
			Answers
					.getInstance()
					.logContentView(
							new ContentViewEvent()
									.putContentName("GFP/Perfil Consumo")
									.putContentId("TELA/GFP")
									.putContentType("TELA"));
		}
	}

	private void init() {
		// Order matters: navigationLayout fills mStart and mEnd, createPerfilConsumo needs them to
		// build items, and setData hands those items to the adapters.
		navigationLayout();
		createPerfilConsumo();
		setData();

		asyncTaskRunning = 0;
	}

	private void setData() {
		// The main frame object and a horizontal layout manager
		layoutManagerBar = new LinearLayoutManager(mContext,
				LinearLayoutManager.HORIZONTAL, false);

		// construct the RecyclerView
		frameChartBar = (RecyclerView) mView.findViewById(R.id.frame_chartbar);
		frameChartBar.setLayoutManager(layoutManagerBar);

		// Both adapters get the same items list, the period and this fragment.
		perfilConsumoBarAdapter = new PerfilConsumoBarAdapter(mContext,
				getFragmentManager(), items, mStart, mEnd, this);
		frameChartBar.setAdapter(perfilConsumoBarAdapter);

		// The main list
		layoutManagerList = new LinearLayoutManager(mContext,
				LinearLayoutManager.VERTICAL, false);

		entryItemsLayout = (RecyclerView) mView.findViewById(R.id.entry_items);
		entryItemsLayout.setLayoutManager(layoutManagerList);

		perfilConsumoListAdapter = new PerfilConsumoListAdapter(mContext,
				getFragmentManager(), items, mStart, mEnd, this);
		entryItemsLayout.setAdapter(perfilConsumoListAdapter);
	}

	private void createPerfilConsumo() {
		pbo = new PerfilConsumoBO(mContext, mStart, mEnd, mFilterItem);
		// Shows the empty-state container when the rebuilt group list has no entries.
		noData(pbo.getGroupsList().isEmpty());

		// The first call adopts the BO's list; later calls clear and refill that same object, so
		// the list passed to the adapters is the one that changes.
		if (items == null) {
			items = pbo.getGroupsList();
		} else {
			items.clear();
			items.addAll(pbo.getGroupsList());
		}
	}

	private void updatePerfilConsumo() {
		createPerfilConsumo();
		perfilConsumoBarAdapter.notifyDataSetChanged();
		perfilConsumoListAdapter.notifyDataSetChanged();

		// Gives both adapters the period that was just navigated to or filtered.
		perfilConsumoBarAdapter.setmStart(mStart);
		perfilConsumoBarAdapter.setmEnd(mEnd);

		perfilConsumoListAdapter.setmStart(mStart);
		perfilConsumoListAdapter.setmEnd(mEnd);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes any existing items so that only menu_filtrar is shown.
		menu.clear();
		inflater.inflate(R.menu.menu_filtrar, menu);
		MenuItem menuItem = menu.findItem(R.id.menu_filtrar_action);
		// setIcon
		View llIcNotificacao = menuItem.getActionView();
		iconBadge = (BBBadgedImageView) llIcNotificacao
				.findViewById(R.id.bb_iv_ic_notification);
		iconBadge.setImageDrawable(GraphicsUtil.changeImageColor(
				iconBadge.getDrawable(),
				new ActionbarSegmentation().paintNotificationIcon(mContext)));
		if (mFilterItem != null && iconBadge != null) {
			// Badge text is set only for a positive filtered count; zero leaves the badge as it
			// is.
			if (mFilterItem.getQuandtidadeItensFiltrados() > 0) {
				iconBadge.setText(mFilterItem.getQuandtidadeItensFiltrados());
			}
		}
		// Taps on the custom action view call openFilter directly.
		llIcNotificacao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFilter();
			}
		});
		paintMenuItem(menuItem);
	}

	private void noData(boolean flag) {
		if (flag) {
			mView.findViewById(R.id.container_no_data).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.containerData).setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.container_no_data).setVisibility(View.GONE);
			mView.findViewById(R.id.containerData).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Turning loading on also swaps the empty state for containerData; turning it off leaves both
	 * as they are until updatePerfilConsumo calls noData.
	 */
	private void showLoading(boolean flag) {
		if (flag) {
			noData(false);
			mView.findViewById(R.id.mf_container_loading_data).setVisibility(
					View.VISIBLE);
			((TextView) mView.findViewById(R.id.mf_loading_text))
					.setText(getString(R.string.loading_data));
		} else {
			mView.findViewById(R.id.mf_container_loading_data).setVisibility(
					View.GONE);
		}
	}

	private void navigationLayout() {
		if (mStart == null) {
			// Fills only missing bounds, so a period moved by navRange survives this call; index 0
			// of the returned array is the start and index 1 the end.
			mStart = Utils.getUserDate(mContext)[0];
		}
		if (mEnd == null) {
			mEnd = Utils.getUserDate(mContext)[1];
		}

		Calendar c = Calendar.getInstance();
		c.setTime(mStart);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// A period that starts on day 1 shows one full month name. Any other start shows each
		// bound as an abbreviated month plus a two-digit day, for example 05 for a start on the
		// 5th.
		if (day == 1) {
			diaPrimeiroUser = day;
			TextView monthOneField = (TextView) mView
					.findViewById(R.id.mf_navegacao_periodo_month_one_from);
			monthOneField.setText(String.valueOf(Utils.dateToString(mStart,
					"MMMM")));
			mView.findViewById(R.id.mf_navegacao_periodo_data_range)
					.setVisibility(View.GONE);
			mView.findViewById(R.id.mf_navegacao_periodo_data_one)
					.setVisibility(View.VISIBLE);
		} else {
			TextView monthNameFrom = (TextView) mView
					.findViewById(R.id.mf_navegacao_periodo_month_name_from);
			monthNameFrom.setText(Utils.dateToString(mStart, "MMM"));
			TextView monthNumberFrom = (TextView) mView
					.findViewById(R.id.mf_navegacao_periodo_month_number_from);
			monthNumberFrom.setText(Utils.dateToString(mStart, "dd"));

			TextView monthNameTo = (TextView) mView
					.findViewById(R.id.mf_navegacao_periodo_month_name_to);
			monthNameTo.setText(Utils.dateToString(mEnd, "MMM"));
			TextView monthNumberTo = (TextView) mView
					.findViewById(R.id.mf_navegacao_periodo_month_number_to);
			monthNumberTo.setText(Utils.dateToString(mEnd, "dd"));
		}

		LinearLayout monthLeft = (LinearLayout) mView
				.findViewById(R.id.mf_navegacao_periodo_month_left);
		// Listeners are set again on every call, and each one replaces the previous listener.
		monthLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navRange(-1);
			}
		});

		LinearLayout monthRight = (LinearLayout) mView
				.findViewById(R.id.mf_navegacao_periodo_month_right);
		monthRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navRange(+1);
			}
		});
	}

	/**
	 * Move entre os diversos periodos (+1 ou -1)
	 * 
	 * @param stepMonth
	 *            valor para qual lado deve ocorrer o movimento
	 */
	private void navRange(int stepMonth) {
		// The start always shifts by stepMonth. For day-1 periods the end is recomputed as the
		// last day of the new start month; otherwise it shifts like the start.
		mStart = Utils.getRangeDate(mStart, stepMonth);
		mEnd = diaPrimeiroUser == 1 ? Utils.getLastDayOfMonth(mStart)
				: Utils.getRangeDate(mEnd, stepMonth);

		navigationLayout();

		showLoading(true);

		// Example: two quick taps raise the counter to 2. The first reply lowers it to 1 and
		// changes nothing; the second lowers it to 0 and refreshes for the latest period.
		asyncTaskRunning++;
		new EntryListService(new TaskCallback<List<EntryItem>>() {

			@Override
			public void handleResponse(List<EntryItem> entryItems) {
				// The returned entries are not read here; updatePerfilConsumo rebuilds items from
				// PerfilConsumoBO for mStart and mEnd.
				asyncTaskRunning--;
				if (asyncTaskRunning < 1) {
					showLoading(false);
					updatePerfilConsumo();
				}
			}

			@Override
			public void handleError(Exception e) {
				// Errors count down the same way, so a failed request still lets the last reply
				// hide the loading view; the message is shown only then.
				asyncTaskRunning--;
				if (asyncTaskRunning < 1) {
					showLoading(false);
					Toast.makeText(
							mContext,
							"Não foi possível listar lançamentos. "
									+ e.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public Context getContext() {
				// getActivity returns null once the fragment is detached.
				return getActivity();
			}
		}, mStart, mEnd).execute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 4545 is the request code that openFilter passes when it starts the filter screen.
		if (requestCode == 4545) {
			if (resultCode == Activity.RESULT_OK) {
				// The filter returned under the "filter" extra replaces the current one and drives
				// the rebuild below.
				mFilterItem = (FilterItem) data
						.getSerializableExtra("filter");
				if (iconBadge != null) {
					iconBadge.updateBadge(mFilterItem
							.getQuandtidadeItensFiltrados());
				}
				createPerfilConsumo();
				updatePerfilConsumo();
			}
		}
	}

	private void paintMenuItem(MenuItem menuItem) {
		Drawable drawable = menuItem.getIcon();
		if (drawable != null) {
			// mutate gives this drawable its own state, so the color filter does not tint other
			// drawables loaded from the same resource.
			drawable.mutate();
			ActionbarSegmentation as = new ActionbarSegmentation();
			drawable.setColorFilter(
					getResources().getColor(as.getActionBarTextColor()),
					PorterDuff.Mode.SRC_ATOP);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem
	 * )
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_filtrar_action) {
			openFilter();
		}
		// The superclass result is returned even after the filter item has been handled.
		return super.onOptionsItemSelected(item);
	}

	private void openFilter() {

		Bundle bundle = new Bundle();
		// Built with a null filter, so the filter screen receives every entry for the period, not
		// only the filtered ones.
		bundle.putSerializable("entry_items",
				(Serializable) new PerfilConsumoBO(mContext, mStart, mEnd, null).getLancamentos());
		// The current filter goes along, so the filter screen can start from the selections
		// already made.
		bundle.putSerializable("filter", mFilterItem);

		if (mGenericFragmentActivityStarterInterface != null) {
			mGenericFragmentActivityStarterInterface
					.startFragmentActivityForResult(
							(BaseActivity) getActivity(),
							"br.com.bb.android.minhasfinancas.FilterFragment", bundle,
							4545);
		}
	}

	/**
	 * Exposes the current filter to code that holds this fragment, such as the adapters built with
	 * it.
	 */
	public FilterItem getFilter() {
		return mFilterItem;
	}
}
