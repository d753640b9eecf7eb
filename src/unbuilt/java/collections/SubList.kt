/*
 * Maps index i of this view to fromIndex + i of the backing list, reading it on every get.
 */
package collections

import checks.ListChecks
import java.util.RandomAccess

/**
 * A read-only view of the range [fromIndex, toIndex) of another list.
 */
class SubList(
    val list: AbstractReadOnlyList<Any?>,
    val fromIndex: Int,
    toIndex: Int
) : AbstractReadOnlyList<Any?>(), RandomAccess {

    init {
        // The range is checked once here against the list's size at that time.
        ListChecks.checkRangeIndexes(fromIndex, toIndex, list.size())
    }

    val count: Int = toIndex - fromIndex

    override fun size(): Int = count

    override fun get(index: Int): Any? {
        val size = count
        // E.g. fromIndex 2, toIndex 5 gives count 3; get(1) reads list[3], get(3) throws.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
        return list[fromIndex + index]
    }
}
