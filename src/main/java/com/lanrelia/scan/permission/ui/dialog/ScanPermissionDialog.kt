/*
 * Builds a non-cancelable two-button alert whose OK and Cancel buttons call onConfirm and
 * onCancel. The button listeners read those properties at click time, so assigning them after
 * construction still takes effect.
 */
package com.lanrelia.scan.permission.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import com.baidu.aiscan.R

class ScanPermissionDialog(activity: Activity) : AlertDialog(activity) {
    var onConfirm: () -> Unit = {}
    var onCancel: () -> Unit = {}

    init {
        setMessage(context.getText(R.string.permission_open_settings))
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok)) { _, _ -> onConfirm() }
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel)) { _, _ -> onCancel() }
        setCancelable(false)
    }
}
