package unnamed

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide

/** ConvertHelper over Glide: a GIF url decodes to an animated drawable, others to a bitmap one. */
class ConvertHelperImpl : ConvertHelper {
    override fun loadBitmap(context: Context, url: String?): Drawable =
        Glide.with(context.applicationContext).load(url).submit().get()

    override fun setImage(image: Drawable?, imageView: ImageView, isGif: Boolean) {
        imageView.setImageDrawable(image)
        if (isGif && image is Animatable) {
            image.start()
        }
    }
}
