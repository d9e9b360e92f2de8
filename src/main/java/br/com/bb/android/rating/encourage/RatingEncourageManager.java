/*
 * Decides when to invite the user to rate the app, keeping an exit-click counter and a status
 * string in a private SharedPreferences file. onExitButtonClick counts while the status is neither
 * shown nor never, and at MAX_CLICKS it sets show in next open. showRatingOptions then shows the
 * dialog, whose buttons call rate, dontRate or rateLater.
 */
package br.com.bb.android.rating.encourage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import br.com.bb.android.api.BaseActivity;

/**
* Controla quando sugerir ao usuario avaliar o aplicativo.
*/
public class RatingEncourageManager {
    private String RATING_ENCOURAGE_DIALOG_TAG = "rating encourage";
    private String RATING_ENCOURAGE_PROPERTY_NAME = "rating encourage";
    private String RATING_ENCOURAGE_COUNT = "count";
    private String RATING_ENCOURAGE_STATUS = "status";
    private String STATUS_SHOWN = "shown";
    private String STATUS_NEVER_SHOW = "never";
    private String STATUS_SHOW_IN_NEXT_OPEN = "show in next open";
    /**
     * Defaults to 3 for each instance; setMaxClicks changes only this manager, not the stored
     * state.
     */
    private int MAX_CLICKS = 3;
    
    private Context context;

    public RatingEncourageManager(Context context) {
        this.context = context;
    }

    /**
     * Number of counted events after which the invitation is shown on the next open.
     */
    public void setMaxClicks(int maxClicks) {
        MAX_CLICKS = maxClicks;
    }
    
    // Exibe a dialog, se for o momento...
    public void showRatingOptions() {
        if (isTimeToShow()) {
            RatingEncourageDialog ratingEncourageDialog = new RatingEncourageDialog();
            ratingEncourageDialog.setRatingEncourageManager(this);
            // The context must be a BaseActivity or the cast throws. Showing leaves the status
            // unchanged, so each call shows the dialog again until a button is chosen.
            ratingEncourageDialog.show(((BaseActivity) context).getSupportFragmentManager(), RATING_ENCOURAGE_DIALOG_TAG);
        }
    }
    
    // "conta" o numero de cliques e grava... Se atingiu o limite, prepara-se para exibir na proxima entrada...
    public void onExitButtonClick() {
        if (show()) {
            addClickOnExitButton();
            
            // With MAX_CLICKS 3, clicks 1 and 2 only count and the third stores show in next open.
            // Later clicks keep counting and rewrite the same status.
            if(getNumberOfClicks() >= MAX_CLICKS) {
                saveStatus(STATUS_SHOW_IN_NEXT_OPEN);
            }
        }
    }

    public void addClickOnExitButton() {
        int count = getNumberOfClicks();
        count++;
        saveClicks(count);
    }

    public void saveClicks(int clicks) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RATING_ENCOURAGE_PROPERTY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(RATING_ENCOURAGE_COUNT, clicks);
        editor.commit();
    }
    
    public void saveStatus(String status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RATING_ENCOURAGE_PROPERTY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(RATING_ENCOURAGE_STATUS, status);
        editor.commit();
    }

    public int getNumberOfClicks() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RATING_ENCOURAGE_PROPERTY_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(RATING_ENCOURAGE_COUNT, 0);
    }
    
    private String getStatus() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RATING_ENCOURAGE_PROPERTY_NAME, Context.MODE_PRIVATE);
        // Empty when nothing was saved, which is also what rateLater stores, so both count as the
        // initial state.
        return sharedPreferences.getString(RATING_ENCOURAGE_STATUS, "");
    }
    
    private boolean show() {
        String status = getStatus();
        return !status.equals(STATUS_SHOWN) && !status.equals(STATUS_NEVER_SHOW);
    }
    
    private boolean isTimeToShow() {
        return getStatus().equals(STATUS_SHOW_IN_NEXT_OPEN);
    }
    
    public void rate() {
        saveStatus(STATUS_SHOWN);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=br.com.bb.android"));
        // If no app can open the store link, the error is swallowed, but the status is already
        // shown, so the invitation is not offered again.
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // Nenhum aplicativo disponivel para abrir a loja.
        }
    }
    
    public void dontRate() {
        saveStatus(STATUS_NEVER_SHOW);
    }
    
    public void rateLater() {
        // Restarts from zero so the user needs MAX_CLICKS more exits before the next invitation.
        saveClicks(0);
        saveStatus("");
    }
}
