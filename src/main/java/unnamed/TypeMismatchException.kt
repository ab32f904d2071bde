/*
 * A ClassCastException subtype carrying only a message, open for subclassing.
 */
package unnamed

open class TypeMismatchException(message: String) : ClassCastException(message) {

}
