package unnamed

import androidx.annotation.RestrictTo
import com.welveno.android.ad.repository.model.SplashBean
import java.util.UUID

typealias SplashAd = LocalSplashAd

/** A local splash ad: a splash creative from the ad server. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class LocalSplashAd(val bean: SplashBean) : Ad {
    private val reqId = UUID.randomUUID().toString()

    override fun getRequestId(): String = reqId
}
