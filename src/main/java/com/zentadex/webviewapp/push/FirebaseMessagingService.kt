/*
 * Receives Firebase Cloud Messaging pushes: onMessageReceived first sets mContext to the service,
 * hands each data-payload value to NotificationObject, then passes any notification payload's
 * title and body to sendNotification. sendNotification posts a notification whose tap relaunches
 * the app's launcher activity, creating the channel first on Android O and later. mContext must be
 * set before sendNotification runs, which the order in onMessageReceived ensures; onNewToken
 * forwards tokens to a method with an empty body.
 */
package com.zentadex.webviewapp.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.zentadex.webviewapp.R
import com.zentadex.webviewapp.util.NotificationObject
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    /**
     * Assigned at the start of each onMessageReceived call; reading it before any message has
     * arrived throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    val TAG = "---Firebase"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        mContext = this@FirebaseMessagingService
            // Every data payload value is stored as the URL to open from the notification.
            for ((key, value) in remoteMessage.data) {
                // Each call overwrites the previous value, so with several data entries only the
                // last one iterated remains; keys are ignored.
                NotificationObject.setNotificationUrl(value)
            }

            // Check if message contains a notification payload.
            remoteMessage.notification?.let {
                // A missing body becomes an empty string; a missing title is replaced in
                // sendNotification by the notification_title resource.
                sendNotification(it.title, it.body ?: "")
            }
        }

    override fun onNewToken(token: String) {
        sendRegistrationToServer(token)
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    /**
     * Does nothing; the token is not sent to any server.
     *
     * @param token The new token.
     */
    private fun sendRegistrationToServer(token: String?) {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private fun sendNotification(title: String? = null, messageBody: String) {
        val packageName = applicationContext.packageName
        val pm: PackageManager = applicationContext.packageManager
        // Null when the package has no launcher activity, in which case nothing is posted at all.
        val intent: Intent? = pm.getLaunchIntentForPackage(packageName)

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // FLAG_ONE_SHOT lets the intent fire only once, and FLAG_IMMUTABLE stops the system
            // from changing its contents; Android 12 and later require a mutability flag.
            val pendingIntent = PendingIntent.getActivity(
                mContext, 0  /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )

            val channelId = getString(R.string.default_notification_channel_id)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title ?: getString(R.string.notification_title))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(channel)
            }

            // The fixed ID 0 makes each new push replace the notification already shown instead of
            // adding another.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
        }
    }
}
