package app.camera.facade;

/**
 * Holder for resource ids kept as constants.
 */
public final class ResIds {
    /**
     * Raw resource ids; they stay valid only while the generated resource table assigns these same
     * values.
     */
    public static final int layoutBanner = 2131558462;
    public static final int layoutCard = 2131558617;
}
