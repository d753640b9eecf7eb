/*
 * Sequence holding a source and a transformer, where kind selects the iterator: 0 and 2 are
 * FilterIterator's dropping and stop-at-first-failure modes, 1 is GeneratorIterator, and any other
 * kind goes to n_2.
 */
package util.sequence

import N6.i_2
import N6.n_2

class TransformedSequence : i_2 {
    private val kind: Int
    val sequence: Any?
    val transformer: t6.c_2

    constructor(kind: Int, transformer: H6.k, sequence: Any?) {
        this.kind = kind
        this.sequence = sequence
        this.transformer = transformer
    }

    constructor(sequence: i_2, transformer: H6.k, kind: Int) {
        this.kind = kind
        this.sequence = sequence
        this.transformer = transformer
    }

    override fun iterator(): Iterator<Any?> =
        when (kind) {
            0 -> FilterIterator(this)
            1 -> GeneratorIterator(this)
            2 -> FilterIterator(this, 0)
            else -> n_2(this)
        }
}
