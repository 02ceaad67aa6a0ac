/*
 * Runs MainActivity under Robolectric and prints where it lands: the navigation host's current
 * destination label and an indented tree of every visible view. Each view line includes its
 * resource id name and any text. After four seconds of main-looper time, the code checks whether
 * the activity started another activity. If it did, the new activity's class is printed; otherwise
 * the first activity's screen is printed again.
 */
package com.app.familytable

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.app.familytable.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Starts the app in its host: Robolectric plays the device and launches the launcher activity, as
 * the README's start command says; prints each screen it reaches. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        show(activity)
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        val next = shadowOf(activity).nextStartedActivity
        if (next != null) println("started: ${next.component?.className}") else show(activity)
    }

    private fun show(activity: MainActivity) {
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        println("screen: ${host.navController.currentDestination?.label}")
        print(activity.window.decorView, "  ")
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        // Views without an id report -1 (View.NO_ID), so only positive ids are looked up, and
        // runCatching drops ids that have no resource entry name.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
