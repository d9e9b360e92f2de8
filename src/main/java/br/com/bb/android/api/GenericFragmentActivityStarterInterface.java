/*
 * Serializable contract for starting activities by tag with a Bundle of extras, either plainly
 * from a Context or for a result from a BaseActivity.
 */
package br.com.bb.android.api;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

public interface GenericFragmentActivityStarterInterface extends Serializable {

    public void startFragmentActivityForResult(BaseActivity activity, String tag,
                                               Bundle extra, int requestCode);

    public void startFragmentActivity(Context ctx, String tag, Bundle extra);

    public void startActivityForResult(BaseActivity activity, String tag, Bundle extra);

}
