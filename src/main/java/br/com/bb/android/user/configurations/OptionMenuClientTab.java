/*
 * Builds the tab where the client changes the display name and profile picture. createTabContent
 * inflates the layout and wires the picture controls: on a smartphone a dialog opens when the
 * image is tapped, and on a tablet camera and folder buttons are shown. It then fills the image
 * and name from the bundle and creates the PictureChangeHandler that performs the save. Tapping
 * the name label swaps it for an EditText, and save() (from the save button or a typed line break)
 * copies the edited name to the label and hands it to the handler. The mSendingPicture flag is
 * shared by every listener to block edits, picture picking and repeated saves. createTabContent
 * must run first, since it creates the views, the picture manager and the handler that the other
 * methods use.
 */
package br.com.bb.android.user.configurations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.api.components.BBCircleImageView;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.picturemanager.CouldNotInitiateCameraException;
import br.com.bb.android.picturemanager.PictureManager;
import br.com.bb.android.telas.BBOptionsDialog;

public class OptionMenuClientTab implements TabHost.TabContentFactory, HandlePictureConfig {

	public static final String TAG = OptionMenuClientTab.class.getSimpleName();
	/**
	 * Context used for inflation, system services, assets and, on a smartphone, the
	 * FragmentActivity cast that shows the dialog.
	 */
	private Context mContext;
    /**
     * Source of the initial "image" and "name" values read in configureClientImageAndName.
     */
    private Bundle mBundle;
    private View mView;

    private EditText mTxtClientName;
    private BBCircleImageView mClientImage;

    private TextView mLabelClientName;
    private ImageView mBtnCam;
    private ImageView mBtnGal;
    private TextView mBtnSave;
    /**
     * Created at the end of createTabContent; save() and both picture callbacks pass work to it.
     */
    private PictureChangeHandler mPictureHandler;
    private ActionCallback mCallback;
    private OnFinishLoadFaceBankService mFinishLoadFacebankService;
    /**
     * Guard read by the label click, the picture callbacks and save(); while true those actions do
     * nothing.
     */
    private boolean mSendingPicture;
    private PictureManager mPictureManager;

    /**
     * Created only by configureButtonsForSmartphone, so it stays null on tablets; the picture
     * callbacks check for null before dismissing it.
     */
    private BBOptionsDialog mDialog;

	private ViewGroup mContainer;
	
	/**
	 * Caller activity/fragment
	 */
	private FragmentModalView mModalView;

    /**
     * Static, so the font is loaded from assets once and shared by every instance.
     */
    private static Typeface sRobotoRegular;

    /**
     * Only stores its arguments; no view exists until createTabContent runs.
     */
    public OptionMenuClientTab(final Context context, final Bundle bundle,
            ActionCallback callback, OnFinishLoadFaceBankService finishLoadService,
            ViewGroup container, FragmentModalView modalView) {
        mContext = context;
        mBundle = bundle;
        mCallback = callback;
        mFinishLoadFacebankService = finishLoadService;
        mContainer = container;
        mModalView = modalView;
    }

    @Override
    @SuppressLint("InflateParams")
    public View createTabContent(final String tag) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.option_menu_client_info, mContainer, false);
        mClientImage = (BBCircleImageView) mView.findViewById(R.id.iv_circle_image);
        mTxtClientName = (EditText)mView.findViewById(R.id.et_client_name);
        mLabelClientName = (TextView) mView.findViewById(R.id.tv_client_name);
        mBtnGal = (ImageView) mView.findViewById(R.id.btn_folder);
        mBtnCam = (ImageView) mView.findViewById(R.id.btn_camera);
        mBtnSave = (TextView) mView.findViewById(R.id.btn_salvar);
    	LinearLayout progressBarContainer = (LinearLayout) mView.findViewById(R.id.option_progress_bar);

        // Runs before the PictureChangeHandler is built, so mDialog (or null on a tablet) is
        // already set when it is passed to the handler.
        if (AndroidUtil.isSmartphone(mContext)) {
        	configureButtonsForSmartphone();
        } else {
        	configureButtonsForTablet();
        }
        // Gives the caller the name views before they are filled, so it can attach its own
        // handling to them.
        this.setEditTextClientNameOnCallerClass(mTxtClientName, mLabelClientName);
        configureClientImageAndName();

        // The handler receives the label text as it is at this point: the bundle name, or the
        // placeholder when that name was empty. It also receives the progress bar id so it can
        // drive the same wait indicator.
        mPictureHandler = new PictureChangeHandler(mClientImage, mLabelClientName.getText().toString(),
                mDialog, false, mContext, mFinishLoadFacebankService, mCallback, mView,
                progressBarContainer.getId());

        return mView;
    }

    /**
     * Caller handles the edit text and the label of the client name
     * @param editText
     * @param labelView
     */
    private void setEditTextClientNameOnCallerClass(final EditText editText,
    		final TextView labelView) {
		// All handling of the name views is delegated to the caller passed in as the modal view.
		mModalView.handleClientName(editText, labelView);
	}

    /**
     * Configure the client name and area.
     */
    private void configureClientImageAndName() {
        // Created here, so onClickFolderButton and onClickPhotoButton depend on createTabContent
        // having run.
        mPictureManager = new PictureManager();

        if (sRobotoRegular == null) {
            sRobotoRegular = Typeface.createFromAsset(mContext.getAssets(), "roboto/Roboto-Light.ttf");
        }

        // Turns the bundle's "image" string into a bitmap, with the avatar fallback implied by the
        // helper's name.
        Bitmap bitmap = GraphicsUtil.convertBase64ToBitmapOrGetAvatar(mContext, mBundle.getString("image"));
        BitmapDrawable bmd = new BitmapDrawable(bitmap);
        mClientImage.setImageDrawable(bmd);
        mTxtClientName.setText(mBundle.getString("name"));

        mLabelClientName.setTypeface(sRobotoRegular);
        // The label mirrors the EditText, which now holds the bundle name.
        mLabelClientName.setText(mTxtClientName.getText().toString());
        mLabelClientName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Edits are refused while a save is in progress.
                if (!mSendingPicture) {
                    // The label is hidden while the EditText is shown in its place.
                    v.setVisibility(View.GONE);
                    mTxtClientName.setVisibility(View.VISIBLE);
                    mTxtClientName.requestFocus();
                    mTxtClientName.setSelection(mTxtClientName.getText().length());
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Forces the soft keyboard open for the EditText that has just been shown.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        });

        mTxtClientName.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            // Re-entry guard: s.replace below fires afterTextChanged again, and this flag makes
            // that nested call return at once.
            private boolean removingBreaks;

            public void afterTextChanged(Editable s) {
                if (removingBreaks) {
                    return;
                }
                // a line break typed in the name confirms the edition, with a single save
                boolean foundBreak = false;
                removingBreaks = true;
                // Scans from the end so that deleting a character never shifts the positions still
                // to be checked. For "Ana\n", j=4 finds the break at index 3, and "Ana" remains.
                for (int j = s.length(); j > 0; j--) {
                    if (s.subSequence(j - 1, j).toString().equals("\n")) {

                        s.replace(j - 1, j, "");

                        foundBreak = true;

                    }
                }
                removingBreaks = false;
                if (foundBreak) {
                    save();
                }
            }
        });

        // Checked after the label has copied the bundle name, so the placeholder only replaces a
        // label left without text.
        if (mLabelClientName.getText() == null || mLabelClientName.getText().equals("")) {
            mLabelClientName.setText("Digite seu nome");
        }
    }

    /**
     * Configure the picture buttons for Smartphone
     */
    private void configureButtonsForSmartphone() {
        // The dialog receives this object as its picture handler, so its choices come back through
        // onClickFolderButton and onClickPhotoButton.
        mDialog = new BBOptionsDialog(R.layout.client_image_change_option, this,
                mSendingPicture);

        mClientImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.show(((FragmentActivity) mContext)
                                .getSupportFragmentManager(),
                        OptionMenuClientTab.TAG);
            }
        });

        // On a smartphone the picture choices live in the dialog, so the inline buttons are
        // hidden.
        mBtnCam.setVisibility(View.GONE);
        mBtnGal.setVisibility(View.GONE);
        configureSaveButton();
    }

    /**
     * Configure the picture buttons for Tablet
     */
    private void configureButtonsForTablet() {
        mBtnGal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The current flag value is passed, so a tap during a save is ignored.
                onClickFolderButton(mSendingPicture);
            }
        });
        mBtnCam.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickPhotoButton(mSendingPicture);
            }
        });
        
        this.configureSaveButton();
    }
    
    /**
     * Configure the save button
     */
    private void configureSaveButton() {
    	// Uses the shared font; sRobotoRegular is only loaded later, in
    	// configureClientImageAndName.
    	this.mBtnSave.setTypeface(sRobotoRegular);
        this.mBtnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Save the picture
     */
    private void save() {		
        // Re-entrant calls, such as a line break typed during a save, are ignored while the flag
        // is set.
        if (!mSendingPicture) {

            showWaitIndicator();
            mSendingPicture = true;

            // Editing ends on every path: the EditText is hidden and the label is shown again.
            mTxtClientName.setVisibility(View.GONE);
            mLabelClientName.setVisibility(View.VISIBLE);

            // An empty name is rejected. The EditText gets the previous label text back, the
            // indicator and flag are reset, and a toast asks for input.
            if (mTxtClientName.getText().toString().equals("")) {
                mTxtClientName.setText(mLabelClientName.getText().toString());
                hideWaitIndicator();
                mSendingPicture = false;
                Toast.makeText(mContext, mContext.getResources().getString(R.string.app_type_something),
                        Toast.LENGTH_LONG).show();
            } else {
                // Example: a typed "Maria" becomes the label text and the handler's client name
                // before the handler saves.
                mLabelClientName.setText(mTxtClientName.getText().toString());
                mPictureHandler.setClientName(mTxtClientName
                        .getText().toString());
                mPictureHandler.save();
                // The flag is cleared right after handler.save() returns.
                mSendingPicture = false;
            }

        }
		
	}

	/**
     * Close public keyboard
     */
    protected void closeKeyboard() {
		// Null until createTabContent has run, so an early call does nothing.
		if (mTxtClientName != null) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mTxtClientName.getWindowToken(), 0);
		}		
	}

    /**
     * Display de Loading Indicator
     */
    private void showWaitIndicator() {
        ((LinearLayout) mView.findViewById(R.id.option_progress_bar)).setVisibility(View.VISIBLE);
    }

    /**
     * Hide de Loading Indicator
     */
    private void hideWaitIndicator() {
        ((LinearLayout) mView.findViewById(R.id.option_progress_bar)).setVisibility(View.GONE);
    }

    /**
     * Get the edit text
     */
    public EditText getTxtClientName() {
        return mTxtClientName;
    }

    @Override
    public void onClickFolderButton(boolean isSendingPicture) {
        // Dismisses the smartphone dialog when the choice came from it; on a tablet mDialog is
        // null and this step is skipped.
        if(mDialog != null && mDialog.isVisible()) {
            mDialog.dismiss();
        }
        if (!isSendingPicture) {
            // The picture manager reports the chosen image to mPictureHandler.
            mPictureManager.loadImagePath(mContext, mPictureHandler);
        }
    }

    @Override
    public void onClickPhotoButton(boolean isSendingPicture) {
        if(mDialog != null && mDialog.isVisible()) {
            mDialog.dismiss();
        }
        if (!isSendingPicture) {
            try {
                // A camera that cannot start is only logged, under the FragmentModalView tag; the
                // user sees no message.
                mPictureManager.takePicture(mContext, mPictureHandler);
            } catch (CouldNotInitiateCameraException cnice) {
            	BBLog.e(FragmentModalView.class.getSimpleName(), "", cnice);
            }
        }
    }

}
