/*
 * Receives Firebase Cloud Messaging callbacks: it stores each new device token through
 * SessionManager and turns incoming messages into high-importance notifications. onMessageReceived
 * takes the text from the notification payload, or from the data map's "body" key for data-only
 * messages, and the "type" from the data map, defaulting to "send". It then hands both to
 * sendNotification. That method picks LandingActivity or MainActivity through isAppRunning, wraps
 * the Intent in a PendingIntent, creates the channel on Android O and later, and posts the
 * notification. The companion count is shared by every instance in the process and supplies both
 * the notification id and the request code, rising by one per post.
 */
package com.app.familytable.utils

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.app.familytable.R
import com.app.familytable.network.SessionManager
import com.app.familytable.ui.activity.LandingActivity
import com.app.familytable.ui.activity.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Set only in onNewToken; message handling never reads it.
     */
    var session: SessionManager? = null
    /**
     * Assigned in sendNotification before use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var intent : Intent

    /**
     * Firebase calls this when the registration token is created or refreshed.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        session = SessionManager(applicationContext)
        session?.setDeviceToken(token)
        Log.e(TAG, "Device token received")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.data)

        // A notification payload supplies the text through its body, while a data-only message
        // uses data["body"] instead.
        if (remoteMessage.notification != null) {
            Log.e(
                TAG,
                "Notification Body: " + remoteMessage.data
            )
            // A missing type key falls back to "send", so the type!! below cannot throw.
            val type = if (remoteMessage.data.get("type") == null) {
                "send"
            } else {
                remoteMessage.data.get("type")
            }
            // Both call sites pass 0 as publicId, so setNumber always receives 0.
            sendNotification(
                remoteMessage.notification!!.body,
                0, type!!
            )
        } else {
            // A data-only message with an empty data map posts nothing.
            if (remoteMessage.data.isNotEmpty()) {
                val type = if (remoteMessage.data.get("type") == null) {
                    "send"
                } else {
                    remoteMessage.data.get("type")
                }
                sendNotification(remoteMessage.data["body"].toString(), 0, type!!)
            }
        }
    }

    private fun sendNotification(
        messageBody: String?,
        publicId: Int,
        type: String
    ) {
        // The app name serves as both channel id and channel name, so every notification lands in
        // one channel.
        val channelId = getString(R.string.app_name)

        if (isAppRunning()) {
            intent = Intent(applicationContext, LandingActivity::class.java)

        } else {
            intent = Intent(applicationContext, MainActivity::class.java)

        }

        // The extras mark the launch as coming from a push and carry the message type.
        val bundle = Bundle()
        bundle.putString("isFrom", "push")
        bundle.putString("type", type)
        // If the target activity already exists, the activities above it are cleared and it
        // receives this Intent instead of a new instance being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtras(bundle)
        // Extras take no part in Intent matching, so each notification's id serves as its request
        // code to keep its own type; the id restarts with the process, so a reused one takes the
        // new extras. FLAG_IMMUTABLE is required from Android 12.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            count /* Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )


        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O; re-creating an existing channel id keeps the
        // importance, lights and vibration it was first given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            notificationChannel.setShowBadge(true)
            // Durations are in milliseconds and alternate between off and on, starting with 100 ms
            // off, then 200 ms on, then 300 ms off.
            notificationChannel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Below Android O the channel id is ignored.
        val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
        // Below API 21 this branch differs from the next one only by omitting lock-screen
        // visibility and setColorized.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val icon = BitmapFactory.decodeResource(
                resources,
                R.mipmap.ic_launcher
            )
            notificationBuilder.setSmallIcon(R.drawable.ic_splash_logo)
                .setContentTitle(getString(R.string.app_name)).setContentText(messageBody)
                .setTicker("")
                .setLargeIcon(icon)
                .setSound(defaultSoundUri).setAutoCancel(true)
                .setNumber(publicId)
                .setColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.colorPrimary
                    )
                ).setBadgeIconType(
                    NotificationCompat.BADGE_ICON_SMALL
                ).setLights(Color.RED, 500, 500)
                .setContentIntent(pendingIntent)
            notificationBuilder.setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(messageBody)
            )
            // The first post uses id 0 and request code 0, and the next uses 1, so a new
            // notification never replaces an earlier one in the same process.
            notificationManager.notify(count, notificationBuilder.build())
            count++
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


            val icon = BitmapFactory.decodeResource(
                resources,
                R.mipmap.ic_launcher
            )
            notificationBuilder.setSmallIcon(R.drawable.ic_splash_logo)
                .setContentTitle(getString(R.string.app_name)).setContentText(messageBody)
                .setTicker("")
                .setLargeIcon(
                    icon
                )
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.colorPrimary
                    )
                )     // Accent color
                .setColorized(false)  // Keep the notification background uncolored
                .setSound(notificationSoundUri).setAutoCancel(true)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setNumber(publicId)
                .setLights(Color.RED, 500, 500)
                .setContentIntent(pendingIntent)
            notificationBuilder.setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(messageBody)
            )
            notificationManager.notify(count, notificationBuilder.build())
            count++
        }
    }

    /**
     * Scans ActivityManager's running processes for the exact name "com.app.familytable"; a null
     * list counts as not running.
     */
    fun isAppRunning(): Boolean {
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        if (runningAppProcesses != null) {
            for (process in runningAppProcesses) {
                if (process.processName == "com.app.familytable") {
                    return (true)
                }
            }
        }
        return (false)
    }



    companion object {
        private val TAG = "MyFirebaseMessagingService"
        private var count = 0
    }
}
