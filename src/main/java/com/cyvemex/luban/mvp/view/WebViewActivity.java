/*
 * Shows a web page from an intent URL in a WebView with pull-to-refresh, puts the page title in
 * the title bar, and turns tel: links into phone calls once CALL_PHONE is granted. start() packs
 * the URL and optional share info into the intent, onCreate reads them and sets up the views, and
 * onResume loads the page until one load has finished. PageWebViewClient keeps every navigation
 * inside the view and records the latest URL in the url field, so a swipe refresh reloads the page
 * the user is on rather than the first one.
 */
package com.cyvemex.luban.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvemex.luban.R;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseTitleActivity;
import com.cyvemex.luban.mvp.bean.ShareInfoModel;
import com.cyvemex.luban.mvp.presenter2.BasePresenter;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.Logger;
import com.cyvemex.luban.utils.ToastUtils;

public class WebViewActivity extends BaseTitleActivity {

    private String url;

    /**
     * Set only by onPageFinished; until then each onResume shows the progress dialog and loads the
     * page again.
     */
    private boolean pageLoaded = false;

    /**
     * Read from REFRESH_ENABLE with a default of true, and only switches the swipe gesture on or
     * off.
     */
    private boolean refreshEnabled = true;

    /**
     * Kept in a field because the call may have to wait for the permission result, after which
     * callPhone runs again and needs the same link.
     */
    private String telUri;

    /**
     * Stays null when the SHARE_INFO extra is absent or empty.
     */
    private ShareInfoModel shareInfo;

    //页面重新加载的剩余次数
    private int retryCount = 3;

    private WebView webView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The share info travels as JSON and is left out when null; REFRESH_ENABLE is not set here, so
     * pages opened this way can always be refreshed.
     */
    public static void start(Activity activity, String url, ShareInfoModel shareInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra(AppConstant.WEB_URL, url);
        if (shareInfo != null) {
            intent.putExtra(AppConstant.BundleKey.SHARE_INFO, AppUtils.toJson(shareInfo));
        }
        activity.startActivity(intent);
    }

    /**
     * With no presenter the screen runs only on its own WebView callbacks; createPresenter just
     * returns this.
     */
    protected BasePresenter newPresenter() {
        return null;
    }

    private void initIntentData() {
        Intent intent = getIntent();
        url = intent.getStringExtra(AppConstant.WEB_URL);
        refreshEnabled = intent.getBooleanExtra(AppConstant.BundleKey.REFRESH_ENABLE, true);
        String content = intent.getStringExtra(AppConstant.BundleKey.SHARE_INFO);
        if (!TextUtils.isEmpty(content)) {
            shareInfo = AppUtils.fromJson(content, ShareInfoModel.class);
        }
    }

    /**
     * Used by both onResume and the refresh listener; an empty URL only shows a toast and hides
     * the dialog that onResume opened.
     */
    private void loadUrl() {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(this, getResources().getString(R.string.status_url_error));
            stopProgressDialog();
        } else {
            Logger.e("loadUrl:[%s] ", url);
            webView.loadUrl(url);
        }
    }

    public void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_view);
        refreshLayout.setColorSchemeResources(R.color.com_button_green, R.color.green);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUrl();
            }
        });
        // Applied after the listener is set, so turning refresh off only removes the gesture.
        refreshLayout.setEnabled(refreshEnabled);

        webView = (WebView) findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setNeedInitialFocus(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // Network images are not fetched until onPageFinished lifts this block.
        settings.setBlockNetworkImage(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new TitleChromeClient());

        // On API 21 and later an HTTPS page never loads HTTP resources; older versions keep the
        // WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view lookups, and the intent read before initViews,
        // because initViews uses refreshEnabled.
        setContentView(R.layout.activity_webview);
        initIntentData();
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one callPhone requests with; once granted, callPhone passes its check and
        // places the call.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                ToastUtils.show(this, AppUtils.getString(R.string.permission_denied));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void callPhone() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            // telUri is the whole "tel:..." link, so it parses straight into a dial Uri.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telUri));
            AppUtils.intentTo(this, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a page has finished, coming back to the screen does not reload it.
        if (!pageLoaded) {
            startProgressDialog();
            loadUrl();
        }
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Lifts the image block, then ends both the dialog and the refresh spinner.
            webView.getSettings().setBlockNetworkImage(false);
            stopProgressDialog();
            refreshLayout.setRefreshing(false);
            stopProgressDialog();
            pageLoaded = true;
            //SDK 17及以下，关于我们/联系我们页面重新加载，最多retryCount次
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 && (url.contains("aboutUs.html") || url.contains("contanctUs.html"))) {
                if (retryCount > 0) {
                    webView.loadUrl(url);
                    retryCount--;
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never navigates by itself: tel: links start a
            // call and leave the page in place, while other links load in this view and update the
            // url field for refresh.
            if (TextUtils.isEmpty(url) || url.startsWith("tel:")) {
                if (url.startsWith("tel:")) {
                    telUri = url;
                    callPhone();
                }
            } else {
                WebViewActivity.this.url = url;
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, with no option to go on.
            handler.cancel();
        }
    }

    private class TitleChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Cuts at the last '-': "Help - Site" shows "Help ", and "-Site" (dash at index 0) is
            // shown whole.
            int pos = title.lastIndexOf("-");
            String subTitle = pos > 0 ? title.substring(0, pos) : title;
            setMidTitle(subTitle);
        }
    }
}
