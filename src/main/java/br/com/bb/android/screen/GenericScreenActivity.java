/*
 * Shows one or more server-described screens as stacked transactional fragments and closes itself
 * when the app-unlock local broadcast arrives. onCreate registers unlockReceiver for
 * "APLICATIVO_LIBERADO" before adding fragments. It takes either the single "screen" extra or,
 * when that is absent, the "br.com.bb.LIST_SCREEN" list. SMSActivity sends that broadcast when it
 * finishes; the receiver then unregisters itself, stops PingSMSService and finishes, and onDestroy
 * unregisters once more.
 */
package br.com.bb.android.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.sms.PingSMSService;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import logging.Logger;

import pilot.AppFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity is used to display "Generic" screen types.
 */
public class GenericScreenActivity extends BaseExternalContainerFragmentActivity {

    /**
     * Receives the unlock broadcast, stops the ping service and closes this screen.
     */
    protected BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Unregisters before doing the work, so only this first broadcast stops the
                // service from here; onDestroy unregisters again later.
                LocalBroadcastManager.getInstance(GenericScreenActivity.this).unregisterReceiver(unlockReceiver);

                Intent unlockServiceIntent = new Intent(GenericScreenActivity.this, PingSMSService.class);
                // Ends the periodic session pings; the service's onDestroy cancels its timer.
                stopService(unlockServiceIntent);

                Logger.info(TAG, "Receiver unregistered");
            } catch (IllegalArgumentException e) {
                Logger.warningWithThrowable(TAG, "Trying to unregister SMS Receiver that's already unregistered", e);
            }
            // Outside the try, so the screen still closes when unregistering throws
            // IllegalArgumentException.
            finish();
        }
    };

    /**
     * Null input adds nothing; each screen gets a fragment in the given order, so the last one is
     * shown and back returns to the ones before it.
     */
    private void addScreenFragments(List<Screen> screens) {
        if (screens == null) {
            return;
        }

        for (Screen screen : screens) {
            addAdditionalFragment(TransactionalFragment.newInstance(screen));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single screen extra takes priority; the list extra is read only when this one is null.
        Screen screen = (Screen) this.getIntent().getSerializableExtra("screen");
        LocalBroadcastManager localboradcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(
                "APLICATIVO_LIBERADO");
        // Registered before any fragment is added, so the unlock broadcast can close this screen
        // from its first moment.
        localboradcastManager.registerReceiver(unlockReceiver, intentFilter);
        if (screen != null) {
            List<Screen> listScreen = new ArrayList<>();
            listScreen.add(screen);
            addScreenFragments(listScreen);
        } else {
            @SuppressWarnings("unchecked")
            List<Screen> screens = (List<Screen>) this.getIntent().getSerializableExtra("br.com.bb.LIST_SCREEN");
            addScreenFragments(screens);
        }
    }

    @Override
    protected void onDestroy() {
        // Covers exits that did not come through unlockReceiver, which would otherwise stay
        // registered with the process-wide LocalBroadcastManager after this activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }

    @Override
    protected AppFeature getPilotMode() {
        return null;
    }

    @Override
    protected void onAccountSelected(ClientAccount account) {
        // Wraps the chosen account as a SegmentedClientAccount held in the inherited
        // mClientAccount.
        mClientAccount = new SegmentedClientAccount(account);
    }
}
