package com.zentadex.webviewapp.util

import android.app.Activity
import android.net.Uri

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent

object CustomTabActivityHelper {

    // Opens the uri in a browser that supports Custom Tabs, else hands it to the fallback.
    fun openCustomTab(activity: Activity, customTabsIntent: CustomTabsIntent, uri: Uri, fallback: CustomTabFallback?) {
        val packageName = CustomTabsClient.getPackageName(activity, null)
        if (packageName == null) {
            fallback?.openUri(uri)
        } else {
            customTabsIntent.intent.setPackage(packageName)
            customTabsIntent.launchUrl(activity, uri)
        }
    }

    interface CustomTabFallback {
        fun openUri(uri: Uri?)
    }
}
