package br.com.bb.android.accountmanager.pj.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.accountmanager.R;

/**
 * List row that inflates its own layout into itself; the three view fields stay null until
 * buildAttributes runs.
 */
public class AccountsListItem extends LinearLayout {

	private TextView mTvBranch;
	private TextView mTvAccount;
	private LinearLayout mLLDivider;
	
	public AccountsListItem(Context context) {
		super(context);
	}

	/**
	 * Inflates with attachToRoot false so root only supplies layout params; the inflated view is
	 * then added to this item, not to root. Calling it twice adds a second copy and rebinds the
	 * fields to the newer one.
	 */
	public void buildAttributes(Context context, ViewGroup root) {
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.accounts_item
				, root,
                false);
		this.setTvBranch((TextView) v.findViewById(R.id.agData));
		this.setTvAccount((TextView) v.findViewById(R.id.ccData));
		this.setLLDivider((LinearLayout) v.findViewById(R.id.accounts_divider));
		this.addView(v);
	}

    /**
     * @return Valor de mTvBranch.
     */
    public TextView getTvBranch() {
        return mTvBranch;
    }

    /**
     * Atribuindo a mTvBranch o valor de tvBranch.
     * 
     * @param tvBranch O mTvBranch a ser definido.
     */
    public void setTvBranch(TextView tvBranch) {
        mTvBranch = tvBranch;
    }

    /**
     * @return Valor de mTvAccount.
     */
    public TextView getTvAccount() {
        return mTvAccount;
    }

    /**
     * Atribuindo a mTvAccount o valor de tvAccount.
     * 
     * @param tvAccount O mTvAccount a ser definido.
     */
    public void setTvAccount(TextView tvAccount) {
        mTvAccount = tvAccount;
    }

    /**
     * @return Valor de mLLDivider.
     */
    public LinearLayout getLLDivider() {
        return mLLDivider;
    }

    /**
     * Atribuindo a mLLDivider o valor de llDivider.
     * 
     * @param llDivider O mLLDivider a ser definido.
     */
    public void setLLDivider(LinearLayout llDivider) {
        mLLDivider = llDivider;
    }
	
}
