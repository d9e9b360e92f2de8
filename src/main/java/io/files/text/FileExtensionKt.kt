/*
 * Gives the name's text after its last dot, or empty if there is no dot.
 */
package io.files.text

import java.io.File

fun File.fileExtension(): String{
    return this.name.substringAfterLast('.', "")
}
