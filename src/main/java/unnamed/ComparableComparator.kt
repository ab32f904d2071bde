package unnamed

private object ComparableComparator : Comparator<Comparable<Any>> {
    /**
     * reversed() returns the shared ReverseOrderComparator instead of wrapping this one.
     */
    @Suppress("UNCHECKED_CAST")
    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator as Comparator<Comparable<Any>>

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
}
