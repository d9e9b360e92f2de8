/*
 * Carries the outcome of a barcode read: the decoded text or an error, with containsError true
 * exactly when an error was given.
 */
package barcode2;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class BarcodeResult implements AsyncResult {

  private String result;
  private AsyncError error;

  public BarcodeResult(String result, AsyncError error) {
    this.error = error;
    this.result = result;
  }

  @Override
  public boolean containsError() {
    return error != null;
  }

  @Override
  public AsyncError getError() {
    return error;
  }

  @Override
  public Object getResult() {
    return result;
  }
}
