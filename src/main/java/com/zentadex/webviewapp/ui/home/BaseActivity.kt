/*
 * Provides shared behaviour for the app's activities: onCreate shows a test dialog when the
 * test_apk flag is set, and onNavItemSelected maps navigation item IDs to actions such as opening
 * social links, a custom tab, contact, about, rating, sharing or finishing the activity. It also
 * acts as the custom-tab fallback, so a URI the helper does not open in a custom tab goes to
 * Helper.openExternal instead. Subclasses must initialise binding before item 100 is selected, and
 * may override webviewReload.
 */
package com.zentadex.webviewapp.ui.home

import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.zentadex.webviewapp.R
import com.zentadex.webviewapp.databinding.ActivityHomeBinding
import com.zentadex.webviewapp.databinding.LayoutToolbarBinding
import com.zentadex.webviewapp.util.CustomTabActivityHelper
import com.zentadex.webviewapp.util.Helper

import timber.log.Timber

open class BaseActivity : AppCompatActivity(), CustomTabActivityHelper.CustomTabFallback {

    /**
     * Volatile so a write on one thread is visible to reads on other threads; this class never
     * reads or writes it.
     */
    @Volatile
    var appForeground = true

    var interstitialAdFrequency = 0

    // View bindings
    lateinit var binding: ActivityHomeBinding
    /**
     * Neither binding is assigned in this class; a subclass must inflate them before
     * onNavItemSelected handles item 100, or the access throws.
     */
    lateinit var toolbarBinding: LayoutToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (resources.getBoolean(R.bool.test_apk)) {
            Helper.showTestDialog(this)
        }
    }

    /**
     * Implements the CustomTabFallback callback; a null URI is ignored and any other is opened
     * externally as a string.
     */
    override fun openUri(uri: Uri?) {
        uri?.let {
            Helper.openExternal(uri.toString(), this)
        }
    }

    fun openCustomTab(url: String) {
        val builder = CustomTabsIntent.Builder()

        val customTabsIntent = builder.build()
        // Passing this activity as the fallback lets the helper route the URL to openUri when no
        // custom tab is opened.
        CustomTabActivityHelper.openCustomTab(
            activityContext,
            customTabsIntent,
            Uri.parse(url),
            this
        )
    }

    val activityContext: BaseActivity
        get() = this

    /**
     * Empty by default; subclasses may override it to reload their content.
     */
    open fun webviewReload() {
    }

    fun onNavItemSelected(itemId: Int) {
        // Handles IDs 100 to 114 plus 207; any other ID is only logged through Timber.
        when (itemId) {
            100 -> { // home
                binding.btnErrorHome.callOnClick()
            }
            101 -> { // Facebook
                Helper.openFacebook(
                    activityContext
                )
            }
            102 -> { // Twitter
                Helper.openExternal(
                    resources.getString(R.string.twitter_url),
                    activityContext
                )
            }
            103 -> { // Instagram
                Helper.openExternal(
                    resources.getString(R.string.instagram_url),
                    activityContext
                )
            }
            104 -> { // Pinterest
                Helper.openExternal(
                    resources.getString(R.string.pinterest_url),
                    activityContext
                )
            }
            105 -> { // LinkedIn
                Helper.openExternal(
                    resources.getString(R.string.linkedin_url),
                    activityContext
                )
            }
            106 -> { // Telegram
                Helper.openExternal(
                    resources.getString(R.string.telegram_url),
                    activityContext
                )
            }
            107 -> { // YouTube
                Helper.openExternal(
                    resources.getString(R.string.youtube_url),
                    activityContext
                )
            }
            207 -> { // location
                Helper.openExternal(
                    resources.getString(R.string.location_url),
                    activityContext
                )
            }
            108 -> { // contact us
                Helper.openContactUs(
                    activityContext
                )
            }
            109 -> { // privacy policy
                openCustomTab(resources.getString(R.string.privacy_url))
            }
            110 -> { // about us
                Helper.showAboutUs(
                    activityContext
                )
            }
            111 -> { // rate the app
                Helper.rateTheApp(activityContext)
            }
            // share: falls back to the Play Store page when no share link is configured
            112 -> Helper.shareTheApp(
                activityContext,
                "Download ${getString(R.string.app_name)} app from play store. Click here: ${
                    if (activityContext.resources.getString(R.string.share_link).isNullOrEmpty()) {
                        "https://play.google.com/store/apps/details?id=" + activityContext.applicationContext.packageName
                    } else {
                        activityContext.resources.getString(R.string.share_link)
                    }
                }"
            )
            113 -> { // more apps
                Helper.openMoreApps(activityContext)
            }
            // Only finishes this activity; other activities in the task are not closed here.
            114 -> exitHomeScreen() // exit
            else -> Timber.i("Need implementation")
        }
    }

    fun exitHomeScreen() {
        finish()
    }
}
