/*
 * Callback pair told when a Context is attached and later detached.
 */
package crashreport;

import android.content.Context;

public interface ContextListener {

  void attach(Context context);
  void detach(Context context);
}
