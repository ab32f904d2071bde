// Stand-in for the BDConvert SDK's config (package lost, named unnamed.BdConvertConfig by the project):
// debug flags and the providers the SDK reads the device ids from.
package unnamed

class BdConvertConfig {
    var debug = false
    var testMode = false
    var oaidProvider: OaidSupplier? = null
    var androidIdProvider: AndroidIdSupplier? = null
}
