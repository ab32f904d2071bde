/*
 * Marker state interface with one singleton implementation, printed as Active.
 */
package unnamed

internal object ActiveState : ChainState {
    override fun toString() = "Active"
}

internal interface ChainState
