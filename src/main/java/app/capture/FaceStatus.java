/*
 * Maps each face-check outcome to a numeric code taken from FaceResultCodes and to a user-facing
 * string resource, so callers can pass on either the number from getCode or the message from
 * getStatusMessage.
 */
package app.capture;

import br.com.bb.android.R;

import app.camera.facade.FaceResultCodes;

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

    /**
     * Set once in the constructor from the FaceResultCodes constant named beside each entry.
     */
    private final int code;

    FaceStatus(final int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * String resource with the message shown to the user for this status.
     */
    public final int getStatusMessage() {
        // ERROR_WHILE_DETECTING_FACES has no case, so it falls to default and gets
        // selfie_status_error. Any constant added later without its own case ends up there too.
        switch (this) {
            case OK:
                return R.string.selfie_status_ok;
            case NO_FACE_DETECTED:
                return R.string.selfie_status_no_face;
            case MULTIPLE_FACE_DETECTED:
                return R.string.selfie_status_multiple_faces;
            case NOT_ALL_LANDMARKS_PRESENT:
                return R.string.selfie_status_landmarks;
            case FACE_NOT_CENTRALIZED:
                return R.string.selfie_status_not_centered;
            // The names cross here: EYES_TOO_FAR returns selfie_status_too_close and
            // EYES_TOO_CLOSE returns selfie_status_too_far.
            case EYES_TOO_FAR:
                return R.string.selfie_status_too_close;
            case EYES_TOO_CLOSE:
                return R.string.selfie_status_too_far;
            case NOT_ENOUGH_BRIGHTNESS:
                return R.string.selfie_status_dark;
            case NOT_ENOUGH_SHARPNESS:
                return R.string.selfie_status_blurred;
            case CELL_PHONE_ROTATED:
                return R.string.selfie_status_rotated;
            case FACE_TURNED_LEFT:
                return R.string.selfie_status_turned_left;
            case FACE_TURNED_RIGHT:
                return R.string.selfie_status_turned_right;
            default:
                return R.string.selfie_status_error;
        }
    }
}
