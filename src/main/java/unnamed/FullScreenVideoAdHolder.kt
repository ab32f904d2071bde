/*
 * Wraps a full-screen video ad as an Ad, together with the request id it was loaded under. destroy
 * releases only the mediation manager and is skipped when that manager is null; getAdView always
 * returns null.
 */
package unnamed

import android.view.View
import androidx.annotation.RestrictTo
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FullScreenVideoAdHolder(
	val ad: TTFullScreenVideoAd,
	val isFullScreen: Boolean,
	private val reqId: String
) : Ad{

	override fun getRequestId(): String = reqId

	override fun destroy() {
		ad.mediationManager?.destroy()
	}

	override fun getAdView(): View? {
		return null
	}

}
