/*
 * Iterator over a TransformedSequence that applies its transformer as a predicate in one of two
 * modes. Kind 0 drops elements for which the predicate returns true. Kind 1 yields elements until
 * the first one for which it returns false. Both look one element ahead into nextValue, and state
 * records whether that lookahead is unknown, ready or exhausted.
 */
package util.sequence

import D0.b0_2
import N6.i_2
import N6.n_2

class FilterIterator : Iterator<Any?> {
    private val kind: Int
    /**
     * -1 lookahead not computed, 0 exhausted, 1 nextValue ready.
     */
    private var state: Int
    private var nextValue: Any? = null
    private val sequence: TransformedSequence
    private val iterator: Iterator<Any?>

    constructor(sequence: TransformedSequence) {
        kind = 0
        this.sequence = sequence
        iterator = n_2(sequence.sequence as TransformedSequence)
        state = -1
    }

    constructor(sequence: TransformedSequence, dummy: Byte) {
        kind = 1
        this.sequence = sequence
        iterator = (sequence.sequence as i_2).iterator()
        state = -1
    }

    fun computeNextMatching() {
        val iterator = iterator
        while (iterator.hasNext()) {
            val element: Any?= iterator.next()
            // Example: with predicate 'is even' over 1, 2, 3, this mode yields 1 and 3.
            if (!((sequence.transformer as b0_2).invoke(element) as Boolean)) {
                nextValue = element
                state = 1
                return
            }
        }
        state = 0
    }


    override fun hasNext(): Boolean =
        when (kind) {
            0 -> {
                if (state == -1) {
                    computeNextMatching()
                }
                state == 1
            }
            else -> {
                if (state == -1) {
                    computeNextNonMatching()
                }
                state == 1
            }
        }
    override fun next(): Any? {
        if (state == -1) {
            if (kind == 0) {
                computeNextMatching()
            } else {
                computeNextNonMatching()
            }
        }
        if (state == 0) {
            throw NoSuchElementException()
        }
        val result = nextValue
        nextValue = null
        state = -1
        return result
    }

    fun computeNextNonMatching() {
        val iterator = iterator
        // Example: over 2, 4, 5, 6 with 'is even' it yields 2 and 4 and stops for good at 5.
        if (iterator.hasNext()) {
            val element: Any?= iterator.next()
            if ((sequence.transformer as H6.k).invoke(element) as Boolean) {
                state = 1
                nextValue = element
                return
            }
        }
        state = 0
    }

}
