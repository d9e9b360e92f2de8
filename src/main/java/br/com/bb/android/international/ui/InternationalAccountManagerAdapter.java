/*
 * Shows the saved international client accounts in a RecyclerView, with one swipeable row for each
 * account. The adapter keeps the caller's list as it is given, so removing a row here also changes
 * the caller's list. Each holder gets its fonts and colours once, when it is created. bind() then
 * fills in the texts and sets two click listeners. Tapping a row sends the account to the
 * listener. The delete button asks for confirmation, deletes the account through the DAO, removes
 * it from the list and reports whether the list is now empty.
 */
package br.com.bb.android.international.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.bb.android.accountmanager_international.R;
import br.com.bb.android.api.ui.swipe.BBSwipeLayout;
import br.com.bb.android.international.model.InternationalClientAccount;
import br.com.bb.android.international.provider.InternationalAccountManagerDao;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.util.List;

public class InternationalAccountManagerAdapter extends RecyclerView.Adapter<InternationalAccountManagerAdapter.ClientAccountViewHolder> {

    /**
     * The list passed to the constructor, kept without a copy; a confirmed delete removes items
     * from this list directly.
     */
    private List<InternationalClientAccount> mData;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private InternationalAccountManagerAdapterListener mAccountManagerAdapterCallback;

    private EAccountSegment mSelectedSegment;
    private InternationalFontChangeCrawler mFontChanger;

    public InternationalAccountManagerAdapter(Context context,
                                              List<InternationalClientAccount> data,
                                              InternationalAccountManagerAdapterListener accountManagerAdapterCallback,
                                              EAccountSegment selectedSegment) {
        mContext = context;
        mData = data;
        mAccountManagerAdapterCallback = accountManagerAdapterCallback;
        mSelectedSegment = selectedSegment;
        // Built once for each adapter, so the typeface asset is loaded once and reused for every
        // holder created.
        mFontChanger = new InternationalFontChangeCrawler(mContext.getAssets(), mSelectedSegment);

        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ClientAccountViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.client_account_view_holder, viewGroup, false);

        return new ClientAccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClientAccountViewHolder clientAccountViewHolder, int i) {
        clientAccountViewHolder.bind(mData.get(i));
    }

    public class ClientAccountViewHolder extends RecyclerView.ViewHolder {

        private BBSwipeLayout mBbSwipeLayout;
        private View mContainerAccount;
        private View mVwDivisor;

        private TextView mTvIdentification;
        private TextView mTvName;

        private Button mBtDelete;

        public ClientAccountViewHolder(View view) {
            super(view);

            mBbSwipeLayout = (BBSwipeLayout) view.findViewById(R.id.swipe_layout);
            mVwDivisor = view.findViewById(R.id.vw_divisor);

            mBbSwipeLayout.setLeftSwipeEnabled(false);
            mBbSwipeLayout.setRightSwipeEnabled(true);

            mContainerAccount = mBbSwipeLayout.findViewById(R.id.container_account);

            mTvIdentification = (TextView) mBbSwipeLayout.findViewById(R.id.tv_identification);
            mTvName = (TextView) mBbSwipeLayout.findViewById(R.id.tv_name);

            mBtDelete = (Button) mBbSwipeLayout.findViewById(R.id.bt_delete);

            // Styling happens here instead of in bind(), so a recycled holder keeps its fonts and
            // colours and bind() only has to set texts and listeners.
            mFontChanger.replaceFonts(view);
        }

        public void bind(final InternationalClientAccount clientAccount) {
            mTvIdentification.setText(clientAccount.clientIdentification);
            mTvName.setText(clientAccount.clientName);

            // The listeners are set again on every bind because holders are recycled; the captured
            // final clientAccount ties each click to the account the row shows now.
            mContainerAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mAccountManagerAdapterCallback != null) {
                        mAccountManagerAdapterCallback.onAccountSelected(clientAccount);
                    }
                }
            });

            mBtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                            .setTitle(mContext.getString(R.string.bb_international_delete_account_title))
                            .setMessage(mContext.getString(R.string.bb_international_delete_account_message))
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling closes the swipe layout, so the row goes
                                            // back to its normal state and nothing is deleted.
                                            mBbSwipeLayout.close();
                                        }
                                    })
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The delete is keyed by the identification; qtd is
                                            // the count the DAO returns, and the list changes only
                                            // when it is above zero.
                                            int qtd = InternationalAccountManagerDao.deleteAccount(mContext, clientAccount.clientIdentification);

                                            if (qtd > 0) {
                                                // The position is looked up when the click happens,
                                                // not captured at bind time, because earlier
                                                // deletions may have moved this account to a lower
                                                // index.
                                                int indexOfClientAccount = mData.indexOf(clientAccount);

                                                mData.remove(indexOfClientAccount);
                                                notifyItemRemoved(indexOfClientAccount);

                                                // The second argument is true when this removal
                                                // emptied the list; for example, deleting from a
                                                // one-item list leaves size 0, so it passes true.
                                                mAccountManagerAdapterCallback.onAccountDeleted(clientAccount, mData.isEmpty());
                                            }
                                        }
                                    });

                    builder.create().show();
                }
            });

            // The divisor colour is reapplied on each bind from the segment given to the adapter.
            mVwDivisor.setBackgroundColor(SegmentationUtil.getSegmentedDivisorColor(mContext, mSelectedSegment));

            // Only the row whose index equals size - 1 hides its divisor; with three accounts,
            // index 2 is the only row without one.
            if (mData.indexOf(clientAccount) == (mData.size() - 1)) {
                mVwDivisor.setVisibility(View.GONE);
            } else {
                mVwDivisor.setVisibility(View.VISIBLE);
            }
        }

    }
}
