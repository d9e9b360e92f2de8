package br.com.bb.android.reactnative.interfaces;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;

import account.type.AccountType;

/**
 * Is and abstraction over the settings used by the React Native project.
 */
public interface SettingsManager {

    /**
     * Opens the settings screen.
     */
    public void openSettings(Context context);

    /**
     * Triggers the share-text flow.
     */
    public void onShowShareText(Context context);

    /**
     * Provide an implementation to update the path to load the latest selected theme
     * @param context
     */
    public void updateSelectedTheme(Context context);

    /**
     * Provide the implementation to save the theme selected by the user
     *
     * @param theme
     * @param context
     */
    public void selectTheme(String theme, Context context);

    /**
     * Return the theme selected by the user
     *
     * @return the selected theme
     */
    public String getSelectedTheme();

    /**
     * Used to select an bundle external to the APP
     *
     * @param context
     * @param bundleName
     */
    public void onCallExternalBundle(ReactApplicationContext context, String bundleName);

    /**
     * Return the balance visibility settings
     *
     * @return whether the balance is shown
     */
    public boolean getShowBalance(Activity activity);

    /**
     * Provide an implementation to save the balance visibility
     *
     * @param activity
     * @param enabled
     * @return
     */
    public Boolean setShowBalance(Activity activity, Boolean enabled);


    /**
     * this function sets the AccountType for the segment
     * @param accountType
     */
    void setAccountSegment(AccountType accountType);
}
