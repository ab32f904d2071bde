package unnamed

import android.app.Activity
import android.app.AlertDialog

/** The ad feedback: a plain list dialog; choosing a reason calls [onChosen] (which closes the ad). */
object FeedbackHelper {
    private val reasons = arrayOf("不感兴趣", "内容质量差", "重复出现", "其他")

    fun showFeedback(activity: Activity, onChosen: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle("反馈")
            .setItems(reasons) { _, _ -> onChosen() }
            .show()
    }
}
