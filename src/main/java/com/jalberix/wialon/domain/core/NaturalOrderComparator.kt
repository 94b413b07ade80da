/*
 * Splits both strings into alternating runs of digits and non-digits, then compares them run by
 * run until one differs.
 */
package com.jalberix.wialon.domain.core

/**
 * Compares strings so that runs of digits compare as numbers ("Group 2" before "Group 10"),
 * the rest case-insensitively.
 */
class NaturalOrderComparator : Comparator<String> {

    override fun compare(first: String, second: String): Int {
        val a = chunks(first)
        val b = chunks(second)
        for (i in 0 until minOf(a.size, b.size)) {
            val x = a[i]
            val y = b[i]
            val result = if (x[0].isDigit() && y[0].isDigit()) {
                // BigInteger keeps digit runs too long for Long. Equal values of different length
                // fall back to length, so "7" sorts before "007".
                x.toBigInteger().compareTo(y.toBigInteger()).takeIf { it != 0 } ?: x.length.compareTo(y.length)
            } else {
                x.compareTo(y, ignoreCase = true)
            }
            if (result != 0) return result
        }
        // All shared runs are equal, so the string with fewer runs sorts first: "Group" before
        // "Group 2".
        return a.size.compareTo(b.size)
    }

    private fun chunks(text: String): List<String> = Regex("\\d+|\\D+").findAll(text).map { it.value }.toList()
}
