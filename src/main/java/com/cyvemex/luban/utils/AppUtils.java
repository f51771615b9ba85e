/*
 * Static helpers for an Android app: duration and date text, JSON parsing through Gson, signed
 * request URLs and request header maps, keyboard and screen navigation, showing and hiding views
 * with a circular reveal, downsampled bitmap decoding, text spans, input checks and distance on a
 * sphere. Resource and package lookups go through the BaseApplication instance, so that instance
 * must exist before those helpers run. Shared static state is one Gson, a GeoCoder created on
 * first use, and one SimpleDateFormat and one DecimalFormat that timeToDate and decimalFormat
 * reconfigure on every call. Bitmap loading runs loadBitmapFromFile through getResizedDimension
 * and then findBestSampleSize, and getRequestMapUrl builds its query with toQueryString.
 */
package com.cyvemex.luban.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyvemex.luban.base.APIConstant;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.mvp.bean.MetaMode;
import com.soltezo.app.route.UriRoute;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Holds only static members; nothing here creates an instance.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /*------------------------------------------------------
    常用的时间模式
     */
    public static final String PATTERN_YEAR = "yyyy"; // 年
    public static final String PATTERN_MONTH = "yyyy-MM";// 年月
    public static final String PATTERN_DAY = "yyyy-MM-dd";// 年月日
    public static final String PATTERN_MONTH_TO_SECONDS = "MM-dd HH:mm:ss"; // 月日-时分秒
    public static final String PATTERN_MINUTES = "yyyy-MM-dd HH:mm"; // 年月日-时分
    public static final String PATTERN_SECONDS = "yyyy-MM-dd HH:mm:ss"; //年月日-时分秒
    public static final String PATTERN_HOURS_TO_MINUTES = "HH:mm"; // 时分
    public static final String PATTERN_MONTHS_TO_DAYS = "MM-dd"; // 月日

    public static boolean IS_DEBUG = false;

    /**
     * Splits whole seconds into hours, minutes and seconds, e.g. 3725 gives 1 h, 2 min, 5 s and so
     * "01:02:05". Hours are not wrapped, so 360000 gives "100:00:00"; zero or negative input
     * returns "00:00:00".
     */
    public static String TransferFormatTime(int time) {
        if (time <= 0) {
            return "00:00:00";
        } else {
            long hour = time / 3600;
            long min = time % 3600 / 60;
            // Seconds are what is left after removing whole hours and minutes, the same as time %
            // 60.
            long second = time - hour * 3600 - min * 60;
            StringBuffer sb = new StringBuffer(9);
            sb.append(format(hour)).append(":").append(format(min)).append(":").append(format(second));
            return sb.toString();
        }
    }

    /**
     * Pads to two digits: 7 becomes "07", 42 stays "42", and larger values keep all their digits.
     * Negative input becomes "00".
     */
    private static String format(long l) {
        if (l < 0) {
            return "00";
        } else if (l <= 9) {
            return "0" + l;
        } else {
            return Long.toString(l);
        }
    }

    /**
     * 将毫秒数格式化为 分:秒
     */
    public static String formatDuring(long millis) {
        if (millis <= 0) {
            return "00:00";
        } else {
            // Minutes are not folded into hours, so 3600000 ms gives "60:00"; 125000 ms gives 2
            // min and 5 s, "02:05".
            long min = millis / 60000;
            long second = millis % 60000 / 1000;
            StringBuffer sb = new StringBuffer(9);
            sb.append(format(min)).append(":").append(format(second));
            return sb.toString();
        }
    }

    /**
     * One Gson shared by fromJson and toJson.
     */
    private static final Gson GSON = new Gson();

    private static GeoCoder sGeoCoder;

    /**
     * Fixed time zone applied by timeToDate only; longToDateString and dateToString use the device
     * zone instead.
     */
    private static final TimeZone DEFAULT_TIMEZONE = TimeZone.getTimeZone("GMT+8");

    /**
     * Shared formatter whose pattern and zone timeToDate resets before each use, so its starting
     * pattern never takes effect there.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat();


    /**
     * Scales by display density and adds 0.5 before truncating, which rounds positive results to
     * the nearest pixel: 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
     */
    public static int dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    /**
     * 解析字符串转化成JSON对象
     *
     * @param jsonStr
     * @param type
     * @return
     */
    public static <T> T fromJson(String jsonStr, Type type) {
        // Only JsonSyntaxException is caught and turned into a null result; other Gson exceptions
        // reach the caller.
        T object = null;
        try {
            object = GSON.fromJson(jsonStr, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * With params, they go through NativeHelper together with headerMap and the returned map
     * becomes the query after "?". With null params the URL is the base URL plus interfaceName,
     * and headerMap is not used.
     */
    public static String getRequestMapUrl(String interfaceName, HashMap<String, String> params, HashMap<String, String> headerMap) {
        String strUrl;
        if (params != null) {
            HashMap<String, String> signParams = NativeHelper.getInstance().generateSignParams(params, headerMap);
            String paramsStr = toQueryString(signParams);
            strUrl = APIConstant.getBaseUrl() + interfaceName + "?" + paramsStr;
        } else {
            strUrl = APIConstant.getBaseUrl() + interfaceName;
        }
        return strUrl;
    }

    /**
     * The params as a URL query, "a=1&b=2", each key and value URL-encoded.
     */
    public static String toQueryString(HashMap<String, String> params) {
        // Entries come out in HashMap iteration order, not insertion order; params must not be
        // null. For example {"a":"1","b":"x y"} gives "a=1&b=x%20y", possibly with the pairs
        // swapped.
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // String.valueOf turns a null value into the text "null" before encoding.
            query.append(Uri.encode(param.getKey())).append('=').append(Uri.encode(String.valueOf(param.getValue())));
        }
        return query.toString();
    }


    public static void showSoftInput(Activity act, View v) {
        if (act == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    public static void hideSoftInput(Activity act, View v) {
        // A null window token means the view is not attached to a window, so there is nothing to
        // hide; v itself must not be null.
        if (act == null || v.getWindowToken() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_IMPLICIT_ONLY leaves a keyboard open when the user opened it explicitly.
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static long getTimeMillis() {

        // Epoch milliseconds do not depend on locale, so this equals the current system time.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.getTimeInMillis();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    public static void intentTo(Context context, Class<?> clazz) {
        // The intent is resolved first through the application's package manager; when no activity
        // matches, or on ActivityNotFoundException, the call does nothing and reports nothing.
        if (context == null || BaseApplication.getInstance().getPackageManager().resolveActivity(new Intent(context, clazz), PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return;
        }
        try {
            context.startActivity(new Intent(context, clazz));
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void intentTo(Context context, Intent intent) {
        if (context == null || BaseApplication.getInstance().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * A null context is ignored; otherwise the route string goes to UriRoute unchanged.
     */
    public static void intentTo(Context context, String route) {
        if (context == null) {
            return;
        }
        UriRoute uriRoute = new UriRoute(context);
        uriRoute.openUri(route);
    }

    public static String getEmptyString(String s) {
        return isEmpty(s) ? "" : s;
    }

    /**
     * Accepts an 11-character string starting with "1" whose second character is neither "1" nor
     * "2": "13800000000" passes, "12000000000" fails. phone must not be null.
     */
    public static boolean isValidPhoneCode(String phone) {
        return (phone.length() == 11 && phone.startsWith("1")) && !phone.startsWith("11")
                && !phone.startsWith("12");
    }

    /**
     * 判断身份证号码格式是否正确（15位或18位）
     *
     * @param IdCard
     * @return
     */
    public static boolean isIdentityCardValid(String IdCard) {
        // Matches 14 or 17 digits followed by one digit or letter, i.e. a 15- or 18-character
        // number whose last place may be a letter. The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        return !TextUtils.isEmpty(IdCard) && pattern.matcher(IdCard).matches();
    }

    public static void closeKeyboard(Activity context) {
        InputMethodManager imm = null;
        try {
            // The NullPointerException catch covers a missing focused view, where getCurrentFocus
            // returns null and no token can be read.
            imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(context.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * The task runs on the Timer's own background thread after delay milliseconds.
     */
    public static void openKeyboard(final Context context, int delay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's state, so it hides a keyboard that is
                // already shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // ends the timer's thread once its one task is done
                timer.cancel();
            }
        }, delay);
    }

    public static boolean isRunningApp(Context context, String packageName) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Looks at up to 100 tasks and returns true for the first one whose top and base
        // activities both belong to packageName.
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {
            if (taskInfo.topActivity.getPackageName().equals(packageName) && taskInfo.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unparseable text yields 0, the same as a parsed "0". Double.parseDouble throws
     * NullPointerException for null, and that is not caught.
     */
    public static double parseDouble(String digStr) {
        double res = 0;

        try {
            res = Double.parseDouble(digStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static Drawable getDrawable(int id) {
        return BaseApplication.getInstance().getResources().getDrawable(id);
    }

    public static int getDimens(int id) {
        return getResources().getDimensionPixelOffset(id);
    }

    public static int getColor(int colorResId) {
        return BaseApplication.getInstance().getResources().getColor(colorResId);
    }

    /**
     * Finds the running process whose pid matches this one. Returns null when the manager or list
     * is missing or no entry matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager == null)
            return null;

        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
                .getRunningAppProcesses();
        if (appProcessList == null)
            return null;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess != null && appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static void killBackgroundProcesses(Context context, String packageName) {
        //获得ActivityManager服务的对象(activity互相管理的)
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //(后台的服务)
        List<ActivityManager.RunningServiceInfo> runningServices =
                am.getRunningServices(50);
        // killBackgroundProcesses runs once per matching service, so a package with several
        // running services is asked more than once. Only the first 50 services are checked.
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.service.getPackageName().equals(packageName)) {
                am.killBackgroundProcesses(packageName);
            }
        }

    }

    /**
     * Returns the simple class name of the top activity in the first running task, keeping the
     * leading dot: ".MainActivity" stays ".MainActivity", and "com.x.ui.MainActivity" becomes
     * ".MainActivity".
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        String shortClassName = null;
        if (runningTaskInfos != null) {
            ComponentName cn = runningTaskInfos.get(0).topActivity;
            shortClassName = cn.getShortClassName();
            int start = shortClassName.lastIndexOf(".");
            if (start != -1) {
                shortClassName = shortClassName.substring(start);
            }
        }
        return shortClassName;

    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well, so null and text such as
     * "abc" both return 0.
     */
    public static int parseInt(String s) {
        int result = 0;
        try {
            result = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Created on the first call and returned to all later callers, with no locking.
     */
    public static GeoCoder getGeoCoder() {
        if (sGeoCoder == null) {
            sGeoCoder = GeoCoder.newInstance();
        }
        return sGeoCoder;
    }

    /**
     * Spherical law of cosines on an earth radius of 6371 km, multiplied by 1000, so the result is
     * in meters. One degree of latitude along a meridian gives acos(cos 1°) = 0.017453 rad, times
     * 6371 km = 111.19 km, or about 111195 m.
     */
    public static double getDistance(double latitude, double longitude, double latitude2, double longitude2) {
        double radLat = latitude * Math.PI / 180;
        double radLat2 = latitude2 * Math.PI / 180;
        double d = Math.sin(radLat) * Math.sin(radLat2)
                + Math.cos(radLat) * Math.cos(radLat2)
                * Math.cos((longitude2 * Math.PI / 180)
                - (longitude * Math.PI / 180));
        // Rounding can push the cosine of two equal points just above 1, where acos gives NaN.
        d = 6371 * Math.acos(Math.min(d, 1)) * 1000;
        // Meters, while the LatLng overload returns kilometers.
        return d;
    }

    /***
     * 返回两点间的距离（公里）
     * @param from 第一个点
     * @param to 第二个点
     * @return
     */
    public static double getDistance(LatLng from, LatLng to) {
        // Same formula as the double overload but without the factor 1000, so the result is in
        // kilometers. The longitudes are subtracted in the other order, which changes nothing
        // because cosine is even.
        double radLat = (from.latitude) * Math.PI / 180;
        double radLat2 = (to.latitude) * Math.PI / 180;
        double d = Math.sin(radLat) * Math.sin(radLat2)
                + Math.cos(radLat) * Math.cos(radLat2)
                * Math.cos(((from.longitude) * Math.PI / 180)
                - ((to.longitude) * Math.PI / 180));
        // The min clamp stops rounding from pushing the cosine past 1, where acos gives NaN.
        d = 6371 * Math.acos(Math.min(d, 1));
        return d;
    }

    /**
     * Both short overloads pass null for the listener and the fallback, so a load failure is only
     * logged.
     */
    public static void loadGif(GifImageView gifImageView, int resId) {
        loadGif(gifImageView, resId, null, null);
    }

    public static void loadGif(GifImageView gifImageView, int resId, AnimationListener l) {
        loadGif(gifImageView, resId, l, null);
    }

    /**
     * 加载GIF图
     *
     * @param gifImageView
     * @param resId
     * @param l
     * @param r
     */
    public static void loadGif(GifImageView gifImageView, int resId, AnimationListener l, Runnable r) {
        // The listener is attached before the drawable goes on the view, so the first playback is
        // reported too. A resource that cannot be read as a GIF ends in IOException, and r is the
        // only way the caller hears of it.
        try {
            GifDrawable drawable = new GifDrawable(getResources(), resId);
            if (l != null) {
                drawable.addAnimationListener(l);
            }
            gifImageView.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
            if (r != null) {
                r.run();
            }
        }
    }


    /**
     * Null entries are skipped, and setVisibility runs only on views not already VISIBLE.
     */
    public static void showViews(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null && view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public static void showViewWithReveal(View v) {
        showViewWithReveal(v, 450);
    }

    /**
     * Before Lollipop there is no circular reveal, so the view just becomes visible. The clip
     * circle is centered on the view and grows from radius 0 to the view's width.
     */
    public static void showViewWithReveal(final View v, int duration) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            v.setVisibility(View.VISIBLE);
            return;
        }
        // previously invisible view
        try {
            // get the center for the clipping circle
            int cx = (v.getWidth()) / 2;
            int cy = (v.getHeight()) / 2;

            // get the initial radius for the clipping circle
            float initialRadius = 0;
            // get the final radius for the clipping circle
            float finalRadius = v.getWidth();
            // create the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(v, cx, cy, initialRadius, finalRadius);
            // make the view visible and start the animation
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(duration);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The view stays hidden until the animator starts and then appears, clipped,
                    // as the circle grows.
                    v.setVisibility(View.VISIBLE);
                }
            });
            anim.start();
        } catch (Exception e) {
            // Any failure while building or starting the animator, such as a view not yet
            // attached, still leaves the view visible.
            v.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Sets GONE, which gives up layout space, unlike hideViewWithReveal, which leaves views
     * INVISIBLE.
     */
    public static void hideViews(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null && view.getVisibility() != View.GONE) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void hideViewWithReveal(View v) {
        hideViewWithReveal(v, 450);
    }

    public static void hideViewWithReveal(final View v, int duration) {
        // Views that are null or not visible are left alone, so repeated calls do not rerun the
        // animation.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            v.setVisibility(View.INVISIBLE);
            return;
        }
        // previously visible view
        try {
            // get the center for the clipping circle
            int cx = (v.getWidth()) / 2;
            int cy = (v.getHeight()) / 2;

            // get the initial radius for the clipping circle
            float initialRadius = v.getWidth();
            // get the final radius for the clipping circle
            float finalRadius = 0;
            // create the animation (the final radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(v, cx, cy, initialRadius, finalRadius);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(duration);
            // make the view invisible when the animation is done
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // INVISIBLE is set only when the animation ends, so the view keeps its layout
                    // space and is drawn until the circle closes.
                    v.setVisibility(View.INVISIBLE);
                }
            });
            // start the animation
            anim.start();
        } catch (Exception e) {
            // Any failure still hides the view, without animation.
            v.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
    }

    public static String timeToDate(long timeMillis, String pattern) {
        // Pattern and zone are reset on each call because the formatter is shared. With
        // PATTERN_HOURS_TO_MINUTES, 0 ms formats as "08:00" in GMT+8.
        DATE_FORMAT.applyPattern(pattern);
        DATE_FORMAT.setTimeZone(DEFAULT_TIMEZONE);
        String dateStr = "";
        try {
            dateStr = DATE_FORMAT.format(new Date(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public static String decimalFormat(Double d, String pattern) {
        // The shared DecimalFormat gets the caller's pattern each time. With "0.00", 3.14159 gives
        // "3.14". A bad pattern throws here, outside the try, while a null d fails inside format
        // and returns "".
        DECIMAL_FORMAT.applyPattern(pattern);
        String res = "";
        try {
            res = DECIMAL_FORMAT.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns the largest power of two not above the smaller of the width and height shrink
     * ratios. For a 4000x3000 image and a 1000x1000 target, wr = 4 and hr = 3, so the loop stops
     * at 2 because 4 > 3.
     */
    public static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0F;
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        return (int) n;
    }


    /**
     * "/a/b/c.jpg" gives "c.jpg". With no slash, lastIndexOf returns -1, so the whole string comes
     * back. Null or empty input is returned unchanged.
     */
    public static String getFileName(String path) {
        String fileName = path;
        if (!isEmpty(path)) {
            fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
        }
        return fileName;
    }

    /**
     * "/a/b/c.jpg" gives "/a/b/", keeping the slash. With no slash the result is "", and null or
     * empty input is returned unchanged.
     */
    public static String getPath(String path) {
        String fileName = path;
        if (!isEmpty(path)) {
            fileName = path.substring(0, path.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    /**
     * Computes one side of the target size; the caller calls it twice with the roles swapped. Both
     * limits 0 keep the actual size. A missing primary limit scales from the secondary limit. A
     * missing secondary limit takes the primary limit as given. With both limits set, the result
     * fits the box and keeps the aspect ratio.
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        } else if (maxPrimary == 0) {
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) ((double) actualPrimary * ratio);
        } else if (maxSecondary == 0) {
            return maxPrimary;
        } else {
            // Example for a 4000x3000 image in a 1000x1000 box: for width, ratio = 0.75 and 1000 x
            // 0.75 = 750 fits, so 1000. For height, ratio = 4/3 and 1000 x 4/3 = 1333 exceeds
            // 1000, so 1000 / (4/3) = 750.
            double ratio = (double) actualSecondary / (double) actualPrimary;
            int resized = maxPrimary;
            if ((double) resized * ratio > (double) maxSecondary) {
                resized = (int) ((double) maxSecondary / ratio);
            }

            return resized;
        }
    }

    /**
     * The result is null when the file is missing, cannot be decoded, or any exception occurs.
     */
    public static Bitmap loadBitmapFromFile(String filePath, int maxWidth, int maxHeight) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // With no limits the file is decoded at full size in ARGB_8888 and no sampling is
                // done.
                if (maxWidth == 0 && maxHeight == 0) {
                    bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    return BitmapFactory.decodeFile(filePath, bitmapOptions);
                } else {
                    // First pass reads only the width and height into outWidth and outHeight,
                    // without allocating pixels.
                    bitmapOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, bitmapOptions);
                    int actualWidth = bitmapOptions.outWidth;
                    int actualHeight = bitmapOptions.outHeight;
                    int desiredWidth = getResizedDimension(maxWidth, maxHeight, actualWidth, actualHeight);
                    int desiredHeight = getResizedDimension(maxHeight, maxWidth, actualHeight, actualWidth);
                    bitmapOptions.inJustDecodeBounds = false;
                    // Decoding with a power-of-two sample size keeps memory low. In the 4000x3000
                    // to 1000x750 case, both ratios are 4, so the decode gives exactly 1000x750
                    // and needs no scaling.
                    bitmapOptions.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
                    Bitmap tempBitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);
                    // A null decode, or one already within the target, is returned as it is.
                    if (tempBitmap == null || (tempBitmap.getWidth() <= desiredWidth && tempBitmap.getHeight() <= desiredHeight)) {
                        return tempBitmap;
                    } else {
                        Bitmap bitmap = null;

                        try {
                            // When sampling leaves the bitmap larger than the target, it is scaled
                            // exactly to the target. On OutOfMemoryError the result stays null,
                            // but the temporary bitmap is still recycled.
                            bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                        } catch (OutOfMemoryError oom) {
                            oom.printStackTrace();
                        }
                        tempBitmap.recycle();
                        return bitmap;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean fileIsExists(String strFile) {
        // Any exception while building the File, such as a null path, counts as not existing.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Returns false for null or missing files; otherwise returns what File.delete reports.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        return file.delete();
    }

    public static void deleteFiles(List<File> files) {
        if (isListEmpty(files)) {
            return;
        }
        // Results of the single deletes are ignored, so the caller cannot tell which files
        // remained.
        for (File f : files) {
            if (f != null) {
                deleteFile(f);
            }
        }
    }

    /***
     * 带颜色的字符串
     * @param text
     * @param textColor -1  表示代表原来颜色
     * @param start
     * @param end
     * @return
     */
    public static CharSequence getTextColorSpan(String text, int textColor, int start, int end) {
        // -1 as textSize means the span sets only the color.
        return getSpannableStr(text, textColor, -1, start, end);
    }

    /***
     * 带字体大小的字符串
     * @param text
     * @param textSize
     * @param start
     * @param end
     * @return
     */
    public static CharSequence getTextSizeSpan(String text, int textSize, int start, int end) {
        return getSpannableStr(text, -1, textSize, start, end);
    }

    /**
     * A value of -1 skips that span. For textColor, -1 is also the int value of opaque white, so
     * white cannot be applied this way. start below 0 becomes 0 and end past the text becomes its
     * length. A start above end is not corrected and goes to setSpan as given.
     */
    public static CharSequence getSpannableStr(String text, int textColor, int textSize, int start, int end) {
        if (isEmpty(text)) {
            return "";
        }
        if (start < 0) {
            start = 0;
        }
        if (end > text.length()) {
            end = text.length();
        }
        SpannableString spanString = new SpannableString(text);
        if (-1 != textColor) {
            ForegroundColorSpan span = new ForegroundColorSpan(textColor);
            spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (-1 != textSize) {
            // The size is in dip because the second argument is true.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(textSize, true);
            spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    public static boolean isEmpty(String s) {
        return (s == null || s.length() == 0);
    }

    /**
     * Text made only of whitespace also counts as empty, because it is trimmed before the check.
     */
    public static boolean isEditTextEmpty(EditText editText) {
        return editText == null || editText.getText() == null
                || editText.getText().length() <= 0
                || isEmpty(editText.getText().toString().trim());
    }

    public static boolean isTextViewEmpty(TextView v) {
        return (v == null || v.getText() == null
                || v.getText().length() <= 0 || isEmpty(v.getText().toString().trim()));
    }

    public static <T> boolean isListEmpty(List<T> v) {
        return (v == null || v.size() <= 0);
    }

    /**
     * Checks only that the trimmed text is 11 characters long, unlike isValidPhoneCode, which also
     * checks the prefix.
     */
    public static boolean isPhoneValid(EditText text) {
        String phone = getValue(text);
        return !TextUtils.isEmpty(phone) && phone.length() == 11;
    }

    public static String getValue(EditText editText) {
        return isEditTextEmpty(editText) ? "" : editText.getText().toString().trim();
    }

    public static String getValue(TextView v) {
        return (isTextViewEmpty(v)) ? "" : v.getText().toString().trim();
    }

    public static HashMap<String, String> getBaseHashMap() {
        return new HashMap<String, String>();
    }

    /**
     * Null or empty token, model and release are stored as "". The version comes from getVersion,
     * which has its own fallback.
     */
    public static HashMap<String, String> getHeaderMap() {
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String token = BaseApplication.getInstance().getToken();
        String model = Build.MODEL;
        String sysVersion = Build.VERSION.RELEASE;
        String version = AppUtils.getVersion();
        headerMap.put(AppConstant.VERSION, version);
        headerMap.put(AppConstant.TOKEN, isEmpty(token) ? "" : token);
        headerMap.put(AppConstant.SOURCE, "ANDROID");
        headerMap.put(AppConstant.MODEL, isEmpty(model) ? "" : model);
        headerMap.put(AppConstant.SYSTEM_VERSION, isEmpty(sysVersion) ? "" : sysVersion);
        return headerMap;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * Reads the "meta" child of data. If it is missing or not an object, JSONException is logged
     * and null is returned.
     */
    public static MetaMode getMetaModeFormJson(JSONObject data) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(data.getJSONObject("meta").toString(), MetaMode.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A new Gson is made on each call, and only JsonSyntaxException is mapped to a null result.
     */
    public static Object getObjectFormJson(JSONObject jsonObject, Class clazz) {
        Gson gson = new Gson();
        Object result = null;
        try {
            result = gson.fromJson(jsonObject.toString(), clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each element is read with optJSONObject, so elements are expected to be JSON objects. If one
     * fails to parse, the elements already converted stay in the returned list.
     */
    public static <T> ArrayList<T> getObjectListFormJson(JSONArray jsonArray, Class<T> clazz) {
        ArrayList<T> result = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                T instance = gson.fromJson(jsonObj.toString(), clazz);
                result.add(instance);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setupGPS(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // The location settings activity may not be found.
            // In that case show the general settings.

            // General settings activity
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static final boolean isGPSOpen(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    public static final void openGPS(Context context) {
        Intent poke = new Intent();
        poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
        poke.setData(Uri.parse("custom:3"));
        try {
            // The intent is sent as a broadcast through a PendingIntent with request code 0 and no
            // flags. A canceled intent is only logged.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, poke, 0);
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public static String getVersion() {
        // "1.0.0" is returned only when the package lookup throws; otherwise the value is the
        // installed versionName.
        String version = "1.0.0";
        try {
            PackageManager manager = BaseApplication.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    @SuppressLint("SimpleDateFormat")
    public static String longToDateString(long date) {
        return dateToString(new Date(date), PATTERN_SECONDS);
    }

    @SuppressLint("SimpleDateFormat")
    public static String longToDateString(long date, String pattern) {
        return dateToString(new Date(date), pattern);
    }

    @SuppressLint("SimpleDateFormat")
    public static String dateToString(Date date, String pattern) {
        // A new formatter is built per call in the device's default time zone, unlike timeToDate,
        // which pins GMT+8.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    public static Resources getResources() {
        return BaseApplication.getInstance().getResources();
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap source, float roundDp) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);//去锯齿
        // The output is always an 80 dp square, e.g. 160x160 px at density 2, whatever the size of
        // the source.
        Bitmap target = Bitmap.createBitmap(AppUtils.dp2px(80), AppUtils.dp2px(80), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // roundDp goes to drawRoundRect as is, so it acts as a pixel radius. The filled rounded
        // rectangle becomes the mask for the next draw.
        canvas.drawRoundRect(new RectF(0, 0, dp2px(80), dp2px(80)), roundDp, roundDp, paint);
        //SRC_IN：只保留源图像与已绘制圆角矩形相交的部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is drawn unscaled from the top-left corner, so any part outside the 80 dp
        // square is cut off, and space it does not cover stays transparent.
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    public static int getScreenWidth() {
        // Returns 0 when resources or display metrics are unavailable; the value is the current
        // width in pixels.
        return getResources() == null || getResources().getDisplayMetrics() == null ? 0 : getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources() == null || getResources().getDisplayMetrics() == null ? 0 : getResources().getDisplayMetrics().heightPixels;
    }

}
