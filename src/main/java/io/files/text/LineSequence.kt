/*
 * Exposes a buffered reader as a lazy sequence of lines, reading the next line only when hasNext
 * needs it.
 */
package io.files.text

import java.io.BufferedReader
import java.util.NoSuchElementException

internal class LineSequence(private val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> = LineIterator()

    private inner class LineIterator : Iterator<String> {
        private var nextLine: String? = null
        private var done = false

        override fun next(): String {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val answer = nextLine
            nextLine = null
            return answer!!
        }

        override fun hasNext(): Boolean {
            // Reads ahead only when no line is held. Once readLine returns null, done stops
            // further reads, so repeated hasNext calls stay false.
            if (nextLine == null && !done) {
                nextLine = reader.readLine()
                if (nextLine == null) {
                    done = true
                }
            }
            return nextLine != null
        }
    }
}
