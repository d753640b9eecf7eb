package util.sequence

import N6.i_2
import N6.m_2
import java.util.NoSuchElementException

class GeneratorIterator : Iterator<Any?> {
    private val kind: Int
    private var state: Int = 0
    private val source: i_2

    // Holds the last generated value, or the underlying iterator when walking a sub-range
    private var value: Any? = null

    // Constructor for TransformedSequence
    constructor(source: TransformedSequence) {
        kind = 0
        this.source = source
        // -2 means the seed function has not run yet; -1 means the next value must be derived from
        // the previous one.
        state = -2
    }

    // Constructor for a sub-range of a sequence
    constructor(source: m_2) {
        kind = 1
        this.source = source
        value = source.a.iterator()
    }

    fun computeNextValue() {
        val source = source as TransformedSequence
        // State -2 means the iteration hasn't started yet
        val nextValue =
            if (state == -2) {
               (source.sequence as kotlin.jvm.functions.Function0<Any?>).invoke()
            } else {
                // For TransformedSequence, compute the next value using the transformation function
                val transformer = source.transformer as H6.k
                // value is non-null here, because state reaches -1 only after a non-null value was
                // produced.
                transformer.invoke(value!!)
            }

        value = nextValue

        // If the nextValue is not null, set state to 1 (indicating valid next value), otherwise 0 (end of sequence)
        state = if (nextValue != null) 1 else 0
    }

    override fun hasNext(): Boolean =
        when (kind) {
            0 -> {
                if (state < 0) {
                    computeNextValue()
                }
                state == 1
            }
            else -> {
                // Kind 1 uses state to count consumed elements: it skips up to b and stops before
                // c, so b = 2 and c = 5 over 0 to 9 yields 2, 3, 4.
                while (state < (source as m_2).b && (value as kotlin.collections.Iterator<Any?>).hasNext()) {
                    (value as kotlin.collections.Iterator<Any?>).next()
                    state++
                }
                state < (source as m_2).c && (value as kotlin.collections.Iterator<Any?>).hasNext()
            }
        }

    override fun next(): Any? {
        return when (kind) {
            0 -> {
                if (state < 0) computeNextValue()
                if (state == 0) throw NoSuchElementException()
                val lastValue = value
                // The next value is computed only on the next call, so the transformer never runs
                // beyond what is consumed.
                state = -1
                lastValue
            }
            else -> {
                while (state < (source as m_2).b && (value as kotlin.collections.Iterator<Any?>).hasNext()) {
                    (value as kotlin.collections.Iterator<Any?>).next()
                    state++
                }
                if (state >= (source as m_2).c) throw NoSuchElementException()
                // state advances before the read, so it already counts the element being returned.
                state++
                (value as kotlin.collections.Iterator<Any?>).next()
            }
        }
    }
}
