/*
 * Builds the profile tab of the settings dialog, which holds the client's avatar, an editable name
 * and the controls to change the photo and save the name. createTabContent inflates the layout and
 * wires one of two paths. On smartphones a tap on the avatar opens an options dialog and the
 * camera and folder buttons are hidden; on tablets those two buttons act directly. It then hands
 * the name views to the host dialog and fills them from the arguments bundle. Saving the name, by
 * the save button or by a newline typed in the edit field, copies it to the label and passes it to
 * a ProfileImageUploader, which also serves as the callback for PictureLauncher's picture flows.
 */
package br.com.bb.android.user.configurations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import androidx.fragment.app.FragmentActivity;

import br.com.bb.android.R;
import br.com.bb.android.api.components.BBCircleImageView;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.telas.BBOptionsDialog;

import app.http2.ViewHelper;
import logging.Logger;
import picture.PictureException;
import picture.PictureLauncher;

public class ClientInfoTab implements TabHost.TabContentFactory, ClientImageListener {

    /**
     * Fragment tag under which the options dialog is shown.
     */
    public static final String DIALOG_TAG = "i";
    private View rootView;
    private ViewGroup parent;
    private BBCircleImageView avatarImage;
    private EditText nameEdit;
    private TextView nameLabel;

    private ImageView folderButton;
    private ImageView cameraButton;
    private TextView saveButton;

    private PictureLauncher imageSaver;
    /**
     * True only while saveClientName runs; the folder and camera buttons pass its value to the
     * photo callbacks.
     */
    private boolean editing;
    /**
     * Created last in createTabContent, so saving and picture flows need the tab content to exist
     * first.
     */
    private ProfileImageUploader uploader;
    private Context context;
    private OnFinishLoadFaceBankService loadService;
    private Bundle arguments;
    private ActionCallback callback;
    private UserConfigurationsDialog host;
    private BBOptionsDialog optionsDialog;

    public ClientInfoTab(Context context, Bundle arguments, ActionCallback callback, OnFinishLoadFaceBankService loadService, ViewGroup parent, UserConfigurationsDialog host) {
        this.context = context;
        this.arguments = arguments;
        this.callback = callback;
        this.loadService = loadService;
        this.parent = parent;
        this.host = host;
    }

    private void setupSmartphoneLayout() {
        // This tab is given to the dialog as its listener together with the editing value at setup
        // time, which is false; on tablets optionsDialog stays null and the photo callbacks skip
        // dismissing it.
        optionsDialog = new BBOptionsDialog(R.layout.client_image_change_option, this, this.editing);
        ViewHelper.setOnClickListener(avatarImage,this::showOptionsDialog);

        // On smartphones the photo choice goes through the options dialog instead, so the direct
        // buttons are hidden.
        cameraButton.setVisibility(View.GONE);
        folderButton.setVisibility(View.GONE);

        setupSaveButton();
    }
    private void setupTabletLayout() {
        ViewHelper.setOnClickListener(folderButton, this::onFolderClicked);
        ViewHelper.setOnClickListener(cameraButton, this::onCameraClicked);

        setupSaveButton();
    }

    private void setupClientName() {
        imageSaver = new PictureLauncher();

        Bitmap avatar = GraphicsUtil.convertBase64ToBitmapOrGetAvatar(context, arguments.getString("image"));
        // Wrapped in a BitmapDrawable because ProfileImageUploader later casts the avatar drawable
        // back to BitmapDrawable to read its bitmap.
        avatarImage.setImageDrawable(new BitmapDrawable(avatar));

        nameEdit.setText(arguments.getString("name"));
        Typeface typeface = FontManager.Companion.getTypeFace(context, FontFaceType.LIGHT);

        nameLabel.setTypeface(typeface);
        // The label starts with the edit field's text, so the shown and the edited name agree
        // until the next save.
        nameLabel.setText(nameEdit.getText().toString());

        ViewHelper.setOnClickListener(nameLabel, this::onNameClicked);

        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Set while this watcher removes newlines itself: each s.replace call fires
            // afterTextChanged again, and the early return keeps those nested calls from
            // rescanning and saving again.
            private boolean removingBreaks;

            @Override
            public void afterTextChanged(Editable s) {
                if (removingBreaks) {
                    return;
                }

                //Verificando quantos caracteres \n tem a String
                int length = s.length();
                // Scans from the end so removing a newline does not shift positions still to be
                // checked. Newlines, which come from the keyboard's Done key, trigger a single
                // save.
                boolean foundBreak = false;
                removingBreaks = true;
                // Example: for "Ana\n" the loop starts at i = 4, deletes the newline at index 3,
                // then checks "a", "n" and "A" and calls saveClientName once.
                for (int i = length; i > 0; i--) {
                    CharSequence subSequence = s.subSequence(i - 1, i);
                    String string = subSequence.toString();

                    //Se achar que aperta o botão "Done" do teclado
                    if (string.equals("\n")) {
                        //Removendo a quebra de linha da String
                        s.replace(i - 1, i, "");

                        foundBreak = true;
                    }
                }
                removingBreaks = false;
                if (foundBreak) {
                    saveClientName();
                }
            }
        });

        //Verificando se o label está preenchido corretamente
        if (nameLabel.getText() == null || nameLabel.getText().equals("")) {
            // An empty name argument leaves the edit field empty while the label shows this
            // prompt.
            nameLabel.setText("Digite seu nome");
        }
    }

    private void setupSaveButton() {
        Typeface typeface = FontManager.Companion.getTypeFace(context, FontFaceType.LIGHT);

        saveButton.setTypeface(typeface);
        ViewHelper.setOnClickListener(saveButton,this::onSaveButtonClicked);
    }

    private void hideProgress() {
        LinearLayout progressbar = (LinearLayout) rootView.findViewById(R.id.option_progress_bar);
        progressbar.setVisibility(View.GONE);
    }

    private void showOptionsDialog(View v) {

        // The context must be a FragmentActivity, since the cast gives access to its fragment
        // manager.
        optionsDialog.show(((FragmentActivity) context).getSupportFragmentManager(), DIALOG_TAG);
    }

    private void onFolderClicked(View view) {
        // The folder button reuses the discard callback, which calls PictureLauncher.showPicture;
        // the camera button reuses the accept callback, which calls takePicture.
        onPhotoDiscarded(editing);
    }

    private void onCameraClicked(View view) {
        onPhotoAccepted(editing);
    }

    private void onNameClicked(View view) {

        // Swaps the label for the edit field, puts the cursor after the last character and forces
        // the soft keyboard up; ignored while a save runs.
        if (!editing) {
            view.setVisibility(View.GONE);
            nameEdit.setVisibility(View.VISIBLE);
            nameEdit.requestFocus();
            nameEdit.setSelection(nameEdit.getText().length());

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);

        }
    }

    private void onSaveButtonClicked(View v) {
        saveClientName();
    }

    private void saveClientName() {
        // editing is true for the span of the save, so a nested call arriving during it returns at
        // once; both branches set it back to false.
        if (!editing) {
            showProgress();
            editing = true;
            nameEdit.setVisibility(View.GONE);
            nameLabel.setVisibility(View.VISIBLE);

            //Verifica se a caixa de texto do nome do client está vazia
            if (nameEdit.getText().toString().equals("")) {
                //Se vier vazio, restaura o nome anterior
                nameEdit.setText(nameLabel.getText().toString());
                hideProgress();
                editing = false;
                Toast.makeText(context, context.getResources().getString(R.string.app_type_something), Toast.LENGTH_LONG).show();

            } else {
                // The label shows the new name first; the uploader then sends that name together
                // with the current avatar.
                nameLabel.setText(nameEdit.getText().toString());
                uploader.setClientName(nameEdit.getText().toString());
                uploader.uploadImage();
                editing = false;
            }
        }
    }

    private void bindNameViews(EditText editName, TextView nameLabel) {
        // The dialog keeps these views to hide the keyboard and swap the edit field back to the
        // label on tab change and view destruction.
        host.handleClientName(editName, nameLabel);
    }

    private void showProgress() {
        LinearLayout progress = (LinearLayout) rootView.findViewById(R.id.option_progress_bar);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPhotoAccepted(boolean editing) {
        // The editing argument, not the field, decides whether the picture is taken; callers in
        // this class pass the field's value.
        if (optionsDialog != null && optionsDialog.isVisible()) {
            optionsDialog.dismiss();
        }
        if (!editing) {
            try {
                imageSaver.takePicture(context, uploader);
            } catch (PictureException exception) {
                // A PictureException is only logged, tagged with the dialog's class name and an
                // empty message.
                Logger.errorWithThrowable(UserConfigurationsDialog.class.getSimpleName(), "", exception);
            }
        }

    }

    @Override
    public void onPhotoDiscarded(boolean editing) {
        if (optionsDialog != null && optionsDialog.isVisible()) {
            optionsDialog.dismiss();
        }
        if (!editing) {

            // The uploader, an ActionCallback, is handed to showPicture; no exception is caught on
            // this path.
            imageSaver.showPicture(context, uploader);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View createTabContent(String s) {
        // Inflated against the dialog's container for layout parameters but not attached; the
        // TabHost attaches the returned view.
        rootView = LayoutInflater.from(context).inflate(R.layout.option_menu_client_info, parent, false);

        avatarImage = (BBCircleImageView) rootView.findViewById(R.id.iv_circle_image);
        nameEdit = (EditText) rootView.findViewById(R.id.et_client_name);
        nameLabel = (TextView) rootView.findViewById(R.id.tv_client_name);
        folderButton = (ImageView) rootView.findViewById(R.id.btn_folder);
        cameraButton = (ImageView) rootView.findViewById(R.id.btn_camera);
        saveButton = (TextView) rootView.findViewById(R.id.btn_salvar);

        LinearLayout progress = (LinearLayout) rootView.findViewById(R.id.option_progress_bar);

        if (AndroidUtil.isSmartphone(context)) {
            setupSmartphoneLayout();
        } else {
            setupTabletLayout();
        }
        bindNameViews(nameEdit, nameLabel);
        setupClientName();

        // Built after setupClientName because it copies the label text as the initial name, and
        // after the layout setup so optionsDialog is already built on smartphones. The progress
        // view id is passed on to FaceBankService.loadBean.
        uploader = new ProfileImageUploader(avatarImage, nameLabel.getText().toString(), optionsDialog, false, context, loadService, callback, rootView, progress.getId());

        return rootView;
    }
}
