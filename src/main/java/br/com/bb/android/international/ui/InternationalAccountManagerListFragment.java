/*
 * Shows the saved international accounts and a button for adding another account. The segment
 * comes from the arguments in onCreate. onAttach takes both callbacks from the activity when it
 * implements their interfaces. onCreateView loads every account from the DAO and hands the list
 * and the selection callback to the adapter. It then wires up the add-account container and
 * applies fonts and colours. Because onAttach runs before onCreateView, the callback is already
 * set when the adapter captures it.
 */
package br.com.bb.android.international.ui;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.bb.android.accountmanager_international.R;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.international.model.InternationalClientAccount;
import br.com.bb.android.international.provider.InternationalAccountManagerDao;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.util.List;

public class InternationalAccountManagerListFragment extends Fragment {

    public static final String TAG = "BBAccountManagerListFragment";

    /**
     * Null when the activity doesn't implement the interface; the adapter then ignores row taps.
     */
    private InternationalAccountManagerAdapterListener mAccountManagerAdapterCallback;
    private OnAddInternationalClientAccountListener mOnAddClientAccountListener;

    private EAccountSegment mSelectedSegment;

    private View mContainerOtherAccount;
    private RecyclerView mRecyclerView;
    /**
     * The same list the adapter changes when an account is deleted.
     */
    private List<InternationalClientAccount> mClientAccountList;

    private InternationalAccountManagerAdapter mAccountManagerAdapter;

    private ImageView mIvAnotherAccount;

    public static InternationalAccountManagerListFragment createNewInstance(EAccountSegment selectedSegment) {
        InternationalAccountManagerListFragment bbAccountManagerListFragment =
                new InternationalAccountManagerListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedSegment", selectedSegment);

        bbAccountManagerListFragment.setArguments(bundle);

        return bbAccountManagerListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectedSegment = (EAccountSegment) getArguments().getSerializable("selectedSegment");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getActivity() already returns the attached activity at this point, the same one passed
        // in.
        if (getActivity() instanceof OnAddInternationalClientAccountListener) {
            mOnAddClientAccountListener = (OnAddInternationalClientAccountListener) getActivity();
        }

        if (getActivity() instanceof InternationalAccountManagerAdapterListener) {
            mAccountManagerAdapterCallback = (InternationalAccountManagerAdapterListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_international_client_account_list,
                container,
                false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mContainerOtherAccount = view.findViewById(R.id.container_other_account);
        mIvAnotherAccount = (ImageView) view.findViewById(R.id.iv_another_account);


        // The adapter captures the callback once, when it is built; a callback assigned later
        // would not reach it.
        setupRecyclerView();
        setupContainerOtherAccount();
        // Runs after setup, so it walks the views that exist now; adapter rows are styled by the
        // adapter's own crawler when they are created.
        setupTextColor(view);

        return view;

    }

    private void setupTextColor(View view) {
        InternationalFontChangeCrawler fontChangeCrawler = new InternationalFontChangeCrawler(getActivity().getAssets(), mSelectedSegment);
        fontChangeCrawler.replaceFonts(view);

        // The current drawable of the icon is recoloured with the segment's icon colour and set
        // back.
        mIvAnotherAccount.setImageDrawable(GraphicsUtil.changeImageColor(mIvAnotherAccount.getDrawable(), SegmentationUtil.getColorIconResource(getActivity(), mSelectedSegment)));
    }

    private void setupRecyclerView() {
        // The accounts are read again from the DAO each time the view is created.
        mClientAccountList = InternationalAccountManagerDao.listAll(getActivity());
        mAccountManagerAdapter = new InternationalAccountManagerAdapter(getActivity(),
                mClientAccountList, mAccountManagerAdapterCallback, mSelectedSegment);

        mRecyclerView.setAdapter(mAccountManagerAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setupContainerOtherAccount() {
        mContainerOtherAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing when the activity supplied no listener.
                if (mOnAddClientAccountListener != null) {
                    mOnAddClientAccountListener.onAddAnotherAccountClicked();
                }
            }
        });
    }
}
