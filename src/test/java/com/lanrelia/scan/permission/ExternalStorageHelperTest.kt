/*
 * Drives ExternalStorageHelper under Robolectric, recording each callback into calls so every test
 * can assert the order of callbacks together with dialog, toast or intent side effects. Permission
 * results are fed in by hand through result, and grant flips the shadow application's permission
 * state so permission checks start reporting granted.
 */
package com.lanrelia.scan.permission

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.lanrelia.scan.permission.util.ExternalStorageHelper
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class ExternalStorageHelperTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val calls = mutableListOf<Any?>()
    // The fourth block records whether the activity is finishing at the moment it runs, rather
    // than a fixed marker.
    private val helper = ExternalStorageHelper(activity, { calls += "has" }, { calls += "display" }, { calls += "allow" },
        { calls += activity.isFinishing })

    // 2223 is the request code requestsOnce shows the helper using; passing another code, as
    // result(1) does there, adds no call.
    private fun result(code: Int = 2223) = helper.externalStoragePermission.onRequestPermissionsResult(code)

    private fun grant() = Shadows.shadowOf(activity.application).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")

    private fun refuseAndClick(button: Int) {
        helper.checkAndRequest()
        result()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // Dialog button clicks reach their listener through a posted message, so the main looper
        // must be idled before asserting.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun requestsOnce() {
        helper.checkAndRequest()
        helper.checkAndRequest()
        result(1)
        Assert.assertEquals(2223, Shadows.shadowOf(activity).lastRequestedPermission.requestCode)
        grant()
        helper.checkAndRequest()
        Assert.assertEquals(listOf("display", "has", null), calls + ShadowDialog.getLatestDialog())
    }

    @Test
    fun grantRunsBlocks() {
        helper.checkAndRequest()
        grant()
        helper.hasPermissionBlock = { calls += "new" }
        result()
        result()
        Assert.assertEquals(listOf("display", "new", "allow", true), calls + helper.hasStoragePermission())
    }

    @Test
    fun confirmOpensSettings() {
        refuseAndClick(AlertDialog.BUTTON_POSITIVE)
        helper.checkAndRequest()
        val intent = Shadows.shadowOf(activity).nextStartedActivity
        Assert.assertEquals(listOf("display", "android.settings.APPLICATION_DETAILS_SETTINGS", "package:" + activity.packageName),
            calls + intent.action + intent.dataString)
    }

    @Test
    fun cancelRefuses() {
        refuseAndClick(AlertDialog.BUTTON_NEGATIVE)
        Assert.assertEquals(listOf("display", true, "Storage permission refused"), calls + ShadowToast.getTextOfLatestToast())
    }
}
