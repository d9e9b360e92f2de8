package com.jalvolia.sdk;

import android.graphics.Typeface;

/**
 * Colours, fonts and images of the SDK screens. Colours are ARGB ints; images and animations are
 * resource ids.
 */
public class JalvoLiaCustomization {

    /** Text of the result screen after success; null keeps the default. */
    public static String overrideResultScreenSuccessMessage;

    public JalvoLiaSecurityWatermarkImage securityWatermarkImage = JalvoLiaSecurityWatermarkImage.JALVOLIA;

    private final IdScanCustomization idScanCustomization = new IdScanCustomization();
    private final JalvoLiaCancelButtonCustomization cancelButtonCustomization = new JalvoLiaCancelButtonCustomization();
    private final FeedbackCustomization feedbackCustomization = new FeedbackCustomization();
    private final FrameCustomization frameCustomization = new FrameCustomization();
    private final GuidanceCustomization guidanceCustomization = new GuidanceCustomization();
    private final OvalCustomization ovalCustomization = new OvalCustomization();
    private final OverlayCustomization overlayCustomization = new OverlayCustomization();
    private final ResultScreenCustomization resultScreenCustomization = new ResultScreenCustomization();
    private final OcrConfirmationCustomization ocrConfirmationCustomization = new OcrConfirmationCustomization();

    public IdScanCustomization getIdScanCustomization() {
        return idScanCustomization;
    }

    public JalvoLiaCancelButtonCustomization getCancelButtonCustomization() {
        return cancelButtonCustomization;
    }

    public FeedbackCustomization getFeedbackCustomization() {
        return feedbackCustomization;
    }

    public FrameCustomization getFrameCustomization() {
        return frameCustomization;
    }

    public GuidanceCustomization getGuidanceCustomization() {
        return guidanceCustomization;
    }

    public OvalCustomization getOvalCustomization() {
        return ovalCustomization;
    }

    public OverlayCustomization getOverlayCustomization() {
        return overlayCustomization;
    }

    public ResultScreenCustomization getResultScreenCustomization() {
        return resultScreenCustomization;
    }

    public OcrConfirmationCustomization getOcrConfirmationCustomization() {
        return ocrConfirmationCustomization;
    }

    /** Document scan screens. */
    public static class IdScanCustomization {
        public int selectionScreenBackgroundColors;
        public int selectionScreenForegroundColor;
        public int reviewScreenBackgroundColors;
        public int reviewScreenForegroundColor;
        public int reviewScreenTextBackgroundColor;
        public int captureScreenForegroundColor;
        public int captureScreenTextBackgroundColor;
        public int captureScreenBackgroundColor;
        public int captureScreenFocusMessageTextColor;
        public int captureFrameStrokeColor;
        public int buttonBackgroundNormalColor;
        public int buttonBackgroundDisabledColor;
        public int buttonBackgroundHighlightColor;
        public int buttonTextNormalColor;
        public int buttonTextDisabledColor;
        public int buttonTextHighlightColor;
        public int customNFCStartingAnimation;
        public int customNFCScanningAnimation;
        public int customNFCCardStartingAnimation;
        public int customNFCCardScanningAnimation;
        public int additionalReviewScreenAnimation;
        public Typeface buttonFont;
        public Typeface captureScreenFocusMessageFont;
        public Typeface headerFont;
        public Typeface subtextFont;
    }

    /** Feedback bar. */
    public static class FeedbackCustomization {
        public int backgroundColors;
        public int textColor;
        public Typeface textFont;
    }

    /** Frame around the camera view. */
    public static class FrameCustomization {
        public int cornerRadius;
        public int backgroundColor;
        public int borderColor;
        public int borderWidth;
    }

    /** Guidance screens. */
    public static class GuidanceCustomization {
        public int backgroundColors;
        public int foregroundColor;
        public int buttonBackgroundNormalColor;
        public int buttonBackgroundDisabledColor;
        public int buttonBackgroundHighlightColor;
        public int buttonTextNormalColor;
        public int buttonTextDisabledColor;
        public int buttonTextHighlightColor;
        public int retryScreenImageBorderColor;
        public int retryScreenOvalStrokeColor;
        public Typeface headerFont;
        public Typeface subtextFont;
        public Typeface buttonFont;
        public Typeface readyScreenHeaderFont;
        public Typeface readyScreenSubtextFont;
    }

    /** The face oval. */
    public static class OvalCustomization {
        public int strokeColor;
        public int progressColor1;
        public int progressColor2;
    }

    /** Overlay behind the screens. */
    public static class OverlayCustomization {
        public int brandingImage;
        public int backgroundColor;
    }

    /** Result screen. */
    public static class ResultScreenCustomization {
        public int backgroundColors;
        public int foregroundColor;
        public int activityIndicatorColor;
        public int resultAnimationBackgroundColor;
        public int resultAnimationForegroundColor;
        public int uploadProgressFillColor;
        public Typeface messageFont;
    }

    /** OCR confirmation screen. */
    public static class OcrConfirmationCustomization {
        public int sectionHeaderTextColor;
        public int fieldLabelTextColor;
        public int fieldValueTextColor;
        public int inputFieldTextColor;
        public int inputFieldPlaceholderTextColor;
        public int inputFieldBorderColor;
    }
}
