/*
 * Starts the launcher activity under Robolectric through resume and checks that its navigation
 * host begins at the splash destination. The host is found by its container id in the activity's
 * fragment manager, and the host's current destination is read from its controller.
 */
package com.app.familytable

import androidx.navigation.fragment.NavHostFragment
import com.app.familytable.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherShowsSplash() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        assertEquals(R.id.splashFragment, host.navController.currentDestination!!.id)
    }
}
