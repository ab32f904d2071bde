package unnamed

import android.app.Activity
import android.app.AlertDialog

object ConfirmDialogs {
    /** A plain confirm dialog: [onConfirm] runs only when the user confirms. */
    fun showConfirm(activity: Activity, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage("确定关闭该广告吗？")
            .setPositiveButton("确定") { _, _ -> onConfirm() }
            .setNegativeButton("取消", null)
            .show()
    }
}
