/*
 * File helpers that open a stream on the file and pass it to the reader and writer helpers. Each
 * one uses UTF-8 unless a charset is given.
 */
package io.files.text

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

public fun File.forEachLine(charset: Charset = Charsets.UTF_8, action: (line: String) -> Unit): Unit =
    BufferedReader(InputStreamReader(FileInputStream(this), charset)).forEachLine(action)

public fun File.readText(charset: Charset = Charsets.UTF_8): String =
    InputStreamReader(FileInputStream(this), charset).use { it.readText() }

/**
 * Creates or overwrites the file, and closes the stream even if writing fails.
 */
public fun File.writeBytes(array: ByteArray): Unit =
    FileOutputStream(this).use { it.write(array) }

public fun File.writeText(text: String, charset: Charset = Charsets.UTF_8): Unit =
    writeBytes(text.toByteArray(charset))
