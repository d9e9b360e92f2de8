package app.capture;

import app.camera.facade.FaceResultCodes;

/**
 * Each constant carries the numeric result code from FaceResultCodes, so a status and the raw code
 * reported by the camera layer stay in step.
 */
public enum FaceStatus {
    OK(FaceResultCodes.OK),
    NO_FACE_DETECTED(FaceResultCodes.NO_FACE_DETECTED),
    MULTIPLE_FACE_DETECTED(FaceResultCodes.MULTIPLE_FACE_DETECTED),
    ERROR_WHILE_DETECTING_FACES(FaceResultCodes.ERROR_WHILE_DETECTING_FACES),
    NOT_ALL_LANDMARKS_PRESENT(FaceResultCodes.NOT_ALL_LANDMARKS_PRESENT),
    FACE_NOT_CENTRALIZED(FaceResultCodes.FACE_NOT_CENTRALIZED),
    EYES_TOO_FAR(FaceResultCodes.EYES_TOO_FAR),
    EYES_TOO_CLOSE(FaceResultCodes.EYES_TOO_CLOSE),
    NOT_ENOUGH_BRIGHTNESS(FaceResultCodes.NOT_ENOUGH_BRIGHTNESS),
    NOT_ENOUGH_SHARPNESS(FaceResultCodes.NOT_ENOUGH_SHARPNESS),
    CELL_PHONE_ROTATED(FaceResultCodes.CELL_PHONE_ROTATED),
    FACE_TURNED_LEFT(FaceResultCodes.FACE_TURNED_LEFT),
    FACE_TURNED_RIGHT(FaceResultCodes.FACE_TURNED_RIGHT);

    private final int code;

    FaceStatus(final int code) {
        this.code = code;
    }

    /**
     * Returns the FaceResultCodes value this status was built with.
     */
    public final int getCode() {
        return this.code;
    }
}
