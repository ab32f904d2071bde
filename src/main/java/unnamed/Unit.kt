package unnamed

/**
 * The type with only one value: the Unit object.
 */
public object Unit {
    /**
     * Prints the qualified name, the same text as the standard kotlin.Unit.
     */
    override fun toString() = "kotlin.Unit"
}
