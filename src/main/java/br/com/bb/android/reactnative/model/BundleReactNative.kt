/*
 * Serializable record describing a React Native bundle; only name is required and mutable.
 */
package br.com.bb.android.reactnative.model

import java.io.Serializable

data class BundleReactNative(
    var name: String,
    val hash: String? = null,
    val path: String? = null,
    val url: String? = null,
    val json: String? = null,
    val environment: String? = null
): Serializable
