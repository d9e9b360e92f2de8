/*
 * Hosts a pager-backed stack of Screen fragments with a side drawer, a loading dialog and an
 * optional feedback bar. onCreate inflates mLayout and listens locally for "APLICATIVO_LIBERADO"
 * to stop PingSMSService and close. It then takes the first Screen from the intent or from the
 * static hand-off field, builds a SmartphoneDrawerController from drawerVisible, mUrlMenu and
 * mShowNativeItems, and starts the stack with that screen. Back navigation pops one fragment at a
 * time, blanking password fields first; on the first page it broadcasts "update-home" and
 * finishes. Each stack reset reads a one-shot "watsonFeedback" extra that decides whether the
 * feedback bar slides in.
 */
package br.com.bb.android.telas;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.R;
import br.com.bb.android.api.components.BBFloatingActionButton;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.sms.PingSMSService;
import br.com.bb.android.telas.drawer.SmartphoneDrawerController;
import br.com.bb.android.watson.WatsonFeedback;
import br.com.bb.android.watson.WatsonFeedbackAsyncTask;
import br.com.bb.android.watson.WatsonFeedbackBarSegmentation;

import session.FloatingButtonListener;

import app.http2.ViewHelper;

/**
 * Activity transacional, pode conter o footer e outras features de Activity de navegação.
 */
public class TransactionalActivity extends BaseFragmentContainerActivity implements FloatingButtonListener {
    /**
     * Layout passed to setContentView in onCreate. A subclass can assign another layout before
     * onCreate runs so that the same setup inflates its own view.
     */
    protected int mLayout = R.layout.activity_transactional;

    /**
     * Assigned in onCreate. getDrawerLayout, getDrawerToggle and both receiver methods dereference
     * it, so they depend on onCreate having run.
     */
    protected SmartphoneDrawerController mSmartphoneDrawerController;

    /**
     * Screen this instance was opened with, taken from the intent or from the static field;
     * getScreen returns it.
     */
    private Screen mScreen;

    /**
     * Static hand-off slot: a caller can place a Screen here instead of in the intent. onCreate
     * consumes it and resets it to null, so a later instance does not pick up the same screen.
     */
    public static Screen screen;

    /**
     * Read only in onCreate and forwarded to the drawer controller. When false, the drawer is
     * locked closed and hidden, and the native-items flag is forwarded too.
     */
    protected boolean drawerVisible;

    /**
     * Forwarded to the controller as the full menu URL. The controller applies it to the menu
     * fragment only when StringUtil.isEmptyString reports it non-empty.
     */
    protected String mUrlMenu;

    /**
     * Forwarded only when drawerVisible is false in onCreate; otherwise the controller keeps its
     * own default of true.
     */
    protected boolean mShowNativeItems = true;
    
    /**
     * Read from the intent's "watsonFeedback" extra on each stack reset. A non-null value shows
     * the feedback bar, and both of its buttons submit this object.
     */
    private WatsonFeedback mWatsonFeedback;

    /**
     * Registered in onCreate for the local "APLICATIVO_LIBERADO" action. On receipt it stops
     * PingSMSService and closes this screen, whatever page is showing.
     */
    protected BroadcastReceiver smsActivityBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
           Intent i = new Intent(TransactionalActivity.this, PingSMSService.class);
           stopService(i);
           finish();
        }
    };

    /**
     * recupera todos os campos que possuem senha e coloca vazio para incrementar a seguranca
     * 
     * @param viewParent
     */
    protected void clearPassWord(final ViewGroup viewParent) {
        // Recurses into every child ViewGroup, so password fields nested at any depth under
        // viewParent are emptied. Other EditTexts keep their text.
        for (int i = 0; i < viewParent.getChildCount(); i++) {
            final View child = viewParent.getChildAt(i);
            if (child instanceof ViewGroup) {
                clearPassWord((ViewGroup)child);
            }
            else if (child != null && child instanceof EditText) {
                final EditText editText = (EditText)child;
                // Password fields are recognised by their transformation method, not by input
                // type, so a field currently switched to show its text is left untouched.
                if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    editText.setText("");
                }
            }
        }
    }

    @Override
    public void turnAndHideFloatingButtonContainer() {
        // The floating-button callback only delegates to the overridable hook below, which does
        // nothing here.
        handleHideOtherFloatingButtons();
    }

    /**
     * Pode ser sobrescrito para esconder outros floating buttons
     */
    public void handleHideOtherFloatingButtons() {
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every menu item, not only the home arrow, is treated as a back press; the super call's
        // result is still returned.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the current screen reports isBackButton false. With no current
        // screen, back is allowed.
        if (getCurrentScreen() == null || getCurrentScreen().isBackButton()) {
            // An index above 0 means a later fragment is showing: passwords in the pager are
            // cleared and the top fragment is removed. At index 0 the home is told to refresh and
            // the activity finishes. For example, at page 2 one back press removes one fragment
            // and leaves the activity open.
            if (getBBViewPager().getCurrentItem() > 0) {
                clearPassWord(getBBViewPager());
                mCentralFragmentController.removeFragment();
            }
            else {
                notificateReactToUpdateValuesOnHome();
                finish();
            }
        }
    }

    /**
     * Notifica evento pra modificar o home
     *
     */
    public void notificateReactToUpdateValuesOnHome() {
        final Intent intent = new Intent("update-home");
        // Sent through LocalBroadcastManager, so only receivers registered in this process for
        // "update-home" get it; the intent carries no extras.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayout);
        // Registered once per instance, paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(smsActivityBroadcast,
                new IntentFilter("APLICATIVO_LIBERADO"));
        // Shown during creation and dismissed in onResume, so it covers the stack setup that runs
        // in between.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getResources().getString(R.string.app_loading_dialog));
        mDialog.show();

        // An intent extra takes precedence; the static hand-off field is consumed only when the
        // extra is absent.
        if (getIntent().hasExtra("screen")) {
            mScreen = (Screen)getIntent().getSerializableExtra("screen");
        }
        else {
            mScreen = screen;
            screen = null;
        }
        // Created after setContentView because its constructor looks up drawer_layout. The setters
        // must run before configureNavigationDrawer, which reads their values.
        mSmartphoneDrawerController = new SmartphoneDrawerController(this);
        mSmartphoneDrawerController.setDrawerVisible(drawerVisible);
        mSmartphoneDrawerController.setFullMenuUrl(mUrlMenu);
        if(!drawerVisible){
        	mSmartphoneDrawerController.setShowNativeItems(mShowNativeItems);
        }
        mSmartphoneDrawerController.configureNavigationDrawer(false);
        // The same path is used for any later reset, so the Watson extra is checked here as well.
        resetAndStartStackWith(mScreen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including later ones after the dialog is already gone.
        mDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // The receiver stays registered across ordinary pauses so an "APLICATIVO_LIBERADO"
        // broadcast can still close a backgrounded screen; it is dropped in onDestroy.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsActivityBroadcast);
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Re-attached on every resume, so the pager reports touches to this activity even after a
        // pause.
        getBBViewPager().setOnTouchBBViewPagerObserver(this);
    }

    public DrawerLayout getDrawerLayout() {
        return mSmartphoneDrawerController.getDrawerLayout();
    }

    @Override
    protected void registerReceivers() {
        super.registerReceivers();
        // Uses the context-wide registerReceiver with the drawer receiver's TAG as the action. The
        // drawer therefore reacts to Context.sendBroadcast rather than to LocalBroadcastManager
        // broadcasts.
        registerReceiver(mSmartphoneDrawerController.getDrawerToggleBroadcastReceiver(),
                new IntentFilter(SmartphoneDrawerController.DrawerToggleBroadcastReceiver.TAG));
    }

    @Override
    protected void unregisterReceivers() {
        // Unregisters in reverse order of registration, drawer receiver first, then the parent's
        // receivers.
        unregisterReceiver(mSmartphoneDrawerController.getDrawerToggleBroadcastReceiver());
        super.unregisterReceivers();
    }

    @Override
    public void resetAndStartStackWith(Screen screen) {
        // finish() only schedules closing, so the steps below still run when screen is null.
        if (screen == null) {
            finish();
        }
        // Re-read from the intent on each reset. configureBBRootWatson removes the extra after
        // showing the bar, so a later reset finds null and hides the bar.
        mWatsonFeedback = (WatsonFeedback)getIntent().getSerializableExtra("watsonFeedback");
        configureBBRootWatson();
        super.resetAndStartStackWith(screen);
    }

    public Screen getScreen() {
        return mScreen;
    }

	public SmartphoneDrawerController.FragmentContainerActivitySmartphoneDrawerToggle getDrawerToggle() { 
		return mSmartphoneDrawerController.getFragmentContainerActivitySmartphoneDrawerToggle(); 
	}
	
	@Override
    public void backToHome() {
    	// Going home here only closes this activity; unlike the back path at page 0, no
    	// "update-home" broadcast is sent.
    	finish();
	}
	
	/**
	 * Profile changes require no action in this activity.
	 */
	@Override
    public void notifyProfileChanged() {}
    /**
     * Configura o rootview do watson de acordo com o feedback
     */
    private void configureBBRootWatson() {
        final View watsonRootview = findViewById(R.id.rootWatsonFeedback);
        if (mWatsonFeedback != null) {
            watsonRootview.setVisibility(View.VISIBLE);
            getIntent().removeExtra("watsonFeedback");
            WatsonFeedbackBarSegmentation barWatson = new WatsonFeedbackBarSegmentation();
            barWatson.doSegmentation(watsonRootview, this);
            BBFloatingActionButton positiveButton = (BBFloatingActionButton)findViewById(R.id.watson_positive_feedback);
            BBFloatingActionButton negativeButton = (BBFloatingActionButton)findViewById(R.id.watson_negative_feedback);

            // Both buttons play the same exit animation, submit the feedback through
            // WatsonFeedbackAsyncTask and hide the bar. The positive button passes true and the
            // negative button passes false.
            ViewHelper.sendOnClickListener(positiveButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(TransactionalActivity.this,
                            R.anim.watson_bottom_up_out);
                    watsonRootview.startAnimation(anim);
                    new WatsonFeedbackAsyncTask(TransactionalActivity.this, mWatsonFeedback, null, true).execute();
                    watsonRootview.setVisibility(View.GONE);
                }
            });

            ViewHelper.sendOnClickListener(negativeButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation anim = AnimationUtils.loadAnimation(TransactionalActivity.this,
                            R.anim.watson_bottom_up_out);
                    watsonRootview.startAnimation(anim);
                    new WatsonFeedbackAsyncTask(TransactionalActivity.this, mWatsonFeedback, null, false).execute();
                    watsonRootview.setVisibility(View.GONE);
                }
            });
            // Entrance animation for the bar, started once the listeners are attached.
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.watson_bottom_up_in);
            watsonRootview.startAnimation(anim);
        } else {
            // The quick exit animation plays only if the bar was visible; otherwise the bar simply
            // stays GONE.
            if (watsonRootview.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.watson_bottom_up_out_quick);
                watsonRootview.startAnimation(anim);
            }
            watsonRootview.setVisibility(View.GONE);
        }
    }
}
