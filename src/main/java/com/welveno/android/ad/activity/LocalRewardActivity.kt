/*
 * Plays a full-screen rewarded video and gates the reward behind a countdown. start() packs the ad
 * fields into Intent extras, and initViews reads them back in onCreate, starts the VideoView and
 * resets the CountDownViewModel. Player state changes then start or pause that countdown, while
 * collectCountdown mirrors its seconds into the overlay only while the activity is resumed. The
 * close button is the only way out: before the countdown's isFinished it pauses both the video and
 * the countdown and asks whether to give up, and after it the activity reports a close and
 * finishes.
 */
package com.welveno.android.ad.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.welveno.android.ad.core.R
import com.welveno.android.ad.core.reward.CountDownViewModel
import com.welveno.android.ad.repository.model.VideoBean
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.JumpHelper
import unnamed.Logger as LogHelper
import unnamed.VideoPlayerFactories
import unnamed.RewardReporter
import unnamed.ScreenUtils
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.BaseVideoView

class LocalRewardActivity : FragmentActivity() {

    // region Views
    private lateinit var videoView: VideoView
    private lateinit var countDownContainer: ViewGroup
    private lateinit var countDownTextView: TextView
    private lateinit var bottomImageView: ImageView
    private lateinit var imageClose: ImageView
    // endregion

    private val viewModel: CountDownViewModel by viewModels()

    // region 上报
    private fun finishWithCode(code: Int) {
        // Passes the code to RewardReporter before finishing; this activity passes -2 for a
        // missing video URL and 0 when the user gives up.
        RewardReporter.reportResult(code)
        finish()
    }

    private fun finishAd() {
        // Reached only from onCloseClick once the view model reports isFinished, so it reports a
        // close rather than a result code.
        RewardReporter.reportClose()
        finish()
    }
    // endregion

    // region 生命周期和初始化
    private val playStateListener: BaseVideoView.OnStateChangeListener = object : BaseVideoView.OnStateChangeListener {
        // STATE_PAUSED is not matched here, which is why onCloseClick pauses the view model itself
        // after pausing the video; states not listed leave the countdown as it is.
        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                // 播放出错
                BaseVideoView.STATE_ERROR -> {
                    viewModel.pause()
                    // Reports -2 without finishing, so the user still leaves through the close
                    // button.
                    RewardReporter.reportResult(-2)
                }
                // 空闲
                BaseVideoView.STATE_IDLE -> viewModel.pause()
                // 播放中
                BaseVideoView.STATE_PLAYING -> viewModel.start()
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {}
    }

    private fun initViews() {
        // The !! throws if the inflated layout lacks one of these ids; every lateinit view is
        // assigned before the URL check so that onPause, onResume and onDestroy can still touch
        // videoView after an early finish.
        videoView = findViewById<VideoView>(R.id.reward_video)!!
        countDownContainer = findViewById<ViewGroup>(R.id.reward_countdown)!!
        countDownTextView = findViewById<TextView>(R.id.reward_countdown_text)!!
        bottomImageView = findViewById<ImageView>(R.id.reward_bottom_image)!!
        imageClose = findViewById<ImageView>(R.id.close)!!

        val url = intent.getStringExtra("videoUrl")
        // With no URL, the activity finishes before any player, listener or countdown is set up.
        if (url.isNullOrEmpty()) {
            finishWithCode(-2)
            return
        }

        val loop = intent.getBooleanExtra("loop_player", true)
        val mute = intent.getBooleanExtra("is_mute", false)
        // These defaults match the defaults of start(), so a launch without extras still loops,
        // plays with sound and counts 10 seconds.
        val countDownTime = intent.getIntExtra("countdown_time", 10)
        val jumpType = intent.getStringExtra("jumpType")
        val jumpUrl = intent.getStringExtra("jumpUrl")
        val imageUrl = intent.getStringExtra("imageUrl")

        // Registered before start(): a source that fails at once reports its error synchronously.
        videoView.setOnStateChangeListener(playStateListener)
        // A failure here is only logged; the countdown was never started, so the overlay stays
        // hidden until a playing state arrives.
        try {
            videoView.setPlayerFactory(VideoPlayerFactories.create())
            videoView.setUrl(url)
            videoView.setLooping(loop)
            videoView.setMute(mute)
            videoView.start()
        } catch (e: Exception) {
            LogHelper.error("CJAdSdk.AdLoad.Reward", e, "Local Reward Play error.")
        }

        // 初始隐藏
        countDownContainer.visibility = View.GONE
        // The close button stays hidden until the first positive countdown value, and it is never
        // hidden again after that.
        imageClose.visibility = View.GONE
        imageClose.setOnClickListener { onCloseClick(it) }

        // 跳转入口（本地激励：点击底部图跳转）
        if (!imageUrl.isNullOrEmpty()) {
            // The image loads one second late, but the click listener below is attached at once,
            // so a tap before the load still jumps.
            bottomImageView.postDelayed(
                {
                    // Closed within the second: Glide takes no load for a destroyed activity.
                    if (isDestroyed) return@postDelayed
                    Glide.with(bottomImageView)
                        .load(imageUrl)
                        .into(bottomImageView)
                },
                1000L,
            )
            // Attached only when an image URL exists, so an ad without an image offers no jump.
            bottomImageView.setOnClickListener { onJumpClick(jumpType, jumpUrl, it) }
        }

        // 物理返回键拦截
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                // Swallowing back leaves the close button as the only exit, so every exit goes
                // through a report.
                override fun handleOnBackPressed() {
                    // 拦截系统返回，不做处理
                }
            },
        )

        viewModel.reset(countDownTime)
    }

    private fun collectCountdown() {
        lifecycleScope.launch {
            // Collection stops below RESUMED and restarts on resume, so a pause or the give-up
            // dialog's window never updates hidden views.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.countdownFlow.collectLatest { s ->
                    if (s > 0) {
                        countDownContainer.visibility = View.VISIBLE
                        imageClose.visibility = View.VISIBLE
                        countDownTextView.text = "奖励将于${s}s后发放"
                    } else {
                        countDownTextView.text = ""
                        countDownContainer.visibility = View.GONE
                    }
                }
            }
        }
    }
    // endregion

    // region 点击与弹窗
    private fun onCloseClick(view: View?) {
        if (!viewModel.isFinished) {
            videoView.pause()
            viewModel.pause()
            // The dialog text shows the view model's remaining seconds at the moment close was
            // pressed.
            showGiveUpDialog(
                viewModel.remaining,
                giveUpBack = { finishWithCode(0) },
                continueBack = {
                    viewModel.start()
                    videoView.resume()
                },
            )
        } else {
            finishAd()
        }
    }

    private fun onJumpClick(jumpType: String?, jumpUrl: String?, view: View?) {
        // Null jump fields are passed as empty strings.
        JumpHelper.jump(this, jumpType ?: "", jumpUrl ?: "")
    }

    private fun showGiveUpDialog(
        duration: Int,
        giveUpBack: () -> Unit,
        continueBack: () -> Unit
    ): Dialog {
        // The window attributes below stretch the dialog over the whole screen.
        val dialog = Dialog(this, R.style.RewardGiveUpDialog)
        val layout = LayoutInflater.from(this).inflate(R.layout.dialog_reward_give_up, null)
        val timeLeftTxt = layout.findViewById<TextView>(R.id.give_up_time_left)!!
        val exitTxt = layout.findViewById<View>(R.id.give_up_exit)!!
        val continueTxt = layout.findViewById<View>(R.id.give_up_continue)!!
        timeLeftTxt.text = "观看视频${duration}s后即可获得奖励"
        exitTxt.setOnClickListener { onGiveUpClick(dialog, giveUpBack, it) }
        continueTxt.setOnClickListener { onContinueClick(dialog, continueBack, it) }
        dialog.setContentView(layout)
        val window = dialog.window
        if (window != null) {
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Back, or a tap outside, closes the dialog as continuing does.
        dialog.setOnCancelListener { continueBack() }
        dialog.show()
        return dialog
    }

    private fun onGiveUpClick(dialog: Dialog, giveUpBack: () -> Unit, view: View?) {
        dialog.dismiss()
        giveUpBack()
    }

    private fun onContinueClick(dialog: Dialog, continueBack: () -> Unit, view: View?) {
        dialog.dismiss()
        continueBack()
    }
    // endregion

    override fun finish() {
        // Every exit path ends here, so no exit animation plays for any exit.
        super.finish()
        // 禁用默认退出动画
        overridePendingTransition(0, 0)
    }

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置全面屏
        ScreenUtils.fullScreen(this)
        setContentView(R.layout.activity_local_reward)
        initViews()
        collectCountdown()
    }

    override fun onPause() {
        super.onPause()
        // Pausing the player with the activity keeps audio from playing in the background.
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player even after an early finish, since videoView was assigned before the
        // URL check.
        videoView.release()
    }
    // endregion

    companion object {
        fun start(
            context: Context, adBean: VideoBean,
            loop: Boolean = true,
            mute: Boolean = false,
            countDownTime: Int = 10,
        ) {
            // The extra keys must match those read in initViews; a null field in adBean arrives as
            // null and is handled there.
            val intent = Intent(context, LocalRewardActivity::class.java).apply {
                putExtra("loop_player", loop)
                putExtra("is_mute", mute)
                putExtra("countdown_time", countDownTime)
                putExtra("videoUrl", adBean.videoUrl)
                putExtra("jumpType", adBean.jumpType)
                putExtra("jumpUrl", adBean.jumpUrl)
                putExtra("imageUrl", adBean.imgUrl)
            }
            context.startActivity(intent)
        }
    }
}
