package openaccountpjflow;

import app.openaccount.OpenAccountTutorialContainerFragment;

/**
 * Tutorial shown before the PJ (company) account opening flow. It reuses the account opening
 * tutorial pages; the last page starts {@code OpenAccountActivityPJ.startAccountFlow()}. Added
 * under its own tag so the PJ activity can find it for Back handling.
 */
public class OpenAccountPjTutorialFragment extends OpenAccountTutorialContainerFragment {

    public static String screenName = "OpenAccountPjTutorial";
}
