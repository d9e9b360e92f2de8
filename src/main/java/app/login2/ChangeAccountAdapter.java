/*
 * Lists client accounts in a RecyclerView using the change-account row layout, one row per account
 * with its branch and account number. Each bound row gets a ViewStateListener that captures its
 * account. A click or long click on that row then calls selectAccount on the adapter's listener
 * with that account and a null second argument. The holder registers itself for both click kinds
 * and forwards them to whichever listener the latest bind set. The list is held by reference and
 * is never copied.
 */
package app.login2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.http2.ViewHelper;

import bank.segmentation.SegmentedAccountListener;
import bank.segmentation.ViewStateListener;

import br.com.bb.android.R;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.List;

public class ChangeAccountAdapter extends RecyclerView.Adapter<ChangeAccountAdapter.ChangeAccountViewHolder>{

	private List<SegmentedClientAccount> accounts;
	@SuppressWarnings("unused")
	private Context context;
	private LayoutInflater inflater;
	private SegmentedAccountListener listener;

	
	public ChangeAccountAdapter(Context context, List<SegmentedClientAccount> accounts, SegmentedAccountListener listener){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.listener = listener;
		
		this.setAccounts(accounts);
	}

	@Override
	public void onBindViewHolder(ChangeAccountViewHolder holder, int position) {
		final SegmentedClientAccount account = this.accounts.get(position);
		// The divider is hidden only on the final row: with 2 accounts, position 0 shows it and
		// position 1 hides it.
		holder.dividerLayout.setVisibility(position == accounts.size()-1? View.GONE : View.VISIBLE);
	    holder.branchText.setText(account.getClientBranch());
		holder.accountText.setText(account.getAccountNumber());
		// A new listener per bind keeps a recycled holder tied to the account it currently
		// displays; the reported position and the long-click flag are not consulted.
		holder.setListener(new ViewStateListener() {

			@Override
			public void onViewStateChanged(View view, int position, boolean longItemClick) {
				listener.selectAccount(account, null);
			}
		});
	}

	@Override
	public ChangeAccountViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		// Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
		// still supplies the layout params.
		View v = inflater.inflate(R.layout.accounts_item_change_account, parent, false);
		ChangeAccountViewHolder holder = new ChangeAccountAdapter.ChangeAccountViewHolder(v);
		return holder;
	}
	
	
	/**
	 * Nothing here notifies the RecyclerView, so a caller that swaps or edits the list must
	 * trigger the refresh itself.
	 */
	public void setAccounts(List<SegmentedClientAccount> accounts) {
		this.accounts = accounts;
	}

	@Override
	public int getItemCount() {
		
		// The count follows the current list, so it must not be null.
		return this.accounts.size();
	}
	
	/*************************************************************************
	 *                      CHANGE ACCOUNT VIEW HOLDER (INNER CLASS)         *
	 *************************************************************************/

	/**
	 * Inner class for the Holder of child items
	 */
    class ChangeAccountViewHolder extends RecyclerView.ViewHolder implements OnClickListener, OnLongClickListener {
 
		TextView accountText;
		TextView branchText;
		LinearLayout dividerLayout;
		private ViewStateListener listener;

	
        /**
         * The default constructor
         * @param itemView The view already inflated of the item
         */
        public ChangeAccountViewHolder(View itemView) {
           
            super(itemView);
            
            this.branchText = (TextView) itemView.findViewById(R.id.agData);
            this.accountText = (TextView) itemView.findViewById(R.id.ccData);
            this.dividerLayout = (LinearLayout) itemView.findViewById(R.id.accounts_divider);

            // Clicks go through ViewHelper and long clicks are set directly; both end up in this
            // holder.
            ViewHelper.setClickListener(itemView, this);
            itemView.setOnLongClickListener(this);
        }
        
    	public void setListener(ViewStateListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			listener.onViewStateChanged(v, getPosition(), false);
		}

		@Override
		public boolean onLongClick(View v) {
			listener.onViewStateChanged(v, getPosition(), true);
			// Returning true consumes the long press, so no regular click fires afterward.
			return true;
		}
		

    }




}
