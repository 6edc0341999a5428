/*
 * Wraps ExternalStoragePermission for one activity, forwarding checks and requests to a single
 * lazily built instance.
 */
package com.lanrelia.scan.permission.util

import androidx.fragment.app.FragmentActivity
import com.lanrelia.scan.permission.request.ExternalStoragePermission

class ExternalStorageHelper(
    private val activity: FragmentActivity,
    var hasPermissionBlock: () -> Unit = {},
    val onDisplay: () -> Unit = {},
    val onAllowClick: () -> Unit = {},
    val onRefuseClick: () -> Unit = {}
) {
    val externalStoragePermission: ExternalStoragePermission by lazy {
        ExternalStoragePermission(activity, onDisplay, onAllowClick, onRefuseClick,
            hasPermissionBlock = { hasPermissionBlock.invoke()})
    }

    fun checkAndRequest() {
        externalStoragePermission.checkAndRequest()
    }

    fun hasStoragePermission(): Boolean {
       return  externalStoragePermission.hasStoragePermission()
    }

}
