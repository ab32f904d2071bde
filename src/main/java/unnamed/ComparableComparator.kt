/*
 * Orders any Comparable by its own compareTo; reversed() returns the standard reverseOrder rather
 * than wrapping this object.
 */
package unnamed

private object ComparableComparator : Comparator<Comparable<Any>> {
    override fun reversed(): Comparator<Comparable<Any>> = reverseOrder()

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
}
