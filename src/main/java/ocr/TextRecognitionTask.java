/*
 * Runs ML Kit text recognition on one camera frame off the UI thread and hands the result to a
 * RecognitionCallback as a React Native array. doInBackground builds the recognizer and an input
 * image from the raw bytes, then blocks until recognition ends. onPostExecute runs on the UI
 * thread: it closes that recognizer, converts each block with its lines and their elements into
 * nested maps of value, type, bounds and components, then calls onResult and onComplete. Scale
 * factors and padding fixed in the constructor map frame pixels to camera-view coordinates, and
 * blocks also go through rotateBounds when the reported EXIF orientation is 1. A failed or skipped
 * recognition skips onResult but still calls onComplete.
 */
package ocr;

import android.graphics.Rect;
import android.os.AsyncTask;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptions;

import camera.util.ImageDimensions;
import coordinates.CoordinateMapper;
import image.ImageFactory;
import image.InputImageWrapper;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class TextRecognitionTask extends AsyncTask<Void, Void, List<Text.TextBlock>> {

  private RecognitionCallback callback;
  /**
   * Created in doInBackground and closed in onPostExecute; stays null if the task returned early.
   */
  private TextRecognizer recognizer;
  private ThemedReactContext reactContext;
  private int frameWidth;
  private int frameHeight;
  private int rotation;
  private ImageDimensions frameMetrics;
  private byte[] imageBytes;
  private double scaleY;
  private double scaleX;
  private int paddingX;
  private int paddingY;

  /**
   * scaleX and scaleY divide the camera view size by the frame's display size times scaleFactor;
   * e.g. a 1080-wide view over a 720 display width at scaleFactor 1 gives 1.5, so a box at x=100
   * is reported at x=150.
   */
  public TextRecognitionTask(RecognitionCallback callback, ThemedReactContext reactContext, byte[] imageBytes, int frameWidth, int frameHeight, int rotation, float scaleFactor, int exifRotationDegrees, int cameraViewWidth, int cameraViewHeight, int paddingX, int paddingY) {
    this.callback = callback;
    this.reactContext = reactContext;
    this.imageBytes = imageBytes;
    this.frameWidth = frameWidth;
    this.frameHeight = frameHeight;
    this.rotation = rotation;

    this.frameMetrics = new ImageDimensions(frameWidth, frameHeight, rotation, exifRotationDegrees);
    this.scaleX = (double)cameraViewWidth / (this.frameMetrics.getDisplayWidth() * scaleFactor);
    this.scaleY = (double)cameraViewHeight / (this.frameMetrics.getDisplayHeight() * scaleFactor);
    this.paddingX = paddingX;
    this.paddingY = paddingY;
  }

  // Recomputes the origin of this map's bounds and, recursively, of all its components
  private WritableMap rotateBounds(WritableMap originalValue) {
    ReadableMap originalBounds = originalValue.getMap("bounds");
    ReadableMap originalOrigin = originalBounds.getMap("origin");

    // The origin goes through scaleOrigin with the display width and scaleX, then through
    // mirrorOrigin with the negated box width; size and any other bounds keys are kept by merging
    // the old bounds into a new map.
    WritableMap translated = CoordinateMapper.scaleOrigin(originalOrigin, frameMetrics.getDisplayWidth(), scaleX);
    WritableMap bounds = CoordinateMapper.mirrorOrigin(translated, -originalBounds.getMap("size").getDouble("width"));

    WritableMap newBounds = Arguments.createMap();
    newBounds.merge(originalBounds);
    newBounds.putMap("origin", bounds);

    // Mutates the map passed in and returns that same instance.
    originalValue.putMap("bounds", newBounds);

    // Each child is copied into a fresh WritableMap because entries read from the array are
    // read-only; the recursion ends at elements, whose components array is empty, and every map
    // passed in needs a components key.
    ReadableArray elements = originalValue.getArray("components");
    WritableArray newComponents = Arguments.createArray();
    for (int i = 0; i < elements.size(); i++) {
      WritableMap element = Arguments.createMap();
      element.merge(elements.getMap(i));
      rotateBounds(element);
      newComponents.pushMap(element);
    }
    originalValue.putArray("components", newComponents);

    return originalValue;
  }

  private WritableMap toBoundsMap(Rect bound) {
    int x = bound.left;
    int y = bound.top;
    int width = bound.width();
    int height = bound.height();

    // Nudges the origin half the padding toward the frame centre before scaling, using integer
    // division: with frameWidth 640 and paddingX 10, x=100 becomes 105, x=400 becomes 395 and
    // x=320 stays. Width and height are scaled but never padded.
    if (x < this.frameWidth / 2) {
      x += (this.paddingX / 2);
    } else if (x > this.frameWidth / 2) {
      x -= (this.paddingX / 2);
    }

    if (y < this.frameHeight / 2) {
      y += (this.paddingY / 2);
    } else if (y > this.frameHeight / 2) {
      y -= (this.paddingY / 2);
    }

    WritableMap origin = Arguments.createMap();
    origin.putDouble("x", x * this.scaleX);
    origin.putDouble("y", y * this.scaleY);

    WritableMap size = Arguments.createMap();
    size.putDouble("width", width * this.scaleX);
    size.putDouble("height", height * this.scaleY);

    WritableMap bounds = Arguments.createMap();
    bounds.putMap("origin", origin);
    bounds.putMap("size", size);

    return bounds;
  }

  private WritableMap elementToMap(Text.Element element) {
    WritableMap elementMap = Arguments.createMap();
    // Elements get an empty components array so every node has the same shape and rotateBounds
    // stops recursing here.
    elementMap.putArray("components", Arguments.createArray());
    elementMap.putString("value", element.getText());
    elementMap.putMap("bounds", toBoundsMap(element.getBoundingBox()));
    elementMap.putString("type", "element");
    return elementMap;
  }

  private WritableMap lineToMap(Text.Line line) {
    WritableMap lineMap = Arguments.createMap();
    WritableArray elements = Arguments.createArray();
    for (Text.Element element : line.getElements()) {
      elements.pushMap(elementToMap(element));
    }

    lineMap.putArray("components", elements);
    lineMap.putString("value", line.getText());
    lineMap.putMap("bounds", toBoundsMap(line.getBoundingBox()));
    lineMap.putString("type", "line");
    return lineMap;
  }

  private WritableMap blockToMap(Text.TextBlock block) {
    WritableMap blockMap = Arguments.createMap();
    WritableArray lines = Arguments.createArray();
    // Blocks nest lines and lines nest elements, each level with its own bounds from toBoundsMap.
    for (Text.Line line : block.getLines()) {
      lines.pushMap(lineToMap(line));
    }
    blockMap.putArray("components", lines);
    blockMap.putString("value", block.getText());
    blockMap.putMap("bounds", toBoundsMap(block.getBoundingBox()));
    blockMap.putString("type", "block");
    return blockMap;
  }
  
  @Override
  protected List<Text.TextBlock> doInBackground(Void... ignored) {
    // Cancellation is checked only before recognition starts; returning null makes onPostExecute
    // skip onResult.
    if (isCancelled() || callback == null) {
      return null;
    }

    this.recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
    InputImageWrapper imagew = ImageFactory.create(this.imageBytes, this.frameWidth, this.frameHeight, this.rotation);
    Text text;
    try {
      // Tasks.await blocks this worker thread until ML Kit finishes, which is allowed because
      // doInBackground runs off the main thread; a failure or interruption returns null.
      text = Tasks.await(this.recognizer.process(imagew.getInputImage()));
    } catch (ExecutionException | InterruptedException e) {
      return null;
    }
    return text.getTextBlocks();
  }

  @Override
  protected void onPostExecute(List<Text.TextBlock> textBlocks) {
    super.onPostExecute(textBlocks);

    // Closed whenever it was created, including when recognition failed.
    if (this.recognizer != null) {
      this.recognizer.close();
    }

    if (textBlocks != null) {
      WritableArray blocks = Arguments.createArray();
      for (int i = 0; i < textBlocks.size(); i++) {
        WritableMap textBlock = blockToMap(textBlocks.get(i));
        // Only blocks are passed in; rotateBounds recurses into their lines and elements itself.
        if (this.frameMetrics.getExifOrientation() == 1) {
          textBlock = rotateBounds(textBlock);
        }
        blocks.pushMap(textBlock);
      }
      this.callback.onResult(blocks);
    }

    // Fires even when no result was delivered, so each run ends with exactly this call when a
    // callback is set.
    if (this.callback != null) {
      this.callback.onComplete();
    }
  }
}
