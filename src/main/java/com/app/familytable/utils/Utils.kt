/*
 * Helpers shared across the app's screens. They cover status bar and keyboard control,
 * connectivity checks, toasts, date and time parsing and pickers, compact number formatting, Glide
 * image loading with fallback drawables, reverse geocoding and two custom dialogs. Everything sits
 * in the companion object, so callers use Utils.method() with no instance. The only shared state
 * is the suffix map, which the companion's init block fills once before format reads it. The date
 * helpers build a new SimpleDateFormat on each call, so no formatter is shared between threads.
 */
package com.app.familytable.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.location.Address
import android.location.Geocoder
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.app.familytable.R
import com.app.familytable.databinding.CustomLogoutDialogBinding
import com.app.familytable.interface_.OnAcceptRejectRequestListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import es.dmoral.toasty.Toasty
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.NavigableMap
import java.util.Objects
import java.util.TimeZone
import java.util.TreeMap
import kotlin.math.log10
import kotlin.math.pow

class Utils {
    companion object {
        var TAG = "Utils"

        /**
         * Callback for pickAnyDate: showDate comes as dd/MM/yyyy for display, and sendDate as
         * yyyy-MM-dd for sending on.
         */
        interface OnPickListener {
            fun onPick(showDate: String, sendDate: String)
        }

        /**
         * Callback for pickAnyTime; showTime is always zero-padded 24-hour HH:mm:00.
         */
        interface OnPickTimeListener {
            fun onPickTime(showTime: String)
        }

        /**
         * Looks up the framework's own status_bar_height dimension by name; getIdentifier returns
         * 0 when the resource is absent, so the result stays 0 instead of throwing.
         */
        fun Context.getStatusBarHeight(): Int {
            var result = 0
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

        /**
         * Empty input returns false without running the regex; any other text must match the
         * platform email pattern in full, not just contain an address.
         */
        fun isValidEmail(target: CharSequence): Boolean {
            return if (TextUtils.isEmpty(target)) {
                false
            } else {
                Patterns.EMAIL_ADDRESS.matcher(target).matches()
            }
        }

        /**
         * FLAG_LAYOUT_NO_LIMITS lets the window content extend under the system bars, so layouts
         * must add their own insets, for example using getStatusBarHeight.
         */
        fun fullScreen(activity: Activity) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }

        /**
         * Parses a UTC timestamp, renders it as a calendar day in the device zone and parses that
         * back, so the Date returned is local midnight of that day. Example: "…T23:30:00.000Z" on
         * a UTC+2 device falls on the next local day. Input must match the pattern exactly,
         * including the milliseconds; a mismatch throws ParseException to the caller.
         */
        fun getLocalDateFromString(date: String): Date {

            val df: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            df.timeZone = TimeZone.getTimeZone("UTC")
            val displayFormat = SimpleDateFormat(
                "MM-dd-yyyy", Locale.getDefault()
            )

            displayFormat.timeZone = TimeZone.getDefault()
            val output = df.parse(date).time
            return displayFormat.parse(displayFormat.format(output))


        }

        /**
         * colorRes is a color resource id, not a color value. The translucent flag must be
         * cleared and the bar-background flag added for statusBarColor to take effect.
         */
        fun setStatusBarColor(activity: Activity, colorRes: Int) {
            val window: Window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        }

        fun setSystemBarLight(activity: Activity) {
            // The light status bar flag only exists from API 23; on older devices the method does
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                var flags: Int = activity.window.decorView.systemUiVisibility // get current flag
                // OR keeps the flags already set on the decor view; assigning the constant alone
                // would clear them. Dark icons are needed because the bar is set to white next.
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR   // use OR to add the flag
                activity.window.decorView.systemUiVisibility = flags
                activity.window.statusBarColor = Color.WHITE
            }
        }

        /**
         * Same round trip as getLocalDateFromString, but the local format keeps hours and minutes.
         * The result is the epoch millis cut down to the whole minute: an input ending
         * 12:34:56.789Z returns the millis for 12:34:00.000Z.
         */
        fun getLongTime(date: String): Long {
            val df: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            df.timeZone = TimeZone.getTimeZone("UTC")
            val displayFormat = SimpleDateFormat(
                "MM-dd-yyyy HH:mm", Locale.getDefault()
            )

            displayFormat.timeZone = TimeZone.getDefault()
            val output = df.parse(date).time
            return displayFormat.parse(displayFormat.format(output)).time
        }

        /**
         * Falls back to a fresh View when nothing has focus; any exception is swallowed, so a
         * failed call does nothing.
         */
        fun showKeyboard(context: Activity) {
            try {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(context.currentFocus ?: View(context), InputMethodManager.SHOW_IMPLICIT)
            } catch (e: Exception) {
            }
        }

        /**
         * Hides keyboard.
         *
         * @param activity the Activity.
         */
        fun hideKeyboard(activity: Activity) {
            // As with showKeyboard, a failure here is swallowed rather than passed to the caller.
            try {
                val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

                inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken
                    ?: View(activity).windowToken, 0)
            } catch (e: Exception) {
            }
        }


        /**
         * The view must be attached to a window for its token to identify the keyboard owner;
         * requireNonNull throws if the input method service is missing.
         */
        fun hideKeyboardFrom(context: Context, view: View) {
            val imm: InputMethodManager = Objects.requireNonNull(context
                .getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun isOnline(mContext: Context): Boolean {
            val cm: ConnectivityManager = Objects.requireNonNull(
                mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE)
            ) as ConnectivityManager
            // activeNetworkInfo is null when there is no default network, which yields false; a
            // network still connecting already counts as online.
            val netInfo = cm.activeNetworkInfo
            return netInfo != null && netInfo.isConnectedOrConnecting
        }

        /**
         * Show toast
         *
         * @param context      pass this activity
         * @param show_message the toast is shown only when this is "Yes"
         * @param message      pass message
         */
        fun displayToast(context: Context, show_message: String, message: String) {
            // The comparison ignores case, so "YES" or "yes" also shows the toast.
            if (show_message.equals("Yes", ignoreCase = true)) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        }

        fun Context.displayToast(message:String) {

                Toast.makeText(this, message, Toast.LENGTH_LONG).show()

        }

        /**
         * Toasty's last argument is the withIcon flag, so these toasts show coloured text with no
         * icon.
         */
        fun showErrorMessage(context: Context, message:String) = with(context) {
            Toasty.error(this, message, Toasty.LENGTH_SHORT, false).show()
        }

        fun showSuccessMessage(context: Context, message:String) = with(context) {
            Toasty.success(this, message, Toasty.LENGTH_SHORT, false).show()
        }
        /**
         * select_date is expected as yyyy-MM-dd; a null or unparsable value is caught and the
         * picker opens on today instead.
         */
        fun pickAnyDate(context: Context?, select_date: String?, listener: OnPickListener) {

            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = try { simpleDateFormat.parse(select_date) } catch (e: Exception) { null }
            val calendar = Calendar.getInstance() //Get the Calendar Instance
            if (date != null) {
                calendar.time = date //Set the Calendar Instance With Parsed Date
            }
            val mYear = calendar[Calendar.YEAR]
            val mMonth = calendar[Calendar.MONTH]
            val mDay = calendar[Calendar.DAY_OF_MONTH]


            val datePickerDialog = DatePickerDialog(context!!,

                { _, year, monthOfYear, dayOfMonth ->
                    var from_month = (monthOfYear + 1).toString()
                    var from_day = dayOfMonth.toString()

                    if (from_month.length == 1) {
                        from_month = "0$from_month"
                    }

                    if (from_day.length == 1) {
                        from_day = "0$from_day"
                    }

                    val selectDate = "$year-$from_month-$from_day"
                    listener.onPick("$from_day/$from_month/$year", selectDate)


                }, mYear, mMonth, mDay)

            // The minimum is the current moment, so past days are disabled and only today or later
            // can be picked.
            val minDate = Calendar.getInstance().timeInMillis
            datePickerDialog.datePicker.minDate = minDate
            datePickerDialog.show()
        }

        /**
         * Only tag 100 loads the bundled Poppins asset; every other tag falls back to the system
         * default typeface.
         */
        fun getFont(context: Context, tag: Int): Typeface {
            return if (tag == 100) {
                Typeface.createFromAsset(
                    context.assets,
                    "poppins_regular.ttf"
                )
            } else {
                Typeface.DEFAULT
            }
        }

        /**
         * The dialog always opens on the current time in 24-hour mode, whatever select_time holds.
         */
        fun pickAnyTime(context: Context?, select_time: String?, listener: OnPickTimeListener) {

            val calendar: Calendar = Calendar.getInstance()
            val timeSetListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                var mHour = hour.toString()
                var mMinute = minute.toString()

                // Each part is padded to two digits and seconds are fixed at 00: hour 9 and minute
                // 7 give "09:07:00".
                if (mHour.length == 1) {
                    mHour = "0$hour"
                }
                if (mMinute.length == 1) {
                    mMinute = "0$minute"
                }

                listener.onPickTime("$mHour:$mMinute" + ":00")
            }
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            TimePickerDialog(context!!, timeSetListener, hour, minute, true).show()

        }

        /**
         * Sorted map so floorEntry can find the largest threshold not above a value; keys run from
         * one thousand to 10^18, each 1000 times the last.
         */
        private val suffixes: NavigableMap<Long, String> = TreeMap()

        /**
         * Companion initialisers run in text order, so this block has to stay after the suffixes
         * declaration.
         */
        init {
            suffixes[1000L] = "K"
            suffixes[1000000L] = "M"
            suffixes[1000000000L] = "B"
            suffixes[1000000000000L] = "T"
            suffixes[1000000000000000L] = "P"
            suffixes[1000000000000000000L] = "E"
        }

        /**
         * Compact form with at most one decimal. Example: 1234 floors to 1000/"K", truncated =
         * 1234 / 100 = 12, and 1.2 != 1.0 so the result is "1.2K". For 2000, truncated is 20 and
         * 2.0 equals 2.0, so the result is "2K".
         */
        fun format(value: Long): String {
            //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
            if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1)
            if (value < 0) return "-" + format(-value)
            if (value < 1000) return java.lang.Long.toString(value) //deal with easy case
            val (dividend, suffix) = suffixes.floorEntry(value)
            // Dividing by a tenth of the threshold keeps one extra digit. For 1500000 the divisor
            // is 100000, giving 15, which prints as "1.5M".
            val truncated = value / (dividend / 10) //the number part of the output times 10
            // A decimal is shown only for single-digit leading parts with a non-zero tenth; from
            // 10 upward the tenth is dropped: 999999 gives 9999 and then "999K".
            val hasDecimal = truncated < 100 && truncated / 10.0 != (truncated / 10).toDouble()
            return if (hasDecimal) {
                truncated / 10.0
            } else {
                truncated / 10
            }.toString() + suffix
        }

        /**
         * A null or empty photo loads nothing, and the ImageView keeps whatever it showed before.
         * Otherwise imgView must be non-null. The same drawable is shown while loading and when
         * loading fails.
         */
        fun setImageUserPlaceHolder(context: Context, imgView: ImageView?, photo: String?) = with(context) {
            if (photo != null && !photo.equals("", ignoreCase = true)) {
                val options = RequestOptions()
                    .fitCenter().placeholder(R.drawable.ic_upload_place1).error(R.drawable.ic_upload_place1)
                Glide.with(this).load(photo).apply(options).into(imgView!!)
            }
        }
        /**
         * Same flow as setImageUserPlaceHolder, but with the event placeholder drawable.
         */
        fun setImagePlaceHolder(context: Context, imgView: ImageView?, photo: String?) = with(context) {
            if (photo != null && !photo.equals("", ignoreCase = true)) {
                val options = RequestOptions()
                    .fitCenter().placeholder(R.drawable.no_event).error(R.drawable.no_event)
                Glide.with(this).load(photo).apply(options).into(imgView!!)
            }
        }

        /**
         * The power of ten picks the suffix letter, one per group of three digits. 1234.0 gives
         * level 1 and "1.2k". 12345.0 gives "12.3k", which is longer than four characters, so the
         * decimal part is stripped to "12k". Below 1000 the suffix is a space, so 500.0 returns
         * "500 ".
         */
        fun formatValue(value: Double): String {
            val formatter: NumberFormat = DecimalFormat("#,###.#")
            val power = log10(value).toInt()
            // Values under 1 have a zero or negative log, so the level is clamped to 0 and no
            // scaling is done.
            val powerLevel = (power / 3).coerceAtLeast(0)
            val suffix = " kmbt"
            var formattedNumber = formatter.format(value / 10.0.pow(powerLevel * 3.0))
            formattedNumber += suffix[powerLevel]
            return if (formattedNumber.length > 4) {
                formattedNumber.replace("\\.[0-9]+".toRegex(), "")
            } else formattedNumber
        }

        /**
         * A null date or a bad pattern is caught and logged, and the empty string is returned.
         */
        fun convertDateToString(objDate: Date?, parseFormat: String?): String {
            var strDate = ""
            try {
                val sdf = SimpleDateFormat(parseFormat)
                strDate = sdf.format(objDate)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return strDate
        }

        /**
         * Returns null when the pattern is invalid or the text cannot be parsed, so callers must
         * check the result.
         */
        fun convertStringToDate(strDate: String?, parseFormat: String?): Date? {
            var objDate: Date? = null
            try {
                val sdf = SimpleDateFormat(parseFormat)
                objDate = sdf.parse(strDate)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return objDate
        }

        /**
         * With is_time, the input must be the millisecond UTC-style pattern; otherwise it must be
         * dd-MM-yyyy. No zone is set, so the trailing Z is read as literal text in the device
         * zone. Output is like "05 Mar" plus the year, and a parse failure throws to the caller.
         */
        fun convertDate(strDate: String, is_time: Boolean): String {
            var sdf: SimpleDateFormat? = null
            if (is_time) {
                sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            } else {
                sdf = SimpleDateFormat("dd-MM-yyyy")
            }
            val date = sdf.parse(strDate)
            val destDf: DateFormat = SimpleDateFormat("dd MMM yyyy")
            return destDf.format(date)
        }

        fun convertShortDecimal(decimalText: String): String {
            val value = decimalText.toDouble()
            // Rounds to two decimals using the default locale, so "3.14159" becomes "3.14" but may
            // use a comma separator in some locales; text that is not a number throws
            // NumberFormatException.
            return String.format("%.2f", value)
        }

        /**
         * Turns 24-hour "HH:mm:ss" into 12-hour time with a marker, for example "14:30:00" to
         * "02:30 PM"; text that fails to parse is returned unchanged.
         */
        fun convertDayNightTime(strDate: String): String {

            var strTime = strDate
            val sdf = SimpleDateFormat("HH:mm:ss")
            val date: Date
            try {
                date = sdf.parse(strDate)
                strTime = SimpleDateFormat("hh:mm aa").format(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return strTime
        }

        /**
         * Joins every line of the first geocoder result, each followed by a newline, so the result
         * ends with "\n". A null list returns ""; an empty list or an IO failure is caught and
         * also returns "".
         */
        fun getCompleteAddressString(activity: Activity, clsTAG: String, latitude: Double, longitude: Double): String {
            var strAdd = ""
            val geocoder = Geocoder(activity, Locale.getDefault())
            try {
                val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                if (addresses == null) return strAdd
                val returnedAddress = addresses[0]
                val strReturnedAddress = StringBuilder("")
                for (i in 0..returnedAddress.maxAddressLineIndex) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n")
                }
                strAdd = strReturnedAddress.toString()
                Log.d(clsTAG, "" + strAdd)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return strAdd
        }

        fun getAddress(activity: Activity, latitude: Double, longitude: Double): String {
            val geocoder = Geocoder(activity, Locale.getDefault())
            var result = ""
            // The lookup and the non-null assertion sit outside the try, so a null result or a
            // geocoder IO failure is thrown to the caller instead of returning "".
            val addresses: List<Address> = geocoder.getFromLocation(latitude, longitude, 1)!!
            try {
                // Only the first address line goes into the result; an empty list throws here and
                // is caught, leaving "".
                val address: String = addresses[0].getAddressLine(0)
                var city = ""
                try {
                    city = addresses[0].locality
                } catch (e: java.lang.Exception) {}
                val state: String? = addresses[0].adminArea
                val country: String? = addresses[0].countryName
                val postalCode: String? = addresses[0].postalCode
                val knownName: String? = addresses[0].featureName
                result = address
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * Builds the shared confirm dialog from the custom logout layout with a transparent style.
         * Every parameter has a default, so callers pass only what differs, usually by name.
         */
        fun showDialogMessages(context: Context,
            message: String = "",
            title: String = "",
            positiveText: String = context.resources.getString(android.R.string.ok),
            negativeText: String = context.resources.getString(android.R.string.cancel),
            listener: View.OnClickListener? = null,
            showBothButton: Boolean = false,
            setCanceledOnTouchOutside: Boolean = true,
            setCancelable: Boolean = true,
            isShowRedColor: Boolean = true,
            isShowOnLeftRedColor: Boolean = false
        ) = with(context) {
            val dialog =
                AlertDialog.Builder(this, R.style.TransparentProgressDialog).create()
            val binding =
                CustomLogoutDialogBinding.inflate(LayoutInflater.from(this))
            dialog.setView(binding.root)
            dialog.setCancelable(setCancelable)
            dialog.setCanceledOnTouchOutside(setCanceledOnTouchOutside)


            if (isShowRedColor){
                binding.txtPositive.setTextColor(ContextCompat.getColor(this, R.color.black))
            } else if (isShowOnLeftRedColor){
                binding.txtPositive.setTextColor(ContextCompat.getColor(this, R.color.black))
                binding.txtNegative.setTextColor(ContextCompat.getColor(this, R.color.black))
            } else {
                binding.txtPositive.setTextColor(ContextCompat.getColor(this, R.color.black))
            }



            binding.txtPositive.text = positiveText
            binding.txtNegative.text = negativeText
            binding.txtTitle.text = title
            binding.txtMessage.text = message

            // An empty title or message hides its TextView, so the dialog shrinks instead of
            // leaving a blank row.
            if (TextUtils.isEmpty(title)) {
                binding.txtTitle.visibility = View.GONE
            } else {
                binding.txtTitle.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(message)) {
                binding.txtMessage.visibility = View.GONE
            } else {
                binding.txtMessage.visibility = View.VISIBLE
            }

            // By default only the positive button shows; the negative button and its divider
            // appear together only when showBothButton is set.
            if (showBothButton) {
                binding.divider.visibility = View.VISIBLE
                binding.txtNegative.visibility = View.VISIBLE
            } else {
                binding.divider.visibility = View.GONE
                binding.txtNegative.visibility = View.GONE
            }

            // Both buttons call the same listener with the clicked view, so the listener tells
            // them apart by view id; the dialog is dismissed after the callback runs.
            binding.txtPositive.setOnClickListener {
                listener?.onClick(it)
                dialog.dismiss()

            }
            binding.txtNegative.setOnClickListener {
                listener?.onClick(it)
                dialog.dismiss()

            }
            dialog.show()
        }

        fun showSingleButtonDialog(
            context: Context,
            viewType: Int,
            onAcceptRejectRequestListener: OnAcceptRejectRequestListener
        ) {

            var layoutResourceId = 0
            val dialog = Dialog(context)
            // Only viewType 0 maps to a layout; setContentView is then given 0 for any other
            // value.
            if (viewType == 0) layoutResourceId = R.layout.dialog_accept_and_login

            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.setContentView(layoutResourceId)

            // The lookups use !!, so the chosen layout must contain these ids or the call throws
            // before the dialog is shown.
            val btnPositiveButton = dialog.findViewById<View>(R.id.btnPositiveButton)!!
            val imgCloseIcon = dialog.findViewById<View>(R.id.imgCloseIcon)!!

            // Opens the terms page in whatever app handles ACTION_VIEW for the web link.
            dialog.findViewById<View>(R.id.txtDalTermsConditionTitle)!!.setOnClickListener {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.sample-host.example/privacy-policy-service-terms/")
                    )
                )
            }

            imgCloseIcon.setOnClickListener {
                // The close icon reports (0, 0, 0) and the positive button reports (0, 1, 0), so
                // only the middle argument tells accept from close.
                onAcceptRejectRequestListener.onAcceptRejectClick(0, 0, 0)
                dialog.dismiss()
            }

            btnPositiveButton.setOnClickListener {
                onAcceptRejectRequestListener.onAcceptRejectClick(0, 1, 0)
                dialog.dismiss()
            }

            // The context must be an AppCompatActivity or the cast throws. The width is 90% of the
            // screen: 1080 px gives 972 px.
            val dialogWindowWidth = (((context as AppCompatActivity).resources.displayMetrics.widthPixels) * 0.9).toInt()
            dialog.window?.setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.show()
        }

        /**
         * Each flag counts only when it equals exactly 1, and the names are joined in the fixed
         * order Read, Write, Speak. For example read=1, write=0, speak=1 gives "Read, Speak", and
         * no flags at 1 gives "-". The initial "Speak" is always overwritten.
         */
        fun convertLanguage(read:Int,write:Int,speak:Int):String{

            var languageSpeak = "Speak"

                    languageSpeak = if (read == 1) {
                        if (write == 1) {
                            if (speak == 1) {
                                "Read, Write, Speak"
                            }else{
                                "Read, Write"
                            }
                        }else{
                            if (speak == 1) "Read, Speak" else "Read"
                        }
                    } else{
                        if (write == 1){
                            if (speak == 1){
                                "Write, Speak"
                            }else{
                                "Write"
                            }
                        }else{
                            if (speak == 1){
                                "Speak"
                            }else{
                                "-"
                            }
                        }
                    }


            return languageSpeak
        }
    }
}
