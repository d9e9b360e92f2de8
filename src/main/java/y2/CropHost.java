package y2;

/**
 * Host of the crop screen: told when the user gives up and of the crop's progress.
 */
public interface CropHost {

    void onCancel();

    void onStatus(String status);
}
