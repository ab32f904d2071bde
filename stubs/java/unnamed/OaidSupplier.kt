// Stand-in for the BDConvert SDK's oaid provider interface (package lost, named unnamed.OaidSupplier).
package unnamed

fun interface OaidSupplier {
    fun get(): String
}
