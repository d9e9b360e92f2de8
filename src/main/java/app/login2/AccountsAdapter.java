/*
 * Feeds a RecyclerView with client accounts, one row per account showing its branch and account
 * number, and turns a click or long click on a row into a selectAccount call on the supplied
 * listener. onCreateViewHolder inflates the row, and the holder registers itself for both click
 * kinds. onBindViewHolder fills the texts and hands the holder a fresh ViewStateListener that
 * captures the bound account. The list is kept by reference, so the adapter shows whatever list
 * setAccounts last received.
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

public class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.AccountViewHolder> {

	
	private List<SegmentedClientAccount> accounts;
	@SuppressWarnings("unused")
	private Context context;
	private LayoutInflater inflater;
	private SegmentedAccountListener listener;

	
	public AccountsAdapter(Context context, List<SegmentedClientAccount> accounts, SegmentedAccountListener listener){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.listener = listener;
		this.setAccounts(accounts);
	}
	
	@Override
	public void onBindViewHolder(AccountViewHolder holder, int position) {
		
		final SegmentedClientAccount account = this.accounts.get(position);
		// The divider is hidden only on the last row: with 3 accounts, positions 0 and 1 show it
		// and position 2 hides it.
		holder.dividerLayout.setVisibility(position == accounts.size()-1? View.GONE : View.VISIBLE);
		holder.branchText.setText(account.getClientBranch());
		holder.accountText.setText(account.getAccountNumber());
		// A new listener on every bind keeps a recycled holder tied to the account it now shows;
		// the position and long-click flag are ignored, so both click kinds select the same
		// account with a null second argument.
		holder.setListener(new ViewStateListener() {

			
			@Override
			public void onViewStateChanged(View view, int position, boolean longItemClick) {
				listener.selectAccount(account, null);
			}
		});
	}

	@Override
	public AccountViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		View v = inflater.inflate(R.layout.accounts_item_choose_account, parent, false);
		AccountViewHolder holder = new AccountsAdapter.AccountViewHolder(v);
		
		return holder;
	}
	
	
	public void setAccounts(List<SegmentedClientAccount> accounts) {
		this.accounts = accounts;
	}

	
	@Override
	public int getItemCount() {
		// The count is read from the current list, so a null list passed to the constructor or to
		// setAccounts makes this throw.
		return this.accounts.size();
		
		
	}

	/**
	 * Inner class for the Holder of child items
	 */
	class AccountViewHolder extends RecyclerView.ViewHolder implements OnClickListener, OnLongClickListener {

		TextView accountText;
		TextView branchText;
		LinearLayout dividerLayout;
		private ViewStateListener listener;


		/**
		 * The default constructor
		 * @param itemView The view already inflated of the item
		 */
		public AccountViewHolder(View itemView) {

			super(itemView);

			this.branchText = (TextView) itemView.findViewById(R.id.agData);
			this.accountText = (TextView) itemView.findViewById(R.id.ccData);
			this.dividerLayout = (LinearLayout) itemView.findViewById(R.id.accounts_divider);

			// Clicks are registered through ViewHelper and long clicks directly, and both land on
			// this holder, which forwards them to the listener set at bind time.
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
			// Returning true consumes the long press, so no ordinary click follows it.
			return true;
		}


	}




}
