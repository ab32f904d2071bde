/*
 * Data class for an asset path; equality covers all six fields, including the three mutable ones.
 */
package unnamed

data class AssetPathEntity(
    val id: String,
    val name: String,
    var assetCount: Int,
    val typeInt: Int,
    var isAll: Boolean = false,
    var modifiedDate: Long? = null
)
