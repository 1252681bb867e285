/*
 * Runs the app under Robolectric and drives HomeActivity through menu ids, then checks the URLs
 * the WebView loaded, the intents it started, the dialogs it showed and the notifications the
 * messaging service posted. Most tests start a fresh activity through launch, so started intents
 * and loaded URLs do not carry over. The notification tests pass a message into the service and
 * then launch the activity to see which URL it picked up.
 */
package com.zentadex.webviewapp

import android.app.Notification.EXTRA_TEXT
import android.app.Notification.EXTRA_TITLE
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent.EXTRA_SESSION
import androidx.browser.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION

import com.zentadex.webviewapp.push.FirebaseMessagingService
import com.zentadex.webviewapp.ui.home.HomeActivity

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Expected to match R.string.home_url; store is the rate link built from this package name.
     */
    private val home = "https://example.com/"
    private val store = "https://play.google.com/store/apps/details?id=com.zentadex.webviewapp"

    // Starts the app as the launcher does.
    private fun launch(): HomeActivity = Robolectric.buildActivity(
        HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)
    ).setup().get()

    /**
     * Clicks the item and pops the next started intent from the shadow's queue, or returns null
     * when nothing was started.
     */
    private fun select(id: Int, activity: HomeActivity = launch()): Intent? {
        shadowOf(activity).clickMenuItem(id)
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Reports the last URL given to loadUrl; a reload leaves it unchanged.
     */
    private fun HomeActivity.url() = shadowOf(binding.webView).lastLoadedUrl

    /**
     * Reads the message view of the newest dialog, which the !! requires to exist.
     */
    private fun dialogText() =
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun start() {
        val activity = launch()
        assertEquals("WebView App", activity.toolbarBinding.toolbar.title)
        assertEquals(home, activity.url())
        // The test-build dialog appears at launch with no menu action.
        assertEquals("This is a test build.", dialogText())
    }

    @Test
    fun homeReloadUnknownIdAndExit() {
        val activity = launch()
        // Moves away first, so that item 100 has to bring the home URL back.
        activity.binding.webView.loadUrl("https://example.com/other")
        select(100, activity)
        assertEquals(home, activity.url())
        activity.webviewReload()
        assertEquals(1, shadowOf(activity.binding.webView).reloadInvocations)
        // An id with no handler starts nothing and only logs.
        assertNull(select(99, activity))
        assertTrue(ShadowLog.getLogs().any { it.msg == "Need implementation" })
        select(114, activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pagesOpen() {
        // 102 stands for 103 to 107 and 207: one path.
        val pages = mapOf(101 to "/facebook", 102 to "/twitter", 111 to store, 113 to "/developer")
        // Each call takes the default argument, so every id gets its own new activity.
        pages.forEach { (id, page) ->
            val intent = select(id)!!
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // Only the suffix is checked, because the host comes from resources.
            assertTrue(intent.dataString!!.endsWith(page))
        }
    }

    @Test
    fun privacyPolicy() {
        // With no Custom Tabs browser installed, the fallback opens a plain VIEW intent without a
        // session extra.
        val fallback = select(109)!!
        assertEquals("https://example.com/privacy", fallback.dataString)
        assertFalse(fallback.hasExtra(EXTRA_SESSION))

        // Registers a browser with an http VIEW filter and a Custom Tabs service, so that
        // CustomTabsClient.getPackageName can find it.
        val browser = ComponentName("com.example.browser", "Browser")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
            addServiceIfNotPresent(browser)
            addIntentFilterForService(browser, IntentFilter(ACTION_CUSTOM_TABS_CONNECTION))
        }
        val tab = select(109)!!
        assertEquals(browser.packageName, tab.`package`)
        assertEquals(fallback.dataString, tab.dataString)
        // The same URL now goes to that browser as a Custom Tabs intent, which carries
        // EXTRA_SESSION.
        assertTrue(tab.hasExtra(EXTRA_SESSION))
    }

    @Test
    fun contactAboutAndShare() {
        val activity = launch()
        val email = select(108, activity)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:contact@example.com", email.dataString)
        select(110, activity)
        assertEquals("WebView App shows example.com.", dialogText())
        // The chooser wraps the share intent in EXTRA_INTENT.
        val share = select(112, activity)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Download WebView App app from play store. Click here: $store", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    // Hands the message to the service as the library does on delivery; returns what is posted.
    private fun receive(vararg extras: Pair<String, String>): List<Pair<String, String>> {
        // Each pair becomes a string extra; the tests that add gcm.n.e post a notification, and
        // the one without it posts none.
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        // handleIntent runs delivery at once, so the notifications are posted before the next line
        // reads them.
        Robolectric.setupService(FirebaseMessagingService::class.java).handleIntent(intent)
        // String templates turn a missing title or text into the text null.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.map {
            "${it.extras.getCharSequence(EXTRA_TITLE)}" to "${it.extras.getCharSequence(EXTRA_TEXT)}"
        }
    }

    @Test
    fun notificationOpensPushedUrl() {
        // The manifest registers the service for the library's messages.
        assertNotNull(app.packageManager.resolveService(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0))
        val posted = receive("gcm.n.e" to "1", "gcm.n.title" to "News", "gcm.n.body" to "Read", "url" to "https://example.com/news")
        assertEquals(listOf("News" to "Read"), posted)
        // The content PendingIntent must be immutable.
        assertTrue(shadowOf(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications[0].contentIntent).isImmutable)
        // A launch after delivery loads the pushed URL, so the service must have stored it.
        assertEquals("https://example.com/news", launch().url())
    }

    @Test
    fun notificationWithoutTitleOrBody() {
        // Without a title or body, the posted notification shows New message and empty text.
        assertEquals(listOf("New message" to ""), receive("gcm.n.e" to "1"))
    }

    @Test
    fun dataOnlyMessageStoresUrl() {
        // A data-only message posts nothing but still stores its url for the next launch.
        assertTrue(receive("url" to "https://example.com/data").isEmpty())
        assertEquals("https://example.com/data", launch().url())
    }
}
