/*
 * Opens the system app-details screen for this activity's own package, addressed by a package:
 * URI, where its permissions can be changed.
 */
package base.scan.core.permission.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object SystemSettings {
    fun openPermissionSettings(activity: Activity) = activity.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
}
