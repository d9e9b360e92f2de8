/*
 * Builds a BBLimitTransfer view from a parsed Component, with one group of views per bar option.
 * Each group holds a title, a masked numeric input with a currency label, and a horizontal section
 * holding a seek bar. The seek bar's range and position come from dividing the total limit and the
 * option value by the option's increment. The view being built, the watcher list and the latest
 * option mask live in fields, so helpers only work after newInstance assigns mBBLimitTransfer.
 * BBTextWatcher clamps and re-masks typed input, and losing focus passes the text to the view's
 * limit transfer handler to move the seek bar and reformat the field.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.api.R;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.components.BBEditText;
import br.com.bb.android.api.components.BBImageView;
import br.com.bb.android.api.components.BBLimitTransfer;
import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.BBSeekbar;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.handler.BBLimitTransferHandler;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.segmentation.SegmentationUtil;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;
import app.http2.ViewHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * Instances hold per-build state in fields, so one factory object builds one BBLimitTransfer at a
 * time; a second componentFactory call replaces all three fields.
 */
public class BBLimitTransferFactory extends AbstractComponentRendererFactory {
    public static final String TAG = BBValueTransferBarFactory.class.getSimpleName();
    /**
     * Created before newInstance runs, filled by buildContainer with one watcher per option, and
     * stored as the view's tag.
     */
    private ArrayList<TextWatcher> mTextWatcherArrayList;
    private BBLimitTransfer mBBLimitTransfer;
    /**
     * Set by each buildContainer call before it masks text; applySimpleMask reads it, so masking
     * uses the mask of the option built most recently.
     */
    private String mMaskLimitValue;


    @Override
    public BBViewComponent componentFactory(Context context, Component component, ScreenTree screenTree, UIStyle uiStyle) {
        // A missing action is replaced with the fixed string "hasAction", so the component always
        // has a non-null action after this call.
        if (component.getAction() == null) {
            component.setAction("hasAction");
        }
        mTextWatcherArrayList = new ArrayList<TextWatcher>();
        mBBLimitTransfer = newInstance(context, component);
        // The list is the same object newInstance just filled, so the tag already holds every
        // option's watcher.
        mBBLimitTransfer.setTag(mTextWatcherArrayList);
        mBBLimitTransfer.setComponent(component);

        BBViewComponentFactoryUtil.handleValidation(component, screenTree.getScreenFormValidator(), mBBLimitTransfer, context);
        // After the loop the view's seek bar is the last option's, so these filters only touch
        // that one; buildBar already tinted each bar.
        mBBLimitTransfer.getBBSeekBar().getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.gray_background), PorterDuff.Mode.MULTIPLY);
        mBBLimitTransfer.getBBSeekBar().getThumb().setColorFilter(context.getResources().getColor(R.color.bb_default_color), PorterDuff.Mode.SRC_ATOP);
        mBBLimitTransfer.getBBSeekBar().setContentDescription(component.getName());

        return mBBLimitTransfer;
    }

    private BBLimitTransfer newInstance(Context context, Component component) {
        Random rand = new Random();
        // View ids are drawn at random from 0 to 9999 rather than generated.
        int viewId = rand.nextInt(10000);
        mBBLimitTransfer = new BBLimitTransfer(context);
        mBBLimitTransfer.setId(viewId);
        mBBLimitTransfer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mBBLimitTransfer.setOrientation(LinearLayout.VERTICAL);
        mBBLimitTransfer.invalidate();

        // Each option adds three children in this order: the title from buildTitleTextView (added
        // inside that helper), then the input container, then the seek bar section. buildBar must
        // run first because it installs the seek bar that its own section wraps.
        for (Option option : component.getBars()) {
            BBLinearLayout barSection = buildBar(context, component, option);
            LinearLayout containerEdiText = buildContainer(context, option);
            buildTitleTextView(context, option);
            mBBLimitTransfer.addView(containerEdiText);
            mBBLimitTransfer.addView(barSection);
        }

        return mBBLimitTransfer;
    }

    private BBLinearLayout buildBar(Context context, Component component, Option option) {
        // Installs a fresh seek bar on mBBLimitTransfer; the getBBSeekBar calls below return that
        // new bar.
        configureBarSection(context, component, option);

        Random rand = new Random();
        int viewIdRoot = rand.nextInt(10000);

        BBLinearLayout root = new BBLinearLayout(context);
        root.setId(viewIdRoot);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.HORIZONTAL);

        BBLinearLayout mBBLinearLayoutBasic = new BBLinearLayout(context);
        mBBLinearLayoutBasic.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mBBLinearLayoutBasic.setOrientation(LinearLayout.HORIZONTAL);

        mBBLimitTransfer.getBBSeekBar().getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.gray_background), PorterDuff.Mode.MULTIPLY);
        mBBLimitTransfer.getBBSeekBar().getThumb().setColorFilter(context.getResources().getColor(R.color.bb_default_color), PorterDuff.Mode.SRC_ATOP);
        // Nests the seek bar inside a row that is inside root, so root is the child added to the
        // main view.
        mBBLinearLayoutBasic.addView(mBBLimitTransfer.getBBSeekBar());

        root.addView(mBBLinearLayoutBasic);
        return root;
    }

    private View buildLimitTextView(Context context, Component component) {
        TextView txtViewLimit = new TextView(context);
        // Masks the total limit with the current mMaskLimitValue, so the result depends on which
        // option was built last.
        txtViewLimit.setText(applySimpleMask(component.getTotalLimit().toString()));
        txtViewLimit.setTextSize(12);
        txtViewLimit.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.REGULAR));
        txtViewLimit.setTextColor(context.getResources().getColor(R.color.black));
        txtViewLimit.setGravity(Gravity.RIGHT);
        return txtViewLimit;
    }

    private void buildTitleTextView(Context context, Option option) {
        TextView txtViewTitle = new TextView(context);
        txtViewTitle.setText(option.getInformationText());
        txtViewTitle.setTextSize(12);
        txtViewTitle.setPadding(37, 20, 10, 10);
        txtViewTitle.setTextColor(context.getResources().getColor(R.color.black));
        txtViewTitle.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.REGULAR));
        // Adds the title directly to the main view instead of returning it, which is why it
        // appears above its option's input container.
        mBBLimitTransfer.addView(txtViewTitle);
    }

    private void configureBarSection(Context context, Component component, Option option) {
        mBBLimitTransfer.setComponent(component);

        Random rand = new Random();
        int viewId = rand.nextInt(10000);

        BBSeekbar bbSeekBar = new BBSeekbar(context);
        try {
            bbSeekBar.setId(viewId);
            bbSeekBar.setTag(option.getName());
            // Integer division turns the limit into steps: a total limit of 5000 with an increment
            // of 100 gives a max of 50.
            bbSeekBar.setMax(component.getTotalLimit().intValue() / option.getIncrementalValue().intValue());
            // The option value is parsed as a plain integer and truncated to whole steps: "1250"
            // with an increment of 100 gives progress 12. A non-numeric value throws
            // NumberFormatException, so the component and custom thumb are skipped, but the bar is
            // still installed below.
            bbSeekBar.setProgress(Integer.parseInt(option.getValue()) / option.getIncrementalValue().intValue());
            bbSeekBar.setComponent(component);
            setSizeThumbSeekBar(bbSeekBar);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "Cannot parse value");
        }

        mBBLimitTransfer.setBbSeekBar(bbSeekBar);
        LinearLayout.LayoutParams seekBarlayoutParameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        mBBLimitTransfer.getBBSeekBar().setLayoutParams(seekBarlayoutParameters);
        // Horizontal padding of 30 pixels on each side keeps the enlarged thumb from being clipped
        // at the ends of the track.
        mBBLimitTransfer.getBBSeekBar().setPadding(30, 0, 30, 0);
    }

    private void configureMinusSymbolContainer(Context context, Option option) {
        Random rand = new Random();
        int viewId = rand.nextInt(10000);

        // The icon is a 15 dp square converted to pixels for this screen's density.
        int pixel = (int) AndroidUtil.convertDipToPixel(15, context);

        mBBLimitTransfer.setMinusSymbol(new BBImageView(context));

        LinearLayout.LayoutParams bbImageViewLayoutParams = new LinearLayout.LayoutParams(
                pixel,
                pixel
        );

        bbImageViewLayoutParams.gravity = Gravity.CENTER;

        mBBLimitTransfer.getMinusSymbol().setLayoutParams(bbImageViewLayoutParams);
        mBBLimitTransfer.getMinusSymbol().setImageDrawable(context.getResources().getDrawable(R.drawable.icon_minus));
        mBBLimitTransfer.getMinusSymbol().setContentDescription(context.getString(R.string.left_arrow));

        mBBLimitTransfer.getMinusSymbol().setTag(option.getValue() + "-minus");

        // Width 0 with weight 1.5 makes the container take its share of the row's width by weight
        // instead of by content.
        LinearLayout.LayoutParams bbLinearLayout = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        bbLinearLayout.weight = 1.5f;
        bbLinearLayout.gravity = Gravity.CENTER;

        mBBLimitTransfer.getMinusSymbolContainer().setId(viewId);
        mBBLimitTransfer.getMinusSymbolContainer().setTag(option.getName() + "-minus-container");
        mBBLimitTransfer.getMinusSymbolContainer().setGravity(Gravity.CENTER);
        mBBLimitTransfer.getMinusSymbolContainer().setLayoutParams(bbLinearLayout);
        // The icon is added to the container that the view already owns; this method only fills
        // and sizes it.
        mBBLimitTransfer.getMinusSymbolContainer().addView(mBBLimitTransfer.getMinusSymbol());

    }

    private void configurePlusSymbolContainer(Context context, Option option) {
        Random rand = new Random();
        int viewId = rand.nextInt(10000);

        int pixel = (int) AndroidUtil.convertDipToPixel(15, context);

        mBBLimitTransfer.setPlusSymbol(new BBImageView(context));

        LinearLayout.LayoutParams bbImageViewLayoutParams = new LinearLayout.LayoutParams(
                pixel,
                pixel
        );

        bbImageViewLayoutParams.gravity = Gravity.CENTER;

        mBBLimitTransfer.getPlusSymbol().setLayoutParams(bbImageViewLayoutParams);
        mBBLimitTransfer.getPlusSymbol().setImageDrawable(context.getResources().getDrawable(R.drawable.icon_plus));
        mBBLimitTransfer.getPlusSymbol().setContentDescription(context.getString(R.string.right_arrow));

        mBBLimitTransfer.getMinusSymbol().setTag(option.getValue() + "-plus");

        LinearLayout.LayoutParams bbLinearLayout = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        bbLinearLayout.weight = 1.5f;
        bbLinearLayout.gravity = Gravity.CENTER;

        mBBLimitTransfer.getPlusSymbolContainer().setId(viewId);
        mBBLimitTransfer.getPlusSymbolContainer().setTag(option.getName() + "-plus-container");
        mBBLimitTransfer.getPlusSymbolContainer().setGravity(Gravity.CENTER);
        mBBLimitTransfer.getPlusSymbolContainer().setLayoutParams(bbLinearLayout);
        mBBLimitTransfer.getPlusSymbolContainer().addView(mBBLimitTransfer.getPlusSymbol());

    }

    private LinearLayout buildContainer(Context context, Option option) {
        Random rand = new Random();
        int viewId = rand.nextInt(10000);

        int viewIdInPut = rand.nextInt(10000);
        BBEditText bbBarEditText = new BBEditText(context);
        bbBarEditText.setId(viewIdInPut);
        bbBarEditText.setTag(option.getName() + "-" + "edittext");

        // Stored before the first applySimpleMask call, since that helper reads this field and not
        // the option.
        mMaskLimitValue = option.getMask();

        bbBarEditText.setText(applySimpleMask(option.getValue()));
        bbBarEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        bbBarEditText.setTextColor(SegmentationUtil.getTextColor(context));
        bbBarEditText.setPadding(0, 10, 10, 16);
        bbBarEditText.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.REGULAR));
        bbBarEditText.getBackground().setColorFilter(context.getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);

        ViewHelper.setOnClickListener(bbBarEditText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking only raises a static flag on the handler, shared by every input built
                // by this class.
                BBLimitTransferHandler.sChangeCursorPosition = true;
            }
        });

        BBTextWatcher textWatcher = new BBTextWatcher(context, bbBarEditText, option);
        bbBarEditText.addTextChangedListener(textWatcher);

        bbBarEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });

        ViewHelper.setOnFocusChangeListener(bbBarEditText, new View.OnFocusChangeListener() {
            // Starts null, so the first loss of focus always counts as a change.
            private String mLastValue;

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Acts only when focus is lost and the text differs from the last value handled,
                // so refocusing without editing does nothing.
                if (!hasFocus && !bbBarEditText.getText().toString().equals(mLastValue)) {
                    mBBLimitTransfer.getLimitTransferHandler().changeSeekBarProgress(bbBarEditText.getText().toString(), bbBarEditText, mBBLimitTransfer);
                    mLastValue = bbBarEditText.getText().toString();
                    // The handler gets the digits only, so separators the mask inserted don't
                    // reach it.
                    mBBLimitTransfer.getLimitTransferHandler().updateEditText(StringUtil.retrieveOnlyNumbers(mLastValue), bbBarEditText, mBBLimitTransfer);
                }
            }
        });

        mTextWatcherArrayList.add(textWatcher);

        LinearLayout linearLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, bbBarEditText.getId());

        TextView textViewReal = new TextView(context);
        textViewReal.setText("R$");
        textViewReal.setPadding(37, 10, 10, 16);
        textViewReal.setTextSize(18);
        textViewReal.setLayoutParams(layoutParams);
        textViewReal.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.REGULAR));
        textViewReal.setTextColor(context.getResources().getColor(R.color.black));
        linearLayout.addView(textViewReal);
        linearLayout.addView(bbBarEditText);

        // The currency label and input go into one row, which is wrapped again in a fixed-width
        // container.
        LinearLayout containerEditText = createBbIconEditTexLinearLayout(linearLayout, context, option);

        return containerEditText;
    }

    private String applySimpleMask(String valueSpent) {
        SpannableStringBuilder builderValueSpent = new SpannableStringBuilder(valueSpent);
        // Masks using the shared field mask and the main view's component, not an option passed
        // in.
        return RendererUtils.applySimpleMask(builderValueSpent, mMaskLimitValue, mBBLimitTransfer.getComponent());
    }

    /**
     * Envolve o layout do símbolo e do campo de texto em um novo LinearLayout.
     */
    private LinearLayout createBbIconEditTexLinearLayout(LinearLayout linearLayoutForTitleAndEditText, Context context, Option option) {
        Random rand = new Random();
        int viewId = rand.nextInt(10000);

        LinearLayout linearLayoutEditText = new LinearLayout(context);
        linearLayoutEditText.setId(viewId);
        linearLayoutEditText.setTag(mBBLimitTransfer.getName() + "-" + option.getName());
        // Width is a fixed 500 pixels, not density-scaled.
        linearLayoutEditText.setLayoutParams(new LinearLayout.LayoutParams(500, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayoutEditText.addView(linearLayoutForTitleAndEditText);
        return linearLayoutEditText;
    }

    /**
     * Keeps one input's text within 0 and the component's total limit and re-masks it on every
     * change. It restores the cursor by comparing separator counts before and after masking.
     * beforeTextChanged must run first to record the pre-edit length, cursor start, text and
     * numeric value that onTextChanged relies on.
     */
    private class BBTextWatcher implements TextWatcher {

        private String mLastValue;
        private Context mContext;
        BBEditText mBbBarEditText;
        private final Option mOption;

        /**
         * Pre-edit text length, compared with the masked result to detect growth.
         */
        private int mFirstTextLength;
        private int mCurrentPosition;
        private String mOriginalText;
        /**
         * Digits-only numeric value captured before the edit, with empty text read as 0.
         */
        private Integer realValue;

        public BBTextWatcher(Context context, BBEditText bbBarEditText, Option option) {
            mContext = context;
            mBbBarEditText = bbBarEditText;
            mOption = option;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Acts only when the text equals mLastValue; it then moves the seek bar and stores the
            // handler's formatted result, built from the pre-edit value, as the new mLastValue.
            if (s.toString().equals(mLastValue)) {
                mBBLimitTransfer.getLimitTransferHandler().changeSeekBarProgress(s.toString(), mBbBarEditText, mBBLimitTransfer);
                mLastValue = mBBLimitTransfer.getLimitTransferHandler().updateEditText(StringUtil.retrieveOnlyNumbers(realValue.toString()), mBbBarEditText, mBBLimitTransfer);
            }
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            mFirstTextLength = s.length();
            mCurrentPosition = start;
            mOriginalText = s.toString();
            realValue = StringUtil.isEmptyString(s.toString()) ? 0 : Integer.parseInt(StringUtil.retrieveOnlyNumbers(s.toString()));
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            CharSequence sTemp = s;
            if (!sTemp.toString().isEmpty()) {

                // Commas are removed before the digits are parsed.
                if (sTemp.toString().contains(",")) {
                    sTemp = sTemp.toString().replace(",", "");
                }

                // Values above the total limit are replaced by the limit, and the cursor goes to
                // the end of its masked form. With a limit of 5000, typing digits that make 60000
                // leaves the masked 5000 with the cursor after its last character.
                if (Integer.parseInt(StringUtil.retrieveOnlyNumbers(sTemp.toString())) > mBBLimitTransfer.getComponent().getTotalLimit().intValue()) {
                    sTemp = String.valueOf(mBBLimitTransfer.getComponent().getTotalLimit());
                    final SpannableStringBuilder builder = new SpannableStringBuilder(sTemp);
                    String s1 = RendererUtils.applySimpleMask(builder, mOption.getMask(), mBBLimitTransfer.getComponent());
                    mCurrentPosition = s1.length();
                    mFirstTextLength = mCurrentPosition;
                } else if (Integer.parseInt(StringUtil.retrieveOnlyNumbers(sTemp.toString())) == 0) {
                    sTemp = "0";
                    final SpannableStringBuilder builder = new SpannableStringBuilder(sTemp);
                    String s1 = RendererUtils.applySimpleMask(builder, mOption.getMask(), mBBLimitTransfer.getComponent());
                    mCurrentPosition = s1.length();
                    mFirstTextLength = mCurrentPosition;
                }
            }

            final SpannableStringBuilder builder = new SpannableStringBuilder(sTemp);
            // setText would fire this watcher again and recurse, so it is detached until the new
            // text and selection are in place.
            mBbBarEditText.removeTextChangedListener(this);

            mBbBarEditText.setText(RendererUtils.applySimpleMask(builder, mOption.getMask(), mBBLimitTransfer.getComponent()));
            CharSequence s2 = mBbBarEditText.getText();
            final String str = s2.toString();
            int currentCountDots = str.length() - str.replace(".", "").length();
            int previousCountDots = mOriginalText.length() - mOriginalText.replace(".", "").length();
            int previousCountCommas = mOriginalText.length() - mOriginalText.replace(",", "").length();
            int currentCountCommas = str.length() - str.replace(",", "").length();

            // Shift the cursor past separators the mask added or removed
            if (str.length() > mFirstTextLength) {
                if (currentCountDots <= previousCountDots && currentCountCommas <= previousCountCommas) {
                    mCurrentPosition++;
                } else {
                    mCurrentPosition = mCurrentPosition + 2;
                }
            } else if (currentCountDots < previousCountDots || currentCountCommas < previousCountCommas) {
                if (currentCountDots == 1 || currentCountDots == 0) {
                    mCurrentPosition--;
                } else {
                    mCurrentPosition = mCurrentPosition - 2;
                }
            }

            // Negative positions, and the zero position of empty text, are clamped to 0 before
            // setSelection.
            if (mCurrentPosition == str.length() && str.length() == 0 || mCurrentPosition < 0) {
                mCurrentPosition = 0;
            }
            mBbBarEditText.setSelection(mCurrentPosition);

            mBbBarEditText.addTextChangedListener(this);
        }

    }

    /**
     * Replaces the thumb with a 60 by 60 pixel oval; tinting applied later targets this oval.
     */
    private void setSizeThumbSeekBar(BBSeekbar seekBar) {
        ShapeDrawable sd = new ShapeDrawable(new OvalShape());
        sd.setIntrinsicHeight(60);
        sd.setIntrinsicWidth(60);
        seekBar.setThumb(sd);
    }

    /**
     * Expects params in the order context, URL string, image view. It fetches the bytes through
     * ServerConnector in the background and sets the decoded bitmap on the view on the UI thread.
     */
    private class DownloadImageTask extends ParallelAsyncTask<Object, Integer, Object[]> {
        @Override
        protected Object[] doInBackground(Object... params) {
            Context context = (Context) params[0];
            String url = (String) params[1];
            BBImageView image = (BBImageView) params[2];

            ServerRequest request = ServerRequest.createAServerRequest().requestingOn(url).withinContext(context);
            byte[] result;
            try {
                result = ServerConnector.getInstance().sendRequest(request);
                return new Object[]{BitmapFactory.decodeByteArray(result, 0, result.length), image};
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            if (result != null) {
                Bitmap bmp = (Bitmap) result[0];
                BBImageView image = (BBImageView) result[1];
                // BitmapFactory returns null for bytes it can't decode, and that null is still
                // passed to the image view.
                image.setImageBitmap(bmp);
            }
        }
    }

}
