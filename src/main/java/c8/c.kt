@file:JvmName("c")

package c8

fun a(value: Long, offset: Int): Long = d(value, offset)

fun b(value: Long): Long = e(value)

fun c(value: Long): Long = g(value)

/**
 * Shifts [value] left by one bit and adds [offset] in the freed low bit.
 */
private fun d(value: Long, offset: Int): Long = a_2.e((value shl 1) + offset)

/**
 * Shifts [value] left by one bit and sets the low bit.
 */
private fun e(value: Long): Long = a_2.e((value shl 1) + 1L)

/**
 * Shifts [value] left by one bit, leaving the low bit cleared.
 */
private fun f(value: Long): Long = a_2.e(value shl 1)

/**
 * Multiplying by one million, 3 becomes 3000000.
 */
private fun g(value: Long): Long = value * 1000000

fun Int.h(unit: d_2): Long {
    return if (unit <= d_2.SECONDS) {
        // Units up to seconds are always stored as nanoseconds with a cleared low bit.
        f(b(this.toLong(), unit, d_2.NANOSECONDS))
    } else {
        this.toLong().i(unit)
    }
}

/**
 * Values whose nanosecond count stays within the bound are stored as nanoseconds,
 * others as milliseconds clamped to the storable range.
 */
fun Long.i(unit: d_2): Long {
    val nanosUnit = d_2.NANOSECONDS
    // The bound is the nanosecond limit expressed in this value's own unit.
    val bound = b(4611686018426999999L, nanosUnit, unit)
    if (this in -bound..bound) {
        return f(b(this, unit, nanosUnit))
    }
    // Out-of-range values become milliseconds with the low bit set, clamped so the shift cannot
    // overflow.
    return e(a(this, unit, d_2.MILLISECONDS).coerceIn(-4611686018427387903L, 4611686018427387903L))
}
