package extensions

/**
 * Returns the first [length] characters of this string, or the whole string when it is shorter.
 *
 * @param length [Int]
 */
fun String.substringCoerced(length: Int): String {
    // A negative length still throws, since coerceAtMost only caps the upper end.
    return substring(0, length.coerceAtMost(this.length))
}
