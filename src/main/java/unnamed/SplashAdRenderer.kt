/*
 * Shows a splash ad with three images, a skip button, a five-second countdown and an optional
 * accelerometer shake trigger. render inflates the layout, bindView routes every exit through one
 * shared close lambda, and then the view is attached and the countdown started. Timeout and skip
 * close without a jump. A shake or a tap on the second or third image closes and jumps when
 * jump_url is non-empty.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.RestrictTo
import com.bumptech.glide.Glide
import com.welveno.android.ad.core.R
import com.welveno.android.ad.repository.model.SplashBean
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class SplashAdRenderer(
    private val activity: Activity,
    private val adContainer: ViewGroup
) : AdRenderer<SplashAd, RenderCallback> {


    /**
     * Looked up on first use, which only happens once a bean enables shaking and a detector
     * exists.
     */
    private val sensorManager: SensorManager by lazy {
        activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }


    private var countdownTimer: SplashCountdownTimer? = null


    override fun render(ad: SplashAd, renderCallback: RenderCallback) {
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        // attachToRoot is false, so the container supplies layout params but the view is added
        // only after binding and onRendered.
        val view = inflater.inflate(R.layout.local_splash_ad, adContainer, false)

        bindView(view, ad, renderCallback)

        // Everything is prepare well..
        renderCallback.onRendered(ad, 0, 0)

        adContainer.addView(view)
        // Started last, so the countdown runs only once the view is in the container.
        countdownTimer?.start()
    }


    private fun bindView(view: View, ad: SplashAd, renderCallback: RenderCallback) {
        val bean: SplashBean = ad.bean
        val img1 = view.findViewById<ImageView>(R.id.splash_image_1)!!
        val img2 = view.findViewById<ImageView>(R.id.splash_image_2)!!
        val img3 = view.findViewById<ImageView>(R.id.splash_image_3)!!
        val skip = view.findViewById<View>(R.id.splash_skip)!!

        // Shake Detector
        var shakeDetector: ShakeDetector? = null

        // Every exit path calls this lambda. shakeDetector is a captured var, so the detector
        // assigned further down is the one unregistered here. Passing true, for a shake or an
        // image tap, allows the jump, while false, for a timeout or skip, never jumps.
        val close = { success: Boolean ->
            // 1. Cancel ticking.
            countdownTimer?.cancel()
            countdownTimer = null
            // 2. Unregister the sensor listener.
            shakeDetector?.let { sensorManager.unregisterListener(it) }
            shakeDetector = null
            // 3. Callback & Jumping
            renderCallback.onClose(ad)
            if (success) {
                // The jump needs a non-empty jump_url; a null jump_type is passed as an empty
                // string.
                if (!bean.jump_url.isNullOrEmpty()) {
                    JumpHelper.jump(
                        activity,
                        bean.jump_type ?: "",
                        bean.jump_url ?: ""
                    )
                }
            }
        }

        // Create countdown ticker.
        countdownTimer =
            SplashCountdownTimer(5, { millisUntilFinished: Long ->
                Logger.info(
                    "CJAdSdk.AdLoad.Splash",
                    "Splash tick left " + millisUntilFinished / 1000 + " s."
                )
            }) { close.invoke(false) }


        // Without this flag no listener is registered, and close skips the unregister because
        // shakeDetector stays null.
        if (bean.isShakeEnabled) {
            // Listen to the shake event.
            shakeDetector =
                ShakeDetector(
                    bean.trigger,
                    bean.angle
                ) { close.invoke(true) }
            // This is the same listener instance that close later unregisters.
            sensorManager.registerListener(
                shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL
            )
        }

        // Load img1.
        bean.img1_url?.let { img1Url ->
            loadImage(img1Url, img1)
        }


        // Load img2
        bean.img2_url?.let { img2Url ->
            loadImage(img2Url, img2)
            // A tap on the second or third image reports an ad click and closes with a jump; the
            // first image gets no listener.
            img2.setOnClickListener { v: View -> onImage2Clicked(renderCallback, ad, close, v) }
        }
        // Load img3
        bean.img3_url?.let { img3Url ->
            loadImage(img3Url, img3)
            img3.setOnClickListener { v: View -> onImage3Clicked(renderCallback, ad, close, v) }
        }
        // skip
        skip.visibility = View.VISIBLE
        // Skip closes without a jump, the same as when the countdown runs out.
        skip.setOnClickListener { v: View -> onSkipClicked(close, v) }
    }

    private fun loadImage(url: String, imageView: ImageView) {
        if (url.isEmpty()) {
            return
        }
        // Any url containing ".gif" anywhere, even in its query, is loaded as an animated GIF.
        if (url.contains(".gif")) {
            Glide.with(imageView).asGif().load(url).into(imageView)
        } else {
            Glide.with(imageView).load(url).into(imageView)
        }
    }

    /**
     * On image event are handled.
     */
    private fun onImage2Clicked(
        renderCallback: RenderCallback,
        ad: SplashAd,
        close: (Boolean) -> Unit,
        view: View?
    ) {
        renderCallback.onAdClick(ad)
        close.invoke(true)
    }

    /***
     * On image event are handled.
     */
    private fun onImage3Clicked(
        renderCallback: RenderCallback,
        ad: SplashAd,
        close: (Boolean) -> Unit,
        view: View?
    ) {
        renderCallback.onAdClick(ad)
        close.invoke(true)
    }

    private fun onSkipClicked(close: (Boolean) -> Unit, view: View?) {
        close.invoke(false)
    }

    /**
     * The total is seconds × 1000 ms, ticking every 1000 ms, so 5 seconds gives 5000 ms.
     */
    class SplashCountdownTimer constructor(
        seconds: Int,
        private val tick: (Long) -> Unit,
        private val onCompleted: () -> Unit
    ) : CountDownTimer(seconds * 1000L, 1000) {
        /**
         * The caller divides the remaining milliseconds by 1000 with integer division, so 4999 ms
         * logs as 4 s.
         */
        override fun onTick(millisUntilFinished: Long) {
            this.tick(millisUntilFinished)
        }

        override fun onFinish() {
            this.onCompleted()
        }
    }


    /**
     * Screen shake detector: invokes the trigger once, when both the acceleration
     * magnitude and the tilt angle exceed their thresholds.
     */
    class ShakeDetector(
        private val threshold: Int,
        private val angleThreshold: Int,
        private val onTrigger: () -> Unit
    ) : SensorEventListener {

        /**
         * Latches after the first trigger, so continued shaking cannot fire onTrigger again.
         */
        private var triggered = false


        /**
         * Returns degrees from -180 to 180; for example x = 0 and y = 9.8 give 90.
         */
        private fun angleOf(x: Float, y: Float): Float {
            return Math.toDegrees(atan2(y.toDouble(), x.toDouble())).toFloat()

        }


        override fun onSensorChanged(event: SensorEvent) {
            val values = event.values

            val x = values[0]
            val y = values[1]
            val z = values[2]

            // Magnitude of the acceleration vector. For example, x = 3, y = 4 and z = 0 give 5.
            val magnitude = sqrt((x * x + y * y + z * z).toDouble())
            // Accelerometer readings include gravity, so a phone held upright at rest already
            // gives a magnitude near 9.8 and an angle near 90.
            val angle = angleOf(x, y)

            // Both limits must be exceeded. With threshold 15 and angle limit 30, x = 10, y = 12
            // and z = 0 give a magnitude of about 15.6 and an angle of about 50, so it triggers.
            if (magnitude > threshold && abs(angle) > angleThreshold) {
                if (!triggered) {
                    onTrigger.invoke()
                    this.triggered = true
                }
            }
        }

        /**
         * Accuracy changes are ignored; only the readings matter.
         */
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

        }
    }
}
