/*
 * Drives a storage permission request for one activity: checkAndRequest either runs the
 * has-permission callback at once or asks PermissionPresenter for permission with request code
 * 2223. The host must forward its permission result to onRequestPermissionsResult, which runs the
 * grant callbacks or shows ScanPermissionDialog. Confirming that dialog opens the system settings
 * and keeps the request pending, while cancelling it shows a refusal toast, finishes the activity
 * and runs onRefuseClick. The requesting flag is shared by all these paths to drop duplicate
 * checks and results that arrive with no pending request.
 */
package com.lanrelia.scan.permission.request

import androidx.fragment.app.FragmentActivity
import base.scan.core.permission.PermissionPresenter
import base.scan.core.permission.settings.SystemSettings
import base.scan.core.ui.widget.toast.ToastHelper
import com.baidu.aiscan.R
import com.lanrelia.scan.permission.ui.dialog.ScanPermissionDialog

class ExternalStoragePermission(
    private val activity: FragmentActivity,
    private val onDisplay: () -> Unit = {},
    private val onAllowClick: () -> Unit = {},
    val onRefuseClick: () -> Unit = {},
    hasPermissionBlock: () -> Unit = {}
) {

    // Built on first use, not when this object is constructed.
    private val permissionPresenter: PermissionPresenter by lazy {
        PermissionPresenter(activity)
    }
    // Set while a request or settings round-trip is pending; stays true after requestPermission
    // until a grant, showPermissionDenied or an inner settings handler changes it.
    private var requesting = false
    private var onHasPermission = hasPermissionBlock

    //拒绝后的处理
    fun showPermissionDenied() {
        // 授权失败
        requesting = false
        ToastHelper.showToast(R.string.permission_all_file_user_refuse)

    }

    fun hasStoragePermission(): Boolean {
        return permissionPresenter.hasPermission()
    }

    fun requestPermission() {
        // This code must match the one checked in onRequestPermissionsResult, or the result is
        // ignored.
        permissionPresenter.requestPermission(2223)
        onDisplay.invoke()
    }

    fun checkAndRequest() {
        // Repeated calls while a request is pending and not yet granted are ignored, so the
        // callbacks fire at most once per request.
        if (requesting && !permissionPresenter.hasPermission()) return
        requesting = true

        // Checked again because the guard above only returns early when a request is already
        // pending.
        if (permissionPresenter.hasPermission()) {
            requesting = false
            onHasPermission.invoke()
        } else {
            requestPermission()
        }
    }

    fun onRequestPermissionsResult(requestCode: Int) {
        // A result with no pending request, or with another code such as 1000, returns here with
        // no callbacks.
        if (!requesting || requestCode != 2223) return
        if (permissionPresenter.hasPermission()) {
            requesting = false
            onHasPermission.invoke()
            onAllowClick.invoke()
        } else {
            ScanPermissionDialog(activity).apply {
                onConfirm = OpenSettingsConfirm(this)
                onCancel = OpenSettingsCancel(this)
                show()
            }
        }
    }

    private inner class OpenSettingsConfirm(
        private val scanPermissionDialog: ScanPermissionDialog
    ) : () -> Unit {
        override operator fun invoke() {
            // Keeps the request pending, so a checkAndRequest call while permission is still
            // missing returns early instead of requesting again.
            requesting = true

            SystemSettings.openPermissionSettings(activity)
            scanPermissionDialog.dismiss()
        }
    }

    private inner class OpenSettingsCancel(
        private val scanPermissionDialog: ScanPermissionDialog
    ) : () -> Unit {
        override operator fun invoke() {
            showPermissionDenied()

            scanPermissionDialog.dismiss()
            // The activity is finished before onRefuseClick runs, so the callback sees it already
            // finishing.
            activity.finish()
            onRefuseClick.invoke()
        }
    }
}
