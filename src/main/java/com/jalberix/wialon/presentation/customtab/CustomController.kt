/*
 * Shows a web page in a WebView under a toolbar, taking the title and address from
 * NavigationMenuItemModel. onCreateView builds and configures the views, and onAttach then loads
 * the page. Because the page loads on every attach, coming back to this controller reloads the
 * address instead of keeping the last page.
 */
package com.jalberix.wialon.presentation.customtab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.support._inflate

class CustomController : Controller() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_custom).apply {
            findViewById<Toolbar>(R.id.toolbar).title = NavigationMenuItemModel.customMenuName
            // An empty WebViewClient keeps links that are followed inside this WebView instead of
            // handing them to another app.
            findViewById<WebView>(R.id.customWebView).webViewClient = object : WebViewClient() {}
            findViewById<WebView>(R.id.customWebView).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.customWebView).settings.setSupportZoom(true)
            findViewById<WebView>(R.id.customWebView).scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            findViewById<WebView>(R.id.customWebView).isScrollbarFadingEnabled = false
            findViewById<Toolbar>(R.id.toolbar)?.navigationIcon = null
            findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
                // Goes back only when the WebView has history, so on the first page a tap does
                // nothing.
                if (findViewById<WebView>(R.id.customWebView).canGoBack()) {
                    findViewById<WebView>(R.id.customWebView).goBack()
                }
            }
        }

    override fun onAttach(view: View) {
        view.findViewById<WebView>(R.id.customWebView).loadUrl(NavigationMenuItemModel.customMenuUrl)
    }
}
