package barcode;

import android.content.Context;
import android.util.SparseArray;

import camera.Frame;
import vision.FrameId;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

/**
 * Wraps a Play Services barcode detector, rebuilding it whenever frames arrive under a different
 * frame id or the formats change.
 */
public class BarcodeScanner {

  private BarcodeDetector detector;
  private BarcodeDetector.Builder builder;
  private FrameId lastFrameId;

  /**
   * Left at 0 by default, the same value as formatNone.
   */
  public static int formatAll;
  public static int formatQr = Barcode.QR_CODE;
  public static int formatDataMatrix = Barcode.DATA_MATRIX;
  public static int formatNone;
  private int formats = 0;

  public BarcodeScanner(Context context) {
    detector = null;
    // Starts with format mask 0, so until setFormats is called the builder carries no chosen
    // formats.
    formats = 0;

    //@formatting:off
    builder =
        new BarcodeDetector.Builder(context).setBarcodeFormats(formats);
    //@formatting:on
  }

  private void buildDetector() {
    detector = builder.build();
  }

  private void releaseDetector() {
    if (detector != null) {
      detector.release();
      detector = null;
    }
  }

  /**
   * Detects barcodes on a given frame. Also resets the barcode detector if the given frame has a
   * new id.
   * 
   * @see FrameId
   * @param frame Frame to detect barcodes on.
   * @return array of barcodes.
   */
  public SparseArray<Barcode> detect(Frame frame) {
    // A frame whose id differs from the last one drops the current detector, so detection restarts
    // fresh for the new id.
    if (!frame.getId().equals(lastFrameId)) {
      releaseDetector();
    }

    if (detector == null) {
      buildDetector();
      // Recorded only when a detector is built, so the id always belongs to the live detector.
      lastFrameId = frame.getId();
    }

    return detector.detect(frame.getFrame());
  }

  /**
   * Is this barcode scanner ready for use?
   * 
   * @return True if the barcode detector is ready for use, false if not.
   */
  public boolean isOperational() {
    // Builds a detector on demand but leaves lastFrameId unset, so the next detect call rebuilds
    // it.
    if (detector == null) {
      buildDetector();
    }

    return detector.isOperational();
  }

  /**
   * Resets the barcode scanner.
   */
  public void reset() {
    // Clearing lastFrameId forces a rebuild on the next detect call.
    releaseDetector();
    lastFrameId = null;
  }

  /**
   * Sets the formats a barcode must be to be detected.
   * 
   * @param newFormats new formats.
   */
  public void setFormats(int newFormats) {
    // Setting the same formats again is a no-op and keeps the current detector.
    if (newFormats != formats) {
      reset();
      builder.setBarcodeFormats(newFormats);
      formats = newFormats;
    }
  }
}
