/*
 * Shows the settings dialog as a TabHost with two tabs: a configuration tab from OptionMenuTab at
 * index 0 and the profile tab from ClientInfoTab at index 1. onCreateView restores the name, image
 * and selected tab from saved state or the logged-in session, then builds both tabs and colors
 * their titles. The tab-change listener keeps sCurrentTab and the title colors in step and closes
 * any open name editing. ClientInfoTab hands its name views back through handleClientName, so this
 * dialog can hide the keyboard on tab change and on view destruction. Mode, style and the current
 * tab live in static fields shared by all instances.
 */
package br.com.bb.android.user.configurations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.facebank.UserInfoView;

import app.http2.ViewHelper;
import app.segmentation.ui.SegmentLabelMapper;
import app.segmentation.ui.SegmentStyleMapper;
import logging.Logger;
import serverfault.BaseResponse;
import session2.ApplicationSession;

import com.fasterxml.jackson.annotation.JsonRootName;

public class UserConfigurationsDialog extends DialogFragment {

    public final static String TAG = "br.com.bb.android.user.configurations.b";
    /**
     * Static, so the last constructor call sets it for every instance's onCreate.
     */
    protected static int mStyle;
    protected static int mMode;

    public static final int PROFILE_ID = 1;

    public static final String TAB2 = "tab2";
    /**
     * Index of the selected tab, written by the tab listener and saved under current_tab.
     */
    public static int sCurrentTab = 0;
    public static final int CONFIGURATION_ID = 0;
    protected static final String CONFIGURATION_TAG = "personalisado";

    protected EditText mTxtClientName;
    protected TextView mLblClientName;

    private ImageView mBtnClose;

    protected UserInfoView mUsrInfoView; //apenas para restaurar rotação

    protected Class<BaseActivity> mMainCallerClass;

    protected ActionCallback mActionCallback;
    protected OnFinishLoadFaceBankService mFinisLoadFacebankService;

    /**
     * The system recreates a fragment through the no-argument constructor, so after recreation the
     * callback and service are null while mMode and mStyle keep what the last constructed instance
     * stored.
     */
    @SuppressLint("ValidFragment")
    public UserConfigurationsDialog(int mode, int style, ActionCallback actionCallback,
                                    OnFinishLoadFaceBankService finishLoadService) {
        mMode = mode;
        mStyle = style;
        mActionCallback = actionCallback;
        mFinisLoadFacebankService = finishLoadService;
    }

    @SuppressLint("ValidFragment")
    public UserConfigurationsDialog(ActionCallback actionCallback) {
        mActionCallback = actionCallback;
    }

    public UserConfigurationsDialog() {
        // Caso de uso default !
    }

    /**
     * Needs an attached activity and bound name views; callers check mTxtClientName first.
     */
    private void leave() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTxtClientName.getWindowToken(), 0);
        mTxtClientName.setVisibility(View.GONE);
        mLblClientName.setVisibility(View.VISIBLE);
    }

    @SuppressLint("InflateParams")
    protected View createTabView(String option, int indexAba, int currentTab) {
        // The layout comes from SegmentLabelMapper; the selected tab's title is white and the
        // others use the segment accent color.
        View view = LayoutInflater.from(getActivity()).inflate(new SegmentLabelMapper().getLabelId(), null);
        int textColorId;

        TextView title = (TextView) view.findViewById(R.id.tabs_my_page_text);
        title.setText(option);

        TextView titleSelected = (TextView) view.findViewById(R.id.tabs_my_page_text);
        if(indexAba == currentTab){
            textColorId = R.color.qr_code_white;
        } else {
            textColorId = new SegmentStyleMapper().getAccentColor();
        }
        titleSelected.setTextColor(getResources().getColor(textColorId));

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the static mode and style stored by the constructor.
        setStyle(mMode, mStyle);
        setCancelable(true);
    }

    public Class<BaseActivity> getMainCallerClass() {
        return mMainCallerClass;
    }

    public void handleClientName(EditText txtClientName, TextView lblClientName) {
        mTxtClientName = txtClientName;
        mLblClientName = lblClientName;
    }

    @SuppressLint("InflateParams") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Always a non-null bundle, with name and image filled from the session when they were not
        // saved.
        Bundle optionsBundle = recoverFromRotation(savedInstanceState);

        retriveMainCallerClass();

        RelativeLayout rootView = (RelativeLayout)inflater.inflate(R.layout.modalview, container, false);

        getActivity().setTitle(getString(R.string.app_action_settings));

        mBtnClose = (ImageView) rootView.findViewById(R.id.btn_close);

        TabHost host = (TabHost)rootView.findViewById(R.id.tabhost);
        host.setup();

        // The container serves as the parent for inflating the profile tab, and this dialog is the
        // host that receives its name views.
        ClientInfoTab tabClientInfo = new ClientInfoTab(getActivity(), optionsBundle, mActionCallback, mFinisLoadFacebankService, container, this);

        ActionCallback<String, Activity> callbackOptionMenu = new ActionCallback<String, Activity>() {
            @Override
            public void actionDone(AsyncResult<String> asyncResult) {
                // Skips dismissing while the fragment is already being removed, so it is not
                // dismissed twice.
                if(UserConfigurationsDialog.this != null && !UserConfigurationsDialog.this.isRemoving()) {
                    UserConfigurationsDialog.this.dismiss();
                }
            }

            @Override
            public void updateContextActivity(Activity context) {
            }
        };

        OptionMenuTab tabOptionMenu = new OptionMenuTab(getActivity(), callbackOptionMenu);

        // Example: a saved current_tab of 1 selects the profile tab; with none saved,
        // CONFIGURATION_ID 0 selects the configuration tab.
        sCurrentTab = optionsBundle != null ? optionsBundle.getInt("current_tab", CONFIGURATION_ID) : CONFIGURATION_ID;

        TabHost.TabSpec tpsOptionMenu = host.newTabSpec(OptionMenuTab.TAG);
        tpsOptionMenu.setContent(tabOptionMenu);
        String tabConfigTitle =  getResources().getString(R.string.fb_configurations);
        tpsOptionMenu.setIndicator(createTabView(tabConfigTitle, CONFIGURATION_ID, sCurrentTab));

        TabHost.TabSpec tps = host.newTabSpec(TAB2);
        tps.setContent(tabClientInfo);
        String tabProfileTitle = getResources().getString(R.string.fb_profile);
        tps.setIndicator(createTabView(tabProfileTitle, PROFILE_ID, sCurrentTab));

        // Add order fixes the indices, configuration at 0 and profile at 1, matching
        // CONFIGURATION_ID and PROFILE_ID used for the indicator colors.
        host.addTab(tpsOptionMenu);
        host.addTab(tps);

        host.setCurrentTab(sCurrentTab);
        // Attached after the initial selection, so restoring the tab does not fire it; the
        // starting colors come from createTabView.
        host.setOnTabChangedListener(tabChangeListener(host));

        ViewHelper.setOnClickListener(mBtnClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserConfigurationsDialog.this.dismiss();
            }
        });


        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Closes name editing and hides the keyboard before the views are torn down.
        if (mTxtClientName != null) {
            leave();
        }
        super.onDestroyView();

    }

    /**
     * Fills only keys missing from the saved state; when logged out, image and name stay null.
     * ClientInfoTab reads the same two keys.
     */
    protected Bundle recoverFromRotation(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        if(bundle.getString("image") == null) {
            bundle.putString("image", getClientImageBase64());
        }

        if(bundle.getString("name") == null) {
            bundle.putString("name", getClientName());
        }

        return bundle;
    }

    private String getClientImageBase64(){
        if(ApplicationSession.isLoggedIn()){
            return ApplicationSession.getInstance().getAccount().getClientImage();
        }else{
            return null;
        }

    }

    private String getClientName(){
        if(ApplicationSession.isLoggedIn()){
            return ApplicationSession.getInstance().getAccount().getClientName();
        }else{
            return null;
        }


    }

    /**
     * mMainCallerClass stays unchanged when the extra is missing or empty or no class of that name
     * loads; the cast is unchecked.
     */
    protected void retriveMainCallerClass() {
        try {
            String mainCallerClassName = getActivity().getIntent().getStringExtra("mainCaller");
            if (!StringUtil.isEmptyString(mainCallerClassName)) {
                mMainCallerClass = (Class<BaseActivity>) Class.forName(mainCallerClassName);
            }
        } catch (ClassNotFoundException e) {
            Logger.errorWithThrowable(TAG, ".retriveMainCallerClass", e);
        }
    }

    protected TabHost.OnTabChangeListener tabChangeListener(final TabHost host) {
        return new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Stored first so onSaveInstanceState saves the tab the user is on.
                sCurrentTab = host.getCurrentTab();
                int defaultColor;
                int selectedColor;
                if (mTxtClientName != null) {
                    leave();
                }

                // Unselected titles get the segment subtitle color; both colors are resource ids
                // passed to getColor.
                defaultColor = new SegmentStyleMapper().getSubtitleColor();

                View tabChild_0;
                View tabChild_1;
                TextView titleSelected;
                // Titles are recolored only when both tab widgets exist.
                if (host.getCurrentTab() == 0 && host.getTabWidget().getChildAt(0) != null
                        && host.getTabWidget().getChildAt(1) != null) {
                    titleSelected = (TextView) host.getTabWidget().getChildAt(0).findViewById(R.id.tabs_my_page_text);
                    selectedColor = R.color.qr_code_white;
                    titleSelected.setTextColor(getResources().getColor(selectedColor));

                    tabChild_1 = host.getTabWidget().getChildAt(1);
                    titleSelected = (TextView) tabChild_1.findViewById(R.id.tabs_my_page_text);
                    titleSelected.setTextColor(getResources().getColor(defaultColor));
                } else if (host.getTabWidget().getChildAt(0) != null && host.getTabWidget().getChildAt(1) != null) {
                    titleSelected = (TextView) host.getTabWidget().getChildAt(1).findViewById(R.id.tabs_my_page_text);
                    selectedColor = R.color.qr_code_white;
                    titleSelected.setTextColor(getResources().getColor(selectedColor));

                    tabChild_0 = host.getTabWidget().getChildAt(0);
                    titleSelected = (TextView) tabChild_0.findViewById(R.id.tabs_my_page_text);
                    titleSelected.setTextColor(getResources().getColor(defaultColor));
                }
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved before the name and image, so the tab survives even when mUsrInfoView is null.
        outState.putInt("current_tab", sCurrentTab);
        if (mUsrInfoView != null) {
            BitmapDrawable drawable = (BitmapDrawable) mUsrInfoView.getClientImage().getDrawable();
            outState.putString("name", mUsrInfoView.getLblName().getText().toString());
            try {
                // A failed image conversion is ignored, so the tab and name are still saved.
                outState.putString("image", AndroidUtil.convertImageToBase64(drawable.getBitmap()));
            } catch (Exception e) {
                //ignore
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        ViewHelper.onResume(this);
        super.onResume();
        // getDialog returns null when the fragment is not shown as a dialog; otherwise the content
        // frame's foreground is made transparent.
        if (getDialog() != null) {
            View decorView = getDialog().getWindow().getDecorView();
            FrameLayout content = (FrameLayout) decorView.findViewById(android.R.id.content);
            content.setForeground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onPause() {
        ViewHelper.onPause(this);
        super.onPause();
    }

    @Override
    public void onStart() {
        ViewHelper.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        ViewHelper.onStop(this);
        super.onStop();
    }

    /**
     * ProfileImageUploader passes this as the bean type for the profile-editing service, with
     * editarPerfil as the JSON root name.
     */
    @JsonRootName(value = "editarPerfil")
    public static class EditProfileRequest extends BaseResponse {
    }
}
