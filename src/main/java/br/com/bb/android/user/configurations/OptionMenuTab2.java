/*
 * Builds a tab whose one wired control is a tutorial button. Tapping it notifies the optional
 * callback with a null result, then, when the context is a BaseActivity, sets RESULT_OK with a
 * show_tutorial extra of 1 and finishes that activity. The inflated view is kept in a protected
 * field so subclasses can return it.
 */
package br.com.bb.android.user.configurations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;

import app.http2.ViewHelper;

public class OptionMenuTab2 implements TabHost.TabContentFactory {

    public static final String TAG = OptionMenuTab.class.getSimpleName();

    private int menuOffset = 0;

    private Context context;

    protected View view;
    
    private ActionCallback<?, ?> callback;

    public OptionMenuTab2(Context context, ActionCallback callback) {
        this.context = context;
        this.callback = callback;

        if (AndroidUtil.isSmartphone(context)) {
            menuOffset = 3;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View createTabContent(String tag) {

        // Inflated with no parent, so the root element's XML layout parameters are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.option_menu_layout, null);

        LinearLayout btnTutorial = (LinearLayout) view.findViewById(R.id.btnTutorial);

        ViewHelper.setOnClickListener(btnTutorial, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the activity is finished, so its listener acts while
                // the activity still exists.
                if (callback != null) {
                    callback.actionDone(null);
                }
                Intent it = new Intent();
                it.putExtra("show_tutorial", 1);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).setResult(Activity.RESULT_OK, it);
                    ((BaseActivity) context).finish();
                }
            }
        });

        return view;
    }
}
