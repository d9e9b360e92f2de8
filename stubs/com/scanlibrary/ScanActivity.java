// Stand-in for the document-scan library's activity (not served by any registry): called members only.
package com.scanlibrary;

import android.app.Activity;

/**
 * The library's scan screen; nothing of it is called, only extended.
 */
public class ScanActivity extends Activity {
}
