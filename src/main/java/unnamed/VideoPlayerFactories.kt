package unnamed

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory

/** The player of the local video ads: Android's MediaPlayer. */
object VideoPlayerFactories {
    fun create(): AndroidMediaPlayerFactory = AndroidMediaPlayerFactory.create()
}
