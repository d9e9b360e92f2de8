package br.com.bb.android.reactnative.nativemodules

/**
 * Catalog entry parsed by Gson; missing JSON keys keep the empty-string defaults.
 */
data class BundleInfo(val name: String = "", val url: String = "", val md5sumAndroid: String = "")
