/*
 * Shows a page chosen by the caller. jumpTo puts the title and url into the launching intent.
 * onCreate reads them back, then sets up the layout and WebView and loads the url. setTitle puts
 * the title in the toolbar.
 */
package com.zaltevik.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.utils.ActivityUtils;

/**
 * Shows one web page: the title in the toolbar, the page in a WebView.
 */
public class WebviewActivity extends BaseActivity {

    private Context context;
    private String titleName;
    private String url;
    private WebView webView;

    public static void jumpTo(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        // Uses the title read in onCreate; it is null when the caller sent no "title" extra.
        setTitleCenter(titleName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that reLogin has a Context to pass on.
        context = this;
        titleName = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.web_view_activity_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // links open inside this screen, not in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // Returns no presenter, because this screen sends no requests of its own.
        return null;
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the screen goes away, before the base class runs
        // its own teardown.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void reLogin() {
        // Delegates to ActivityUtils, which clears the stored user, closes every tracked screen
        // and opens the login page.
        ActivityUtils.getInstance().reLogin(context);
    }
}
