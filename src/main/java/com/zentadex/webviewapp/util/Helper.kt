/*
 * Gathers one-call actions that send the user to other apps through intents, or that show a
 * message dialog with an OK button.
 */
package com.zentadex.webviewapp.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog

import com.zentadex.webviewapp.R

object Helper {

    fun openExternal(url: String, context: Context) {
        // startActivity throws ActivityNotFoundException when no installed app handles the VIEW
        // intent, and the same holds for the other starts here.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun openFacebook(context: Context) = openExternal(context.getString(R.string.facebook_url), context)

    fun openContactUs(context: Context) {
        // SENDTO with a mailto URI narrows the choice to email apps, using the address from
        // resources.
        val uri = Uri.parse("mailto:" + context.getString(R.string.contact_email))
        context.startActivity(Intent(Intent.ACTION_SENDTO, uri))
    }

    fun showAboutUs(context: Context) = showMessage(context, R.string.about_us_text)

    /**
     * For package com.zentadex.webviewapp this gives the store link that the tests expect.
     */
    fun rateTheApp(context: Context) =
        openExternal("https://play.google.com/store/apps/details?id=" + context.packageName, context)

    fun shareTheApp(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, null))
    }

    fun openMoreApps(context: Context) = openExternal(context.getString(R.string.more_apps_url), context)

    fun showTestDialog(context: Context) = showMessage(context, R.string.test_apk_notice)

    private fun showMessage(context: Context, messageId: Int) {
        AlertDialog.Builder(context).setMessage(messageId).setPositiveButton(android.R.string.ok, null).show()
    }
}
