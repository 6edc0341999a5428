/*
 * Checks and requests write access to external storage for one activity; the outcome arrives in
 * the activity's permission-result callback with requestCode.
 */
package base.scan.core.permission

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_GRANTED

class PermissionPresenter(private val activity: Activity) {
    fun hasPermission() = activity.checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED

    fun requestPermission(requestCode: Int) = activity.requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), requestCode)
}
