/*
 * Shows a notification title and message, taken from the intent extras "title" and "message", in
 * the notification layout with its button hidden.
 */
package br.com.bb.android.telas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;

public class SingleMessageActivity extends BaseActivity{

    private static final String BUNDLE_SAVED_STRING = "Single Message";
    private static final String BUNDLE_SAVED_CODE = "Single Code";
    private static final String BUNDLE_SAVED_ACTION = "Single Action";

    /**
     * Both fields are replaced by the intent extras in onCreate, so a missing extra sets them to
     * null rather than keeping the empty default.
     */
    private String
            mTitle = "",
            mMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_native_notification);
        Intent i = getIntent();
        mTitle = i.getStringExtra("title");
        mMessage = i.getStringExtra("message");
        ((TextView)findViewById(R.id.notification_title)).setText(mTitle);
        ((TextView)findViewById(R.id.notification_text)).setText(mMessage);
        ((Button)findViewById(R.id.notification_button)).setVisibility(View.GONE);
        super.onCreate(savedInstanceState);
    }

}
