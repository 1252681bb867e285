package com.zentadex.webviewapp.util

object NotificationObject {

    @Volatile
    private var notificationUrl: String? = null

    fun setNotificationUrl(url: String) {
        notificationUrl = url
    }

    // Returns the stored URL and forgets it, so that it opens once.
    fun takeNotificationUrl() = notificationUrl.also { notificationUrl = null }
}
