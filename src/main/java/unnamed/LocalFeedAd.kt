package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import com.welveno.android.ad.repository.model.FeedBean
import java.util.UUID

typealias FeedAd = LocalFeedAd

/** A local feed ad: a feed creative from the ad server and the view drawn for it. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class LocalFeedAd(val bean: FeedBean) : Ad {
    private val reqId = UUID.randomUUID().toString()
    private var view: View? = null

    fun attachView(view: View) {
        this.view = view
    }

    override fun getRequestId(): String = reqId

    override fun getAdView(): View? = view

    /** Takes the drawn view off the page. */
    override fun destroy() {
        (view?.parent as? ViewGroup)?.removeView(view)
        view = null
    }
}
