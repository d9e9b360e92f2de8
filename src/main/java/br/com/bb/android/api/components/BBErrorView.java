/*
 * A layout that stands for a field's error indicator: showError and hideError toggle its
 * visibility, and updateError makes a tap on it show the message as a toast.
 */
package br.com.bb.android.api.components;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.api.R;

import app.http2.ViewHelper;

public class BBErrorView extends BBLinearLayout {
    public BBErrorView(Context context) {
        super(context);
    }

    /**
     * Each call replaces the click listener, so only the most recent message is shown; the message
     * and the context are captured when the listener is created.
     */
    private void prepareToast(final String message) {
        ViewHelper.setClickListener(this, new View.OnClickListener() {
            final Context context = getContext();

            @Override
            public void onClick(View v) {
                // An Activity context gets the custom bb_toast layout, centred vertically and
                // shown for a long time; any other context falls back to a plain short toast.
                if (context instanceof Activity) {
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View layout = inflater.inflate(R.layout.bb_toast,
                            (ViewGroup) ((Activity) context).findViewById(R.id.toast_layout_root));

                    TextView text = (TextView) layout.findViewById(R.id.text);
                    text.setText(message);

                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();

                } else {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void hideError() {
        setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
    }

    /**
     * Visibility is left unchanged, so showError is still needed for the indicator to appear.
     */
    public void updateError(String message) {
        prepareToast(message);
    }
}
