/*
 * Inflates the account's segment-specific options menu into a caller's Menu, and populateMenu is
 * the only entry point. It returns silently when no account or segment was captured, then lets the
 * pilot's WATSON feature flag choose between the two private inflaters. Each inflater turns the
 * segment into a string key, looks up the menu resource in a shared static table and inflates it
 * with the activity's MenuInflater, which adds the items to whatever the menu already holds.
 */
package app.segmentation.ui;

import android.view.Menu;
import android.view.MenuInflater;

import br.com.bb.android.accountmanager.MenuResources;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import pilot.AppFeature;
import session2.ApplicationSession;

import java.util.HashMap;
import java.util.Map;

public class MenuSegmentInflater {

    /**
     * Holds six keys: three plain segment keys and three prefixed with watson_. Each switch below
     * yields only keys present here.
     */
    private static final Map<String, Integer> menuIds = new HashMap<>();

    static {
        menuIds.put("estilo", MenuResources.menuStyle);
        menuIds.put("private", MenuResources.menuPrivate);
        menuIds.put("pessoa_fisica", MenuResources.menu);
        menuIds.put("watson_estilo", MenuResources.watsonMenuStyle);
        menuIds.put("watson_private", MenuResources.watsonMenuPrivate);
        menuIds.put("watson_pessoa_fisica", MenuResources.watsonMenu);
    }

    private SegmentedClientAccount account;

    public MenuSegmentInflater() {
        if (ApplicationSession.isLoggedIn()) {
            this.account = (SegmentedClientAccount) ApplicationSession.getInstance().getAccount();
        }
    }

    /**
     * Relies on populateMenu having already checked that account and its segment are non-null.
     */
    private void inflateSegmentMenu(Menu menu, BaseActivity context) {
        MenuInflater menuInflater = context.getMenuInflater();

        String key;
        switch (account.getEAccountSegment()) {
            case ESTILO:
                key = "estilo";
                break;
            case PRIVATE:
                key = "private";
                break;
            default:
                key = "pessoa_fisica";
                break;
        }
        int menuResourceId = menuIds.get(key);

        menuInflater.inflate(menuResourceId, menu);
    }

    private void inflateWatsonMenu(Menu menu, BaseActivity context) {
        MenuInflater menuInflater = context.getMenuInflater();

        String key;
        switch (account.getEAccountSegment()) {
            case ESTILO:
                key = "watson_estilo";
                break;
            case PRIVATE:
                key = "watson_private";
                break;
            default:
                key = "watson_pessoa_fisica";
                break;
        }
        int menuResourceId = menuIds.get(key);

        menuInflater.inflate(menuResourceId, menu);
    }

    public void populateMenu(Menu menu, BaseActivity context) {
        if (this.account == null || this.account.getEAccountSegment() == null) {
            return;
        }

        // With WATSON allowed, a PRIVATE account gives the key watson_private and
        // MenuResources.watsonMenuPrivate is inflated. Without it, the key is private and
        // MenuResources.menuPrivate is inflated.
        if (account.getPilot().allowsFeature(AppFeature.WATSON)) {
            inflateWatsonMenu(menu, context);
        } else {
            inflateSegmentMenu(menu, context);
        }
    }
}
