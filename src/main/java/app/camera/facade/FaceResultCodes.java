package app.camera.facade;

/**
 * Numeric result codes of the face capture; 0 is an accepted frame, the others name why a frame
 * was rejected.
 */
public final class FaceResultCodes {

    public static final int OK = 0;
    public static final int NO_FACE_DETECTED = 1;
    public static final int MULTIPLE_FACE_DETECTED = 2;
    public static final int ERROR_WHILE_DETECTING_FACES = 3;
    public static final int NOT_ALL_LANDMARKS_PRESENT = 4;
    public static final int FACE_NOT_CENTRALIZED = 5;
    public static final int EYES_TOO_FAR = 6;
    public static final int EYES_TOO_CLOSE = 7;
    public static final int NOT_ENOUGH_BRIGHTNESS = 8;
    public static final int NOT_ENOUGH_SHARPNESS = 9;
    public static final int CELL_PHONE_ROTATED = 10;
    public static final int FACE_TURNED_LEFT = 11;
    public static final int FACE_TURNED_RIGHT = 12;

    private FaceResultCodes() {
    }
}
