/*
 * Sequence that skips its first count elements when kind is 0 or yields at most count of them when
 * kind is 1, iterating through SequenceIterator; a and b fold a further limit or skip into one
 * object.
 */
package util.sequence

import N6.d_2
import N6.e_2
import N6.i_2
import N6.m_2

class LimitedSequence(
    val sequence: i_2,
    val count: Int,
    private val kind: Int,
) : i_2, d_2 {
    init {
        if (count < 0) {
            throw IllegalArgumentException("count must be non-negative, but was $count.")
        }
    }

    override fun a(n: Int): i_2 =
        when (kind) {
            0 -> {
                val total = count + n
                // A value of count + n below zero means Int overflow, so the limit wraps this
                // sequence instead of forming a range.
                if (total < 0) LimitedSequence(this, n, 1) else m_2(sequence, count, total)
            }
            else -> if (n >= count) this else LimitedSequence(sequence, n, 1)
        }
    override fun iterator(): Iterator<Any?> =
        when (kind) {
            0 -> SequenceIterator(this)
            else -> SequenceIterator(this, 0)
        }

    override fun b(n: Int): i_2 =
        when (kind) {
            0 -> {
                val total = count + n
                if (total < 0) LimitedSequence(this, n, 0) else LimitedSequence(sequence, total, 0)
            }
            else -> if (n >= count) e_2.a else m_2(sequence, n, count)
        }
}
