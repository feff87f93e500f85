/*
 * Shows a web page in a WebView under a toolbar. The page's address and title come from the URL
 * and TITLE extras.
 */
package com.norrerix.uqbike.activity

import android.os.Bundle
import com.norrerix.uqbike.R
import com.norrerix.uqbike.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        setSupportActionBar(toolbar)
        // Hides the action bar's own title so that only toolbar_title shows the TITLE extra.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar_title.text = intent.getStringExtra(TITLE)
        toolbar.setNavigationIcon(R.drawable.icon_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // A missing URL extra throws here, so every caller must set it.
        web_view.loadUrl(intent.getStringExtra(URL)!!)
    }

    companion object {
        const val TITLE = "TITLE"
        const val URL = "URL"
    }
}
