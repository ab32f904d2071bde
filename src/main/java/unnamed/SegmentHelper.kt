package unnamed

class SegmentHelper<S: Segment<S>> {
    companion object {
        // Hands the value back unchanged.
        @JvmStatic
        fun <S: Segment<S>> cast(value: Any?): Any? = value

        @JvmStatic
        fun requireSegment(value: Any?): Segment<*> {
            // The closed marker throws IllegalStateException; other non-Segment values throw
            // ClassCastException at the cast.
            if (isRemoved(value)) {
                error("Does not contain segment")
            }
            return value as Segment<*>
        }

        @JvmStatic
        fun isRemoved(value: Any?) = value === SegmentMarkers.closed()
    }
}

/**
 * A segment of a segmented list; S is the concrete segment type.
 */
abstract class Segment<S : Segment<S>>

object SegmentMarkers {
    private val CLOSED = Any()

    fun closed(): Any = CLOSED
}
