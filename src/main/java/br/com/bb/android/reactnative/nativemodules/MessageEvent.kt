package br.com.bb.android.reactnative.nativemodules

import br.com.bb.android.reactnative.service.DownloadBundleReturnCode

/**
 * Download outcome for one bundle, matched by name to a pending install promise.
 */
data class MessageEvent(val bundleName: String, val returnCode: DownloadBundleReturnCode, val errorMessage: String) {
}
