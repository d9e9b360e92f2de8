/*
 * Reader helpers for copying all characters to a writer, reading the whole text, and walking lines
 * through LineSequence, which can be iterated only once.
 */
package io.files.text

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

public fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // Loops until read returns -1 at the end of the stream, counting every character written.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

public fun Reader.forEachLine(action: (line: String) -> Unit): Unit =
    buffered().use { it.lineSequence().forEach(action) }

public fun BufferedReader.lineSequence(): Sequence<String> {
    return LineSequence(this).constrainOnce()
}

public fun Reader.readText(): String {
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}
