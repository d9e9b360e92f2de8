/*
 * Shows the rating invitation as an alert with three choices, each forwarding to the manager:
 * positive rates, negative stores the never status, and neutral postpones.
 */
package br.com.bb.android.rating.encourage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import br.com.bb.android.R;

public class RatingEncourageDialog extends DialogFragment {
    /**
     * Set through setRatingEncourageManager; a dialog recreated by the system makes its own in
     * onCreateDialog.
     */
    private RatingEncourageManager manager;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to a manager built on the host activity when none was injected, so the click
        // handlers still have one after the system recreates the fragment.
        if (manager == null) {
            manager = new RatingEncourageManager(getActivity());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title, message and labels come from string resources. The click handlers read the
        // manager field when clicked, so a later setRatingEncourageManager call still takes
        // effect.
        builder.setTitle(R.string.app_full_name)
        .setMessage(R.string.app_rating_encourage_message)
        .setPositiveButton(R.string.app_rating_encourage_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                manager.rate();
            }
        })
        .setNegativeButton(R.string.app_rating_encourage_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                manager.dontRate();
            }
        })
        .setNeutralButton(R.string.app_rating_encourage_neutral, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                manager.rateLater();
            }
        });

        return builder.create();
    }

    /**
     * Not kept in the fragment's arguments; a dialog recreated by the system makes a new one.
     */
    public void setRatingEncourageManager(RatingEncourageManager manager) {
        this.manager = manager;
    }
}
