package unnamed

import android.graphics.Color
import android.widget.TextView
import com.allen.library.shape.ShapeButton

/** Binders of the creative templates' texts and colours. */
internal fun TextView.bindText(text: String?) {
    this.text = text.orEmpty()
}

internal fun TextView.bindTextColor(color: String?) {
    parseColor(color)?.let { setTextColor(it) }
}

/** "#RRGGBB" / "#AARRGGBB" (the '#' may be left out); null when empty or not a colour. */
internal fun parseColor(color: String?): Int? {
    if (color.isNullOrEmpty()) return null
    return try {
        Color.parseColor(if (color.startsWith("#")) color else "#$color")
    } catch (e: IllegalArgumentException) {
        null
    }
}

internal fun ShapeButton.customStyle(block: ShapeButton.() -> Unit) {
    block()
    invalidate()
}
