/*
 * Iterator with three modes chosen by constructor. Kind 0 lazily skips the first remaining
 * elements on its first call. Kind 1 stops after remaining elements. Kind 2 passes a running index
 * with each element to t_2.
 */
package util.sequence

import u6.t_2

class SequenceIterator : Iterator<Any?> {
    private val kind: Int
    private val iterator: Iterator<Any?>
    /**
     * A count to skip or allow for kinds 0 and 1, the next index for kind 2.
     */
    private var remaining: Int

    constructor(sequence: LimitedSequence, dummy: Byte) {
        kind = 1
        iterator = sequence.sequence.iterator()
        remaining = sequence.count
    }

    constructor(iterator: Iterator<Any?>) {
        kind = 2
        this.iterator = iterator
        remaining = 0
    }

    constructor(sequence: LimitedSequence) {
        kind = 0
        iterator = sequence.sequence.iterator()
        remaining = sequence.count
    }

    override fun hasNext(): Boolean =
        when (kind) {
            0 -> {
                while (remaining > 0 && iterator.hasNext()) {
                    iterator.next()
                    remaining--
                }
                iterator.hasNext()
            }
            1 -> remaining > 0 && iterator.hasNext()
            else -> iterator.hasNext()
        }

    override fun next(): Any? =
        when (kind) {
            0 -> {
                while (remaining > 0 && iterator.hasNext()) {
                    iterator.next()
                    remaining--
                }
                iterator.next()
            }
            1 -> {
                // Throws once the limit is used up, even when the source still has elements.
                if (remaining == 0) {
                    throw NoSuchElementException()
                }
                remaining--
                iterator.next()
            }
            else -> {
                val index = remaining
                remaining = index + 1
                // The index turns negative only after passing Int.MAX_VALUE and wrapping.
                if (index < 0) {
                    u6.j.R()
                }
                t_2(index, iterator.next())
            }
        }

}
