/*
 * Hosts the home WebView: it builds the layout, opens a pushed URL once or else the home page, and
 * turns the nav_items titles into menu entries whose ids go to onNavItemSelected.
 */
package com.zentadex.webviewapp.ui.home

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebViewClient

import com.zentadex.webviewapp.R
import com.zentadex.webviewapp.databinding.ActivityHomeBinding
import com.zentadex.webviewapp.util.NotificationObject

class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbarBinding = binding.toolbarLayout
        setSupportActionBar(toolbarBinding.toolbar)

        val homeUrl = getString(R.string.home_url)
        // Without a client, clicked links would leave the WebView for another app.
        binding.webView.webViewClient = WebViewClient()
        binding.btnErrorHome.setOnClickListener { binding.webView.loadUrl(homeUrl) }
        // The pushed URL is cleared as it is read, so a later onCreate falls back to the home
        // page.
        binding.webView.loadUrl(NotificationObject.takeNotificationUrl() ?: homeUrl)
    }

    override fun webviewReload() {
        binding.webView.reload()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The ids that onNavItemSelected reads, in the order of the nav_items titles.
        val ids = (100..107) + 207 + (108..114)
        // The list holds sixteen ids, so title index 8 gets 207 and index 9 gets 108; more than
        // sixteen titles would make ids[i] throw.
        resources.getStringArray(R.array.nav_items).forEachIndexed { i, title -> menu.add(0, ids[i], i, title) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onNavItemSelected(item.itemId)
        return true
    }
}
