/*
 * A foreground Android service that draws a small always-on-top window over other apps, showing up
 * to eleven text fields (date, weekday, time, seconds, AM/PM, sunrise, sunset) and an optional
 * analog clock. onCreate copies settings from SharedPreferences into static fields, builds the
 * overlay window and its buttons with rebuildOverlay, applies fonts, colours, alpha and sizes
 * through loadAllPrefs and layoutOverlay, then starts a MonitorThread and a licence check. Views,
 * settings and system services live in static fields, so the static helpers here can change the
 * overlay without a service reference. Most of them need appContext and the buttons, which
 * onCreate sets up in a fixed order. The class also manages the ongoing and permission
 * notifications and offers helpers that find the foreground app and check it against a hidden
 * list.
 */
package info.selmevia.android.timeminiPro;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Settings, views and system services are kept in static fields so the static methods below can
 * restyle or move the overlay without a service reference; most of them depend on appContext being
 * set by onCreate.
 */
public class TrafficMonitorService extends Service {
    // ===== ANALOG CLOCK ======
    public static CustomAnalogClock analogClock;
    // END ==== ANALOG CLOCK ===

    private ScreenReceiver screenReceiver = null;
    /**
     * Screen on and off get separate filters but share one ScreenReceiver instance.
     */
    private IntentFilter screenOnFilter = null;
    private IntentFilter screenOffFilter = null;
    /**
     * Registered only on API 17 and above; otherwise it stays null, which onDestroy checks before
     * unregistering.
     */
    private DreamReceiver dreamReceiver;
    private IntentFilter dreamStartedFilter;
    private IntentFilter dreamStoppedFilter;

    /**
     * Null whenever no monitor thread is meant to run; setMonitorEnabled and setMonitorRunning
     * start a new one only while it is null.
     */
    public static Thread monitorThread;
    /**
     * Shared notification object; showNotification fills it in place, and startAsForegroundBuilt
     * hands it to startForeground. It is built by the updateNotification call inside
     * startMonitorThread, which onCreate reaches before onStartCommand runs.
     */
    public static Notification notification;
    public static NotificationManager notificationManager;

    /**
     * Values of cornerIndex handled in layoutOverlay; 1 (top left), 5, 6, 7 and 99 are handled
     * there as bare numbers.
     */
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 3;
    public static final int CORNER_BOTTOM_RIGHT = 4;

    /**
     * Filled in loadAllPrefs from display pixels and swapped by orientation, so screenShortSide
     * holds the same value in portrait and landscape.
     */
    public static int screenShortSide;
    public static int screenLongSide;
    /**
     * 1 to 6 picks a colour in applyTextColors, with 6 meaning the custom redValue, greenValue and
     * blueValue; any other value leaves the buttons' colours as they were.
     */
    public static int textColorIndex = 1;

    public static Typeface currentTypeface;
    public static String customFontName;
    /**
     * Returned by getDefaultTextSize; layoutOverlay does not use it.
     */
    private static int defaultTextSize = 12;

    public static int displayMode = 0;
    public static int refreshIntervalMs = 600000;
    /**
     * Id of the notification posted by showStatusNotification on old APIs; the newer path posts
     * under R.string.app_name instead.
     */
    public static int notifyId = 0;

    /**
     * Holds the analog clock and its touch button; null until rebuildOverlay calls
     * createOverlayClock.
     */
    public static ClockButtonLayout clockContainer;
    /**
     * Offset of the overlay when cornerIndex is 7; savePosition stores it as movexint and
     * moveyint, and both loaders read it back.
     */
    public static int moveX = 0;
    public static int moveY = 0;

    // telephony manager
    public TelephonyManager telephonyManager;
    /**
     * Kept so onDestroy can pass it again with LISTEN_NONE to stop call-state callbacks.
     */
    public CallStateListener callStateListener;
    public static boolean isInCall = false;
    public static boolean hideCall = false;
    public static boolean locationPickerOpen = false;

    public Timer timer;
    public TimerTask timerTask;

    /**
     * Fetched lazily by getForegroundApp and reused on later calls.
     */
    private static ActivityManager activityManager;
    private static UsageStatsManager usageStatsManager;
    /**
     * Returned by the usage-events path of getForegroundApp when the last 10 seconds hold no move
     * to the foreground.
     */
    private static String lastForegroundApp = "";

    public static boolean rateEnabled = true;

    private String licenseKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Kept in fields so the checker and its callback stay reachable while the asynchronous check
     * runs.
     */
    private LicenseCheckerCallback licenseCallback;
    private LicenseChecker licenseChecker;
    /**
     * Values put in the licenseCheckCode extra by showLicenseAccessDialog and
     * showLicenseErrorDialog.
     */
    public static final int LICENSE_CHECK_CODE_ACCESS = 102;
    public static final int LICENSE_CHECK_CODE_ERROR = 103;
    /**
     * Sent as licenseErrCode by both dialog launchers; -1 by default.
     */
    public static int lastLicenseError = -1;

    // Generate 20 random bytes, and put them here.
    private static final byte[] obfuscationSalt = new byte[] { 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0 };

    public static boolean firstRun = true;

    /**
     * The service itself, assigned first in onCreate; buildDateStyleList, createFieldButton, the
     * sun getters and many other static helpers read it.
     */
    static Context appContext = null;

    public static boolean extraFlagB = false;

    public static boolean showIndicator = true;

    public static boolean extraFlagD = false;

    public static boolean monitorEnabled = true;

    /**
     * Screen flags filled from DeviceUtils in onCreate; of these, only isTabletResolution is read
     * in this class, by layoutOverlay when useSize is off.
     */
    public static boolean isTabletResolution = false;
    public static boolean is1080pScreen = false;
    public static boolean usageStatsGranted = false;
    public static boolean isLargeScreen = false;

    /**
     * True makes layoutOverlay size fields from useWidth and useHeight and text from useFontSize;
     * false switches to fixed pixel sizes.
     */
    public static boolean useSize = true;
    /**
     * Pixel sizes; onCreate replaces these defaults with 50 dp and 60 dp converted to pixels
     * before preferences are read.
     */
    public static int useHeight = 33;
    public static int useWidth = 73;
    public static int useFontSize = 12;
    public static int redValue = 255;
    public static int greenValue = 0;
    public static int blueValue = 0;

    /**
     * Chooses the overlay position in layoutOverlay; the default is the top right corner.
     */
    public static int cornerIndex = CORNER_TOP_RIGHT;
    /**
     * Tenths of full opacity, 0 to 10: 5 gives floor(0.5 * 255) = 127 for the background.
     */
    public static int backgroundAlpha = 0;
    /**
     * The same 0 to 10 scale for the text; the default 10 gives alpha 255.
     */
    public static int textAlphaIndex = 10;

    /**
     * Pixel size of one field cell, recomputed by layoutOverlay; createFieldButton and
     * rebuildOverlay read whatever value it holds when they run.
     */
    public static int fieldWidth = 90;
    public static int fieldHeight = 21;

    public static String lastText = "";
    public static String lastSubText = "";

    /**
     * When false, loadTypeface and applyTypefaceToFields give MONOSPACE and the font name does not
     * matter.
     */
    public static boolean usePredefinedFont = false;
    /**
     * Read only by rebuildOverlay to choose window type and flags, so a change needs a rebuild to
     * show.
     */
    public static boolean useStatusBar = false;
    public static boolean useTop = true;

    /**
     * Stacks the fields in a column; it sets clockLayout's orientation in rebuildOverlay and
     * switches the size formulas in layoutOverlay.
     */
    public static boolean vertical = false;

    /**
     * Each flag enables one field style, by index as in isFieldEnabled: 0 month and day, 1
     * weekday, 2 time, 3 seconds, 4 AM/PM, 5 sunrise, 6 sunset.
     */
    public static boolean showDateMd = true;
    public static boolean showDateWd = false;
    public static boolean showTime = false;
    public static boolean showSecond = false;

    public static boolean showAmPm = false;

    public static boolean showSunrise = false;
    public static boolean showSunset = false;

    /**
     * On old APIs false cancels the ongoing notification; on newer APIs true swaps its text for
     * instructions on hiding it.
     */
    public static boolean notifyEnabled = true;

    /**
     * Makes the date formatters use defaultLocale instead of the device's default locale.
     */
    public static boolean useEnglishLocale = false;
    // first line
    public static int fieldIndex0 = 0;
    // second line
    public static int fieldIndex1 = 1;
    // 3rd line
    public static int fieldIndex2 = 2;
    // 4th line
    public static int fieldIndex3 = 3;
    // 5th line
    public static int fieldIndex4 = 4;
    // 6th line
    public static int fieldIndex5 = 5;
    // 7th line
    public static int fieldIndex6 = 6;
    /**
     * Each fieldIndexN holds the style index shown in slot N+1, 0 to 6 as in isFieldEnabled, or 7
     * for the none entry of dateStyleList.
     */
    public static int fieldIndex7 = 7;
    public static int fieldIndex8 = 8;
    public static int fieldIndex9 = 9;
    // last line
    public static int fieldIndex10 = 10;

    /**
     * Absolute window position for cornerIndex 99, kept apart for portrait and landscape;
     * layoutOverlay picks one pair through getOrientation.
     */
    public static int portraitXLocValue = 0;
    public static int portraitYLocValue = 0;
    public static int landscapeXLocValue = 0;
    public static int landscapeYLocValue = 0;

    public static boolean extraFlagAI = false;

    /**
     * Density-independent defaults that updateFieldSizes converts to pixels for useHeight and
     * useWidth.
     */
    private static final int defaultHeightDp = 50;
    private static final int defaultWidthDp = 60;

    /**
     * Separate id for the overlay-permission alert, so clearAlertNotification cancels only that
     * one.
     */
    private static final int alertNotificationId = 12345;

    /**
     * Eleventh field button; its slot uses fieldIndex10 and the width and font adjustments
     * numbered 11.
     */
    public static Button lastButton;

    /**
     * Standard patterns, used when the matching customDateNEnabled flag is off; the
     * customDateFormatN patterns replace them when it is on.
     */
    public static String date1Format = "M/d";

    public static String date2Format = "E";

    public static String date3Format = "H:mm:ss";
    public static String date4Format = "s";
    public static String date5Format = "a";

    /**
     * Cached formatters; updateDateFormats rebuilds all five, while each getter builds its own
     * only while it is still null.
     */
    private static SimpleDateFormat dateFormat1;
    private static SimpleDateFormat dateFormat2;
    private static SimpleDateFormat dateFormat3;
    private static SimpleDateFormat dateFormat4;
    private static SimpleDateFormat dateFormat5;

    public static String customDateFormat1 = "M/d";
    public static String customDateFormat2 = "E";
    public static String customDateFormat3 = "H:mm:ss";
    public static String customDateFormat4 = "s";
    public static String customDateFormat5 = "a";

    /**
     * Locale used for every formatter while useEnglishLocale is on.
     */
    public static Locale defaultLocale = new Locale("en", "US");

    /**
     * Time of the last vibrating permission alert; resetAlertTime moves it decades back.
     */
    private static Date lastAlertTime;
    /**
     * Set once per updateFieldTexts pass so every field formats the same instant; the sun cache
     * keys take their day from it.
     */
    private static Date currentDate;
    /**
     * Labels for the field styles, with none as the last entry; hideIfNone compares against its
     * size.
     */
    public static ArrayList dateStyleList;
    /**
     * Message last sent to handler by rebuildOverlay to announce a finished rebuild.
     */
    private static Message readyMessage;

    public static int dialIndex = 1;
    public static int handIndex = 2;

    /**
     * Cache of formatted sunrise and sunset times keyed by place, offset and day; both getters
     * share it, and keys start with R or S so their entries never collide.
     */
    public static Hashtable<String, String> sunCache = new Hashtable<>();

    /**
     * Set from DeviceUtils.isAndroid511 in initDeviceFlags; when true getForegroundApp always
     * reads usage events.
     */
    public static boolean forceUsageStats = false;
    public static boolean extraFlagCb = false;

    public static boolean hideDayDream = true;

    public static boolean extraFlagCd = false;

    /**
     * Created once when the class loads and shared by every rebuild; rebuildOverlay sends it
     * MSG_READY.
     */
    public static Handler handler = new MonitorHandler();

    /**
     * Empty until the first sun lookup, which sets it to GMT plus the device offset, such as
     * GMT+0900, and keeps it from then on.
     */
    public static String timeZoneOffset = "";

    /**
     * Set by updateInstallerFlags, then serves as the default for the bhideforpackageinstaller
     * preference in loadAllPrefs.
     */
    public static boolean hideForInstaller = false;

    /**
     * Device checks evaluated once, when the class loads; canShowOverlay reads isXiaomi.
     */
    public static boolean isMarshmallowOrAbove = DeviceUtils.isMarshmallowOrAbove();
    public static boolean isXiaomi = DeviceUtils.isXiaomiDevice();
    public static boolean isHuawei = DeviceUtils.isHuaweiDevice();

    public static boolean extraFlagCk = false;
    /**
     * Set or cleared only by updateInstallerFlags.
     */
    public static boolean restrictedBuild = false;

    /**
     * Returning null means clients can start this service but not bind to it.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Relays out the existing window for the new size without rebuilding it; with cornerIndex 99
     * this switches between the portrait and landscape positions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        configChangeCount = 0;
        super.onConfigurationChanged(newConfig);
        // layoutOverlay returns at once while overlayParams is null, as when onCreate stopped
        // before building the overlay.
        layoutOverlay(appContext);
        relayoutOverlay();
    }

    /**
     * Called after onCreate. START_STICKY lets the system recreate the service and call this again
     * with a null intent, which both start helpers treat as not started by the user.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        // Up to API 17 the service goes foreground with an empty Notification; newer APIs pass the
        // shared notification built by showNotification.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1)
            startAsForeground(intent);
        else
            startAsForegroundBuilt(intent);
        return Service.START_STICKY;
    }

    /**
     * Sets up the whole overlay; each step reads fields that earlier steps fill, so the order
     * below is significant.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("timemini", "***** RESTARTED BY SYSTEM ******");
        // Must come first, since most static helpers called below read appContext.
        appContext = this;

        // without the overlay permission, ask for it and stop the service
        if (!canShowOverlay(appContext)) {
            Log.d("netmon", "Service onCreate, cannot draw overlay");
            // Posts the permission alert, starts PermissionService6 and stops; returning here
            // leaves no overlay, receiver, thread or licence check.
            shutdownService();
            return;
        }

        // Version-based defaults are set before preferences load, so values stored in
        // loadBasicPrefs and loadAllPrefs win over them.
        initDeviceFlags();

        updateTabletResolutionFlag();
        update1080pFlag();
        updateLargeScreenFlag();
        // Replaces useHeight and useWidth with dp-based pixel sizes, including the 37 set by
        // initDeviceFlags on old versions; the stored preferences may still override them.
        updateFieldSizes();

        // getRefreshInterval indexes the array filled here, so it has to be loaded before any
        // interval is asked for.
        loadRefreshIntervals();

        // RestartReceiver44 is left as it is only on release 4.4.2; on every other release it is
        // disabled.
        if (!isKitKatRelease()) {
            restartReceiverDisable(appContext);
        }

        // A stored exit flag ends set-up here, before receivers, overlay, monitor thread and
        // licence check.
        if (isExitRequested()) {
            return;
        }

        // load basic preferences
        loadBasicPrefs();

        // load combo list for date styles
        buildDateStyleList();

        // Order matters. rebuildOverlay creates the field buttons and overlayParams, and
        // loadAllPrefs then touches both through applyTypefaceToFields and refreshLayoutAndColors.
        // loadAllPrefs also relies on dateStyleList being built first, for hideIfNone.
        initReceiversAndOverlay();

        // load all settings from preferences
        loadAllPrefs();

        // monitorEnabled starts true, so a true showIndicator changes nothing here; a false one
        // clears monitorEnabled, and with no thread running yet the overlay's visibility is left
        // alone.
        setMonitorEnabled(showIndicator, appContext);

        // Posts the ongoing notification through updateNotification, then starts the thread.
        startMonitorThread(appContext);

        // Runs once the overlay and thread exist; the result arrives through LicenseCallback.
        startLicenseCheck();
    }

    /**
     * Tears down what onCreate set up. Every step sits in one try, so an exception in one step
     * skips all the steps after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
            screenReceiver = null;
            if (dreamReceiver != null) {
                unregisterReceiver(dreamReceiver);
            }
            dreamReceiver = null;
            if (telephonyManager != null) {
                telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            }
            if (monitorThread != null) {
                // As on every stop path in this class, monitorInterrupted is set before the thread
                // is interrupted.
                monitorInterrupted = true;
                monitorThread.interrupt();
                monitorThread = null;
            }
            if (overlayRoot != null) {
                // removeViewImmediate takes the window off the screen synchronously, before the
                // service goes away.
                windowManager.removeViewImmediate(overlayRoot);
                overlayRoot = null;
            }
            // The settings screen takes a null field1Button for a stopped service and starts it.
            field1Button = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("timemini", "*** LOW MEMORY WARNING ***");
    }

    /**
     * Copies DeviceUtils screen checks into static flags, and the two methods below do the same
     * for their flags.
     */
    private void updateTabletResolutionFlag() {
        if (DeviceUtils.isStandardTabletResolution(appContext))
            isTabletResolution = true;
        else
            isTabletResolution = false;
    }

    private void update1080pFlag() {
        if (DeviceUtils.is1080pScreen(appContext))
            is1080pScreen = true;
        else
            is1080pScreen = false;
    }

    private void updateLargeScreenFlag() {
        if (DeviceUtils.isLargeScreen(appContext))
            isLargeScreen = true;
        else
            isLargeScreen = false;
    }

    /**
     * dpToPx results are cast down to whole pixels, so a fraction is dropped.
     */
    @SuppressLint("NewApi")
    private void updateFieldSizes() {
        useHeight = (int) DeviceUtils.dpToPx(appContext, defaultHeightDp);
        useWidth = (int) DeviceUtils.dpToPx(appContext, defaultWidthDp);
    }

    /**
     * Also fills the shared prefs field that the get*Pref helpers read.
     */
    private boolean isExitRequested() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean("exit", false);
    }

    /**
     * Reads only the settings needed before the overlay exists, and applies langIndex through
     * DeviceUtils.setLanguage before buildDateStyleList loads its strings.
     */
    private void loadBasicPrefs() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        moveX = getIntPref("movexint", moveX);
        moveY = getIntPref("moveyint", moveY);
        useStatusBar = getBoolPref("usestatusbar", useStatusBar);
        useTop = getBoolPref("usetop", useTop);
        vertical = getBoolPref("vertical", vertical);
        textAlphaIndex = getIntPref("currenttextalphaindex", textAlphaIndex);
        textShadowEnabled = getBoolPref("btextshadow", textShadowEnabled);
        langIndex = getIntPref("langindex", langIndex);
        DeviceUtils.setLanguage(this, langIndex);
    }

    /**
     * Persists the coordinates last used for sun times; loadAllPrefs reads them back, so while
     * they parse the next start skips the LocationManager lookup. commit writes synchronously.
     */
    private static void saveLocation() {
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastlon", lastLongitude);
        editor.putString("lastlat", lastLatitude);
        editor.commit();
    }

    /**
     * Reads every setting into its static field, each falling back to the field's current value,
     * then pushes them into the views that rebuildOverlay already made.
     */
    private void loadAllPrefs() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        moveX             = getIntPref("movexint", moveX);
        moveY             = getIntPref("moveyint", moveY);
        hiddenAppList     = getStringPref("hidelist", "");
        cornerIndex       = getIntPref("corner", cornerIndex);
        textColorIndex    = getIntPref("textcolor", textColorIndex);

        backgroundAlpha   = getIntPref("alpha", backgroundAlpha);
        showIndicator     = getBoolPref("indicator", showIndicator);

        useSize           = getBoolPref("usesize", useSize);

        useHeight         = getIntPref("useheight", useHeight);
        useWidth          = getIntPref("usewidth", useWidth);
        // Stored widths below 25 px are raised to 25, so a stored 10 becomes 25.
        if (useWidth < 25) {
            useWidth = 25;
        }

        useFontSize       = getIntPref("usefontsize", useFontSize);
        redValue          = getIntPref("red", redValue);
        greenValue        = getIntPref("green", greenValue);
        blueValue         = getIntPref("blue", blueValue);

        usePredefinedFont = getBoolPref("usepredefinedfont", usePredefinedFont);
        customFontName    = getStringPref("customfontname", "default font");

        // Both arguments are the stored font name; the field buttons must already exist, because
        // the typeface is set on each one.
        applyTypefaceToFields(appContext, customFontName, customFontName);

        useStatusBar      = getBoolPref("usestatusbar", useStatusBar);
        useTop            = getBoolPref("usetop", useTop);

        showDateMd        = getBoolPref("datestylemd", showDateMd);
        showDateWd        = getBoolPref("datestylewd", showDateWd);
        showTime          = getBoolPref("bdatestyletime", showTime);
        showSecond        = getBoolPref("bdatestylesecond", showSecond);
        showAmPm          = getBoolPref("bdatestyleampm", showAmPm);
        showSunrise       = getBoolPref("bdatestylesunrise", showSunrise);
        showSunset        = getBoolPref("bdatestylesunset", showSunset);

        vertical          = getBoolPref("vertical", vertical);

        fieldIndex0       = getIntPref("fieldIndex0", fieldIndex0);
        fieldIndex1       = getIntPref("fieldIndex1", fieldIndex1);
        fieldIndex2       = getIntPref("fieldIndex2", fieldIndex2);
        fieldIndex3       = getIntPref("fieldIndex3", fieldIndex3);
        fieldIndex4       = getIntPref("fieldIndex4", fieldIndex4);
        fieldIndex5       = getIntPref("fieldIndex5", fieldIndex5);
        fieldIndex6       = getIntPref("fieldIndex6", fieldIndex6);
        fieldIndex7       = getIntPref("fieldIndex7", fieldIndex7);
        fieldIndex8       = getIntPref("fieldIndex8", fieldIndex8);
        fieldIndex9       = getIntPref("fieldIndex9", fieldIndex9);
        fieldIndex10      = getIntPref("fieldIndex10", fieldIndex10);

        date1Format       = getStringPref("date1format", date1Format);
        date2Format       = getStringPref("date2format", date2Format);
        date3Format       = getStringPref("date3format", date3Format);
        date4Format       = getStringPref("date4format", date4Format);
        date5Format       = getStringPref("date5format", date5Format);

        notifyEnabled          = getBoolPref("notify", notifyEnabled);
        useEnglishLocale       = getBoolPref("enlocale", useEnglishLocale);
        portraitXLocValue      = getIntPref("portxlocvalue", portraitXLocValue);
        portraitYLocValue      = getIntPref("portylocvalue", portraitYLocValue);
        landscapeXLocValue     = getIntPref("landxlocvalue", landscapeXLocValue);
        landscapeYLocValue     = getIntPref("landylocvalue", landscapeYLocValue);

        // The short and long sides are swapped by orientation: a 1080 x 1920 portrait screen gives
        // short 1080 and long 1920, and so does the same screen in landscape.
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        int screenWidth  = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        if (getOrientation(appContext) == Configuration.ORIENTATION_PORTRAIT) {
            screenShortSide = screenWidth;
            screenLongSide = screenHeight;
        } else {
            screenShortSide = screenHeight;
            screenLongSide = screenWidth;
        }

        textAlphaIndex         = getIntPref("currenttextalphaindex", textAlphaIndex);
        textShadowEnabled      = getBoolPref("btextshadow", textShadowEnabled);

        customDateFormat1      = getStringPref("customdateformat1", customDateFormat1);
        customDateFormat2      = getStringPref("customdateformat2", customDateFormat2);
        customDateFormat3      = getStringPref("customdateformat3", customDateFormat3);
        customDateFormat4      = getStringPref("customdateformat4", customDateFormat4);
        customDateFormat5      = getStringPref("customdateformat5", customDateFormat5);

        customDate1Enabled     = getBoolPref("bcustomdate1", customDate1Enabled);
        customDate2Enabled     = getBoolPref("bcustomdate2", customDate2Enabled);
        customDate3Enabled     = getBoolPref("bcustomdate3", customDate3Enabled);
        customDate4Enabled     = getBoolPref("bcustomdate4", customDate4Enabled);
        customDate5Enabled     = getBoolPref("bcustomdate5", customDate5Enabled);

        // load custom date formats
        updateDateFormats();

        // Index into refreshIntervalMillis; getRefreshInterval does no range check on it.
        refreshIntervalIndex   = getIntPref("refreshintervalindex", refreshIntervalIndex);

        field1AdjustWidth      = getIntPref("field1adjustwidth", field1AdjustWidth);
        field2AdjustWidth      = getIntPref("field2adjustwidth", field2AdjustWidth);
        field3AdjustWidth      = getIntPref("field3adjustwidth", field3AdjustWidth);
        field4AdjustWidth      = getIntPref("field4adjustwidth", field4AdjustWidth);
        field5AdjustWidth      = getIntPref("field5adjustwidth", field5AdjustWidth);
        field6AdjustWidth      = getIntPref("field6adjustwidth", field6AdjustWidth);
        field7AdjustWidth      = getIntPref("field7adjustwidth", field7AdjustWidth);
        field8AdjustWidth      = getIntPref("field8adjustwidth", field8AdjustWidth);
        field9AdjustWidth      = getIntPref("field9adjustwidth", field9AdjustWidth);
        field10AdjustWidth     = getIntPref("field10adjustwidth", field10AdjustWidth);
        field11AdjustWidth     = getIntPref("field11adjustwidth", field11AdjustWidth);

        field1AdjustFontSize   = getIntPref("field1adjustfontsize", field1AdjustFontSize);
        field2AdjustFontSize   = getIntPref("field2adjustfontsize", field2AdjustFontSize);
        field3AdjustFontSize   = getIntPref("field3adjustfontsize", field3AdjustFontSize);
        field4AdjustFontSize   = getIntPref("field4adjustfontsize", field4AdjustFontSize);
        field5AdjustFontSize   = getIntPref("field5adjustfontsize", field5AdjustFontSize);
        field6AdjustFontSize   = getIntPref("field6adjustfontsize", field6AdjustFontSize);
        field7AdjustFontSize   = getIntPref("field7adjustfontsize", field7AdjustFontSize);
        field8AdjustFontSize   = getIntPref("field8adjustfontsize", field8AdjustFontSize);
        field9AdjustFontSize   = getIntPref("field9adjustfontsize", field9AdjustFontSize);
        field10AdjustFontSize  = getIntPref("field10adjustfontsize", field10AdjustFontSize);
        field11AdjustFontSize  = getIntPref("field11adjustfontsize", field11AdjustFontSize);

        roundCornerRadius      = getIntPref("roundcornerint", roundCornerRadius);
        langIndex              = getIntPref("langindex", langIndex);

        analogClockEnabled     = getBoolPref("banalogclock", analogClockEnabled);
        lastLongitude          = getStringPref("lastlon", lastLongitude);
        lastLatitude           = getStringPref("lastlat", lastLatitude);
        dialIndex              = getIntPref("dialindex", dialIndex);
        handIndex              = getIntPref("handindex", handIndex);

        hideDayDream           = getBoolPref("bhidedaydream", hideDayDream);
        hideCall               = getBoolPref("bhidecall", hideCall);
        rateEnabled            = getBoolPref("baskrate", rateEnabled);
        hideForInstaller       = getBoolPref("bhideforpackageinstaller", hideForInstaller);

        // Runs after every field is read: reloads the clock, relays out the window, then sets
        // colours, visibility and text alpha.
        refreshLayoutAndColors();

        // Adds the rounded background and the clock's alpha, which refreshLayoutAndColors does not
        // set.
        applyBackgroundAlpha();
    }

    /**
     * Maps slot 1 to 11 to its stored width adjustment in pixels; any other number gives 0.
     * setButtonWidth adds it to fieldWidth, so 73 with an adjustment of -8 gives a 65 px button.
     */
    public static int getFieldWidth(int index) {
        switch (index) {
            case 1:
                return field1AdjustWidth;
            case 2:
                return field2AdjustWidth;
            case 3:
                return field3AdjustWidth;
            case 4:
                return field4AdjustWidth;
            case 5:
                return field5AdjustWidth;
            case 6:
                return field6AdjustWidth;
            case 7:
                return field7AdjustWidth;
            case 8:
                return field8AdjustWidth;
            case 9:
                return field9AdjustWidth;
            case 10:
                return field10AdjustWidth;
            case 11:
                return field11AdjustWidth;
            default:
                return 0;
        }
    }

    /**
     * Makes the field row visible, then fills the fields with the current time straight away.
     */
    static void showOverlay() {
        clockLayout.setVisibility(View.VISIBLE);
        updateFieldTexts();
    }

    /**
     * Returns quietly while the overlay is not built or after onDestroy. It fills only the first
     * seven slots, the same seven buttons rebuildOverlay adds to clockLayout.
     */
    private static void updateFieldTexts() {
        if (field1Button == null)
            return;

        currentDate = new Date();

        updateFieldText(fieldIndex0, field1Button, 0);
        updateFieldText(fieldIndex1, field2Button, 1);
        updateFieldText(fieldIndex2, field3Button, 2);
        updateFieldText(fieldIndex3, field4Button, 3);
        updateFieldText(fieldIndex4, field5Button, 4);
        updateFieldText(fieldIndex5, field6Button, 5);
        updateFieldText(fieldIndex6, field7Button, 6);
    }

    /**
     * Builds the sunrise label for today. Coordinates come from lastLatitude and lastLongitude, or
     * from findLastKnownLocation when either is empty; a parse failure or no fix gives -1,-1,
     * which returns "-".
     */
    private static String getSunriseText() {
        Calendar calendar;
        String coordsStr;
        double[] coords = {-1,-1};
        String sunriseText = "";
        String cacheKey = null;

        if (lastLatitude.equals("") || lastLongitude.equals("")) {
            coords = findLastKnownLocation(appContext);
        } else {
            try {
                coords[0] = Double.valueOf(lastLatitude);
                coords[1] = Double.valueOf(lastLongitude);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                coords[0] = -1;
                coords[1] = -1;
            }
        }

        if (coords[0] == -1 && coords[1] == -1) {
            // no location
            return("-");
        } else
            coordsStr = coords[0] + "," + coords[1];

        // Keeps the coordinates as strings, so later calls parse them rather than asking
        // LocationManager again.
        lastLatitude = String.valueOf(coords[0]);
        lastLongitude = String.valueOf(coords[1]);

        // getTimeZoneOffset gives the device offset such as +0530, so the stored value becomes
        // GMT+0530.
        if (timeZoneOffset.equals("")) {
            timeZoneOffset = "GMT" + getTimeZoneOffset();
        }

        if (currentDate != null) {
            // Key parts: R for sunrise, the coordinates, the offset, then the Date's year minus
            // 1900, zero-based month and day of month; a new day therefore gives a new key and a
            // new calculation.
            cacheKey = "R" + coordsStr + timeZoneOffset + "T" + currentDate.getYear() + "/" + currentDate.getMonth() + "/" + currentDate.getDate();
            if (sunCache.containsKey(cacheKey)) {
                sunriseText = sunCache.get(cacheKey);
                return appContext.getString(R.string.sunrise_short) + " " + sunriseText;
            }
        }

        // Only an offset of the full GMT+hhmm form, 8 characters, reaches the calculator; any
        // other length gives an empty label and caches nothing.
        if (timeZoneOffset.length() == 8) {
            saveLocation();
            com.luckycatlabs.sunrisesunset.dto.Location coord =
                    new com.luckycatlabs.sunrisesunset.dto.Location(coords[0], coords[1]);
            // The calculator is built once, from the first coordinates and offset seen, and the
            // sunset getter reuses the same object.
            if (sunriseSunsetCalculator == null) {
                sunriseSunsetCalculator = new SunriseSunsetCalculator(coord, timeZoneOffset);
            }
            calendar = Calendar.getInstance();
            sunriseText = sunriseSunsetCalculator.getOfficialSunriseForDate(calendar);
            // cacheKey is null only when currentDate is unset, which is the case before
            // updateFieldTexts first runs.
            if (cacheKey != null) {
                sunCache.put(cacheKey, sunriseText);
            }
            return appContext.getString(R.string.sunrise_short) + " " + sunriseText;
        } else {
            return "";
        }
    }

    /**
     * Sums the width adjustments of slots whose assigned style is enabled; slot N+1 uses
     * fieldIndexN. With slots 1 and 2 enabled at +5 and -3 and the rest off, the result is 2.
     */
    public static int getTotalFieldWidth() {
        int totalFieldWidth = 0;

        if (isFieldEnabled(fieldIndex0)) {
            totalFieldWidth = totalFieldWidth + getFieldWidth(1);
        }
        if (isFieldEnabled(fieldIndex1)) {
            totalFieldWidth = totalFieldWidth + getFieldWidth(2);
        }
        if (isFieldEnabled(fieldIndex2)) {
            totalFieldWidth = totalFieldWidth + getFieldWidth(3);
        }
        if (isFieldEnabled(fieldIndex3)) {
            totalFieldWidth = totalFieldWidth + getFieldWidth(4);
        }
        if (isFieldEnabled(fieldIndex4)) {
            totalFieldWidth = totalFieldWidth + getFieldWidth(5);
        }
        if (isFieldEnabled(fieldIndex5)) {
            totalFieldWidth = totalFieldWidth + getFieldWidth(6);
        }
        if (isFieldEnabled(fieldIndex6)) {
            totalFieldWidth = totalFieldWidth + getFieldWidth(7);
        }
        if (isFieldEnabled(fieldIndex7)) {
            totalFieldWidth = totalFieldWidth + getFieldWidth(8);
        }
        if (isFieldEnabled(fieldIndex8)) {
            totalFieldWidth = totalFieldWidth + getFieldWidth(9);
        }
        if (isFieldEnabled(fieldIndex9)) {
            totalFieldWidth = totalFieldWidth + getFieldWidth(10);
        }
        if (isFieldEnabled(fieldIndex10)) {
            totalFieldWidth = totalFieldWidth + getFieldWidth(11);
        }
        return totalFieldWidth;
    }

    /**
     * Same steps as getSunriseText with an S key prefix and the calculator's official sunset; both
     * share sunCache, the calculator and the saved coordinates.
     */
    private static String getSunsetText() {
        Calendar calendar;
        String coordsStr;
        double[] coords = {-1,-1};
        String sunsetText = "";
        String cacheKey = null;

        if (lastLatitude.equals("") || lastLongitude.equals("")) {
            coords = findLastKnownLocation(appContext);
        } else {
            try {
                coords[0] = Double.valueOf(lastLatitude);
                coords[1] = Double.valueOf(lastLongitude);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                coords[0] = -1;
                coords[1] = -1;
            }
        }

        if (coords[0] == -1 && coords[1] == -1) {
            // no location
            return("-");
        } else
            coordsStr = coords[0] + "," + coords[1];

        lastLatitude = String.valueOf(coords[0]);
        lastLongitude = String.valueOf(coords[1]);

        if (timeZoneOffset.equals("")) {
            timeZoneOffset = "GMT" + getTimeZoneOffset();
        }

        if (currentDate != null) {
            cacheKey = "S" + coordsStr + timeZoneOffset + "T" + currentDate.getYear() + "/" + currentDate.getMonth() + "/" + currentDate.getDate();
            if (sunCache.containsKey(cacheKey)) {
                sunsetText = sunCache.get(cacheKey);
                return appContext.getString(R.string.sunset_short) + " " + sunsetText;
            }
        }

        if (timeZoneOffset.length() == 8) {
            com.luckycatlabs.sunrisesunset.dto.Location coord =
                    new com.luckycatlabs.sunrisesunset.dto.Location(coords[0], coords[1]);
            saveLocation();
            if (sunriseSunsetCalculator == null) {
                sunriseSunsetCalculator = new SunriseSunsetCalculator(coord, timeZoneOffset);
            }
            calendar = Calendar.getInstance();
            sunsetText = sunriseSunsetCalculator.getOfficialSunsetForDate(calendar);
            if (cacheKey != null) {
                sunCache.put(cacheKey, sunsetText);
            }
            return appContext.getString(R.string.sunset_short) + " " + sunsetText;
        } else {
            return "";
        }
    }

    /**
     * The calendar's GMT zone does not reach the output: SimpleDateFormat formats in its own zone,
     * the JVM default, so pattern Z yields the device's current offset such as +0900 or -0500.
     */
    private static String getTimeZoneOffset() {
        String timezoneId = "GMT";

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezoneId), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("Z", Locale.US);

        return date.format(currentLocalTime);
    }

    private static String getWeekdayText() {
        // Like getDateMdText, this lazy path ignores customDate2Enabled. Call updateDateFormats after
        // changing formats or useEnglishLocale, since the formatter is cached.
        if (dateFormat2 == null) {
            if (useEnglishLocale) {
                dateFormat2 = new SimpleDateFormat(date2Format, defaultLocale);
            } else {
                dateFormat2 = new SimpleDateFormat(date2Format);
            }
        }
        return dateFormat2.format(currentDate);
    }

    /**
     * Formats currentDate with the cached time pattern, H:mm:ss by default; like the other getters
     * it needs updateFieldTexts to have set currentDate.
     */
    private static String getTimeText() {
        if (dateFormat3 == null) {
            if (useEnglishLocale) {
                dateFormat3 = new SimpleDateFormat(date3Format, defaultLocale);
            } else {
                dateFormat3 = new SimpleDateFormat(date3Format);
            }
        }
        return dateFormat3.format(currentDate);
    }

    /**
     * Seconds of currentDate, pattern s by default; same lazy caching as the other getters.
     */
    private static String getSecondText() {
        if (dateFormat4 == null) {
            if (useEnglishLocale) {
                dateFormat4 = new SimpleDateFormat(date4Format, defaultLocale);
            } else {
                dateFormat4 = new SimpleDateFormat(date4Format);
            }
        }
        return dateFormat4.format(currentDate);
    }

    /**
     * AM/PM marker of currentDate, pattern a by default; with useEnglishLocale the marker comes
     * from defaultLocale.
     */
    private static String getAmPmText() {
        if (dateFormat5 == null) {
            if (useEnglishLocale) {
                dateFormat5 = new SimpleDateFormat(date5Format, defaultLocale);
            } else {
                dateFormat5 = new SimpleDateFormat(date5Format);
            }
        }
        return dateFormat5.format(currentDate);
    }

    /**
     * Receivers first, then the overlay window and its buttons.
     */
    private void initReceiversAndOverlay() {
        registerReceivers();
        rebuildOverlay(appContext);
    }

    /**
     * One ScreenReceiver is registered for both screen-on and screen-off, so onDestroy unregisters
     * it with a single call.
     */
    private void registerReceivers() {
        // for screen on/off detection
        screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenReceiver();
        registerReceiver(screenReceiver, screenOnFilter);
        registerReceiver(screenReceiver, screenOffFilter);

        // for screen saver detection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Dream broadcasts exist from API 17; below that dreamReceiver stays null.
            dreamStartedFilter = new IntentFilter(Intent.ACTION_DREAMING_STARTED);
            dreamStoppedFilter = new IntentFilter(Intent.ACTION_DREAMING_STOPPED);
            dreamReceiver = new DreamReceiver();
            registerReceiver(dreamReceiver, dreamStartedFilter);
            registerReceiver(dreamReceiver, dreamStoppedFilter);
        }

        // When getSystemService returns null, no listener is created and onDestroy skips the
        // telephony step.
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            callStateListener = new CallStateListener(this);
            telephonyManager.listen(callStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Static entry point that starts a monitor thread on appContext, for callers without a Context
     * of their own.
     */
    static void restartMonitorThread() {
        startMonitorThread(appContext);
    }

    private static void relayoutOverlay() {
        layoutOverlay(appContext);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden clock takes no space in clockLayout; the same state
     * is passed to the clock through setShown.
     */
    private static void updateClockVisibility() {
        if (clockContainer != null) {
            if (analogClockEnabled) {
                clockContainer.setVisibility(View.VISIBLE);
                CustomAnalogClock c = clockContainer.getClock();
                if (c != null) {
                    c.setShown(true);
                }
            } else {
                clockContainer.setVisibility(View.GONE);
                CustomAnalogClock c = clockContainer.getClock();
                if (c != null) {
                    c.setShown(false);
                }
            }
        }
    }

    /**
     * A name containing .android.packageinstaller always counts as hidden, whatever hiddenAppList
     * holds.
     */
    protected static boolean isHiddenApp(String fgApp) {
        if (fgApp != null && fgApp.contains(".android.packageinstaller"))
            return true;

        if (fgApp == null || "".equals(fgApp)) {
            return false;
        } else {
            // hiddenAppList is a string of names each followed by ";". A name matches only a whole
            // entry, for example "com.example.app;", not the end of a longer name. Null or empty
            // names are never hidden.
            return (";" + hiddenAppList).contains(";" + fgApp + ";");
        }
    }

    /**
     * Does nothing while appContext is null, and fills prefs itself when it is still null.
     */
    static void savePosition() {
        if (appContext != null) {
            if (prefs == null) {
                prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            }

            SharedPreferences.Editor editor = prefs.edit();

            editor.putInt("movexint", moveX);
            editor.putInt("moveyint", moveY);

            // Commit the edits
            editor.commit();
        }
    }

    /**
     * Replaces any earlier background with a black rounded rectangle; backgroundAlpha 5 gives
     * floor(0.5 * 255) = 127, and roundCornerRadius is in pixels.
     */
    private static void updateBackground() {
        int alpha = (int) Math.floor(backgroundAlpha/10f * 255);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(roundCornerRadius);
        gd.setColor(Color.BLACK);
        gd.setAlpha(alpha);
        clockLayout.setBackgroundDrawable(gd);
    }

    /**
     * Clears this service's notifications, posts the permission alert with vibration allowed,
     * hands over to PermissionService6 and stops.
     */
    private void shutdownService() {
        cancelAllNotifications(appContext);
        showOverlayPermissionNotification(appContext, true);
        startPermissionService(appContext);
        this.stopSelf();
    }

    /**
     * Puts lastAlertTime decades back, so the next permission alert falls outside the 30-minute
     * window and vibrates.
     */
    private static void resetAlertTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2000);
        lastAlertTime = cal.getTime();
    }

    /**
     * Reads an int, falling back to defaultValue. If reading throws, for example
     * ClassCastException when the key holds another type, the default is written over the stored
     * value and returned, so the next read succeeds.
     */
    private int getIntPref(String key, int defaultValue) {
        try {
            defaultValue = prefs.getInt(key, defaultValue);
        } catch (Exception e) {
            // Commit the edits
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, defaultValue);
            editor.commit();
        }
        return defaultValue;
    }

    /**
     * Resolves a font name in order: built-in names, a file of that name under /system/fonts, then
     * under fonts on external storage, then the first file in the app's private files directory;
     * failing all, or on any exception, MONOSPACE.
     */
    public static Typeface loadTypeface(Context context, String fontName) {
        Typeface typeface = null;
        try {
            if (!usePredefinedFont) {
                typeface = Typeface.MONOSPACE;
            } else if (fontName.equals(R.string.pick_default_font)) {
                typeface = Typeface.MONOSPACE;
            } else if (fontName.equals("Default Bold")) {
                typeface = Typeface.DEFAULT_BOLD;
            } else if (fontName.equals("San Serif")) {
                typeface = Typeface.SANS_SERIF;
            } else if (fontName.equals("Serif")) {
                typeface = Typeface.SERIF;
            } else if (fontName.equals(context.getString(R.string.pick_default_font))) {
                typeface = Typeface.MONOSPACE;
            } else if (new File("/system/fonts/" + fontName).exists()) {
                String fontPath = "/system/fonts/" + fontName;
                typeface = Typeface.createFromFile(fontPath);
            } else {
                String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
                String fontPath = sdcard + "/fonts/" + fontName;
                if (new File(fontPath).exists()) {
                    typeface = Typeface.createFromFile(fontPath);
                } else {
                    // The first entry of fileList is used as the font file, whatever its name.
                    String[] files = context.fileList();
                    if (files.length > 0) {
                        File fontFile = new File(context.getFilesDir() + "/" + files[0]);
                        if (fontFile.exists()) {
                            return Typeface.createFromFile(fontFile);
                        }
                    }
                    typeface = Typeface.MONOSPACE;
                }
            }
        } catch (Exception e) {
            typeface = Typeface.MONOSPACE;
        }
        return typeface;
    }

    /**
     * Same fallback and overwrite rule as getIntPref, for strings.
     */
    private String getStringPref(String key, String defaultValue) {
        try {
            defaultValue = prefs.getString(key, defaultValue);
        } catch (Exception e) {
            // Commit the edits
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, defaultValue);
            editor.commit();
        }
        return defaultValue;
    }

    /**
     * Same fallback and overwrite rule as getIntPref, for booleans.
     */
    private boolean getBoolPref(String key, boolean defaultValue) {
        try {
            defaultValue = prefs.getBoolean(key, defaultValue);
        } catch (Exception e) {
            // Commit the edits
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, defaultValue);
            editor.commit();
        }
        return defaultValue;
    }

    /**
     * Acts only on release 4.4.2: turns RestartReceiver44 on from disabled or disabled-until-used
     * without killing the app, and leaves default or enabled states alone.
     */
    public static void restartReceiverEnable(Context context) {
        if (isKitKatRelease()) {
            try {
                ComponentName componentName = new ComponentName(context, RestartReceiver44.class);
                int state = context.getPackageManager().getComponentEnabledSetting(componentName);
                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                } else if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                    context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the text for one style into a button; a disabled style or an index outside 0 to 6
     * leaves its old text. Sun lookups are wrapped, so a failure, such as a missing location
     * permission, shows "-" and the other fields still update.
     */
    private static void updateFieldText(int fieldIndex, TextView button, int which) {
        if (!isFieldEnabled(fieldIndex)) {
            return;
        }
        switch (fieldIndex) {
            case 0:
                button.setText(getDateMdText());
                break;
            case 1:
                button.setText(getWeekdayText());
                break;
            case 2:
                button.setText(getTimeText());
                break;
            case 3:
                button.setText(getSecondText());
                break;
            case 4:
                button.setText(getAmPmText());
                break;
            case 5:
                try {
                    button.setText(getSunriseText());
                } catch (Exception e) {
                    e.printStackTrace();
                    button.setText("-");
                }
                break;
            case 6:
                try {
                    button.setText(getSunsetText());
                } catch (Exception e) {
                    e.printStackTrace();
                    button.setText("-");
                }
                break;
        }
    }

    /**
     * Opens TrafficIndicatorActivity when the intent carries startbyuser set to true, then goes
     * foreground with an empty Notification. FLAG_ACTIVITY_NEW_TASK is required to start an
     * activity from a service context.
     */
    private void startAsForeground(Intent intent) {
        try {
            if (intent == null) {
                startedByUser = false;
            } else {
                startedByUser = intent.getBooleanExtra("startbyuser", false);
            }
            if (startedByUser) {
                Intent activityIntent = new Intent();
                activityIntent.setClass(appContext, TrafficIndicatorActivity.class);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(activityIntent);
            }
            startForeground(R.string.app_name, new Notification());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startAsForeground but with the shared notification; its id R.string.app_name is the
     * one showNotification posts to, so later updates replace this notification.
     */
    @SuppressLint("InlinedApi")
    private void startAsForegroundBuilt(Intent intent) {
        try {
            if (intent == null) {
                startedByUser = false;
            } else {
                startedByUser = intent.getBooleanExtra("startbyuser", false);
            }
            if (startedByUser) {
                Intent activityIntent = new Intent();
                activityIntent.setClass(appContext, TrafficIndicatorActivity.class);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(activityIntent);
            }
            startForeground(R.string.app_name, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the current colour and replaces only its alpha, so it has to run after setTextColor;
     * null views are skipped.
     */
    private static void setTextAlpha(TextView tv, int alpha) {
        if (tv != null) {
            tv.setTextColor(tv.getTextColors().withAlpha(alpha));
        }
    }

    /**
     * Horizontal rows get a square container whose side is the smaller of fieldWidth and
     * fieldHeight, so 73 x 33 gives 33 x 33; columns give it a full field cell. The clock is
     * always the smaller side less getMode().
     */
    public static void layoutClockContainer(ClockButtonLayout clockContainer) {
        LinearLayout.LayoutParams clockParams = (LinearLayout.LayoutParams) clockContainer.getLayoutParams();

        if (vertical) {
            clockParams.width = fieldWidth;
            clockParams.height = fieldHeight;
        } else {
            if (fieldHeight > fieldWidth) {
                clockParams.width = fieldWidth;
                clockParams.height = fieldWidth;
            } else {
                clockParams.width = fieldHeight;
                clockParams.height = fieldHeight;

            }
        }
        clockContainer.setLayoutParams(clockParams);

        CustomAnalogClock c = clockContainer.getClock();
        if (c != null) {
            int mode = clockContainer.getMode();
            if (fieldHeight > fieldWidth)
                c.setSize(fieldWidth - mode, fieldWidth - mode);
            else
                c.setSize(fieldHeight - mode, fieldHeight - mode);
        }
    }

    /**
     * Shows or hides every slot whose assigned style equals fieldIndex, so two slots set to the
     * same style change together.
     */
    private static void setFieldVisibility(boolean visible, int fieldIndex) {
        if (fieldIndex0 == fieldIndex) {
            if (visible) field1Button.setVisibility(View.VISIBLE);
            else         field1Button.setVisibility(View.GONE);
        }
        if (fieldIndex1 == fieldIndex) {
            if (visible) field2Button.setVisibility(View.VISIBLE);
            else         field2Button.setVisibility(View.GONE);
        }
        if (fieldIndex2 == fieldIndex) {
            if (visible) field3Button.setVisibility(View.VISIBLE);
            else         field3Button.setVisibility(View.GONE);
        }
        if (fieldIndex3 == fieldIndex) {
            if (visible) field4Button.setVisibility(View.VISIBLE);
            else         field4Button.setVisibility(View.GONE);
        }
        if (fieldIndex4 == fieldIndex) {
            if (visible) field5Button.setVisibility(View.VISIBLE);
            else         field5Button.setVisibility(View.GONE);
        }
        if (fieldIndex5 == fieldIndex) {
            if (visible) field6Button.setVisibility(View.VISIBLE);
            else         field6Button.setVisibility(View.GONE);
        }
        if (fieldIndex6 == fieldIndex) {
            if (visible) field7Button.setVisibility(View.VISIBLE);
            else         field7Button.setVisibility(View.GONE);
        }
        if (fieldIndex7 == fieldIndex) {
            if (visible) field8Button.setVisibility(View.VISIBLE);
            else         field8Button.setVisibility(View.GONE);
        }
        if (fieldIndex8 == fieldIndex) {
            if (visible) field9Button.setVisibility(View.VISIBLE);
            else         field9Button.setVisibility(View.GONE);
        }
        if (fieldIndex9 == fieldIndex) {
            if (visible) field10Button.setVisibility(View.VISIBLE);
            else         field10Button.setVisibility(View.GONE);
        }
        if (fieldIndex10 == fieldIndex) {
            if (visible) lastButton.setVisibility(View.VISIBLE);
            else         lastButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stops or starts the monitor thread, toggles overlayRoot and refreshes the notification.
     * Enabling acts only when monitorEnabled is false and no thread exists; disabling hides the
     * window only if a thread was running.
     */
    public static void setMonitorEnabled(boolean enabled, Context context) {
        if (!enabled) {
            monitorEnabled = false;
            if (monitorThread != null) {
                monitorInterrupted = true;
                monitorThread.interrupt();
                monitorThread = null;
                overlayRoot.setVisibility(View.GONE);
                updateNotification(true, context.getString(R.string.app_name), context);
            }
        } else {
            if (!monitorEnabled && monitorThread == null) {
                monitorEnabled = true;
                startMonitorThread(context);
                overlayRoot.setVisibility(View.VISIBLE);
                updateNotification(true, context.getString(R.string.app_name), context);
            }
        }
    }

    /**
     * Same as setMonitorEnabled but leaves the notification untouched.
     */
    public static void setMonitorRunning(boolean enabled, Context context) {
        if (!enabled) {
            monitorEnabled = false;
            if (monitorThread != null) {
                monitorInterrupted = true;
                monitorThread.interrupt();
                monitorThread = null;
                overlayRoot.setVisibility(View.GONE);
            }
        } else {
            if (!monitorEnabled && monitorThread == null) {
                monitorEnabled = true;
                startMonitorThread(context);
                overlayRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the notification style by API level: setLatestEventInfo under notifyId up to API 17,
     * showNotification under R.string.app_name above it.
     */
    public static void updateNotification(boolean alert, String text, Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1)
            showStatusNotification(alert, context);
        else
            showNotification(alert, context);
    }

    /**
     * Makes a bare, unpadded, single-line button as wide as fieldWidth; colour, font, size and
     * final width come later from applyTextColors, the typeface code and layoutOverlay.
     */
    public static Button createFieldButton(int slot) {
        Button button = new Button(appContext);
        button.setText("");
        button.setTextColor(Color.GREEN);
        button.setTypeface(Typeface.MONOSPACE);
        button.setTextSize(10.0F);

        button.setWidth(fieldWidth);

        button.setBackgroundResource(0);
        button.setPadding(0, 0, 0, 0);

        // width, height
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // In a column, a -5 dp top and bottom margin makes neighbouring rows overlap and sit
        // closer together.
        if (vertical) {
            int px = (int) DeviceUtils.dpToPx(appContext, -5.0F);
            layoutParams.setMargins(0, px, 0, px);
        }
        button.setLayoutParams(layoutParams);

        // Zero minimums let setHeight and the layout params shrink the button below the platform's
        // default button size.
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setGravity(Gravity.CENTER);
        button.setSingleLine();
        return button;
    }

    /**
     * Returns the foreground package or process name, or an empty string when none is found: from
     * running processes, from running tasks, or from usage events when forceUsageStats is set or
     * neither earlier branch applies.
     */
    @SuppressLint("NewApi")
    public static String getForegroundApp(Context context) {
        String foregroundApp;
        // forceUsageStats, set from DeviceUtils.isAndroid511 at startup, skips both
        // ActivityManager paths and goes straight to usage events.
        if (DeviceUtils.isLollipop() && !forceUsageStats) {
            if (activityManager == null) {
                activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            }
            foregroundApp = "";
            try {
                // The first entry of the running process list is taken as the foreground one; any
                // failure leaves the empty name.
                foregroundApp = activityManager.getRunningAppProcesses().get(0).processName;
            } catch (Exception e) {
                // keep the empty name
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP && !forceUsageStats) {
            foregroundApp = "";
            try {
                if (activityManager == null) {
                    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                }
                // Reads the top activity of the first running task; a SecurityException leaves the
                // empty name, and other exceptions reach the caller.
                foregroundApp = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            } catch (SecurityException e) {
                // keep the empty name
            }
        } else {
            if (usageStatsManager == null) {
                usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            }
            long now = System.currentTimeMillis();
            List<UsageEvents.Event> foregroundEvents = new ArrayList<>();
            // events of the last 10 seconds
            UsageEvents usageEvents = usageStatsManager.queryEvents(now - 10000L, now);
            // queryEvents may return null, in which case no events are collected.
            if (usageEvents != null) {
                while (usageEvents.hasNextEvent()) {
                    UsageEvents.Event event = new UsageEvents.Event();
                    usageEvents.getNextEvent(event);
                    if (UsageEvents.Event.MOVE_TO_FOREGROUND == event.getEventType()) {
                        foregroundEvents.add(event);
                    }
                }
            }
            if (foregroundEvents != null) {
                // With no move to the foreground in the last 10 seconds, the previous result is
                // returned and lastForegroundApp stays as it is.
                if (foregroundEvents.size() == 0) {
                    return lastForegroundApp;
                }
                // Ordering by timestamp makes lastKey the newest move; of events with equal
                // timestamps the one read last wins, and events stamped after now are dropped.
                SortedMap<Long, UsageEvents.Event> eventsByTime = new TreeMap<>();
                for (UsageEvents.Event event : foregroundEvents) {
                    long timeStamp = event.getTimeStamp();
                    if (timeStamp <= now) {
                        eventsByTime.put(timeStamp, event);
                    }
                }
                if (eventsByTime != null && !eventsByTime.isEmpty()) {
                    foregroundApp = eventsByTime.get(eventsByTime.lastKey()).getPackageName();
                } else {
                    foregroundApp = "";
                }
            } else {
                foregroundApp = "";
            }
            // Stored for later windows that contain no foreground move.
            lastForegroundApp = foregroundApp;
        }
        return foregroundApp;
    }

    /**
     * Rebuilds all five formatters, each from its custom pattern when its flag is on or else the
     * standard one, in defaultLocale or the device locale. Call it after changing any pattern,
     * custom flag or useEnglishLocale, because the getters reuse cached formatters.
     */
    public static void updateDateFormats() {
        if (useEnglishLocale) {
            if (customDate1Enabled) {
                dateFormat1 = new SimpleDateFormat(customDateFormat1, defaultLocale);
            } else {
                dateFormat1 = new SimpleDateFormat(date1Format, defaultLocale);
            }
            if (customDate2Enabled) {
                dateFormat2 = new SimpleDateFormat(customDateFormat2, defaultLocale);
            } else {
                dateFormat2 = new SimpleDateFormat(date2Format, defaultLocale);
            }
            if (customDate3Enabled) {
                dateFormat3 = new SimpleDateFormat(customDateFormat3, defaultLocale);
            } else {
                dateFormat3 = new SimpleDateFormat(date3Format, defaultLocale);
            }
            if (customDate4Enabled) {
                dateFormat4 = new SimpleDateFormat(customDateFormat4, defaultLocale);
            } else {
                dateFormat4 = new SimpleDateFormat(date4Format, defaultLocale);
            }
            if (customDate5Enabled) {
                dateFormat5 = new SimpleDateFormat(customDateFormat5, defaultLocale);
            } else {
                dateFormat5 = new SimpleDateFormat(date5Format, defaultLocale);
            }
        } else {
            if (customDate1Enabled) {
                dateFormat1 = new SimpleDateFormat(customDateFormat1);
            } else {
                dateFormat1 = new SimpleDateFormat(date1Format);
            }
            if (customDate2Enabled) {
                dateFormat2 = new SimpleDateFormat(customDateFormat2);
            } else {
                dateFormat2 = new SimpleDateFormat(date2Format);
            }
            if (customDate3Enabled) {
                dateFormat3 = new SimpleDateFormat(customDateFormat3);
            } else {
                dateFormat3 = new SimpleDateFormat(date3Format);
            }
            if (customDate4Enabled) {
                dateFormat4 = new SimpleDateFormat(customDateFormat4);
            } else {
                dateFormat4 = new SimpleDateFormat(date4Format);
            }
            if (customDate5Enabled) {
                dateFormat5 = new SimpleDateFormat(customDateFormat5);
            } else {
                dateFormat5 = new SimpleDateFormat(date5Format);
            }
        }
    }

    /**
     * Maps slot 1 to 11 to its font size adjustment; other numbers give 0. layoutOverlay adds it
     * to useFontSize, so 12 plus 3 gives 15 sp.
     */
    public static int getFieldFontSize(int index) {
        switch (index) {
            case 1:
                return field1AdjustFontSize;
            case 2:
                return field2AdjustFontSize;
            case 3:
                return field3AdjustFontSize;
            case 4:
                return field4AdjustFontSize;
            case 5:
                return field5AdjustFontSize;
            case 6:
                return field6AdjustFontSize;
            case 7:
                return field7AdjustFontSize;
            case 8:
                return field8AdjustFontSize;
            case 9:
                return field9AdjustFontSize;
            case 10:
                return field10AdjustFontSize;
            case 11:
                return field11AdjustFontSize;
            default:
                return 0;
        }
    }

    /**
     * Maps a style index to its show flag; 7, the none entry, and any other value count as
     * disabled.
     */
    public static boolean isFieldEnabled(int index) {
        switch (index) {
            case 0:
                return showDateMd;
            case 1:
                return showDateWd;
            case 2:
                return showTime;
            case 3:
                return showSecond;
            case 4:
                return showAmPm;
            case 5:
                return showSunrise;
            case 6:
                return showSunset;
            default:
                return false;
        }
    }

    /**
     * Disables RestartReceiver44 from the default or enabled state and leaves other states alone.
     * The component name is built from appContext, so onCreate must have set it.
     */
    public static void restartReceiverDisable(Context context) {
        try {
            ComponentName componentName = new ComponentName(appContext, RestartReceiver44.class);
            int state = context.getPackageManager().getComponentEnabledSetting(componentName);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } else if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With usePredefinedFont on, loads the font named by currentTypefaceName, otherwise MONOSPACE,
     * and sets it on all eleven buttons, which rebuildOverlay must already have created.
     */
    public static void applyTypefaceToFields(Context context, String currentTypefaceName, String fontName) {
        if (usePredefinedFont) {
            currentTypeface = loadTypeface(context, currentTypefaceName);
        } else {
            currentTypeface = Typeface.MONOSPACE;
        }
        field1Button.setTypeface(currentTypeface);
        field2Button.setTypeface(currentTypeface);
        field3Button.setTypeface(currentTypeface);
        field4Button.setTypeface(currentTypeface);
        field5Button.setTypeface(currentTypeface);
        field6Button.setTypeface(currentTypeface);
        field7Button.setTypeface(currentTypeface);
        field8Button.setTypeface(currentTypeface);
        field9Button.setTypeface(currentTypeface);
        field10Button.setTypeface(currentTypeface);
        lastButton.setTypeface(currentTypeface);
    }

    /**
     * On API 23 and above, posts an ongoing, high-priority alert asking for the draw-over-apps
     * permission; tapping it or its OK action sends a broadcast to PermissionReceiver. Below API
     * 23 nothing is posted.
     */
    @SuppressLint("NewApi")
    public static void showOverlayPermissionNotification(Context context, boolean vibrate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            new Notification();

            Intent notificationIntent = new Intent();
            notificationIntent.setClass(context, PermissionReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            CharSequence contentTitle = context.getString(R.string.app_name);
            CharSequence contentText = context.getString(R.string.please_grant_permission_draw_over_apps);

            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.ic_stat_permission_warning);
            builder.setTicker(context.getString(R.string.app_name));
            builder.setWhen(0);
            builder.setColor(Color.RED);
            builder.setOngoing(true);
            builder.setPriority(Notification.PRIORITY_HIGH);

            Calendar now = Calendar.getInstance();
            // if past 30 minutes from last alert notification, vibrate.
            if (lastAlertTime == null) {
                resetAlertTime();
            }
            if (vibrate) {
                // lastAlertTime moves to now only when a vibrating alert is posted, so alerts
                // inside the window stay silent.
                if (!DeviceUtils.isWithinSeconds(now.getTime(), lastAlertTime, 1800)) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                    lastAlertTime = Calendar.getInstance().getTime();
                }
            }

            builder.addAction(0, context.getString(R.string.ok), pi);
            builder.setContentTitle(contentTitle);
            builder.setContentText(contentText);
            builder.setContentIntent(pi);

            notificationManager.notify(alertNotificationId, builder.build());
        }
    }

    /**
     * Starts PermissionService6; a null context does nothing.
     */
    public static void startPermissionService(Context context) {
        if (context != null) {
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, PermissionService6.class);
            context.startService(serviceIntent);
        }
    }

    /**
     * Cancels the permission alert and resets the timer, so a later alert vibrates at once.
     */
    public static void clearAlertNotification(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(alertNotificationId);
        resetAlertTime();
    }

    /**
     * Cancels both ongoing notification ids, R.string.app_name from the newer path and
     * startForeground and notifyId from the old path; the permission alert keeps its own id and
     * stays.
     */
    public static void cancelAllNotifications(Context appContext) {
        Log.d("netmon", "cancelAllNotifications");
        try {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);
            }
            notificationManager.cancel(R.string.app_name);
            notificationManager.cancel(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed value 12; layoutOverlay does not read it.
     */
    static int getDefaultTextSize() {
        return defaultTextSize;
    }

    /**
     * Asks enabled providers from the end of the list backwards and takes the first cached fix; no
     * new fix is requested, so with nothing cached the result is -1,-1.
     */
    private static double[] findLastKnownLocation(Context context)
    {
        LocationManager lm = (LocationManager) context.getSystemService(LOCATION_SERVICE);

        Location loc = null;
        List<String> providers = lm.getProviders(true);

        for (int i = providers.size() - 1; i >= 0; i--) {
            loc = lm.getLastKnownLocation(providers.get(i));
            if (loc != null) break;
        }
        // return an array of doubles, rather than a single double object.
        double[] gps = new double[2];

        if (loc != null) {
            gps[0] = loc.getLatitude();
            gps[1] = loc.getLongitude();
         } else {
            gps[0] = -1;
            gps[1] = -1;
        }

        return gps;
    }

    /**
     * True only for the exact release string 4.4.2, so 4.4 or 4.4.4 give false.
     */
    private static boolean isKitKatRelease() {
        boolean kitKatRelease = false;
        try {
            String releaseSDK = Build.VERSION.RELEASE;

            if (releaseSDK.equals("4.4.2")) {
                kitKatRelease = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kitKatRelease;
    }

    /**
     * Old-API notification under notifyId: cancelled when notifyEnabled is off, otherwise rebuilt
     * with the indicator on or off text. With alert set it is cancelled first, so it is posted
     * fresh rather than updated in place.
     */
    private static void showStatusNotification(boolean alert, Context context) {
        notificationManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        if (!notifyEnabled) {
            notificationManager.cancel(notifyId);
        } else {
            notification = new Notification();

            notification.icon = R.drawable.icon_48_notify;
            notification.tickerText = context.getString(R.string.app_name);
            notification.when = System.currentTimeMillis();
            notification.flags = Notification.FLAG_ONGOING_EVENT;

            Intent notificationIntent = new Intent(context, TrafficIndicatorActivity.class);
            // An action unique to this moment keeps PendingIntent.getActivity from matching and
            // reusing an earlier intent.
            notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            String statusText = context.getString(R.string.indicator_on);
            if (!showIndicator) {
                statusText = context.getString(R.string.indicator_off);
            }

            notification.setLatestEventInfo(context, context.getString(R.string.app_name), statusText, contentIntent);

            if (alert) {
                notificationManager.cancel(notifyId);
            }

            notificationManager.notify(notifyId, notification);
        }
    }

    /**
     * Month and day of currentDate, pattern M/d by default; built lazily like the other getters.
     */
    public static String getDateMdText() {
        if (dateFormat1 == null) {
            if (useEnglishLocale) {
                dateFormat1 = new SimpleDateFormat(date1Format, defaultLocale);
            } else {
                dateFormat1 = new SimpleDateFormat(date1Format);
            }
        }
        return dateFormat1.format(currentDate);
    }

    /**
     * Old APIs cancel notifyId; newer ones post it again through updateNotification instead of
     * cancelling.
     */
    public static void cancelNotificationCompat(Context appContext) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            cancelStatusNotification(appContext);
        } else {
            cancelNotificationLater(appContext);
        }
    }

    private static void cancelStatusNotification(Context appContext) {
        notificationManager = (NotificationManager)appContext.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }

    @SuppressLint("NewApi")
    private static void cancelNotificationLater(Context appContext) {
        updateNotification(false, "", appContext);
    }

    /**
     * Reuses one Notification object at minimum priority, marked ongoing; its content depends on
     * notifyEnabled, the API level and the device.
     */
    @SuppressLint("NewApi")
    private static void showNotification(boolean alert, Context context) {
        notificationManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);

        if (notification == null) {
            notification = new Notification();
        }

        notification.icon = R.drawable.icon_48_notify;
        notification.tickerText = context.getString(R.string.app_name);
        notification.when = 0;

        // no sound, no vibration, at bottom
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.priority = Notification.PRIORITY_MIN;

        Intent notificationIntent = new Intent(context, TrafficIndicatorActivity.class);
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        String statusText = context.getString(R.string.indicator_on);

        if (!showIndicator) {
            statusText = context.getString(R.string.indicator_off);
        }

        if (notifyEnabled) {
            // On API 18 with notifyEnabled, a blank icon and empty texts are used.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // if android 4.3, always display indicator. don't display any words.
                notification.icon = R.drawable.blank;
                notification.tickerText = "";
                notification.setLatestEventInfo(context, "", "", contentIntent);
            } else if (DeviceUtils.isSamsungLollipop()) {
                notification.icon = R.drawable.icon_48_notify;
                notification.tickerText = context.getString(R.string.app_name);
                notification.setLatestEventInfo(context, appContext.getString(R.string.hide_notification_manual_samsung5), appContext.getString(R.string.hide_notification_manual_desc_samsung5), contentIntent);
            } else {
                // On other devices the notification opens the app's details screen through the
                // intent from DeviceUtils.getAppDetailsIntent.
                PendingIntent appDetailsIntent  = PendingIntent.getActivity(context, 0, DeviceUtils.getAppDetailsIntent(appContext.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
                notification.icon = R.drawable.icon_48_notify;
                notification.tickerText = context.getString(R.string.app_name);
                notification.setLatestEventInfo(context, appContext.getString(R.string.hide_notification_manual), appContext.getString(R.string.hide_notification_manual_desc), appDetailsIntent);
            }
        } else {
            notification.setLatestEventInfo(context, context.getString(R.string.app_name), statusText, contentIntent);
        }

        notificationManager.notify(R.string.app_name, notification);
    }

    /**
     * A new clock and container each time; rebuildOverlay adds the container to the new
     * clockLayout.
     */
    private static void createOverlayClock(Context context) {
        analogClock = new CustomAnalogClock(context);
        clockContainer = new ClockButtonLayout(context, analogClock);
    }

    /**
     * Counts the slots, out of eleven, whose assigned style is enabled; two slots showing the same
     * style count twice. With showDateMd and showTime on, fieldIndex0 at 0, fieldIndex1 at 2 and
     * other slots on disabled styles, the count is 2.
     */
    public static int getVisibleFieldCount() {
        int visibleFields = 0;
        if (showDateMd) {
            if (fieldIndex0 == 0) {
                visibleFields++;
            }
            if (fieldIndex1 == 0) {
                visibleFields++;
            }
            if (fieldIndex2 == 0) {
                visibleFields++;
            }
            if (fieldIndex3 == 0) {
                visibleFields++;
            }
            if (fieldIndex4 == 0) {
                visibleFields++;
            }
            if (fieldIndex5 == 0) {
                visibleFields++;
            }
            if (fieldIndex6 == 0) {
                visibleFields++;
            }
            if (fieldIndex7 == 0) {
                visibleFields++;
            }
            if (fieldIndex8 == 0) {
                visibleFields++;
            }
            if (fieldIndex9 == 0) {
                visibleFields++;
            }
            if (fieldIndex10 == 0) {
                visibleFields++;
            }
        }
        if (showDateWd) {
            if (fieldIndex0 == 1) {
                visibleFields++;
            }
            if (fieldIndex1 == 1) {
                visibleFields++;
            }
            if (fieldIndex2 == 1) {
                visibleFields++;
            }
            if (fieldIndex3 == 1) {
                visibleFields++;
            }
            if (fieldIndex4 == 1) {
                visibleFields++;
            }
            if (fieldIndex5 == 1) {
                visibleFields++;
            }
            if (fieldIndex6 == 1) {
                visibleFields++;
            }
            if (fieldIndex7 == 1) {
                visibleFields++;
            }
            if (fieldIndex8 == 1) {
                visibleFields++;
            }
            if (fieldIndex9 == 1) {
                visibleFields++;
            }
            if (fieldIndex10 == 1) {
                visibleFields++;
            }
        }
        if (showTime) {
            if (fieldIndex0 == 2) {
                visibleFields++;
            }
            if (fieldIndex1 == 2) {
                visibleFields++;
            }
            if (fieldIndex2 == 2) {
                visibleFields++;
            }
            if (fieldIndex3 == 2) {
                visibleFields++;
            }
            if (fieldIndex4 == 2) {
                visibleFields++;
            }
            if (fieldIndex5 == 2) {
                visibleFields++;
            }
            if (fieldIndex6 == 2) {
                visibleFields++;
            }
            if (fieldIndex7 == 2) {
                visibleFields++;
            }
            if (fieldIndex8 == 2) {
                visibleFields++;
            }
            if (fieldIndex9 == 2) {
                visibleFields++;
            }
            if (fieldIndex10 == 2) {
                visibleFields++;
            }
        }
        if (showSecond) {
            if (fieldIndex0 == 3) {
                visibleFields++;
            }
            if (fieldIndex1 == 3) {
                visibleFields++;
            }
            if (fieldIndex2 == 3) {
                visibleFields++;
            }
            if (fieldIndex3 == 3) {
                visibleFields++;
            }
            if (fieldIndex4 == 3) {
                visibleFields++;
            }
            if (fieldIndex5 == 3) {
                visibleFields++;
            }
            if (fieldIndex6 == 3) {
                visibleFields++;
            }
            if (fieldIndex7 == 3) {
                visibleFields++;
            }
            if (fieldIndex8 == 3) {
                visibleFields++;
            }
            if (fieldIndex9 == 3) {
                visibleFields++;
            }
            if (fieldIndex10 == 3) {
                visibleFields++;
            }
        }
        if (showAmPm) {
            if (fieldIndex0 == 4) {
                visibleFields++;
            }
            if (fieldIndex1 == 4) {
                visibleFields++;
            }
            if (fieldIndex2 == 4) {
                visibleFields++;
            }
            if (fieldIndex3 == 4) {
                visibleFields++;
            }
            if (fieldIndex4 == 4) {
                visibleFields++;
            }
            if (fieldIndex5 == 4) {
                visibleFields++;
            }
            if (fieldIndex6 == 4) {
                visibleFields++;
            }
            if (fieldIndex7 == 4) {
                visibleFields++;
            }
            if (fieldIndex8 == 4) {
                visibleFields++;
            }
            if (fieldIndex9 == 4) {
                visibleFields++;
            }
            if (fieldIndex10 == 4) {
                visibleFields++;
            }
        }
        if (showSunrise) {
            if (fieldIndex0 == 5) {
                visibleFields++;
            }
            if (fieldIndex1 == 5) {
                visibleFields++;
            }
            if (fieldIndex2 == 5) {
                visibleFields++;
            }
            if (fieldIndex3 == 5) {
                visibleFields++;
            }
            if (fieldIndex4 == 5) {
                visibleFields++;
            }
            if (fieldIndex5 == 5) {
                visibleFields++;
            }
            if (fieldIndex6 == 5) {
                visibleFields++;
            }
            if (fieldIndex7 == 5) {
                visibleFields++;
            }
            if (fieldIndex8 == 5) {
                visibleFields++;
            }
            if (fieldIndex9 == 5) {
                visibleFields++;
            }
            if (fieldIndex10 == 5) {
                visibleFields++;
            }
        }
        if (showSunset) {
            if (fieldIndex0 == 6) {
                visibleFields++;
            }
            if (fieldIndex1 == 6) {
                visibleFields++;
            }
            if (fieldIndex2 == 6) {
                visibleFields++;
            }
            if (fieldIndex3 == 6) {
                visibleFields++;
            }
            if (fieldIndex4 == 6) {
                visibleFields++;
            }
            if (fieldIndex5 == 6) {
                visibleFields++;
            }
            if (fieldIndex6 == 6) {
                visibleFields++;
            }
            if (fieldIndex7 == 6) {
                visibleFields++;
            }
            if (fieldIndex8 == 6) {
                visibleFields++;
            }
            if (fieldIndex9 == 6) {
                visibleFields++;
            }
            if (fieldIndex10 == 6) {
                visibleFields++;
            }
        }
        return visibleFields;
    }

    /**
     * Decides by pixel sizes rather than by configuration; a square display counts as portrait.
     */
    static int getOrientation(Context context) {
        int orientation = Configuration.ORIENTATION_PORTRAIT;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        if (screenWidth > screenHeight)
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        else
            orientation = Configuration.ORIENTATION_PORTRAIT;
        return orientation;
    }

    /**
     * Below API 23 the permission comes with installation, so the result is true there.
     */
    @SuppressLint("NewApi")
    public static boolean canDrawOverlay(Context context) {
        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = false;
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // op 24 is the "draw over other apps" operation
                int mode = (Integer) AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                        .invoke(appOpsManager, 24, Binder.getCallingUid(),
                        context.getApplicationContext().getPackageName());
                // Besides MODE_ALLOWED, MODE_DEFAULT also counts as granted. The call goes
                // through reflection, and any failure, including a missing method, leaves the
                // result false.
                result = mode == AppOpsManager.MODE_ALLOWED || AppOpsManager.MODE_DEFAULT == mode;
            } catch (Exception ex) {
                // treat as not granted
            }
        } else {
            result = true;
        }
        return result;
    }

    public static boolean canShowOverlay(Context context) {
        // When isXiaomi is set, the runtime check is skipped and the overlay is assumed to be
        // allowed.
        if (isXiaomi)
            return true;
        else
            return canDrawOverlay(context);
    }

    /**
     * Rebuilds the list from string resources, so the labels follow the language currently in use;
     * the same list is stored and returned.
     */
    public static ArrayList buildDateStyleList() {
        dateStyleList = new ArrayList<String>();
        dateStyleList.add(appContext.getString(R.string.date_style1));
        dateStyleList.add(appContext.getString(R.string.date_style2));
        dateStyleList.add(appContext.getString(R.string.date_style3));
        dateStyleList.add(appContext.getString(R.string.date_style4));
        dateStyleList.add(appContext.getString(R.string.date_style5));
        dateStyleList.add(appContext.getString(R.string.date_style6));
        dateStyleList.add(appContext.getString(R.string.date_style7));
        // Must stay last. hideIfNone treats the final index of this list as "no field".
        dateStyleList.add(appContext.getString(R.string.none));
        return dateStyleList;
    }

    /**
     * With the eight-entry list, index 7 hides the field; this helper never makes a field visible.
     */
    private static void hideIfNone(TextView field, int fieldIndex) {
        if (fieldIndex == dateStyleList.size() - 1) {
            field.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the clock's drawables and restarts it, and any exception there, such as from a
     * missing clock, is only logged; then relays out and recolours.
     */
    public static void refreshLayoutAndColors() {
        try {
            if (clockContainer != null) {
                CustomAnalogClock cac = clockContainer.getClock();
                cac.reloadDrawables();
                cac.restartClock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        layoutOverlay(appContext);
        applyTextColors();
    }

    /**
     * Sets colours first and alpha last, because setTextAlpha keeps the colour it finds and only
     * replaces its alpha.
     */
    public static void applyTextColors() {
        switch (textColorIndex) {
            case 1:
                field1Button.setTextColor(Color.WHITE);
                field2Button.setTextColor(Color.WHITE);
                field3Button.setTextColor(Color.WHITE);
                field4Button.setTextColor(Color.WHITE);
                field5Button.setTextColor(Color.WHITE);
                field6Button.setTextColor(Color.WHITE);
                field7Button.setTextColor(Color.WHITE);
                field8Button.setTextColor(Color.WHITE);
                field9Button.setTextColor(Color.WHITE);
                field10Button.setTextColor(Color.WHITE);
                lastButton.setTextColor(Color.WHITE);
                setClockTint(Color.WHITE);
                break;
            case 2:
                field1Button.setTextColor(Color.GREEN);
                field2Button.setTextColor(Color.GREEN);
                field3Button.setTextColor(Color.GREEN);
                field4Button.setTextColor(Color.GREEN);
                field5Button.setTextColor(Color.GREEN);
                field6Button.setTextColor(Color.GREEN);
                field7Button.setTextColor(Color.GREEN);
                field8Button.setTextColor(Color.GREEN);
                field9Button.setTextColor(Color.GREEN);
                field10Button.setTextColor(Color.GREEN);
                lastButton.setTextColor(Color.GREEN);
                setClockTint(Color.GREEN);
                break;
            case 3:
                // blue
                field1Button.setTextColor(Color.rgb(50,196,227));
                field2Button.setTextColor(Color.rgb(50,196,227));
                field3Button.setTextColor(Color.rgb(50,196,227));
                field4Button.setTextColor(Color.rgb(50,196,227));
                field5Button.setTextColor(Color.rgb(50,196,227));
                field6Button.setTextColor(Color.rgb(50,196,227));
                field7Button.setTextColor(Color.rgb(50,196,227));
                field8Button.setTextColor(Color.rgb(50,196,227));
                field9Button.setTextColor(Color.rgb(50,196,227));
                field10Button.setTextColor(Color.rgb(50,196,227));
                lastButton.setTextColor(Color.rgb(50, 196, 227));
                setClockTint(Color.rgb(50, 196, 227));
                break;
            case 4:
                field1Button.setTextColor(Color.YELLOW);
                field2Button.setTextColor(Color.YELLOW);
                field3Button.setTextColor(Color.YELLOW);
                field4Button.setTextColor(Color.YELLOW);
                field5Button.setTextColor(Color.YELLOW);
                field6Button.setTextColor(Color.YELLOW);
                field7Button.setTextColor(Color.YELLOW);
                field8Button.setTextColor(Color.YELLOW);
                field9Button.setTextColor(Color.YELLOW);
                field10Button.setTextColor(Color.YELLOW);
                lastButton.setTextColor(Color.YELLOW);
                setClockTint(Color.YELLOW);
                break;
            case 5:
                // light green
                field1Button.setTextColor(Color.rgb(146, 210, 0));
                field2Button.setTextColor(Color.rgb(146, 210, 0));
                field3Button.setTextColor(Color.rgb(146, 210, 0));
                field4Button.setTextColor(Color.rgb(146, 210, 0));
                field5Button.setTextColor(Color.rgb(146, 210, 0));
                field6Button.setTextColor(Color.rgb(146, 210, 0));
                field7Button.setTextColor(Color.rgb(146, 210, 0));
                field8Button.setTextColor(Color.rgb(146, 210, 0));
                field9Button.setTextColor(Color.rgb(146, 210, 0));
                field10Button.setTextColor(Color.rgb(146, 210, 0));
                lastButton.setTextColor(Color.rgb(146, 210, 0));
                setClockTint(Color.rgb(146, 210, 0));
                break;
            case 6:
                field1Button.setTextColor(Color.rgb(redValue, greenValue, blueValue));
                field2Button.setTextColor(Color.rgb(redValue, greenValue, blueValue));
                field3Button.setTextColor(Color.rgb(redValue, greenValue, blueValue));
                field4Button.setTextColor(Color.rgb(redValue, greenValue, blueValue));
                field5Button.setTextColor(Color.rgb(redValue, greenValue, blueValue));
                field6Button.setTextColor(Color.rgb(redValue, greenValue, blueValue));
                field7Button.setTextColor(Color.rgb(redValue, greenValue, blueValue));
                field8Button.setTextColor(Color.rgb(redValue, greenValue, blueValue));
                field9Button.setTextColor(Color.rgb(redValue, greenValue, blueValue));
                field10Button.setTextColor(Color.rgb(redValue, greenValue, blueValue));
                lastButton.setTextColor(Color.rgb(redValue, greenValue, blueValue));
                setClockTint(Color.rgb(redValue, greenValue, blueValue));
                break;
        }

        updateClockVisibility();
        setFieldVisibility(showDateMd, 0);
        setFieldVisibility(showDateWd, 1);
        setFieldVisibility(showTime, 2);
        setFieldVisibility(showSecond, 3);
        setFieldVisibility(showAmPm, 4);
        setFieldVisibility(showSunrise, 5);
        setFieldVisibility(showSunset, 6);

        hideIfNone(field1Button, fieldIndex0);
        hideIfNone(field2Button, fieldIndex1);
        hideIfNone(field3Button, fieldIndex2);
        hideIfNone(field4Button, fieldIndex3);
        hideIfNone(field5Button, fieldIndex4);
        hideIfNone(field6Button, fieldIndex5);
        hideIfNone(field7Button, fieldIndex6);
        hideIfNone(field8Button, fieldIndex7);
        hideIfNone(field9Button, fieldIndex8);
        hideIfNone(field10Button, fieldIndex9);
        hideIfNone(lastButton, fieldIndex10);

        // From the 0 to 10 scale: 7 gives floor(0.7 * 255) = 178.
        int textAlphaInt = (int) Math.floor(textAlphaIndex/10f * 255);
        setTextAlpha(field1Button, textAlphaInt);
        setTextAlpha(field2Button, textAlphaInt);
        setTextAlpha(field3Button, textAlphaInt);
        setTextAlpha(field4Button, textAlphaInt);
        setTextAlpha(field5Button, textAlphaInt);
        setTextAlpha(field6Button, textAlphaInt);
        setTextAlpha(field7Button, textAlphaInt);
        setTextAlpha(field8Button, textAlphaInt);
        setTextAlpha(field9Button, textAlphaInt);
        setTextAlpha(field10Button, textAlphaInt);
        setTextAlpha(lastButton, textAlphaInt);
    }

    /**
     * Passes the text colour to the clock, if one exists.
     */
    private static void setClockTint(int color) {
        if (clockContainer != null) {
            CustomAnalogClock c = clockContainer.getClock();
            if (c != null) {
                c.setTint(color);
            }
        }
    }

    /**
     * Applies both alphas. The flat background colour is replaced at once by updateBackground's
     * rounded drawable with the same alpha. The clock gets its alpha from a zero-length
     * AlphaAnimation kept after it ends, applied to the whole container.
     */
    public static void applyBackgroundAlpha() {
        int backgroundAlphaInt = (int) Math.floor(backgroundAlpha/10f * 255f);
        int textAlphaInt = (int) Math.floor(textAlphaIndex/10f * 255f);
        // Back to a 0-1 fraction for the animation: 10 gives 255 and 1.0, 5 gives 127 and about
        // 0.498.
        float textAlphaFloat = textAlphaInt / 255f;

        clockLayout.setBackgroundColor(Color.argb(backgroundAlphaInt, 0, 0, 0));
        updateBackground();

        setTextAlpha(field1Button, textAlphaInt);
        setTextAlpha(field2Button, textAlphaInt);
        setTextAlpha(field3Button, textAlphaInt);
        setTextAlpha(field4Button, textAlphaInt);
        setTextAlpha(field5Button, textAlphaInt);
        setTextAlpha(field6Button, textAlphaInt);
        setTextAlpha(field7Button, textAlphaInt);
        setTextAlpha(field8Button, textAlphaInt);
        setTextAlpha(field9Button, textAlphaInt);
        setTextAlpha(field10Button, textAlphaInt);
        setTextAlpha(lastButton, textAlphaInt);

        if (clockContainer != null) {
            AlphaAnimation animation = new AlphaAnimation(textAlphaFloat, textAlphaFloat);
            // make animation instantaneous
            animation.setDuration(0);
            // tell it to persist after the animation ends
            animation.setFillAfter(true);
            clockContainer.startAnimation(animation);
        }
    }

    /**
     * Posts the notification before starting, so the notification is in place whenever a thread
     * starts.
     */
    public static void startMonitorThread(Context appContext) {
        Log.d("timemini", "THREAD started ++++++++++++++++++++++++");
        updateNotification(false, appContext.getString(R.string.app_name), appContext);

        monitorThread = new MonitorThread(appContext);
        monitorThread.start();
    }

    /**
     * Same stop steps as setMonitorRunning(false).
     */
    public static void stopMonitorThread() {
        monitorEnabled = false;
        if (monitorThread != null) {
            monitorInterrupted = true;
            monitorThread.interrupt();
            monitorThread = null;
            overlayRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes window position, field sizes, fonts and overall window size from the settings and
     * applies them with updateViewLayout. Returns early while overlayParams is null, which is the
     * case until rebuildOverlay runs.
     */
    public static void layoutOverlay(Context appContext) {
        if (overlayParams == null)
            return;

        // cornerIndex picks the gravity; x and y are offsets from that edge.
        switch (cornerIndex) {
            case 1:
                overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
                overlayParams.x = 0;
                overlayParams.y = 0;
                break;
            case CORNER_TOP_RIGHT:
                overlayParams.gravity = Gravity.TOP | Gravity.RIGHT;
                overlayParams.x = 0;
                overlayParams.y = 0;
                break;
            case CORNER_BOTTOM_LEFT:
                overlayParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                overlayParams.x = 0;
                overlayParams.y = 0;
                break;
            case CORNER_BOTTOM_RIGHT:
                overlayParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                overlayParams.x = 0;
                overlayParams.y = 0;
                break;
            case 5:
                overlayParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                overlayParams.x = 0;
                overlayParams.y = 0;
                break;
            case 6:
                overlayParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                overlayParams.x = 0;
                overlayParams.y = 0;
                break;
            case 7:
                overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
                overlayParams.x = moveX;
                overlayParams.y = moveY;
                break;
            case 99:
                overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
                if (getOrientation(appContext) == Configuration.ORIENTATION_PORTRAIT) {
                    // portrait mode
                    overlayParams.x = portraitXLocValue;
                    overlayParams.y = portraitYLocValue;
                } else {
                    // landscape mode
                    overlayParams.x = landscapeXLocValue;
                    overlayParams.y = landscapeYLocValue;
                }
                break;
            default:
                overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
                break;
        }

        // Only the dragged (7) and picked (99) positions keep an offset.
        if (cornerIndex != 99 && cornerIndex != 7) {
            overlayParams.x = 0;
            overlayParams.y = 0;
        }

        // Font sizes are in sp, the default unit of setTextSize: useFontSize 12 with a slot
        // adjustment of 2 gives 14 sp.
        if (useSize) {
            if (vertical) {
                fieldWidth = useWidth;
                fieldHeight = useHeight;
            } else {
                fieldWidth = useWidth;
                fieldHeight = useHeight;
            }
            field1Button.setTextSize(useFontSize + getFieldFontSize(1));
            field2Button.setTextSize(useFontSize + getFieldFontSize(2));
            field3Button.setTextSize(useFontSize + getFieldFontSize(3));
            field4Button.setTextSize(useFontSize + getFieldFontSize(4));
            field5Button.setTextSize(useFontSize + getFieldFontSize(5));
            field6Button.setTextSize(useFontSize + getFieldFontSize(6));
            field7Button.setTextSize(useFontSize + getFieldFontSize(7));
            field8Button.setTextSize(useFontSize + getFieldFontSize(8));
            field9Button.setTextSize(useFontSize + getFieldFontSize(9));
            field10Button.setTextSize(useFontSize + getFieldFontSize(10));
            lastButton.setTextSize(useFontSize + getFieldFontSize(11));
        } else {
            // Without useSize, fixed pixel sizes are used, larger when isTabletResolution is set. Font
            // sizes then start from 10 rather than useFontSize.
            if (isTabletResolution) {
                // Fixed pixel cells, 165 x 29 on tablet resolutions and 110 x 21 elsewhere,
                // whatever the screen density.
                fieldWidth = 165;
                fieldHeight = 29;
            } else {
                fieldWidth = 110;
                fieldHeight = 21;
            }
            field1Button.setTextSize(getFieldFontSize(1) + 10);
            field2Button.setTextSize(getFieldFontSize(2) + 10);
            field3Button.setTextSize(getFieldFontSize(3) + 10);
            field4Button.setTextSize(getFieldFontSize(4) + 10);
            field5Button.setTextSize(getFieldFontSize(5) + 10);
            field6Button.setTextSize(getFieldFontSize(6) + 10);
            field7Button.setTextSize(getFieldFontSize(7) + 10);
            field8Button.setTextSize(getFieldFontSize(8) + 10);
            field9Button.setTextSize(getFieldFontSize(9) + 10);
            field10Button.setTextSize(getFieldFontSize(10) + 10);
            lastButton.setTextSize(getFieldFontSize(11) + 10);
        }

        layoutClockContainer(clockContainer);

        setButtonWidth(field1Button, 1);
        setButtonWidth(field2Button, 2);
        setButtonWidth(field3Button, 3);
        setButtonWidth(field4Button, 4);
        setButtonWidth(field5Button, 5);
        setButtonWidth(field6Button, 6);
        setButtonWidth(field7Button, 7);
        setButtonWidth(field8Button, 8);
        setButtonWidth(field9Button, 9);
        setButtonWidth(field10Button, 10);
        setButtonWidth(lastButton, 11);

        field1Button.setHeight(fieldHeight);
        field2Button.setHeight(fieldHeight);
        field3Button.setHeight(fieldHeight);
        field4Button.setHeight(fieldHeight);
        field5Button.setHeight(fieldHeight);
        field6Button.setHeight(fieldHeight);
        field7Button.setHeight(fieldHeight);
        field8Button.setHeight(fieldHeight);
        field9Button.setHeight(fieldHeight);
        field10Button.setHeight(fieldHeight);
        lastButton.setHeight(fieldHeight);

        // Horizontal, no clock: fieldWidth 73, three visible fields and width adjustments summing
        // to 10 give 73 * 3 + 10 = 229 px wide by fieldHeight. The clock adds fieldHeight for its
        // square. A column of three 33 px fields is 99 px high, plus fieldWidth with the clock.
        if (analogClockEnabled) {
            if (vertical) {
                overlayParams.width = fieldWidth;
                overlayParams.height = (fieldHeight * getVisibleFieldCount()) + fieldWidth;
            } else {
                overlayParams.width = (fieldWidth * getVisibleFieldCount()) + getTotalFieldWidth() + fieldHeight;
                overlayParams.height = fieldHeight;
            }
        } else {
            if (vertical) {
                overlayParams.width = fieldWidth;
                overlayParams.height = fieldHeight * getVisibleFieldCount();
            } else {
                overlayParams.width = (fieldWidth * getVisibleFieldCount()) + getTotalFieldWidth();
                overlayParams.height = fieldHeight;
            }
        }

        // Apply changes
        windowManager.updateViewLayout(overlayRoot, overlayParams);
    }

    /**
     * Expects the LinearLayout params set by createFieldButton; the width set here, fieldWidth
     * plus the slot's adjustment, takes over from setWidth.
     */
    public static void setButtonWidth(Button button, int n) {
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        buttonLayoutParams.width = fieldWidth + (getFieldWidth(n));
        buttonLayoutParams.height = fieldHeight;
        button.setLayoutParams(buttonLayoutParams);
    }

    /**
     * Removes any earlier window and builds a new one: window params, eleven buttons with shadow
     * and font, the clock, then the row, then alpha, touch listeners and a ready message to
     * handler. All button and layout fields point to new views afterwards.
     */
    public static void rebuildOverlay(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (overlayRoot != null) {
            try {
                if (clockContainer != null) {
                    // Emptying clockLayout detaches the old clock and buttons before the old
                    // window is removed.
                    clockLayout.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                windowManager.removeViewImmediate(overlayRoot);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        overlayRoot = new LinearLayout(context);
        // Without useStatusBar, useTop picks TYPE_SYSTEM_OVERLAY, otherwise TYPE_SYSTEM_ALERT;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
        if (!useStatusBar) {
            overlayParams = new WindowManager.LayoutParams();
            overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            if (useTop) {
                overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            }
            overlayParams.format = PixelFormat.RGBA_8888;
            overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            // With useStatusBar, the later TYPE_SYSTEM_OVERLAY assignment is the one that holds,
            // and FLAG_LAYOUT_IN_SCREEN places the window relative to the whole screen, status bar
            // area included.
            overlayParams = new WindowManager.LayoutParams();
            overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            overlayParams.format = PixelFormat.RGBA_8888;
            overlayParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            overlayParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        overlayParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Provisional size from the current fieldWidth and fieldHeight; layoutOverlay replaces it
        // once the settings are loaded.
        if (vertical) {
            overlayParams.width = fieldWidth;
            overlayParams.height = fieldHeight * getVisibleFieldCount();
        } else {
            overlayParams.width = fieldWidth * getVisibleFieldCount();
            overlayParams.height = fieldHeight;
        }
        windowManager.addView(overlayRoot, overlayParams);

        field1Button = createFieldButton(1);
        field2Button = createFieldButton(2);
        field3Button = createFieldButton(3);
        field4Button = createFieldButton(4);
        field5Button = createFieldButton(5);
        field6Button = createFieldButton(6);
        field7Button = createFieldButton(7);
        field8Button = createFieldButton(8);
        field9Button = createFieldButton(9);
        field10Button = createFieldButton(10);
        lastButton = createFieldButton(11);

        setTextShadow(field1Button);
        setTextShadow(field2Button);
        setTextShadow(field3Button);
        setTextShadow(field4Button);
        setTextShadow(field5Button);
        setTextShadow(field6Button);
        setTextShadow(field7Button);
        setTextShadow(field8Button);
        setTextShadow(field9Button);
        setTextShadow(field10Button);
        setTextShadow(lastButton);

        // On the first build customFontName may still be null; with usePredefinedFont off that
        // gives MONOSPACE, and with it on the resulting exception is caught and also gives
        // MONOSPACE.
        currentTypeface = loadTypeface(context, customFontName);
        field1Button.setTypeface(currentTypeface);
        field2Button.setTypeface(currentTypeface);
        field3Button.setTypeface(currentTypeface);
        field4Button.setTypeface(currentTypeface);
        field5Button.setTypeface(currentTypeface);
        field6Button.setTypeface(currentTypeface);
        field7Button.setTypeface(currentTypeface);
        field8Button.setTypeface(currentTypeface);
        field9Button.setTypeface(currentTypeface);
        field10Button.setTypeface(currentTypeface);
        lastButton.setTypeface(currentTypeface);

        clockLayout = new LinearLayout(context);
        if (vertical) {
            clockLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            clockLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        // The clock goes in first, so it leads the row or column.
        createOverlayClock(context);
        clockLayout.addView(clockContainer);
        clockLayout.addView(field1Button);
        clockLayout.addView(field2Button);
        clockLayout.addView(field3Button);
        clockLayout.addView(field4Button);
        clockLayout.addView(field5Button);
        clockLayout.addView(field6Button);
        clockLayout.addView(field7Button);
        overlayRoot.addView(clockLayout);

        applyBackgroundAlpha();

        // An OverlayDragListener goes on the clock's button and on each of the seven buttons
        // placed in the row.
        setDragListener(clockContainer.getButton());
        setDragListener(field1Button);
        setDragListener(field2Button);
        setDragListener(field3Button);
        setDragListener(field4Button);
        setDragListener(field5Button);
        setDragListener(field6Button);
        setDragListener(field7Button);

        // A fresh Message each time, because a Message already sent cannot be sent again.
        readyMessage = new Message();
        // Tells the handler that the overlay has been rebuilt.
        readyMessage.what = MonitorHandler.MSG_READY;
        handler.sendMessage(readyMessage);
    }

    /**
     * Applies the current textShadowEnabled value to all eleven buttons.
     */
    public static void applyTextShadow() {
        setTextShadow(field1Button);
        setTextShadow(field2Button);
        setTextShadow(field3Button);
        setTextShadow(field4Button);
        setTextShadow(field5Button);
        setTextShadow(field6Button);
        setTextShadow(field7Button);
        setTextShadow(field8Button);
        setTextShadow(field9Button);
        setTextShadow(field10Button);
        setTextShadow(lastButton);
    }

    /**
     * A 1.5 px black shadow offset one pixel left and one down; radius 0 removes it.
     */
    public static void setTextShadow(TextView tv) {
        if (textShadowEnabled) {
            tv.setShadowLayer(1.5f, -1, 1, Color.BLACK);
        } else {
            tv.setShadowLayer(0, 0, 0 ,0);
        }
    }

    private static void setDragListener(View widget) {
        widget.setOnTouchListener(new OverlayDragListener(widget));
    }

    /**
     * Asks the system to stop this service, which leads to onDestroy, and clears the running flag.
     */
    public static void stopOverlayService(Context appContext) {
        Intent serviceIntent = new Intent(appContext, TrafficMonitorService.class);
        appContext.stopService(serviceIntent);
        running = false;
    }

    /**
     * Builds a LicenseChecker whose ServerManagedPolicy ties its stored responses to this package
     * and the device's ANDROID_ID, then starts a check; LicenseCallback receives the result.
     */
    final void startLicenseCheck() {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        licenseCallback = new LicenseCallback(this);
        licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(obfuscationSalt, getPackageName(), deviceId)),
                licenseKey);
        checkLicense();
    }

    private void checkLicense() {
        licenseChecker.checkAccess(licenseCallback);
    }

    /**
     * Each label is a number of seconds, so 30 becomes 30000 ms. A label that is not an integer
     * throws NumberFormatException out of onCreate.
     */
    private void loadRefreshIntervals() {
        if (appContext != null) {
            refreshIntervalLabels = appContext.getResources().getStringArray(R.array.refreshIntervalArray);
            refreshIntervalMillis = new int[refreshIntervalLabels.length];
            for (int i = 0; i != refreshIntervalLabels.length; i++) {
                // seconds to milliseconds
                refreshIntervalMillis[i] = Integer.parseInt(refreshIntervalLabels[i]) * 1000;
            }
        }
    }

    /**
     * Milliseconds for the chosen index; needs loadRefreshIntervals to have run and
     * refreshIntervalIndex to be in range.
     */
    static int getRefreshInterval() {
        return refreshIntervalMillis[refreshIntervalIndex];
    }

    /**
     * Defaults by API level before preferences load: API 19 and up white text, full text alpha and
     * 10 px corners; API 14 and up white; older white with useHeight 37. Then sets forceUsageStats
     * and the installer flags.
     */
    private void initDeviceFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            textColorIndex = 1;
            textAlphaIndex = 10;
            roundCornerRadius = 10;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textColorIndex = 1;
        } else {
            textColorIndex = 1;
            useHeight = 37;
        }
        applyExtraDefaults();
        forceUsageStats = DeviceUtils.isAndroid511();
        updateInstallerFlags();
    }

    /**
     * Sets restrictedBuild and hideForInstaller when the security patch is at or after the cutoff
     * year and month in the code, and on Marshmallow and above; a device passing both exemption
     * checks clears them again. A NumberFormatException while parsing skips every later step.
     */
    private void updateInstallerFlags() {
        try {
            // patch date in the form "yyyy-mm-..."
            String patchDate = SecurityPatch.getDate();
            if (!patchDate.equals("") && patchDate.contains("-")) {
                String[] parts = patchDate.split("-");
                int year = Integer.parseInt(parts[0]);
                int month = Integer.parseInt(parts[1]);
                if (year > 2016 || (year == 2016 && month >= 7)) {
                    restrictedBuild = true;
                    hideForInstaller = true;
                }
            }
            if (DeviceUtils.isMarshmallowOrAbove()) {
                restrictedBuild = true;
                hideForInstaller = true;
            }
            boolean exemptVendor = DeviceUtils.isGoogleDevice();
            boolean exemptModel = DeviceUtils.isExemptModel();
            if (exemptVendor && exemptModel) {
                restrictedBuild = false;
                hideForInstaller = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void applyExtraDefaults() {}

    /**
     * Opens LicenseActivity in a new task with the access code and the last error code;
     * showLicenseErrorDialog differs only in sending the error code.
     */
    public void showLicenseAccessDialog() {
        Intent intent = new Intent();
        intent.setClass(appContext, LicenseActivity.class);
        intent.putExtra("licenseCheckCode", LICENSE_CHECK_CODE_ACCESS);
        intent.putExtra("licenseErrCode", lastLicenseError);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void showLicenseErrorDialog() {
        Intent intent = new Intent();
        intent.setClass(appContext, LicenseActivity.class);
        intent.putExtra("licenseCheckCode", LICENSE_CHECK_CODE_ERROR);
        intent.putExtra("licenseErrCode", lastLicenseError);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Top-level view of the overlay window; rebuildOverlay replaces it and onDestroy removes it
     * from windowManager.
     */
    public static LinearLayout overlayRoot;
    /**
     * Window parameters made by rebuildOverlay and updated in place by layoutOverlay.
     */
    public static WindowManager.LayoutParams overlayParams;
    public static PowerManager powerManager;
    public static WindowManager windowManager;
    /**
     * Shared by the get*Pref helpers; each loader fetches it again before reading.
     */
    public static SharedPreferences prefs;

    /**
     * Null until rebuildOverlay runs and again after onDestroy; updateFieldTexts checks
     * field1Button for null to tell whether the overlay exists.
     */
    public static Button field1Button;
    public static Button field2Button;
    public static Button field3Button;
    public static Button field4Button;
    public static Button field5Button;
    public static Button field6Button;
    public static Button field7Button;
    public static Button field8Button;
    public static Button field9Button;
    public static Button field10Button;

    /**
     * Pixel additions to fieldWidth for each slot, read through getFieldWidth.
     */
    public static int field1AdjustWidth = 0;
    public static int field2AdjustWidth = 0;
    public static int field3AdjustWidth = 0;
    public static int field4AdjustWidth = 0;
    public static int field5AdjustWidth = 0;
    public static int field6AdjustWidth = 0;
    public static int field7AdjustWidth = 0;
    public static int field8AdjustWidth = 0;
    public static int field9AdjustWidth = 0;
    public static int field10AdjustWidth = 0;
    public static int field11AdjustWidth = 0;

    /**
     * Additions to the base font size for each slot, read through getFieldFontSize.
     */
    public static int field1AdjustFontSize = 0;
    public static int field2AdjustFontSize = 0;
    public static int field3AdjustFontSize = 0;
    public static int field4AdjustFontSize = 0;
    public static int field5AdjustFontSize = 0;
    public static int field6AdjustFontSize = 0;
    public static int field7AdjustFontSize = 0;
    public static int field8AdjustFontSize = 0;
    public static int field9AdjustFontSize = 0;
    public static int field10AdjustFontSize = 0;
    public static int field11AdjustFontSize = 0;

    /**
     * Set to true on every stop path before monitorThread is interrupted.
     */
    public static boolean monitorInterrupted = false;

    /**
     * Set true in onStartCommand and false in stopOverlayService.
     */
    public static boolean running = false;

    public static boolean textShadowEnabled = true;

    // Custom Date Formats
    public static boolean customDate1Enabled = false;
    public static boolean customDate2Enabled = false;
    public static boolean customDate3Enabled = false;
    public static boolean customDate4Enabled = false;
    public static boolean customDate5Enabled = false;

    public static int configChangeCount = 0;
    public static int extraIntA = 3;

    /**
     * True when the start intent carried startbyuser; the activity is opened only then.
     */
    public boolean startedByUser = false;

    /**
     * Package names each followed by a semicolon, read by isHiddenApp; loaded from hidelist.
     */
    public static String hiddenAppList = "";

    public static boolean extraFlagAX = false;
    public static boolean extraFlagAY = true;

    /**
     * Position in refreshIntervalMillis; stored as refreshintervalindex.
     */
    public static int refreshIntervalIndex = 0;

    /**
     * Row or column inside overlayRoot holding the clock and the field buttons; its background
     * carries the alpha and the rounded corners.
     */
    public static LinearLayout clockLayout;

    /**
     * Labels from R.array.refreshIntervalArray, in seconds, and the matching milliseconds at the
     * same positions.
     */
    public static String[] refreshIntervalLabels = null;
    public static int[] refreshIntervalMillis = null;

    /**
     * Corner radius in pixels for the background drawable; API 19 and up start at 10.
     */
    public static int roundCornerRadius = 5;

    public static int langIndex = 0;

    public static int extraIntL = 0;
    public static int extraIntM = 0;

    /**
     * Shows the clock and adds its square to the window size in layoutOverlay.
     */
    public static boolean analogClockEnabled = false;
    /**
     * Empty until a location is found or loaded; while either coordinate is empty, the sun getters
     * ask LocationManager.
     */
    public static String lastLongitude = "";
    public static String lastLatitude = "";

    /**
     * Created on the first sun lookup with that lookup's coordinates and offset, then reused.
     */
    public static SunriseSunsetCalculator sunriseSunsetCalculator;
}
