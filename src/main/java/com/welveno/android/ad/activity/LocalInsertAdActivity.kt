/*
 * Shows a full-screen insert ad from an InsertBean passed in the launching intent, either as a
 * looping video with skip, feedback and mute buttons or as a static template with a close button.
 * start packs the bean into the intent. onCreate reads it back, and bindViews builds the template,
 * loads the top image in the background and wires the buttons by ad type. The listener and manager
 * live in the companion, so every instance shares them, and finish reports the close to the
 * manager. Back presses are swallowed, so only the on-screen buttons end the ad.
 */
package com.welveno.android.ad.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.welveno.android.ad.core.AdEventBus
import com.welveno.android.ad.core.R
import com.welveno.android.ad.repository.model.InsertBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import unnamed.AdListener
import unnamed.AdManager
import unnamed.FeedbackHelper
import unnamed.InsertAdViewHolder
import unnamed.VideoPlayerFactories
import xyz.doikki.videoplayer.player.VideoView

class LocalInsertAdActivity : FragmentActivity() {

    companion object {
        /**
         * These static holders are shared by all instances; finish passes the listener to the
         * manager only when both are non-null.
         */
        private var adListener: AdListener? = null
        private var adManager: AdManager? = null

        fun start(context: Context, data: InsertBean) {
            val intent = Intent(context, LocalInsertAdActivity::class.java).apply {
                // This key must match the one read back in onCreate.
                putExtra("insertBean", data)
            }
            context.startActivity(intent)
        }

        fun setAdListener(listener: AdListener?) {
            this.adListener = listener
        }

        fun setAdManager(manager: AdManager?) {
            this.adManager = manager
        }
    }

    private lateinit var insertBean: InsertBean
    private lateinit var topImageView: ImageView
    private lateinit var videoContainer: ViewGroup
    private lateinit var videoView: VideoView
    private lateinit var btnMute: ImageView
    private lateinit var btnFeedback: TextView
    private lateinit var btnSkip: TextView
    private lateinit var templateLayout: FrameLayout
    private lateinit var btnClose: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_insert_ad)

        val bean = IntentCompat.getParcelableExtra(intent, "insertBean", InsertBean::class.java)
        // A missing extra ends the activity at once, before any view is bound.
        if (bean == null) {
            finish()
            return
        }

        insertBean = bean
        // 拦截返回键
        onBackPressedDispatcher.addCallback(null, true) { }
        bindViews()
    }

    // 绑定控件
    private fun bindViews() {
        // The !! makes a missing id in the layout fail here with an exception instead of later.
        topImageView = findViewById<ImageView>(R.id.insert_top_image)!!
        videoContainer = findViewById<ViewGroup>(R.id.insert_video_container)!!
        videoView = findViewById<VideoView>(R.id.insert_video)!!
        btnMute = findViewById<ImageView>(R.id.insert_mute)!!
        btnFeedback = findViewById<TextView>(R.id.insert_feedback)!!
        btnSkip = findViewById<TextView>(R.id.insert_skip)!!
        templateLayout = findViewById<FrameLayout>(R.id.template_container)!!
        btnClose = findViewById<ImageView>(R.id.insert_close)!!

        loadImages()

        // 加载模板
        val layoutName = insertBean.getLayoutRes()
        // The template is inflated from the bean's layout name, bound to the bean and added to the
        // container; the holder is not kept after this method.
        val factory = InsertAdViewHolder()
        val templateView = factory.inflate(LayoutInflater.from(this), layoutName)
        factory.bind(this, insertBean)

        templateLayout.addView(templateView)

        // 根据类型展示
        if (insertBean.isVideo()) {
            videoContainer.visibility = View.VISIBLE
            btnClose.visibility = View.GONE

            setupVideoPlayer()

            // 点击事件
            btnSkip.setOnClickListener { view -> onSkipClick(view) }
            btnFeedback.setOnClickListener { view -> onFeedbackClick(view) }
            btnMute.setOnClickListener { view -> onMuteClick(view) }
        } else {
            videoContainer.visibility = View.GONE
            btnClose.visibility = View.VISIBLE
            btnClose.setOnClickListener { view -> onCloseClick(view) }
        }
    }

    private fun setupVideoPlayer() {
        val videoUrl = insertBean.videoUrl
        // With no URL the player is left unconfigured; otherwise it runs without a controller and
        // loops until paused or released.
        if (videoUrl != null) {
            videoView.apply {
                setPlayerFactory(VideoPlayerFactories.create())
                setUrl(videoUrl)
                setVideoController(null)
                setLooping(true)
                start()
            }
        }
    }

    private fun onSkipClick(view: View) {
        finish()
    }

    private fun onFeedbackClick(view: View) {
        // The activity finishes in the callback passed to the helper, not right after the helper
        // is shown.
        FeedbackHelper.showFeedback(this){
            finish()
        }
    }

    private fun onMuteClick(view: View) {
        // The button's selected state mirrors the mute state: an unselected button mutes the video
        // and becomes selected, and the next tap reverses both.
        val isMuted = view.isSelected
        videoView.setMute(!isMuted)
        view.isSelected = !isMuted
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun loadImages() {
        lifecycleScope.launch {
            // The bitmap loads on the IO dispatcher and is applied back in lifecycleScope, which
            // is cancelled when the activity is destroyed.
            val topImageJob = async(Dispatchers.IO) {
                insertBean.topUrl.let { AdEventBus.convertHelper.loadBitmap(this@LocalInsertAdActivity, it) }
            }
            try {
                val bitmaps = awaitAll(topImageJob)

                // The first result is set only if it is non-null, with the flag true when the URL
                // contains ".gif".
                bitmaps.getOrNull(0)?.let {
                    AdEventBus.convertHelper
                        .setImage(it, topImageView, insertBean.topUrl?.contains(".gif") == true)
                }
            } catch (e: Exception) {
                // Any load failure is only logged, and the top image stays as it was.
                e.printStackTrace()
            }
        }
    }

    override fun finish() {
        super.finish()
        // Zero resource ids remove the exit transition animation.
        overridePendingTransition(0, 0)
        adListener?.apply {
            adManager?.onInsertClosed(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Only video ads touch the player, pausing and resuming it with the activity.
        if (insertBean.isVideo()) videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        if (insertBean.isVideo()) videoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate 中缺少数据时会直接结束，此时 insertBean 未初始化
        if (::insertBean.isInitialized && insertBean.isVideo()) videoView.release()
    }


}
