/*
 * a and b are identical: each converts value through targetUnit.b().convert with sourceUnit.b().
 */
@file:JvmName("e_2")

package c8

fun a(value: Long, sourceUnit: d_2, targetUnit: d_2): Long =
    targetUnit.b().convert(value, sourceUnit.b())

fun b(value: Long, sourceUnit: d_2, targetUnit: d_2): Long =
    targetUnit.b().convert(value, sourceUnit.b())
