// Stand-in for the BDConvert SDK's android id provider interface (package lost, named unnamed.AndroidIdSupplier).
package unnamed

fun interface AndroidIdSupplier {
    fun get(): String
}
