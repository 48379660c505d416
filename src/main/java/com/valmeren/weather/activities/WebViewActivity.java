/*
 * A single screen that keeps no state: onCreate sets the title and loads the page once. The back
 * image goes through onBackPressed, just like the system back key.
 */
package com.valmeren.weather.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmeren.weather.R;

/**
 * Shows a weather map layer: the "name" extra as the title, the "url" extra in a WebView.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.tvName)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.img_back).setOnClickListener(view -> onBackPressed());
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
