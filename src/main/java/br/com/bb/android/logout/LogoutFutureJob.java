/*
 * Parcelable unit of work that is later run against a login container activity.
 */
package br.com.bb.android.logout;

import android.os.Parcelable;

import br.com.bb.android.login.BaseLoginContainerActivity;

public interface LogoutFutureJob extends Parcelable {
	
	void execute( BaseLoginContainerActivity componentActivity );

}
