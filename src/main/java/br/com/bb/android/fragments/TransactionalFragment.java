/*
 * Renders a Screen, passed as a serialized argument, into a frame, and wires its event trigger,
 * action bar and protocol calls. On attach it runs the screen's after-rendering protocol and its
 * return protocols. onCreateView renders the view and builds the event trigger; a posted task then
 * broadcasts a drawer toggle command and dismisses the loading dialog. onResume pings the session,
 * sets up the custom action bar with title, leave button and theme, and registers the trigger on
 * the default EventBus. onPause and a false visibility hint unregister it, and the restored flag
 * links onCreateView to onResume.
 */
package br.com.bb.android.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.PagerTitleStrip;

import app.http2.ViewHelper;
import app.segmentation.ui.ThemeStyler;
import app.util.AppInfoHelper;
import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.components.event.trigger.BBEventTrigger;
import br.com.bb.android.api.components.event.trigger.BBEventTriggerBuilder;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.controller.ViewUpdateController;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.parser.layout.ProfileType;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.renderer.RendererException;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StyleUtils;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.telas.TransactionalActivity;
import br.com.bb.android.telas.drawer.SmartphoneDrawerController;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;

import logging.Logger;
import org.greenrobot.eventbus.EventBus;
import session.SessionManager;
import session2.ApplicationSession;

/**
 * The type parameter only fixes the activity type used by the protocol accessors.
 */
public class TransactionalFragment<A extends Activity> extends BaseFragment {

  public static final String LOG_TAG = "l";

  /**
   * Null means not computed yet, and getTargetAreaWidth then derives it from the display. Once it
   * is set, a positive width in the screen tree replaces it.
   */
  public Integer targetAreaWidth;
  /**
   * Built in onCreateView and left null if rendering fails. Register and unregister do nothing
   * while it is null.
   */
  public BBEventTrigger eventTrigger;
  private Activity hostActivity;
  private boolean restored = false;
  /**
   * Cached in onCreateView so onResume can pass it to prepareScreen.
   */
  private Screen screen;

  public TransactionalFragment() {
    super();
  }

  /**
   * After detach, getActivity is null, so the activity remembered in onAttach is finished unless
   * it is already finishing. Otherwise a TransactionalActivity host is asked to refresh home
   * values before it finishes. The view argument is not read.
   */
  private void leaveTransaction(View view) {
    if (getActivity() == null) {
      if (hostActivity != null && !hostActivity.isFinishing()) {
        hostActivity.finish();
      }
      return;
    }
    if (getActivity() instanceof TransactionalActivity) {
      ((TransactionalActivity) getActivity()).notificateReactToUpdateValuesOnHome();
    }
    getActivity().finish();
  }

  /**
   * Runs through canvas.post, so it happens after the rendered view has been added and the frame's
   * queued work runs.
   */
  private void onContentPosted() {
    sendDrawerToggleBroadcast();
    dismissLoadingDialog();
  }

  private void sendDrawerToggleBroadcast() {
    // The receiver's tag serves as the broadcast action, with the command extra set to true.
    // Nothing is sent while detached.
    Intent intent = new Intent(SmartphoneDrawerController.DrawerToggleBroadcastReceiver.TAG);
    intent.putExtra("DRAWER_TOGGLE_BROADCAST_RECEIVER_COMMAND", true);
    if (getActivity() != null) {
      getActivity().sendBroadcast(intent);
    }
  }

  private void prepareScreen(Screen screen) {
    // The session is pinged only when a screen was rendered in onCreateView.
    if (screen != null) {
      SessionManager.getInstance().pingIfIdle();
    }
  }

  private void setupActionBar() {
    ActionBar actionBar = getSupportActivity().getSupportActionBar();
    if (actionBar != null) {

      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

      // The custom view is inflated again on every resume, so the leave listener and the title are
      // applied to the new view each time.
      actionBar.setCustomView(R.layout.custom_transactional_actionbar);

      View imgLeaveView = actionBar.getCustomView().findViewById(R.id.img_leave);
      ViewHelper.setClickListener(imgLeaveView, view -> leaveTransaction(view));

      updateTitle(getSupportActivity());
      // setDisplayOptions replaces every display flag with the custom-view flag alone.
      // updateHomeButton below may then turn the up arrow back on from the screen, overriding the
      // false set just after.
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      actionBar.setHomeButtonEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(false);
    }

    // Theme and home button are applied even when there is no action bar; updateHomeButton skips a
    // missing action bar.
    new ThemeStyler().applyTheme(getSupportActivity());
    updateHomeButton();
  }

  /**
   * The screen is stored under "_loadedScreen", which getScreen and hasScreenArguments read back,
   * so the Screen must be serializable into the Bundle.
   */
  public static <T extends Activity> TransactionalFragment<T> newInstance(Screen screen) {
    TransactionalFragment<T> fragment = new TransactionalFragment<>();
    Bundle bundle = new Bundle();
    bundle.putSerializable("_loadedScreen", screen);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static <T extends Activity> TransactionalFragment<T> createFragmentWithScreen(Screen screen) {
    return newInstance(screen);
  }

  private void executeAfterRenderingProtocol() {
    // The step is skipped when there is no screen argument, when the screen has no after-rendering
    // action, or when its title equals that exact literal text.
    if (hasScreenArguments() && getScreen().hasExecuteAfterRendering() && !"Aguardando Liberação".equals(getScreen().getTitle())) {

      Screen screen = getScreen();
      // Starts empty and is filled from the screen's session parameters when it has any.
      HashMap<String, String> requestParameters = new HashMap<>();
      if (screen.getSessionParameters() != null) {
        requestParameters.putAll(screen.getSessionParameters());
      }

      try {
        // The callback may be null; the handler is still called with it.
        ActionCallback callback = ProtocolsConfig.getInstance()
            .getProtocol(screen.getExecuteAfterRendering(), screen.getProtocolExecuteAfterRendering())
            .getActionCallback(getActivity(), screen.getExecuteAfterRendering());

        if (callback != null) {
          callback.updateContextActivity(getSupportActivity());
        }

        ProtocolAccessor<Object, A> protocolAccessor = new ProtocolAccessor<>(screen.getExecuteAfterRendering(),
            screen.getProtocolExecuteAfterRendering(),
            this.getActivity());

        ProtocolHandler protocolHandler = protocolAccessor.getProtocolHandler();

        // A logged-in session passes its account to the handler, otherwise the account is null.
        // With no handler, nothing runs.
        if (ApplicationSession.isLoggedIn() && protocolHandler != null) {
          protocolHandler.handle(this.getActivity(), callback, screen.getExecuteAfterRendering(), requestParameters,
              ApplicationSession.getInstance().getAccount());
        } else if (protocolHandler != null) {
          protocolHandler.handle(this.getActivity(), callback, screen.getExecuteAfterRendering(), requestParameters,
              null);
        }

      } catch (ProtocolExecutorConfigException e) {
        Logger.errorWithThrowable(LOG_TAG, "Error while trying to execute after rendering ", e);
      } catch (java.lang.InstantiationException e) {
        Logger.errorWithThrowable(LOG_TAG, " ", e);
      } catch (IllegalAccessException e) {
        Logger.errorWithThrowable(LOG_TAG, " ", e);
      } catch (ProtocolNotFoundException e) {
        Logger.errorWithThrowable(LOG_TAG, " ", e);
      }
    }
  }

  /**
   * Unlike the after-rendering path, no session parameters are sent, since the map stays empty,
   * and a handler runs only while logged in. Each protocol is tried on its own, so one failure is
   * logged and the loop continues with the next.
   */
  private void executeReturnProtocols() {
    Screen screen = getScreen();
    if (screen != null && screen.hasReturnProtocol()) {
      screen = getScreen();
      HashMap<String, String> requestParameters = new HashMap<>();

      for (BBProtocol protocol : screen.getReturnProtocols()) {
        try {
          ActionCallback callback = ProtocolsConfig.getInstance()
              .getProtocol(protocol.getType(), protocol)
              .getActionCallback(getActivity(), protocol.getType());

          if (callback != null) {
            callback.updateContextActivity(getSupportActivity());
          }

          ProtocolAccessor<Object, A> protocolAccessor = new ProtocolAccessor<>(protocol.getType(), protocol, this.getActivity());
          ProtocolHandler protocolHandler = protocolAccessor.getProtocolHandler();

          if (ApplicationSession.isLoggedIn() && protocolHandler != null) {
            protocolHandler.handle(this.getActivity(), callback, protocol.getType(), requestParameters,
                ApplicationSession.getInstance().getAccount());
          }

        } catch (ProtocolExecutorConfigException e) {
          Logger.errorWithThrowable(LOG_TAG, "Error while trying to execute after rendering ", e);
        } catch (java.lang.InstantiationException e) {
          Logger.errorWithThrowable(LOG_TAG, " ", e);
        } catch (IllegalAccessException e) {
          Logger.errorWithThrowable(LOG_TAG, " ", e);
        } catch (ProtocolNotFoundException e) {
          Logger.errorWithThrowable(LOG_TAG, " ", e);
        }
      }
    }
  }

  private int getActionBarTextColor(Context context) {
    return StyleUtils.getColorFromCurrentTheme(context, R.attr.default_action_bar_text_color);
  }

  /**
   * Hidden only when the host layout contains the strip.
   */
  private void hidePagerTitleStrip(Activity activity) {
    PagerTitleStrip pagerTitleStrip = (PagerTitleStrip) activity.findViewById(R.id.pager_title_strip);
    if (pagerTitleStrip != null) {
      pagerTitleStrip.setVisibility(View.GONE);
    }
  }

  public void refreshTitle(AppCompatActivity activity) {
    updateTitle(activity);
  }

  /**
   * Called when the pager shows this fragment's page: the activity's title follows the screen.
   */
  public void notifyFragmentChanged(AppCompatActivity activity) {
    // Same as refreshTitle, which delegates to updateTitle.
    refreshTitle(activity);
  }

  public void registerEventBus() {
    // The isRegistered check avoids registering the same trigger twice, which EventBus rejects
    // with an exception.
    if (eventTrigger != null && !EventBus.getDefault().isRegistered(eventTrigger)) {
      EventBus.getDefault().register(eventTrigger);
      Logger.debugChunked(LOG_TAG, "register " + this.toString());
    }
  }

  public void setTargetAreaWidth(Integer targetAreaWidth) {
    this.targetAreaWidth = targetAreaWidth;
  }

  /**
   * Assumes a screen argument exists; the up arrow follows the screen's back-button setting.
   */
  public void updateHomeButton() {
    ActionBar actionBar = getSupportActivity().getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(getScreen().isBackButton());
    }
  }

  public void unregisterEventBus() {
    if (eventTrigger != null && EventBus.getDefault().isRegistered(eventTrigger)) {
      EventBus.getDefault().unregister(eventTrigger);
      Logger.debugChunked(LOG_TAG, "unregister " + this.toString());
    }
  }

  /**
   * Does nothing until setupActionBar has installed the custom view. getScreenTitle gives an empty
   * string when the screen or its title is null.
   */
  public void updateTitle(AppCompatActivity activity) {
    if (activity.getSupportActionBar() != null
        && activity.getSupportActionBar().getCustomView() != null) {

      TextView txtTitle = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.title);
      if (txtTitle != null) {
        txtTitle.setText(getScreenTitle());
        txtTitle.setTextColor(getActionBarTextColor(activity));
        txtTitle.setTypeface(FontManager.Companion.getTypeFace(activity, FontFaceType.BOOK));
      }
    }
  }

  /**
   * Looks the dialog up by its tag in the framework fragment manager. Any exception, including a
   * failed cast, is logged instead of thrown.
   */
  public void dismissLoadingDialog() {
    try {
      Fragment lastDialog = getSupportActivity().getFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG);
      if (lastDialog != null) {
        ((LoadingDialogFragment) lastDialog).dismiss();
      }
    } catch (Exception e) {
      Logger.errorWithThrowable(LOG_TAG, "Impossible to dismiss the confirmDialog", e);
    }
  }

  @Override
  public void onAttach(Activity activity) {

    super.onAttach(activity);

    // Kept so the host activity can still be finished when the fragment is no longer attached
    hostActivity = activity;

    // Execute the protocols
    executeAfterRenderingProtocol();
    executeReturnProtocols();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // A restored fragment registers its event trigger in onResume only while visible to the user;
    // otherwise registration depends on setUserVisibleHint.
    if (savedInstanceState != null) {
      // A savedInstanceState of null means a fresh creation, and restored keeps its default of
      // false.
      restored = true;
    }

    FrameLayout canvas = (FrameLayout) inflater.inflate(R.layout.fragment_transactional, container, false);

    screen = getScreen();

    try {

      // DEFAULT is used when logged out. When logged in, the profile comes from the session
      // account, cast to SegmentedClientAccount.
      ProfileType profileType = ProfileType.DEFAULT;

      if (ApplicationSession.isLoggedIn()) {
        profileType = AppInfoHelper.profileTypeOf((SegmentedClientAccount) ApplicationSession.getInstance().getAccount());
      }

      // This call may compute and cache targetAreaWidth before it is passed both here and to the
      // trigger builder.
      View render = new ViewUpdateController()
          .beginViewUpdate(screen, getSupportActivity(), getTargetAreaWidth(), profileType);
      eventTrigger = new BBEventTriggerBuilder().setContext(getActivity())
          .setScreenTree(screen.getScreenTree())
          .setTargetAreaWidth(getTargetAreaWidth())
          .setViewRoot(render)
          .createBBEventTrigger();

      canvas.addView(render);
      // Deferred to the frame's message queue, so the broadcast and dialog dismissal follow the
      // addView above.
      canvas.post(() -> onContentPosted());

    } catch (RendererException e) {
      // On a render failure an empty frame is still returned. A BaseFragmentContainerActivity host
      // goes back to home, and eventTrigger keeps its earlier value, which is null on first
      // creation.
      if (getActivity() instanceof BaseFragmentContainerActivity) {
        ((BaseFragmentContainerActivity) getActivity()).backToHome();
      }
    }

    return canvas;
  }

  @Override
  public void onPause() {
    super.onPause();

    unregisterEventBus();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Session ping, action bar setup and hiding the pager title strip run on every resume, before
    // the trigger is registered.
    prepareScreen(screen);
    setupActionBar();
    hidePagerTitleStrip(getSupportActivity());
    // A restored instance registers on resume only while it is visible to the user.
    if (!restored || getUserVisibleHint()) {
      registerEventBus();
    }
  }

  public Screen getScreen() {
    // Throws when the fragment has no arguments; hasScreenArguments checks this safely.
    return (Screen) getArguments().getSerializable("_loadedScreen");
  }

  public Screen getArgumentLoadedScreen() {
    return getScreen();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    if (isVisibleToUser) {
      registerEventBus();
    } else {
      unregisterEventBus();
    }

  }

  public String getScreenIdentifier() {
    // Never returns null: a missing identifier gives an empty string.
    return getScreen().getScreenIdentifier() != null ? getScreen().getScreenIdentifier() : new String();
  }

  public String getReturnAction() {
    return getScreen().getReturnAction();
  }

  public boolean hasReturnAction() {
    return getScreen().hasReturnAction();
  }

  public String getScreenTitle() {
    return getScreen() != null && getScreen().getTitle() != null ? getScreen().getTitle() : "";
  }

  /**
   * Example: with the field null, if 16 dip converts to 32 px and the transactional area is 720
   * px, the field becomes 688. Later, if the field is set and the screen tree width is 600, it
   * becomes 600; a tree width of 0 keeps 688. The local starting value of 0 is never returned.
   */
  public Integer getTargetAreaWidth() {
    Integer targetAreaWidth = 0;

    if (this.targetAreaWidth != null) {
      Screen screen = getScreen();
      if (screen != null && screen.getScreenTree() != null) {
        if (screen.getScreenTree().getTargetAreaWidth() > 0) {
          targetAreaWidth = screen.getScreenTree().getTargetAreaWidth();
          this.targetAreaWidth = targetAreaWidth;
        }
      }
    } else {
      int padding = (int) AndroidUtil.convertDipToPixel(16.0F, getActivity());
      targetAreaWidth = (int) AndroidUtil.getTransactionalAreaWidth(getActivity(), ProfileType.DEFAULT) - padding;
      this.targetAreaWidth = targetAreaWidth;
    }
    return this.targetAreaWidth;
  }

  /**
   * Unlike getScreen, this does not throw when the arguments are missing.
   */
  public boolean hasScreenArguments() {
    return getArguments() != null && getArguments().getSerializable("_loadedScreen") != null;
  }

}
