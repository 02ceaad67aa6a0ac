/*
 * Checks two Utils rules under Robolectric: convertLanguage keeps the "Read" label from its first
 * flag, and pickAnyDate with an empty date opens a picker set to today.
 */
package com.app.familytable

import android.app.DatePickerDialog
import com.app.familytable.ui.activity.MainActivity
import com.app.familytable.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** Rules of Utils that the screens lean on. */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun languageKeepsTheReadFlagAndThePickerFallsBackToToday() {
        assertEquals("Read", Utils.convertLanguage(1, 0, 0))
        // Setting the third flag as well appends ", Speak" after "Read".
        assertEquals("Read, Speak", Utils.convertLanguage(1, 0, 1))

        // No date chosen yet: the picker opens on today.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Utils.pickAnyDate(activity, "", object : Utils.Companion.OnPickListener {
            override fun onPick(showDate: String, sendDate: String) {}
        })
        // The dialog is taken as the latest one shown, so pickAnyDate must show it before
        // returning; only the day of the month is compared with today.
        val picker = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker
        assertEquals(Calendar.getInstance()[Calendar.DAY_OF_MONTH], picker.dayOfMonth)
    }
}
