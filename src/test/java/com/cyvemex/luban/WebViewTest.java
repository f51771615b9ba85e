/*
 * Tests the in-app web screen, reached by a route URI or by WebViewActivity.start, against a page
 * address on the local test server. The tests check the URL loaded, the loading dialog, the title
 * taken from the page, links kept in the same view, pull-to-refresh reloading the current page,
 * the tip for an empty URL and the call permission asked for by tel links.
 */
package com.cyvemex.luban;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvemex.luban.mvp.view.WebViewActivity;
import com.cyvemex.luban.utils.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import stubs.host.Device;

/**
 * The in-app web page. Under Robolectric a WebView renders nothing: the test plays the page's part
 * through the WebViewClient and WebChromeClient the screen set on it.
 */
public class WebViewTest extends AppTest {
    /**
     * Built once from the port of the test server.
     */
    private static final String PAGE = "http://127.0.0.1:" + Device.serverPort() + "/help.html";

    private WebViewActivity pageScreen() {
        // Gives the started screen time to open, then fails unless the web screen is in front.
        device.run(200);
        assertTrue(device.front() instanceof WebViewActivity);
        return (WebViewActivity) device.front();
    }

    private static WebView webView(Activity screen) {
        return screen.findViewById(R.id.webview);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title_mid)).getText().toString();
    }

    private static void touch(SwipeRefreshLayout view, int action, float y) {
        // The down time and event time are both now, and the touch falls at the view's horizontal
        // center at height y; the event is recycled after dispatch, since obtain takes it from a
        // pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void routeWithWebUrlLoadsThePageAndShowsItsTitle() {
        // The route URI carries the page in its webUrl query parameter.
        AppUtils.intentTo(loginScreen(), "yoobike://com.cyvemex.luban.mvp.view.WebViewActivity?webUrl=" + PAGE);
        WebViewActivity screen = pageScreen();
        WebView web = webView(screen);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // A loading dialog shows while the page loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Mixed content is never allowed on the page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // A page title of Help-Operator is shown as Help: the text from the hyphen on is dropped.
        // A finished page also closes the dialog.
        shadow.getWebChromeClient().onReceivedTitle(web, "Help-Operator");
        shadow.getWebViewClient().onPageFinished(web, PAGE);
        assertEquals("Help", title(screen));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linksStayInThePageAndPullToRefreshReloadsTheCurrentOne() throws Exception {
        WebViewActivity.start(loginScreen(), PAGE, null);
        WebViewActivity screen = pageScreen();
        WebView web = webView(screen);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebChromeClient().onReceivedTitle(web, "Help");
        shadow.getWebViewClient().onPageFinished(web, PAGE);

        String next = PAGE.replace("help", "faq");
        // True means the link is handled here: it loads in the same WebView and no other screen
        // opens.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadow.getLastLoadedUrl());
        assertEquals(screen, device.front());

        // From now on each load runs through the page's callbacks, its title being its URL.
        shadow.performSuccessfulPageLoadClientCallbacks();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipe_refresh_view);
        // A drag from y 50 to 600 in 50-pixel steps pulls far enough to start a refresh.
        touch(refresh, MotionEvent.ACTION_DOWN, 50);
        for (int y = 100; y <= 600; y += 50) {
            touch(refresh, MotionEvent.ACTION_MOVE, y);
        }
        touch(refresh, MotionEvent.ACTION_UP, 600);
        assertTrue(refresh.isRefreshing());
        // The layout tells its listener when its spinner's animation ends, which Robolectric
        // never reports to the view; the test does it in its place.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh reloads the current link, whose title is its URL, and the spinner stops.
        device.run(200);
        assertEquals(next, title(screen));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void emptyUrlShowsUrlError() {
        // An empty URL shows the URL error tip, and nothing is loaded.
        WebViewActivity.start(loginScreen(), "", null);
        WebViewActivity screen = pageScreen();
        assertEquals(AppUtils.getString(R.string.status_url_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView(screen)).getLastLoadedUrl());
    }

    @Test
    public void telLinkAsksForCallPermissionAndTellsWhenRefused() {
        WebViewActivity.start(loginScreen(), PAGE, null);
        WebViewActivity screen = pageScreen();
        WebView web = webView(screen);
        // The tel link is handled without loading anything, so the last loaded URL is still the
        // page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:057188880000"));
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // Request code 1 asks only for CALL_PHONE.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);

        // Denying the request shows the permission tip.
        screen.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(AppUtils.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }
}
