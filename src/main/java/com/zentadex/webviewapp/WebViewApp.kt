/*
 * Sets up debug log output through Timber when the app process starts.
 */
package com.zentadex.webviewapp

import android.app.Application

import timber.log.Timber

class WebViewApp : Application() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }
}
