/*
 * Shows a short string-resource toast through the application context, needing no activity.
 */
package base.scan.core.ui.widget.toast

import android.app.ActivityThread
import android.widget.Toast

object ToastHelper {
    fun showToast(resId: Int) = Toast.makeText(ActivityThread.currentApplication(), resId, Toast.LENGTH_SHORT).show()
}
