/*
 * Builds an image-picker view for a form component and shows a preview of the image that component
 * holds. The constructor picks one of two inflated layouts from the component's document type.
 * Later calls such as configureImagePreview, configurePreview, setPreviewImageIfExists and
 * setPDFThumb then switch between the square preview, the circular preview, a PDF icon and a
 * default avatar by reading that type and the component's value. The value is a Base64 string that
 * may carry a "PDF:" prefix, or a file path. It lives only in the component, where setValue and
 * getValue write and read it. Observers are kept per event type and are called by notifyAll.
 */
package br.com.bb.android.api.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bb.android.api.R;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.DocumentType;
import br.com.bb.android.api.parser.PreviewType;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.api.utils.StringUtil;

import com.fasterxml.jackson.annotation.JsonProperty;

import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBImageSelector implements BBViewComponent, BBInputView, BBObservable {

    private static final String TAG = "BBImageSelector";
    private Component mComponent;
    private Context mContext;
    private Validation mValidation;
    private String label;
    private String imagePath;
    private double maxHeight;
    private double maxWidth;
    private double imageLength;
    /**
     * Jackson maps the JSON property tamanhoMaximo here and through the annotated accessors;
     * isImageSizeValid multiplies it by 1000 to get a byte limit.
     */
    @JsonProperty("tamanhoMaximo")
    private double maxLength;
    /**
     * Stays null until the first getMaxFileSizeBytes call fills it.
     */
    private Double maxFileSizeBytes;
    private BBErrorView mErrorView;
    private boolean mSegmented = false;
    private BBRelativeLayout mChoosePhoto = null;
    private ImageButton mTakePhoto = null;
    private BBTextView mLabel = null;
    private BBTextView mSubTitle;
    private BBTextView mRequireMessage = null;
    private View mLayoutView = null;
    private ImageView mImagePreview = null;
    private BBCircleImageView mImageCirclePreview = null;

    /**
     * Each event type maps to the observers registered for it, in the order they were added.
     */
    private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<>();

    @SuppressLint("InflateParams")
    public BBImageSelector(Context context, Component component) {
        // This must run first because the layout choice below reads the component's document type,
        // which must be non-null here or equals throws.
        setComponent(component);

        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mComponent.getDocumentType().equals(DocumentType.DOCUMENTO)) {
            mLayoutView = inflater.inflate(R.layout.image_selector_document_layout, null, false);
            // Both layouts must supply a BBImageView for their preview id, or this cast and the
            // one in getPreview fail.
            mImagePreview = (BBImageView) mLayoutView.findViewById(R.id.circle_image);
            mSubTitle = (BBTextView) mLayoutView.findViewById(R.id.subtitle);
            // The message view and the button are created here rather than looked up, so later
            // calls on them have a non-null target; this class never adds them to mLayoutView.
            mRequireMessage = new BBTextView(context);
            mTakePhoto = new ImageButton(context);

        } else {
            mLayoutView = inflater.inflate(R.layout.bbimage_selector, null, false);
            mImagePreview = (BBImageView) mLayoutView.findViewById(R.id.imv_preview);
            mRequireMessage = (BBTextView) mLayoutView
                    .findViewById(R.id.txv_message_required);
            mTakePhoto = (ImageButton) mLayoutView
                    .findViewById(R.id.imb_new_photo);
        }

        // These ids are looked up in whichever layout was inflated; mSubTitle is assigned only on
        // the DOCUMENTO path, so setSubTitle needs that type.
        mImageCirclePreview = (BBCircleImageView) mLayoutView.findViewById(R.id.imv_circle_preview);
        mChoosePhoto = (BBRelativeLayout) mLayoutView.findViewById(R.id.container_bbimage_selector);
        mLabel = (BBTextView) mLayoutView
                .findViewById(R.id.txv_information_text);

        mImagePreview.setTag("");
    }

    /**
     * Hides the square preview and shows the circular one at a minimum of 500 by 500 pixels. A
     * borderWidth of 0 leaves the view's current border untouched rather than clearing it.
     */
    private void defineCircleView(Bitmap convertedBitmap, int onBorderColor, int borderWidth) {
        mImagePreview.setVisibility(View.GONE);
        mImageCirclePreview.setVisibility(View.VISIBLE);


        if (borderWidth > 0) {
            mImageCirclePreview.setBorderWidth(borderWidth);
            mImageCirclePreview.setBorderColor(onBorderColor);
        }


        mImageCirclePreview.setImageBitmap(convertedBitmap);
        mImageCirclePreview.setMinimumWidth(500);
        mImageCirclePreview.setMinimumHeight(500);
    }

    private void defineDocumentView(Bitmap convertedBitmap) {
        mLabel.setVisibility(View.GONE);
        mTakePhoto.setVisibility(View.GONE);
        mLayoutView.findViewById(R.id.camera_icon).setVisibility(View.GONE);
        mTakePhoto.setVisibility(View.GONE);
    }

    /**
     * Creates the list for an event type when the first observer registers for it. Adding the same
     * observer twice makes notifyAll call it twice. Any exception, such as one from a null
     * observer, is logged and swallowed.
     */
    @Override
    public void addObserver(BBObserver observer) {
        try {
            if (!mObservers.containsKey(observer.registerTo())) {
                mObservers.put(observer.registerTo(), new ArrayList<BBObserver>());
            }
            mObservers.get(observer.registerTo()).add(observer);
        } catch (Exception e) {
            Logger.debugChunked(TAG, "" + e.getMessage());
        }
    }

    /**
     * RENAVAM and PADRAO only widen the preview to fill its parent. CHEQUE also stretches the
     * image over the whole view with no padding and requests a new layout. FOTO builds its preview
     * from the stored value, or from an avatar when there is none.
     */
    public void configureImagePreview() {
        if (isRenavam() || isPadrao()) {
            mImagePreview.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        if (isCheque()) {
            mImagePreview.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            mImagePreview.setScaleType(ImageView.ScaleType.FIT_XY);
            mImagePreview.setPadding(0, 0, 0, 0);
            mImagePreview.requestLayout();
        }

        if (this.isFoto()) {
            configurePreview(getImageOrAvatar());
        }
    }

    /**
     * The input must be non-null, and for FOTO the component's border preview type must be
     * non-null or the equals calls throw.
     */
    public void configurePreview(Bitmap image) {
        Bitmap convertedBitmap;
        int size = (int) AndroidUtil.convertDipToPixel(70, mContext);
        int borderColor = 0;

        // The image is scaled to a 70dp square without keeping its aspect ratio; at a density of
        // 2.0 that gives 140 by 140 pixels.
        convertedBitmap = Bitmap.createScaledBitmap(image, size, size, false);

        if (isFoto()) {
            mImagePreview.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // With a border, the color comes from the component's color string and is 0 when none
            // is set. A preview type other than ROUNDED or SQUARE then shows nothing new.
            if (mComponent.getBorder()) {
                if (mComponent.getBorderColor() != null)
                    borderColor = Color.parseColor(mComponent.getBorderColor());

                if (mComponent.getBorderPreview().equals(PreviewType.ROUNDED))
                    defineCircleView(convertedBitmap, borderColor, 10);

                if (mComponent.getBorderPreview().equals(PreviewType.SQUARE))
                    defineSquadView(convertedBitmap, borderColor);

            } else {

                // Without a border, the circle keeps its current border, and the square gets color
                // 0, which means no padding.
                if (mComponent.getBorderPreview().equals(PreviewType.ROUNDED)) {
                    defineCircleView(convertedBitmap, 0, 0);
                } else {
                    defineSquadView(convertedBitmap, borderColor);
                }
            }

        } else if (isDocument()) {
            // The document path ignores the scaled bitmap and redraws from the component's value.
            setPreviewImageIfExists();
        }
    }

    /**
     * When colorWhite is non-zero, the image is framed with a 10-pixel band of that color on every
     * side, so 140 by 140 becomes 160 by 160. A color of 0 adds no frame and fills with
     * transparent.
     */
    public void defineSquadView(Bitmap myBitmap, int colorWhite) {
        Bitmap bmp;
        Canvas canvas;
        int padding = 0;

        if (colorWhite != 0) {
            padding = 10;
        }
        mImageCirclePreview.setVisibility(View.GONE);
        mImagePreview.setVisibility(View.VISIBLE);

        bmp = Bitmap.createBitmap(myBitmap.getWidth() + padding * 2,
                myBitmap.getHeight() + padding * 2, myBitmap.getConfig());

        canvas = new Canvas(bmp);
        canvas.drawColor(colorWhite);
        canvas.drawBitmap(myBitmap, padding, padding, null);

        mImagePreview.setImageBitmap(bmp);
        // The input bitmap is recycled, so callers must not use it after this call.
        myBitmap.recycle();
    }

    public BBTextView getBBTextViewLabel() {
        return mLabel;
    }

    public BBTextView getBBTextViewSubTitle() {
        return mSubTitle;
    }

    public ImageButton getButtonPhoto() {
        return mTakePhoto;
    }

    @Override
    public Component getComponent() {
        return mComponent;
    }

    @Override
    public BBErrorView getErrorView() {
        return this.mErrorView;
    }

    /**
     * The file at imagePath is decoded again on each call with the fixed bounds 525 and 700;
     * nothing is cached.
     */
    public Bitmap getImage() {
        return GraphicsUtil.getBitmapFromPath(this.imagePath, 525, 700);
    }

    public ImageButton getImageButtonTakePhoto() {
        return mTakePhoto;
    }

    public double getImageLength() {
        return this.imageLength;
    }

    /**
     * A FOTO with an empty value gets the round or square avatar that matches its border preview
     * type, or null for any other type. Every other case tries to decode the value as Base64 and
     * falls back to an avatar when decoding returns null or throws.
     */
    public Bitmap getImageOrAvatar() {
        Bitmap bitmap = null;

        if (isFoto() && StringUtil.isEmptyString(getComponent().getValue())) {
            if (getComponent().getBorderPreview().equals(PreviewType.ROUNDED)) {
                bitmap = BitmapFactory
                        .decodeResource(mContext.getResources(),
                                R.drawable.client_avatar);
            } else if (getComponent().getBorderPreview().equals(
                    PreviewType.SQUARE)) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.client_avatar_square);
            }
        } else {
            try {
                // The value is decoded twice: once to test for null and once to keep the result.
                if (Utils.decodeImageToBase64(getComponent().getValue()) != null) {
                    bitmap = Utils
                            .decodeImageToBase64(getComponent().getValue());
                } else {
                    if (getComponent().getBorderPreview().equals(
                            PreviewType.ROUNDED)) {
                        bitmap = BitmapFactory.decodeResource(
                                mContext.getResources(),
                                R.drawable.client_avatar);
                    } else if (getComponent().getBorderPreview().equals(
                            PreviewType.SQUARE)) {
                        bitmap = BitmapFactory.decodeResource(
                                mContext.getResources(),
                                R.drawable.client_avatar_square);
                    }
                }
            } catch (Exception e) {
                // This fallback also covers exceptions from a null border preview in the branch
                // above: a null type yields the square avatar, and only ROUNDED yields the round
                // one.
                if (getComponent().getBorderPreview() != null) {
                    if (getComponent().getBorderPreview().equals(
                            PreviewType.ROUNDED)) {
                        bitmap = BitmapFactory.decodeResource(
                                mContext.getResources(),
                                R.drawable.client_avatar);
                    } else {

                        bitmap = BitmapFactory.decodeResource(
                                mContext.getResources(),
                                R.drawable.client_avatar_square);
                    }
                } else {
                    bitmap = BitmapFactory.decodeResource(
                            mContext.getResources(),
                            R.drawable.client_avatar_square);
                }
            }
        }

        return bitmap;
    }

    public String getImagePath() {
        return imagePath;
    }
    public ImageView getImagePreview () { return this.mImagePreview;}

    public String getLabel() {
        return label;
    }

    public RelativeLayout getLayout() {
        return this.mChoosePhoto;
    }

    /**
     * The value is computed once from the component's max length times 1024 and then cached; a max
     * length of 500 gives 512000.0.
     */
    public Double getMaxFileSizeBytes () {
        if(this.maxFileSizeBytes == null) {
            this.maxFileSizeBytes = (double)(mComponent.getMaxLength()* 1024);
        }
        return this.maxFileSizeBytes;
    }

    public double getMaxHeight() {
        return this.maxHeight;
    }

    @JsonProperty("tamanhoMaximo")
    public double getMaxLength() {
        return this.maxLength;
    }

    public double getMaxWidth() {
        return this.maxWidth;
    }

    /**
     * hasName here always returns false, so this always returns null.
     */
    @Override
    public String getName() {
        return hasName() ? getComponent().getName() : null;
    }

    public BBImageView getPreview() {
        return (BBImageView) mImagePreview;
    }

    public String getRequiredMessage() {
        return this.mRequireMessage.getText().toString();
    }

    @Override
    public Validation getValidation() {
        return this.mValidation;
    }

    @Override
    public String getValue() {
        return this.getComponent().getValue();
    }

    public View getView() {
        return this.mLayoutView;
    }

    @Override
    public boolean hasName() {
        return false;
    }

    public boolean isCheque() {
        if (this.mComponent.getDocumentType() != null) {
            return this.mComponent.getDocumentType()
                    .equals(DocumentType.CHEQUE);
        }
        return false;
    }

    /**
     * A value prefixed "PDF:" counts as not a document even when the type is DOCUMENTO, which
     * sends such values to the PDF branches elsewhere.
     */
    public boolean isDocument() {
        if (this.mComponent.getDocumentType() != null) {
            if (this.mComponent.getValue() != null && this.mComponent.getValue().startsWith("PDF:")) {
                return false;
            }

            return this.mComponent.getDocumentType().equals(
                    DocumentType.DOCUMENTO);
        }
        return false;
    }

    public boolean isFoto() {
        if (this.mComponent.getDocumentType() != null) {
            return this.mComponent.getDocumentType().equals(DocumentType.FOTO);
        }
        return false;
    }

    public boolean isImageSizeValid(){
        boolean isValid = false;

        // Measures the file when the value is an existing path, otherwise the decoded size of the
        // Base64 data, and allows up to maxLength × 1000 bytes; 500 allows 500000 bytes. The
        // empty case returns false.
        if(this.getValue() != null && !this.getValue().isEmpty()){
            File myFile = new File(this.getValue());
            // Before the size estimate, the "PDF:" prefix is dropped; every 4 Base64 characters
            // count as 3 bytes, so 400 characters estimate 300 bytes.
            String data = this.getValue().startsWith("PDF:") ? this.getValue().substring(4) : this.getValue();
            double fileSize = myFile.exists() ? myFile.length() : (data.length() * 3 / 4.0);
            isValid = (fileSize <= (this.getMaxLength() * 1000));
        }


        return isValid;
    }

    /**
     * The type only has to be non-null; the result depends only on the "PDF:" prefix of the value.
     */
    public boolean isPDF() {
        if (this.mComponent.getDocumentType() != null) {

            if (this.mComponent.getValue() == null) {
                return false;
            }
            return this.mComponent.getValue().startsWith("PDF:");
        }
        return false;
    }

    public boolean isPadrao() {
        if (this.mComponent.getDocumentType() != null) {
            return this.mComponent.getDocumentType()
                    .equals(DocumentType.PADRAO);
        }
        return false;
    }

    public boolean isRenavam() {
        if (this.mComponent.getDocumentType() != null) {
            return this.mComponent.getDocumentType().equals(DocumentType.RENAVAM);
        }
        return false;
    }

    @Override
    public boolean isSegmented() {
        return this.mSegmented;
    }

    /**
     * Only observers registered for the given event type are called, in registration order. An
     * exception thrown by an observer is not caught here.
     */
    @Override
    public void notifyAll(View v, BBEventType onclick, Bundle content) {
        List<BBObserver> observersList = this.mObservers.get(onclick);

        if (observersList != null) {
            for (BBObserver bbObserver : observersList) {
                bbObserver.update(v, content);
            }
        }
    }

    /**
     * Removes the first equal entry. The event's list stays in the map even when it becomes empty.
     */
    @Override
    public void removeObserver(BBObserver observer) {
        try {
            if (mObservers.containsKey(observer.registerTo())) {
                mObservers.get(observer.registerTo()).remove(observer);
            }
        } catch (Exception e) {
            Logger.debugChunked(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void setComponent(Component component) {
        this.mComponent = component;
    }

    @Override
    public void setErrorView(BBErrorView errorView) {
        this.mErrorView = errorView;
    }

    public void setImageLength(double imageLength) {
        this.imageLength = imageLength;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLabel(String label) {
        this.label = label;
        this.mLabel.setText(label);
    }

    public void setMaxHeight(double maxHeight) {
        this.maxHeight = maxHeight;
    }

    @JsonProperty("tamanhoMaximo")
    public void setMaxLength(double maxLength) {
        this.maxLength = maxLength;
    }

    public void setMaxWidth(double maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Non-document components, which include DOCUMENTO values prefixed "PDF:", get the PDF icon on
     * both the button and the preview. The circle preview and the label are hidden, and the button
     * is hidden only when a square preview exists.
     */
    public void setPDFThumb() {

        if (isDocument()) {
            setPreviewImageIfExists();
        } else {

            mTakePhoto.setImageResource(R.drawable.ic_picture_as_pdf_black_24dp);
            mTakePhoto.setBackgroundColor(Color.TRANSPARENT);

            if (mImageCirclePreview != null) {
                mImageCirclePreview.setVisibility(View.GONE);
            }

            if (mImagePreview != null) {

                mImagePreview.setVisibility(View.VISIBLE);
                mImagePreview.setImageResource(R.drawable.ic_picture_as_pdf_black_24dp);
                mImagePreview.setBackgroundColor(Color.TRANSPARENT);
                mTakePhoto.setVisibility(View.GONE);

            }

            if (mLabel != null) {
                mLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing unless the value is non-empty and passes the Base64 check.
     */
    public void setPreviewImageIfExists() {
        if (this.getComponent().getValue() != null && !this.getComponent().getValue().isEmpty()) {
            if (AndroidUtil.checkStringForBase64(this.getComponent().getValue())) {
                // Since isDocument is false for "PDF:" values, the PDF case here can only be a
                // FOTO. The camera_icon view must exist in the layout for either PDF branch.
                if (isFoto() || isDocument()) {
                    if (isPDF()) {
                        mLabel.setVisibility(View.GONE);
                        mTakePhoto.setVisibility(View.GONE);
                        ImageView camera = (ImageView) mLayoutView.findViewById(R.id.camera_icon);
                        camera.setImageResource(R.drawable.ico_pdf);
                        mImagePreview.setBackgroundColor(mContext.getResources().getColor(R.color.section_phone_title));
                    } else {
                        mImagePreview.setImageBitmap(getImageOrAvatar());
                        mLabel.setVisibility(View.GONE);
                        mTakePhoto.setVisibility(View.GONE);
                        if (mLayoutView.findViewById(R.id.camera_icon) != null)
                            mLayoutView.findViewById(R.id.camera_icon).setVisibility(View.GONE);
                    }
                } else if (isPDF()) {
                    // Reached by "PDF:" values of any type except FOTO, including DOCUMENTO.
                    mLabel.setVisibility(View.GONE);
                    mTakePhoto.setVisibility(View.GONE);
                    ImageView camera = (ImageView) mLayoutView.findViewById(R.id.camera_icon);
                    camera.setImageResource(R.drawable.ico_pdf);
                    mImagePreview.setBackgroundColor(mContext.getResources().getColor(R.color.section_phone_title));
                } else {
                    // Other types decode the value straight into the preview, with no avatar
                    // fallback.
                    mImagePreview.setImageBitmap(Utils.decodeImageToBase64(this.getComponent().getValue()));

                }

                // The label stays visible only for documents, and the button is hidden in every
                // case that reaches this point.
                if (!isDocument()) {
                    mLabel.setVisibility(View.GONE);
                }
                mTakePhoto.setVisibility(View.GONE);
            }
        }
    }

    public void setRequiredMessage(String message) {
        this.mRequireMessage.setText(message);
    }

    @Override
    public void setSegmented(boolean segmented) {
        this.mSegmented = segmented;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
    }

    @Override
    public void setValidation(Validation validation) {
        this.mValidation = validation;
    }

    /**
     * The value is stored only in the component, so getValue reads back this same string.
     */
    public void setValue(String value) {
        getComponent().setValue(value);
    }

    /**
     * The text is replaced even when show is false.
     */
    public void showErrorMessage(String textMessage, boolean show) {
        mRequireMessage.setText(textMessage);
        mRequireMessage.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
