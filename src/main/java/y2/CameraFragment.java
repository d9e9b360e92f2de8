package y2;

/**
 * Document camera of the perspective flow; the photo goes to the host {@link PhotoHost}.
 */
public class CameraFragment extends app.scan.CameraFragment {
}
