/*
 * Opens one of three web pages through the fragment with a view intent: 0 opens the support start
 * page, 1 a training videos article, and any other value the privacy policy page.
 */
package com.elterix.android.settings

import android.content.Intent
import android.net.Uri
import android.view.View

class SupportLinkClickListener(private val fragment: HelpFragment,
                               private val linkType: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // linkType is fixed at construction, so each listener always opens the same page.
        when (linkType) {
            0 -> {
                fragment.startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://support.vendor.example/s/")))
            }
            1 -> {
                fragment.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://support.vendor.example/s/article/App-for-Android-Training-Videos")
                    )
                )
            }
            else -> {
                // Any linkType other than 0 or 1 ends here.
                fragment.startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://www.vendor.example/privacy-policy")))
            }
        }
    }
}
