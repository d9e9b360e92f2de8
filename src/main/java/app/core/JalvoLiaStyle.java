/*
 * Keeps one shared JalvoLiaCustomization and fills it with the colors, images, watermark and
 * cancel-button placement declared here. buildCustomization runs a fixed list of setters, each
 * writing one section of that object, and returns the same instance, so every public customization
 * field refers to it. Fonts need a Context, so applyFonts is a separate call whose values the
 * builders never overwrite. initialize chooses development or production SDK start-up from the
 * production key.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.jalvolia.sdk.JalvoLiaCancelButtonCustomization;
import com.jalvolia.sdk.JalvoLiaCustomization;
import com.jalvolia.sdk.JalvoLiaSDK;
import com.jalvolia.sdk.JalvoLiaSecurityWatermarkImage;

import facial.auth.AnimationResources;
import facial.auth.ViewIds;

public class JalvoLiaStyle {
    /**
     * The single instance every setter writes into. The reference is final, but its contents
     * change whenever a setter or applyFonts runs.
     */
    public final static JalvoLiaCustomization customization = new JalvoLiaCustomization();
    /**
     * Static initializers run top to bottom, so the color and image fields declared further down
     * are still 0 while these three builders run; the static block after those fields builds the
     * customization again. The builders all return the same instance as customization, so
     * changing one of them changes all four.
     */
    public static JalvoLiaCustomization initialCustomization = JalvoLiaStyle.buildCustomization();
    public static JalvoLiaCustomization lightCustomization = buildLightCustomization();
    public static JalvoLiaCustomization defaultCustomization = buildDefaultCustomization();
    public static boolean developmentMode = true;
    /**
     * An empty productionKey (length 0) selects development mode, and the other arguments pass
     * through unchanged. Any non-empty key, even a single space, selects production mode. A null
     * key throws NullPointerException at length().
     */
    public static void initialize(String productionKey, String deviceKeyIdentifier, String publicFaceScanEncryptionKey, Context context, final JalvoLiaSDK.InitializeCallback initializeCallback) {
        if (productionKey.length() < 1) {
            com.jalvolia.sdk.JalvoLiaSDK.initializeInDevelopmentMode(context, deviceKeyIdentifier, publicFaceScanEncryptionKey, initializeCallback);
        } else {
            com.jalvolia.sdk.JalvoLiaSDK.initializeInProductionMode(context, productionKey, deviceKeyIdentifier, publicFaceScanEncryptionKey, initializeCallback);
        }
    }

    public final static int cancelButtonImage = AnimationResources.cancelIcon;
    public final static int brandingImage = AnimationResources.brandingLogo;

    /**
     * Color.parseColor turns a six-digit #RRGGBB string into an ARGB int with alpha 0xFF.
     */
    public final static int primaryColor = Color.parseColor("#1653FD");
    public final static int lightGray = Color.parseColor("#f5f5f5");
    /**
     * lightGray, backgroundGray and frameGray hold the same value, so editing one changes only the
     * sections whose setters read that name.
     */
    public final static int backgroundGray = Color.parseColor("#f5f5f5");
    public final static int frameGray = Color.parseColor("#f5f5f5");
    public final static int ovalStrokeBlue = Color.parseColor("#346aff");
    public final static int progressBlue = Color.parseColor("#417FB2");


    public final static int textColorDark = Color.parseColor("#111214");
    public final static int accentYellow = Color.parseColor("#fdf429");
    public final static int blueAccent = Color.parseColor("#3354FD");
    public final static int mutedGray = Color.parseColor("#B4B9C1");
    /**
     * Same value as textColorDark; it is read only for the button highlight backgrounds.
     */
    public final static int highlightColor = Color.parseColor("#111214");
    public final static int borderGray = Color.parseColor("#E5E7EB");
    static {
        buildCustomization();
    }

    /**
     * Loads both typefaces with ResourcesCompat.getFont from the given Context. Bold goes to
     * headers and buttons; regular goes to subtext, feedback text, result messages and the ID scan
     * focus message. Because buildCustomization writes no font fields, rebuilding later keeps
     * these fonts.
     */
    public static void applyFonts(Context context) {
        Typeface systemFontBold;
        Typeface systemFontRegular;

        systemFontBold = ResourcesCompat.getFont(context, ViewIds.boldFont);
        systemFontRegular = ResourcesCompat.getFont(context, ViewIds.regularFont);

        customization.getGuidanceCustomization().headerFont = systemFontBold;
        customization.getGuidanceCustomization().subtextFont = systemFontRegular;
        customization.getGuidanceCustomization().buttonFont = systemFontBold;
        customization.getGuidanceCustomization().readyScreenHeaderFont = systemFontBold;
        customization.getGuidanceCustomization().readyScreenSubtextFont = systemFontRegular;

        customization.getFeedbackCustomization().textFont = systemFontRegular;

        customization.getResultScreenCustomization().messageFont = systemFontRegular;

        customization.getIdScanCustomization().buttonFont = systemFontBold;
        customization.getIdScanCustomization().captureScreenFocusMessageFont = systemFontRegular;
        customization.getIdScanCustomization().headerFont = systemFontBold;
        customization.getIdScanCustomization().subtextFont = systemFontRegular;
    }

    /**
     * Returns the same shared instance as buildCustomization, so lightCustomization and
     * defaultCustomization are identical to initialCustomization.
     */
    public static JalvoLiaCustomization buildLightCustomization() {
        return buildCustomization();
    }

    /**
     * Same shared instance again; there is no separate default styling.
     */
    public static JalvoLiaCustomization buildDefaultCustomization() {
        return buildCustomization();
    }

    // Here We Modify Our JalvoLiaCustomization Object And Return It.
    public static JalvoLiaCustomization buildCustomization() {
        setFrameStyle();
        setOverlayStyle();
        setGuidanceColors();
        setOvalColors();
        setFeedbackColors();
        setCancelButton();
        setResultScreenColors();
        setWatermark();
        setIdScanColors();

        return customization;
    }

    /**
     * Button text uses blueAccent in the normal, disabled and highlight states alike, while the
     * disabled button background is borderGray.
     */
    public static void setIdScanColors() {
        customization.getIdScanCustomization().selectionScreenBackgroundColors = backgroundGray;
        customization.getIdScanCustomization().selectionScreenForegroundColor = textColorDark;
        customization.getIdScanCustomization().reviewScreenBackgroundColors = backgroundGray;
        customization.getIdScanCustomization().reviewScreenForegroundColor = blueAccent;
        customization.getIdScanCustomization().reviewScreenTextBackgroundColor = accentYellow;
        customization.getIdScanCustomization().captureScreenForegroundColor = blueAccent;
        customization.getIdScanCustomization().captureScreenTextBackgroundColor = accentYellow;
        customization.getIdScanCustomization().buttonBackgroundNormalColor = accentYellow;
        customization.getIdScanCustomization().buttonBackgroundDisabledColor = borderGray;
        customization.getIdScanCustomization().buttonBackgroundHighlightColor = highlightColor;
        customization.getIdScanCustomization().buttonTextNormalColor = blueAccent;
        customization.getIdScanCustomization().buttonTextDisabledColor = blueAccent;
        customization.getIdScanCustomization().buttonTextHighlightColor = blueAccent;
        customization.getIdScanCustomization().captureScreenBackgroundColor = backgroundGray;
        customization.getIdScanCustomization().captureFrameStrokeColor = frameGray;
    }

    /**
     * Places the cancel button at the top right and uses the cancelButtonImage resource id as its
     * icon.
     */
    public static void setCancelButton() {
        JalvoLiaCancelButtonCustomization.ButtonLocation buttonLocation = JalvoLiaCancelButtonCustomization.ButtonLocation.TOP_RIGHT;
        customization.getCancelButtonCustomization().customImage = cancelButtonImage;
        customization.getCancelButtonCustomization().setLocation(buttonLocation);
    }

    /**
     * Feedback text color is backgroundGray over a primaryColor background.
     */
    public static void setFeedbackColors() {
        customization.getFeedbackCustomization().backgroundColors = primaryColor;
        customization.getFeedbackCustomization().textColor = backgroundGray;
    }

    /**
     * Square corners and a zero border width, though a border color is still assigned.
     */
    public static void setFrameStyle() {
        customization.getFrameCustomization().cornerRadius = 0;
        customization.getFrameCustomization().backgroundColor = backgroundGray;
        customization.getFrameCustomization().borderColor = lightGray;
        customization.getFrameCustomization().borderWidth = 0;
    }

    /**
     * Disabled guidance buttons get mutedGray text, whereas the ID scan buttons keep blueAccent in
     * that state.
     */
    public static void setGuidanceColors() {
        customization.getGuidanceCustomization().backgroundColors = backgroundGray;
        customization.getGuidanceCustomization().foregroundColor = textColorDark;
        customization.getGuidanceCustomization().buttonBackgroundNormalColor = accentYellow;
        customization.getGuidanceCustomization().buttonBackgroundDisabledColor = borderGray;
        customization.getGuidanceCustomization().buttonBackgroundHighlightColor = highlightColor;
        customization.getGuidanceCustomization().buttonTextNormalColor = blueAccent;
        customization.getGuidanceCustomization().buttonTextDisabledColor = mutedGray;
        customization.getGuidanceCustomization().buttonTextHighlightColor = blueAccent;
        customization.getGuidanceCustomization().retryScreenImageBorderColor = frameGray;
        customization.getGuidanceCustomization().retryScreenOvalStrokeColor = frameGray;
    }

    /**
     * Both progress colors receive progressBlue.
     */
    public static void setOvalColors() {
        customization.getOvalCustomization().strokeColor = ovalStrokeBlue;
        customization.getOvalCustomization().progressColor1 = progressBlue;
        customization.getOvalCustomization().progressColor2 = progressBlue;
    }

    public static void setOverlayStyle() {

        // The branding image is the AnimationResources resource id, set alongside a lightGray
        // overlay background.
        customization.getOverlayCustomization().brandingImage = brandingImage;
        customization.getOverlayCustomization().backgroundColor = lightGray;
    }

    /**
     * Activity indicator, animation background and upload fill all use primaryColor, with
     * backgroundGray as the animation foreground.
     */
    public static void setResultScreenColors() {
        customization.getResultScreenCustomization().backgroundColors = backgroundGray;
        customization.getResultScreenCustomization().foregroundColor = textColorDark;
        customization.getResultScreenCustomization().activityIndicatorColor = primaryColor;
        customization.getResultScreenCustomization().resultAnimationBackgroundColor = primaryColor;
        customization.getResultScreenCustomization().resultAnimationForegroundColor = backgroundGray;
        customization.getResultScreenCustomization().uploadProgressFillColor = primaryColor;
    }

    /**
     * Selects the JALVOLIA watermark constant from the SDK enum.
     */
    public static void setWatermark() {
        customization.securityWatermarkImage = JalvoLiaSecurityWatermarkImage.JALVOLIA;
    }
}
