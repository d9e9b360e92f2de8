/*
 * Shows the stored accounts of one segment as a list, together with a logo and an empty view that
 * asks the host activity to refresh when tapped. onAttach takes both listeners from the host
 * activity, and onCreate reads the segment from the arguments. onCreateView then looks up its
 * views and builds the list, the refresh click and the theme, in that order. The account list, the
 * adapter and the font all receive the segment read in onCreate.
 */
package app.accounts;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.international.provider.AccountDao;

import java.util.List;

import account.type.AccountType;
import app.http2.ViewHelper;
import app.resources.LayoutIds;
import app.resources.WidgetIds;
import app.segmentation.ui.SegmentColorUtils;
import clientinfo.ClientInfo;

public class AccountsFragment extends Fragment {
    private RecyclerView recyclerView;
    private AccountListListener itemListener;
    private AccountsAdapter adapter;
    private List<ClientInfo> accounts;
    private View emptyView;
    private RefreshListener refreshListener;

    private AccountType segment;
    private ImageView logo;


    public AccountsFragment() {
    }

    /**
     * Stores the segment under "selectedSegment", the same key onCreate reads it back from.
     */
    public static AccountsFragment newInstance(AccountType type) {
        AccountsFragment fragment = new AccountsFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedSegment", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tapping the empty view calls the host's onRefresh. Nothing happens when the host does not
     * implement RefreshListener.
     */
    private void setupRefresh() {
        ViewHelper.setOnClickListener(emptyView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountsFragment.this.refreshListener != null) {
                    AccountsFragment.this.refreshListener.onRefresh();
                }
            }
        });
    }

    private void setupList() {
        // Reads the accounts from AccountDao each time the view is created. The adapter gets this
        // same list and removes entries from it on delete.
        accounts = AccountDao.listAccounts(getActivity());
        // itemListener is already set, because onAttach runs before onCreateView. If the host is
        // not an AccountListListener it stays null and the adapter ignores row clicks.
        adapter = new AccountsAdapter(getActivity(), accounts, itemListener, segment);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.accountsLayout, container, false);

        recyclerView = view.findViewById(WidgetIds.recyclerView);
        emptyView = view.findViewById(WidgetIds.emptyView);
        logo = view.findViewById(WidgetIds.logo);

        setupList();
        setupRefresh();
        applyTheme(view);

        return view;
    }

    private void applyTheme(View view) {
        // Styles the views in the fragment layout; list rows get their font from the adapter's own
        // FontApplier.
        FontApplier fontHelper = new FontApplier(getActivity().getAssets(), segment);
        fontHelper.applyToViews(view);

        // Recolours the logo's current drawable with the segment's background colour.
        logo.setImageDrawable(GraphicsUtil.changeImageColor(logo.getDrawable(),
                SegmentColorUtils.getBackgroundColor(getActivity(), segment)));
    }

    @Override
    public void onStart() {
        // Each lifecycle hook notifies ViewHelper before it calls the superclass.
        ViewHelper.onFragmentStarted(this);
        super.onStart();
    }

    @Override
    public void onResume() {
        ViewHelper.onFragmentResumed(this);
        super.onResume();

    }

    @Override
    public void onPause() {
        ViewHelper.onFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        ViewHelper.onFragmentStopped(this);
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each interface is checked separately, so the host may implement either, both or neither;
        // a missing one leaves its field null.
        if (getActivity() instanceof RefreshListener) {
            this.refreshListener = (RefreshListener) getActivity();
        }

        if (getActivity() instanceof AccountListListener) {
            this.itemListener = (AccountListListener) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the no-argument constructor is used instead of
        // newInstance, segment stays null.
        if (getArguments() != null) {
            segment = (AccountType) getArguments().getSerializable("selectedSegment");
        }
    }
}
