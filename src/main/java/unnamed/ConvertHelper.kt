package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

/** Image loading of the local ads. */
interface ConvertHelper {
    /** Loads the image at url, blocking (call it off the main thread); throws when it fails. */
    fun loadBitmap(context: Context, url: String?): Drawable

    /** Shows a loaded image; a GIF is started. */
    fun setImage(image: Drawable?, imageView: ImageView, isGif: Boolean)
}
