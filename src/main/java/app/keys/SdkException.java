/*
 * Checked exception that wraps another exception, with or without an added message.
 */
package app.keys;

public class SdkException extends Exception {
  public SdkException(Exception e) {
    super(e);
  }
  public SdkException(String msg, Exception e) {
    super(msg, e);
  }
}
