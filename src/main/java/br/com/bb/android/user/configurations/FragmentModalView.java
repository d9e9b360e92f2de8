/*
 * Dialog fragment with two tabs, a settings tab built by OptionMenuTab and a profile tab built by
 * OptionMenuClientTab, plus a close button. onCreateView first fills the state bundle with the
 * logged client's name and image, then builds both tabs and selects the index held in the static
 * sCurrentTab. The profile tab registers its name editor and label through handleClientName.
 * Changing tabs or destroying the view then calls leave, which hides the keyboard and swaps the
 * editor for the label. onSaveInstanceState stores the tab index, name and Base64 image so a
 * recreated dialog restores them.
 */
package br.com.bb.android.user.configurations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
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

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.facebank.UserInfoView;
import br.com.bb.android.parser.facebank.GenericBean;
import br.com.bb.segmentation.FacebankSegmentation;
import br.com.bb.segmentation.TabHostSegmentation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * 
 * Caixa de diálogo exibida para configurar alguns atributos do
 * usuário, com uma aba de configurações e uma aba de perfil.
 *
 */
public class FragmentModalView extends DialogFragment {
	public static final String TAG = FragmentModalView.class.getName();
	private ImageView mBtnClose;
	/**
	 * Static, so the selected index is shared by all instances; onTabChanged updates it and
	 * onSaveInstanceState stores it.
	 */
	public static int sCurrentTab;
	public static final String TAB2 = "tab2";
	protected Class<BaseActivity> mMainCallerClass;
	protected EditText mTxtClientName;
	protected TextView mLblClientName;
	protected UserInfoView mUsrInfoView;
	
	protected OnFinishLoadFaceBankService mFinisLoadFacebankService;
	
	protected static final String CONFIGURATION_TAG = "personalisado";
	
	protected  ActionCallback mActionCallback;
	/**
	 * mStyle and mMode are static and set only by the four-argument constructor; an instance made
	 * with another constructor reuses the last values set in the process, or 0.
	 */
	protected static int mStyle;
	protected static int mMode;
	
	public static final int CONFIGURATION_ID = 0;
	public static final int PROFILE_ID = 1;
	
	public FragmentModalView() {
	}

	@SuppressLint("ValidFragment")
	public FragmentModalView(ActionCallback actionCallback) {
		this.mActionCallback = actionCallback;
	}
	
	@SuppressLint("ValidFragment")
	public FragmentModalView(int mode, int style, ActionCallback actionCallback, OnFinishLoadFaceBankService  finisLoadFacebankService) {
		mMode = mode;
		mStyle = style;
		this.mActionCallback = actionCallback;
		this.mFinisLoadFacebankService = finisLoadFacebankService;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setStyle must run here, before the dialog is created.
		setStyle(mMode, mStyle);
		setCancelable(true);
		
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Yields a non-null bundle holding "image" and "name", which OptionMenuClientTab receives.
		savedInstanceState = recoverFromRotation(savedInstanceState);
		
		retriveMainCallerClass();
		
		RelativeLayout rlContainer = (RelativeLayout) inflater.inflate(R.layout.modalview, container, false);
		
		this.getActivity().setTitle(getString(R.string.app_action_settings));
		
		mBtnClose = (ImageView) rlContainer.findViewById(R.id.btn_close);
		
		TabHost mTabHost = (TabHost) rlContainer.findViewById(R.id.tabhost);
		mTabHost.setup();

		OptionMenuClientTab optionMenuClientTab = new OptionMenuClientTab(
				getActivity(),
				savedInstanceState,
				mActionCallback,
				mFinisLoadFacebankService,
				container,
				this);
		
		OptionMenuTab optionMenuTab = 
				new OptionMenuTab(getActivity(), new ActionCallback<String, Activity>() {

					@Override
					public void updateContextActivity(Activity activity) {
					}

					@Override
					public void actionDone(AsyncResult<String> asyncResult) {
						if (FragmentModalView.this != null && !FragmentModalView.this.isRemoving()) {
							FragmentModalView.this.dismiss();
						}
					}
				});
		
		/*Recupera a aba que estava selecionada antes da recriação da tela, por exemplo, pela mudança de orientação do device*/
		sCurrentTab = savedInstanceState != null ? savedInstanceState.getInt("current_tab", 0) : 0;

		// With no saved state the configuration tab, index 0, is selected; createTabView paints
		// the selected label white.
		TabHost.TabSpec spec1 = mTabHost.newTabSpec(OptionMenuTab.TAG);
		spec1.setContent(optionMenuTab);
		spec1.setIndicator(createTabView(getResources().getString(R.string.fb_configurations),CONFIGURATION_ID,sCurrentTab));

		TabHost.TabSpec spec2 = mTabHost.newTabSpec(TAB2);
		spec2.setContent(optionMenuClientTab);
		spec2.setIndicator(createTabView(getResources().getString(R.string.fb_profile),PROFILE_ID,sCurrentTab));
		
		// Added as configuration then profile, so CONFIGURATION_ID 0 and PROFILE_ID 1 equal their
		// TabHost indexes, which createTabView and onTabChanged rely on.
		mTabHost.addTab(spec1);
		mTabHost.addTab(spec2);
		
		mTabHost.setCurrentTab(sCurrentTab);
		// The listener is set after setCurrentTab, so the initial selection does not trigger
		// onTabChanged.
		mTabHost.setOnTabChangedListener(tabChangeListener(mTabHost));
		
		mBtnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentModalView.this.dismiss();
			}
		});

		return rlContainer;
	}
	
	/**
	 * Se for uma recriação de tela, por exemplo, Orientation do device 
	 * esse metodo retorna o bundle inicial com nome e Imagem do usuário.
	 * @param savedInstanceState
	 */
	protected Bundle recoverFromRotation (Bundle savedInstanceState){
		
		// Only missing entries are filled, so saved values win over session values; both may be
		// null when the session is not valid.
		if(savedInstanceState==null){
			savedInstanceState = new Bundle();				
		}
		if(savedInstanceState.getString("image")==null){
			savedInstanceState.putString("image", getClientImageBase64());
		}
		if(savedInstanceState.getString("name")==null){
			savedInstanceState.putString("name", getClientName());
		}
		
		return savedInstanceState;
	}
	
	@SuppressLint("InflateParams")
	protected View createTabView(String message, int tab, int currentTab) {

		// The layout comes from TabHostSegmentation; e.g. tab 1 with currentTab 0 gets the
		// segmentation text color, tab 0 gets white.
		View tabView = LayoutInflater.from(getActivity()).inflate(new TabHostSegmentation().paintTab(),	null);
		TextView tv = (TextView) tabView.findViewById(R.id.tabs_my_page_text);
		tv.setText(message);

		/** Define os estilos para aba de acordo com a selecionada atualmente **/
		if(tab==currentTab){
			tv = (TextView) tabView.findViewById(R.id.tabs_my_page_text);
			tv.setTextColor(getResources().getColor(R.color.white));
		}else{
			tv = (TextView) tabView.findViewById(R.id.tabs_my_page_text);
			tv.setTextColor(getResources().getColor(new FacebankSegmentation().segmentText()));
		}
		
		return tabView;
	}



	
	@Override
	public void onResume() {
		super.onResume();
		if (this.getDialog() != null) {
			// Sets a transparent foreground on the dialog's content frame.
			FrameLayout decorView = (FrameLayout) this.getDialog().getWindow().getDecorView().findViewById(
					android.R.id.content);
			decorView.setForeground(new ColorDrawable(Color.TRANSPARENT));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle b) {
		
		b.putInt("current_tab", sCurrentTab);
		
        if (mUsrInfoView!=null){
        	// Only the image encoding is inside the try; if it fails the name is still saved and
        	// recoverFromRotation later fills the image from the session.
        	BitmapDrawable bitmapDrawable = (BitmapDrawable) mUsrInfoView.getClientImage().getDrawable();
            b.putString("name", mUsrInfoView.getLblName().getText().toString());
            try {
                b.putString("image", AndroidUtil.convertImageToBase64(bitmapDrawable.getBitmap()));
            } catch (Exception e) {
            	// Ignored
            }
        }

		super.onSaveInstanceState(b);
	}
	
	@Override
	public void onDestroyView() {
		// leave uses the editor and label registered by handleClientName.
		if(mTxtClientName!=null){
			leave();
		}
		super.onDestroyView();
	}
	
	protected void retriveMainCallerClass() {
		
		try {
			// Reads a fully qualified class name from the "mainCaller" extra; an empty or missing
			// value leaves mMainCallerClass unchanged and an unknown name is only logged.
			String mainCallerClassName = getActivity().getIntent().getStringExtra("mainCaller");
			if (!StringUtil.isEmptyString(mainCallerClassName)) {
				mMainCallerClass = (Class<BaseActivity>) Class.forName(mainCallerClassName);
			}
		} catch (ClassNotFoundException e) {
			BBLog.e(TAG, ".retriveMainCallerClass", e);
		}
		
	}

	public Class<BaseActivity> getMainCallerClass() {
		return mMainCallerClass;
	}
	
	/**
	 * Guarda o editor e a label do nome do cliente.
	 */
	public void handleClientName(EditText txtClientName, TextView lblClientName){
		mTxtClientName = txtClientName;
		mLblClientName = lblClientName;
	}
	

	
	private void leave() {
		// Hides the soft keyboard for the editor's window and shows the label in place of the
		// editor.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mTxtClientName.getWindowToken(), 0);
		mTxtClientName.setVisibility(View.GONE);
		mLblClientName.setVisibility(View.VISIBLE);
	}
	
	/**
	 *  Listener que responde à seleção de uma página do TabHost
	 * @param tabHost
	 * @return
	 */
	protected TabHost.OnTabChangeListener tabChangeListener (TabHost tabHost){
		return new TabChangeListener(tabHost);
	}
	
	class TabChangeListener implements
	TabHost.OnTabChangeListener {

		TabHost mTabHost;
		
		TabChangeListener(TabHost tab){
			this.mTabHost = tab;
		}

		@Override
		public void onTabChanged( String tabId ) {
			
			// The new index goes into the shared sCurrentTab before the labels are repainted.
			sCurrentTab = mTabHost.getCurrentTab();
			/*
			 * Impede que a Label fique à mostra enquanto o editor de texto esteja visível
			 * e esconde o teclado virtual.
			 */
			if(mTxtClientName!=null){
				leave();
			}
			
			int mSegTextColor = new FacebankSegmentation().paintTextColor();
			
			// Index 0 makes the configuration label white and the profile label the segmentation
			// color; any other index swaps them. If either tab view is missing, nothing is
			// repainted.
			if(mTabHost.getCurrentTab()==0 && mTabHost.getTabWidget().getChildAt(0)!=null	&& mTabHost.getTabWidget().getChildAt(1)!=null){
				TextView textViewTabConfig = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabs_my_page_text);
				textViewTabConfig.setTextColor(getResources().getColor(R.color.white));
				TextView textViewTabProfile = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabs_my_page_text);
				textViewTabProfile.setTextColor(getResources().getColor(mSegTextColor));
			}else{
				if(mTabHost.getTabWidget().getChildAt(0)!=null	&& mTabHost.getTabWidget().getChildAt(1)!=null){
					TextView textViewTab2 = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabs_my_page_text);
					textViewTab2.setTextColor(getResources().getColor(R.color.white));
					TextView textViewTab1 = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabs_my_page_text);
					textViewTab1.setTextColor(getResources().getColor(mSegTextColor));
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();		
	}
	
	private String getClientImageBase64(){
        // Null without a valid session; recoverFromRotation stores that null as is.
        return ApplicationSession.isValid() ? ApplicationSession.getInstance().getLoggedClientAccount().getClientImage() : null;
	}
	
	private String getClientName(){
        return ApplicationSession.isValid() ? ApplicationSession.getInstance().getLoggedClientAccount().getClientName() : null;
	}
	
    /**
     * Jackson binds the "mensagem" field inside the "editarPerfil" root into message.
     */
    @JsonRootName("editarPerfil")
	public static class ProfilePositiveResponse extends GenericBean {

        @JsonProperty("mensagem")
		public String message;

    }
	

}
