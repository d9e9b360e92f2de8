package facial.auth;

/**
 * Images and animations of the face capture screens.
 */
public final class AnimationResources {
    public static final int cancelIcon = R.drawable.cancel_icon;
    public static final int brandingLogo = R.drawable.branding_logo;
    public static final int nfcStartingAnimation = R.drawable.nfc_starting_animation;
    public static final int nfcScanningAnimation = R.drawable.nfc_scanning_animation;
    public static final int nfcCardStartingAnimation = R.drawable.nfc_card_starting_animation;
    public static final int nfcCardScanningAnimation = R.drawable.nfc_card_scanning_animation;
    public static final int additionalReviewScreenAnimation = R.drawable.additional_review_screen_animation;
}
