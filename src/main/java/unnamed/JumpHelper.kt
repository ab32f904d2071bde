package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.welveno.android.ad.activity.AdWebViewActivity

/** Opens an ad's jump: jump_type "1" is a web page shown in AdWebViewActivity, any other type
 * opens the URL with an ACTION_VIEW intent. An empty URL opens nothing. */
object JumpHelper {
    private const val JUMP_TYPE_WEB = "1"

    fun jump(context: Context, jumpType: String, jumpUrl: String) {
        if (jumpUrl.isEmpty()) {
            return
        }
        if (jumpType == JUMP_TYPE_WEB) {
            AdWebViewActivity.start(context, jumpUrl)
            return
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)))
        } catch (e: ActivityNotFoundException) {
            Logger.error("CJAdSdk.Jump", e, "no app opens $jumpUrl")
        }
    }
}
