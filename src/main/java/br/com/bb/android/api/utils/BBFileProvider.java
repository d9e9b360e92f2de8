package br.com.bb.android.api.utils;

import androidx.core.content.FileProvider;

/**
 * Provider to declare the base authority for the files.
 */
public class BBFileProvider extends FileProvider {
}
