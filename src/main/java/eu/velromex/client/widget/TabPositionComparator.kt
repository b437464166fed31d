/*
 * Sorts BottomSheetTab items by ascending position; other types fail the cast.
 */
package eu.velromex.client.widget

class TabPositionComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as BottomSheetTab).position, (b as BottomSheetTab).position)
    }
}
