/*
 * Shows the user's relationships in a Facebank tab. onCreateView starts a FaceBankService request
 * and builds an invite button above a gray container whose first child is a loading area. When the
 * root frame is first laid out, its size is recorded and a large spinner is sized to fill it. The
 * reply comes back through onFinishLoadFaceBankService, which moves to the UI thread and either
 * swaps the spinner for a ListView of friends or removes it and shows a toast. While the list
 * loads, tab switching is turned off when the fragment sits in a tab, and it is turned back on
 * when loading ends.
 */
package br.com.bb.android.facebank.tab.content;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.bb.android.api.components.BBButton;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.facebank.FaceBankService;
import br.com.bb.android.facebank.FacebankFragment;
import br.com.bb.android.facebank.FragmentState;
import br.com.bb.android.facebank.HandleActionInFacebankTabs;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.facebank.R;
import br.com.bb.android.facebank.adapter.RelationshipAdapter;
import br.com.bb.android.parser.facebank.BBServerError;
import br.com.bb.android.parser.facebank.Friend;
import serverfault.BaseResponse;
import br.com.bb.segmentation.FacebankSegmentation;

import java.util.ArrayList;
import java.util.List;

public class RelationshipContentFragment extends FacebankTabFragment implements OnFinishLoadFaceBankService {

  public static final String TAG = RelationshipContentFragment.class.getSimpleName();

  public static int sSegmentedColor;
  /**
   * Starts empty and is replaced as a whole by the list in a Friend reply just before
   * buildFragment hands it to the adapter.
   */
  private List<Friend> mFriends;

  /**
   * Width and height of mFriendsRoot, taken on its first global layout. buildFragment derives the
   * list's left padding from the width, so the padding is 0 if the reply arrives before that
   * layout.
   */
  private int mWidthContainer;
  private int mHeightContainer;
  /**
   * Set true once showWaitIndicator has added the spinner, so later calls only resize the area.
   * Any handled reply sets it false again.
   */
  private boolean mIsWaiting;
  private LinearLayout mContainerLayout;
  private FrameLayout mFriendsRoot;
  private LinearLayout mContainerLoading;

  private ActionCallback mActionCallback;
  private HandleActionInFacebankTabs mHandleActionInFacebankTabs;

  /**
   * Leaves the action callback and the tab handler null until updateActionCallback supplies them.
   */
  public RelationshipContentFragment() {
    this.mFriends = new ArrayList<Friend>();
  }

  /**
   * The callback is passed to the service request and the adapter; the handle receives invite
   * button clicks.
   */
  public RelationshipContentFragment(ActionCallback callback, final HandleActionInFacebankTabs handle) {
    super();
    this.mFriends = new ArrayList<Friend>();
    this.mActionCallback = callback;
    this.mHandleActionInFacebankTabs = handle;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Disables tab switching while the list loads. buildFragment and both failure paths re-enable
    // it.
    if (isAddedInTab()) {
      FacebankFragment.changeStateTab(false);
    }

    final FaceBankService fbService = new FaceBankService("servico/ServicoListaRelacionamentos/listaDeRelacionamentos",
        getSupportActivity(), Friend.class);
    // This fragment is the listener, so the reply is delivered to onFinishLoadFaceBankService.
    fbService.loadBean(this, null, mActionCallback, null, 0);

    LinearLayout backGroundRelation = new LinearLayout(getSupportActivity());
    backGroundRelation.setOrientation(LinearLayout.VERTICAL);
    backGroundRelation.setLayoutParams(
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

    LinearLayout linearRelation = new LinearLayout(getSupportActivity());
    LinearLayout.LayoutParams layoutRelation = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutRelation.gravity = Gravity.CENTER;
    linearRelation.setLayoutParams(layoutRelation);

    Drawable drawable = getResources().getDrawable(R.drawable.ic_invite_friend);
    // Tints the invite icon with the segment's text color so it matches the button text.
    drawable = GraphicsUtil.changeImageColor(drawable, new FacebankSegmentation().getTextColor(getSupportActivity()));

    BBButton buttonAddRelashionship = new BBButton(getSupportActivity());
    buttonAddRelashionship.setText(R.string.fb_invite_friend);
    buttonAddRelashionship.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    buttonAddRelashionship.setCompoundDrawablePadding((int) AndroidUtil.convertDipToPixel(5f,
        getSupportActivity()));

    buttonAddRelashionship.setBackgroundResource(R.drawable.border_button);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    params.topMargin = (int) AndroidUtil.convertDipToPixel(10f, getSupportActivity());

    linearRelation.addView(buttonAddRelashionship, params);

    buttonAddRelashionship.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Delegates to whichever handler was set last, through the constructor or
        // updateActionCallback.
        mHandleActionInFacebankTabs.handleAddRelationshipClick();
      }
    });

    backGroundRelation.addView(linearRelation);

    mFriendsRoot = new FrameLayout(getSupportActivity());
    mFriendsRoot.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
        FrameLayout.LayoutParams.FILL_PARENT));

    mContainerLayout = new LinearLayout(this.getSupportActivity());
    mContainerLoading = new LinearLayout(this.getSupportActivity());
    // The loading area is the first child of the container; buildFragment and the failure paths
    // remove it again.
    mContainerLayout.addView(mContainerLoading);

    mContainerLayout.setOrientation(LinearLayout.VERTICAL);
    mContainerLayout.setBackgroundColor(
        Color.parseColor(getSupportActivity().getResources().getString(R.color.gray_color)));
    mContainerLayout.setGravity(Gravity.LEFT);

    LinearLayout.LayoutParams paramLoad = new LinearLayout.LayoutParams(
        FrameLayout.LayoutParams.FILL_PARENT,
        FrameLayout.LayoutParams.FILL_PARENT);
    mContainerLayout.setLayoutParams(paramLoad);

    // The root has no size until it is measured, so the spinner area is sized in a one-shot global
    // layout listener that removes itself after its first call.
    ViewTreeObserver observer = mFriendsRoot.getViewTreeObserver();
    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        mWidthContainer = mFriendsRoot.getWidth();
        mHeightContainer = mFriendsRoot.getHeight();
        showWaitIndicator(mWidthContainer, mHeightContainer);
        mFriendsRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    });

    mFriendsRoot.addView(mContainerLayout);
    backGroundRelation.addView(mFriendsRoot);
    return backGroundRelation;
  }

  private void buildFragment() {
    final RelationshipAdapter adapter = new RelationshipAdapter(getSupportActivity(), 0, mFriends, mActionCallback);
    // Left padding is 4.5% of the container width. For example, a 720 px container gives (int)
    // 32.4 = 32 px.
    int marginLf = (int) (mWidthContainer * 0.045f);

    ListView listFriends = new ListView(this.getSupportActivity());
    listFriends.setLayoutParams(
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    listFriends.setAdapter(adapter);
    listFriends.setPadding(marginLf, 0, 0, 0);
    // Removing the loading area first leaves the list as the container's only child, so it takes
    // the whole space.
    mContainerLayout.removeView(mContainerLoading);
    mContainerLayout.addView(listFriends);
    adapter.notifyDataSetChanged();
    if (isAddedInTab()) {
      FacebankFragment.changeStateTab(true);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public void onFinishLoadFaceBankService(final BaseResponse bean, ActionCallback callback, View view, Bitmap bitmap,
      String cochipe, int requestActionId) {

    // Keeps the callback that came with the reply, so buildFragment gives that one to the adapter.
    mActionCallback = callback;

    // If the fragment is no longer attached to an activity, the reply is dropped without any UI
    // change.
    if (getSupportActivity() != null) {

      // Three outcomes: a BBServerError shows its own message, a null bean shows the generic
      // communication error, and a Friend builds the list. Any other non-null type leaves the
      // spinner in place.
      if (!(bean instanceof BBServerError)) {
        getSupportActivity().runOnUiThread(new Runnable() {

          public void run() {
            if (bean == null) {
              mIsWaiting = false;
              if (isAddedInTab()) {
                FacebankFragment.changeStateTab(true);
              }
              RelationshipContentFragment.this.mContainerLayout.removeView(mContainerLoading);
              Toast.makeText(RelationshipContentFragment.this.getSupportActivity(),
                  RelationshipContentFragment.this.getString(R.string.fb_erro_na_comunicacao),
                  Toast.LENGTH_LONG).show();
            } else if (bean instanceof Friend) {
              mIsWaiting = false;
              RelationshipContentFragment.this.mFriends = ((Friend) bean).getListFriends();
              buildFragment();
            }
          }
        });
      } else {
        getSupportActivity().runOnUiThread(new Runnable() {

          public void run() {
            mIsWaiting = false;
            if (isAddedInTab()) {
              FacebankFragment.changeStateTab(true);
            }
            RelationshipContentFragment.this.mContainerLayout.removeView(mContainerLoading);
            Toast.makeText(RelationshipContentFragment.this.getSupportActivity(),
                ((BBServerError) bean).getMensagemDeErro(), Toast.LENGTH_LONG).show();
          }
        });
      }
    }
  }

  /**
   * On the first call, this adds the spinner and sizes the loading area to the given width and
   * height. Later calls, such as after a configuration change, only resize the area. If there is
   * no activity on the first call, nothing is added and mIsWaiting stays false.
   */
  private void showWaitIndicator(int widht, int heigth) {
    if (mIsWaiting == false) {

      if (getSupportActivity() != null) {
        ProgressBar loading = new ProgressBar(getSupportActivity(), null, android.R.attr.progressBarStyleLarge);

        RelativeLayout.LayoutParams layoutBar = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutBar.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        LinearLayout.LayoutParams paramLoad = new LinearLayout.LayoutParams(widht, heigth);

        mContainerLoading.addView(loading, layoutBar);
        mContainerLoading.setLayoutParams(paramLoad);
        mContainerLoading.setGravity(Gravity.CENTER);
        this.mIsWaiting = true;
      }
    } else {
      LinearLayout.LayoutParams paramLoad = new LinearLayout.LayoutParams(widht, heigth);
      mContainerLoading.setLayoutParams(paramLoad);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // The root's size changes after rotation, so the loading area is resized on the next layout
    // through another self-removing listener.
    ViewTreeObserver observer = mFriendsRoot.getViewTreeObserver();
    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        showWaitIndicator(mFriendsRoot.getWidth(), mFriendsRoot.getHeight());
        mFriendsRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    });
    super.onConfigurationChanged(newConfig);
  }

  public String getTabTag() {
    return "tabRelationship";
  }

  public void resetParametters() {
  }

  /**
   * Records only the class; no friend list or layout state is kept, and restoreState does nothing.
   */
  public FragmentState saveState() {
    return new FragmentState(getClass());
  }

  @Override
  public void restoreState(FragmentState state) {
  }

  /**
   * Replaces both references. The invite button reads the handler at click time, so a new handler
   * takes effect without rebuilding the view.
   */
  @Override
  public void updateActionCallback(ActionCallback actionCallback, HandleActionInFacebankTabs actionInFacebankTabs) {
    this.mActionCallback = actionCallback;
    this.mHandleActionInFacebankTabs = actionInFacebankTabs;
  }

  @Override
  public String getTitle(Context context) {
    return context.getResources().getString(R.string.fb_label_relationship);
  }
}
