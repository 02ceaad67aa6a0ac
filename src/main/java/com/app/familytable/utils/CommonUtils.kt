package com.app.familytable.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

object CommonUtils {

    /**
     * A dialog that shows only a spinning progress bar and can't be cancelled; it is shown and
     * dismissed by its caller.
     */
    @JvmStatic
    fun showLoadingDialog(context: Context): Dialog {
        val dialog = Dialog(context)
        dialog.setContentView(ProgressBar(context))
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
