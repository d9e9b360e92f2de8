/*
 * Builds the smartphone full menu from the full_menu_smartphone layout, which has two areas. The
 * renderer_menu area is filled with a MenuContentFragmentSmartphone, and the native_menu area with
 * a NativeMenuFragment unless native items are switched off. As the MenuActionCallBack of the
 * renderer menu, it hides the native area while a submenu is open and shows it again on close.
 * setUrlMenu and setShowNativeItems only take effect if called before the view is created or
 * before reload.
 */
package br.com.bb.android.fragments;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import br.com.bb.android.R;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.facebank.tab.content.MenuActionCallBack;
import br.com.bb.android.facebank.tab.content.MenuContentFragment;
import br.com.bb.android.facebank.tab.content.MenuContentFragmentSmartphone;
import br.com.bb.android.observer.ClickListenerObserverSmartphone;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.segmentation.FacebankSegmentation;

public class FragmentFullMenuSmartphone extends BaseFragment implements MenuActionCallBack{

  /**
   * Static, so newInstance sets it for all instances; cleared when that activity's menu is destroyed.
   */
  private static FragmentActivity mFragmentContainerActivitySmartphone;
  public static String TAG = FragmentFullMenuSmartphone.class.getSimpleName();
  public static String BACKSTACK_FULL_MENU = "br.com.bb.mypagecontainer.backstack";

  private MenuContentFragmentSmartphone mMenuContentFragmentSmartphone;
  /**
   * Defaults to true, so the native area is filled unless setShowNativeItems(false) is called
   * first.
   */
  private boolean mShowNativeItems = true;
  private ResetTransactionalAreaActionCallback mUpdateScreenActionCallback;
  private RelativeLayout nativeContainerRelativeLayout;

  private String mUrlMenu;

  /**
   * Stores the activity statically; onCreate casts the host activity to
   * BaseFragmentContainerActivity, so hosting in any other FragmentActivity fails there.
   */
  public static final FragmentFullMenuSmartphone newInstance(FragmentActivity fcas) {
    FragmentFullMenuSmartphone fmas = new FragmentFullMenuSmartphone();
    FragmentFullMenuSmartphone.mFragmentContainerActivitySmartphone = fcas;
    return fmas;
  }

  public void reload() {
    // Looks up left_drawer in the activity. The renderer menu is rebuilt only if renderer_menu
    // lies inside that view.
    View viewf = getActivity().findViewById(R.id.left_drawer);
    configureRendererMenu(viewf);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created in onCreate so it exists before onCreateView passes it to the menu fragment.
    mUpdateScreenActionCallback = new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity)getActivity());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mFragmentContainerActivitySmartphone == getActivity()) {
      mFragmentContainerActivitySmartphone = null;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.full_menu_smartphone, container, false);
    configureRendererMenu(view);
    configureNativeMenu(view);
    return view;
  }

  private void configureRendererMenu(View view) {
    final RelativeLayout leftDrawerRelativeLayout = (RelativeLayout) view.findViewById(R.id.renderer_menu);

    if (leftDrawerRelativeLayout != null) {
      // Clears any views left from an earlier build before the fragment is replaced.
      leftDrawerRelativeLayout.removeAllViews();

      final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
      // Sets the static colors before the menu fragment is created, so it paints with the current
      // segment's values.
      segmentRendererMenu();
      this.mMenuContentFragmentSmartphone = new MenuContentFragmentSmartphone(mUpdateScreenActionCallback);

      // Passes the URL only when it is non-empty; otherwise the menu fragment keeps its own
      // setting.
      if (!StringUtil.isEmptyString(mUrlMenu)) {
        this.mMenuContentFragmentSmartphone.setUrlMenu(mUrlMenu);
      }

      this.mMenuContentFragmentSmartphone.setSubMenuActionCallback(this);
      this.mMenuContentFragmentSmartphone.setClickObserver(new ClickListenerObserverSmartphone());
      // Both menu transactions use MenuContentFragment.TAG as their tag.
      fragmentTransaction.replace(leftDrawerRelativeLayout.getId(), mMenuContentFragmentSmartphone,
          MenuContentFragment.TAG);
      fragmentTransaction.commit();

    }
  }

  private void configureNativeMenu(View view) {
    nativeContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.native_menu);

    // Skips the native menu when it is switched off or the layout has no native_menu area.
    if (mShowNativeItems && nativeContainerRelativeLayout != null) {
      nativeContainerRelativeLayout.removeAllViews();
      final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
      final NativeMenuFragment nativeMenuFragment = new NativeMenuFragment();

      fragmentTransaction.replace(nativeContainerRelativeLayout.getId(), nativeMenuFragment,
          MenuContentFragment.TAG);
      fragmentTransaction.commit();
    }
  }

  public void setUrlMenu(String urlMenu) {
    this.mUrlMenu = urlMenu;
  }

  private void segmentRendererMenu() {
    FacebankSegmentation facebankSegmentation = new FacebankSegmentation();
    MenuContentFragment.sSegmentedColor = facebankSegmentation.paintTextColor();
    MenuContentFragment.sSegmentedArrow = facebankSegmentation.paintArrowFacebank();
  }

  public void setShowNativeItems(boolean showNativeItems) {
    this.mShowNativeItems = showNativeItems;
  }

  public void onRenderSubMenuOpen() {
    // Hides the native items while a renderer submenu is shown.
    nativeContainerRelativeLayout.setVisibility(View.GONE);
  }

  public void onRenderSubMenuClose(boolean fromSubMenu) {
    // A close that comes from a submenu keeps the native area hidden; any other close shows it
    // again.
    if (!fromSubMenu) {
      nativeContainerRelativeLayout.setVisibility(View.VISIBLE);
    }
  }
}
