/*
 * Builds the SDK's three customizations from a theme name and installs them. Two names are
 * recognised; any other name gets a fresh default JalvoLiaCustomization from every builder.
 * applyTheme stores the base, low-light and OCR results in JalvoLiaStyle's static fields and then
 * hands those same objects to the SDK. appTheme must be non-null, because every builder calls
 * equals on it.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;

import com.jalvolia.sdk.JalvoLiaCustomization;
import com.jalvolia.sdk.JalvoLiaSDK;

import facial.auth.AnimationResources;

public class JalvoLiaThemes {

    /**
     * The first theme keeps default settings and adds five animations, the review-screen one
     * included; the wizard theme starts from JalvoLiaStyle.buildCustomization() and sets only the
     * four NFC animations.
     */
    public static JalvoLiaCustomization buildCustomization(Context context, String appTheme){

        JalvoLiaCustomization jalvoLiaCustomization = new JalvoLiaCustomization();

        if(appTheme.equals("JalvoLia Theme")) {
            jalvoLiaCustomization.getIdScanCustomization().customNFCStartingAnimation = AnimationResources.nfcStartingAnimation;
            jalvoLiaCustomization.getIdScanCustomization().customNFCScanningAnimation = AnimationResources.nfcScanningAnimation;
            jalvoLiaCustomization.getIdScanCustomization().customNFCCardStartingAnimation = AnimationResources.nfcCardStartingAnimation;
            jalvoLiaCustomization.getIdScanCustomization().customNFCCardScanningAnimation = AnimationResources.nfcCardScanningAnimation;
            jalvoLiaCustomization.getIdScanCustomization().additionalReviewScreenAnimation = AnimationResources.additionalReviewScreenAnimation;

        }
        else if (appTheme.equals("Config Wizard Theme")) {
            jalvoLiaCustomization = JalvoLiaStyle.buildCustomization();
            jalvoLiaCustomization.getIdScanCustomization().customNFCStartingAnimation = AnimationResources.nfcStartingAnimation;
            jalvoLiaCustomization.getIdScanCustomization().customNFCScanningAnimation = AnimationResources.nfcScanningAnimation;
            jalvoLiaCustomization.getIdScanCustomization().customNFCCardStartingAnimation = AnimationResources.nfcCardStartingAnimation;
            jalvoLiaCustomization.getIdScanCustomization().customNFCCardScanningAnimation = AnimationResources.nfcCardScanningAnimation;
        }

        return jalvoLiaCustomization;
    }

    /**
     * Starts from buildCustomization, which for the first theme or an unknown name returns a new
     * object on each call, so the white colours set here never reach the base customization. For
     * the wizard theme that base is thrown away and replaced by
     * JalvoLiaStyle.buildDefaultCustomization(), so none of its NFC animations are kept.
     */
    static JalvoLiaCustomization buildOcrCustomization(Context context, String appTheme){

        JalvoLiaCustomization ocrCustomization = buildCustomization(context, appTheme);

        if(appTheme.equals("JalvoLia Theme")) {
            ocrCustomization.getIdScanCustomization().captureScreenFocusMessageTextColor = Color.WHITE;

            ocrCustomization.getOcrConfirmationCustomization().sectionHeaderTextColor = Color.WHITE;

            ocrCustomization.getOcrConfirmationCustomization().fieldLabelTextColor = Color.WHITE;
            ocrCustomization.getOcrConfirmationCustomization().fieldValueTextColor = Color.WHITE;
            ocrCustomization.getOcrConfirmationCustomization().inputFieldTextColor = Color.WHITE;
            ocrCustomization.getOcrConfirmationCustomization().inputFieldPlaceholderTextColor = Color.parseColor("#66FFFFFF");
            ocrCustomization.getOcrConfirmationCustomization().inputFieldBorderColor = Color.WHITE;
        }
        else if (appTheme.equals("Config Wizard Theme"))
        {
            ocrCustomization = JalvoLiaStyle.buildDefaultCustomization();
        }

        return ocrCustomization;

    }

    /**
     * Only the wizard theme differs, swapping in JalvoLiaStyle.buildLightCustomization(); every
     * other name gets the plain buildCustomization result.
     */
    static JalvoLiaCustomization buildLowLightCustomization(Context context, String appTheme){

        JalvoLiaCustomization lowLightCustomization = buildCustomization(context, appTheme);

        if (appTheme.equals("Config Wizard Theme"))
        {
            lowLightCustomization = JalvoLiaStyle.buildLightCustomization();
        }

        return lowLightCustomization;
    }

    public static void applyTheme(Context context, String appTheme){
        //Build the customizations and apply them to the SDK
        JalvoLiaStyle.initialCustomization = buildCustomization(context, appTheme);

        JalvoLiaStyle.lightCustomization = buildLowLightCustomization(context, appTheme);

        JalvoLiaStyle.defaultCustomization = buildOcrCustomization(context, appTheme);

        // The fields are assigned before the SDK calls, so JalvoLiaStyle already holds the objects
        // the SDK receives.
        JalvoLiaSDK.setCustomization(JalvoLiaStyle.initialCustomization);

        JalvoLiaSDK.setLowLightCustomization(JalvoLiaStyle.lightCustomization);

        // The OCR customization also serves as the dynamic-dimming customization.
        JalvoLiaSDK.setDynamicDimmingCustomization(JalvoLiaStyle.defaultCustomization);

    }

}
