package br.com.bb.android.reactnative.nativemodules

/**
 * Catalog wrapper whose installedBundles list drives bulk removal in deleteAllRemoteApps.
 */
data class BundlesInfo(val installedBundles: List<BundleInfo>)
