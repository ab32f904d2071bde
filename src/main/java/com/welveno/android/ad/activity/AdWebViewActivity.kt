package com.welveno.android.ad.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.welveno.android.ad.core.R

import unnamed.WebPageStatusBar

class AdWebViewActivity : Activity() {
    companion object Launcher {
        /**
         * Puts the address under the same "url" key that onCreate reads back.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, AdWebViewActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    private var url: String? = null
    private lateinit var backButton: ImageView
    private lateinit var iconClose: ImageView
    private lateinit var webView: WebView
    private lateinit var titleView: TextView

    override fun onDestroy() {
        super.onDestroy()
        // The true argument also clears disk files; after destroy the WebView must not be touched
        // again.
        webView.clearCache(true)
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebPageStatusBar.setWhiteStatusBar(this)
        WebPageStatusBar.setDarkStatusBarIcons(this)
        setContentView(R.layout.activity_ad_web_view)

        // Null when the activity is started without the extra; the page then stays empty.
        url = intent.getStringExtra("url")
        // Each !! throws if the layout lacks that id.
        backButton = this.findViewById<ImageView>(R.id.web_back)!!
        webView = this.findViewById<WebView>(R.id.web_view)!!
        titleView = this.findViewById<TextView>(R.id.web_title)!!
        iconClose = this.findViewById<ImageView>(R.id.web_close)!!

        setClickListeners()
        configureWebView()

        if (url != null) {
            webView.loadUrl(url!!)
        }
    }

    private fun setClickListeners() {
        iconClose.setOnClickListener { v: View? -> finish() }
        // Steps back through WebView history first and closes the activity only when no earlier
        // page is left.
        backButton.setOnClickListener { v: View? ->
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }
    }

    private fun configureWebView() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.settings.safeBrowsingEnabled = true
        }
        webView.requestFocusFromTouch()
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        // Every load goes to the network and skips cached copies.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        applicationContext.getCacheDir().absolutePath
        settings.allowFileAccess = true
        settings.loadWithOverviewMode = true
        // An https page cannot load http resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error stops the load instead of going on with it.
                handler?.cancel()
            }

            // Used by WebView versions that call the String overload. It returns true for pay
            // links, so the WebView does not load them itself, even when no app took the link. Any
            // other address returns false and loads in place.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("weixin://wap/pay?")) {
                    val intents = Intent()
                    intents.setAction(Intent.ACTION_VIEW)
                    intents.setData(Uri.parse(url))
                    try {
                        startActivity(intents)
                    } catch (e: ActivityNotFoundException) {
                        // No app on the device takes the pay link: the page stays as it is.
                    }
                }
                return url.startsWith("weixin://wap/pay?")
            }

            // Newer, request-based overload with the same pay-link handling as the String one.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val urlRequest = request.url.toString()
                if (urlRequest.startsWith("weixin://wap/pay?")) {
                    val intents = Intent()
                    intents.setAction(Intent.ACTION_VIEW)
                    intents.setData(Uri.parse(urlRequest))
                    try {
                        startActivity(intents)
                    } catch (e: ActivityNotFoundException) {
                        // No app on the device takes the pay link: the page stays as it is.
                    }
                }
                return urlRequest.startsWith("weixin://wap/pay?")
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Each title the page reports goes through setTitleText.
                setTitleText(title)
            }
        }
    }


    private fun setTitleText(target: String?) {
        if (TextUtils.isEmpty(target) || target!!.startsWith("http") || target.startsWith("www.")) {
            titleView.text = ""
        } else {
            titleView.text = target
        }
    }
}
