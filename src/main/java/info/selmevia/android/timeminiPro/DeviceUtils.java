/*
 * Static helpers for an Android app: builders that create or show alert dialogs, formatters that
 * turn file-system block counts into "M"/"G" size strings, checks on device brand, Android version
 * and screen size, locale switching, and intents for sharing or opening settings and store pages.
 * The methods are independent and take the Context they need on each call. Most swallow failures
 * and fall back to a default such as "-", "", -1 or false. Two static fields cache system objects
 * from the first context that asks for them. setLanguage and finishTrafficIndicator reach into
 * TrafficMonitorService and the application object.
 */
package info.selmevia.android.timeminiPro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DeviceUtils {
	
	/**
	 * Cached by getDisplayRotation from the first context passed in; later calls reuse it whatever
	 * context they get.
	 */
	private static Display display;
	
	/**
	 * Used by the settings intents in getAppDetailsIntent and openAppSettings. The *_OLD keys,
	 * PKG_SETTINGS and ACTIVITY_APP_DETAILS are used only on builds below Gingerbread.
	 */
	private static final String SCHEME_PACKAGE = "package";
	private static final String EXTRA_APP_PKG_OLD = "com.android.settings.ApplicationPkgName";
	private static final String EXTRA_PKG_KEY_OLD = "pkg";
	private static final String PKG_SETTINGS = "com.android.settings";
	private static final String ACTIVITY_APP_DETAILS = "com.android.settings.InstalledAppDetails";
	/**
	 * "#" gives whole megabytes and "#.#" at most one decimal for gigabytes, so 1.5 GiB prints
	 * "1.5" and 2 GiB prints "2".
	 */
	private static DecimalFormat INT_FORMAT = new DecimalFormat("#");
	private static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.#");
	
    /**
     * Filled lazily by isWifiConnected and kept for the life of the process.
     */
    private static ConnectivityManager connectivityManager;
	
	public static long daysBetween(Date one, Date two) {
		// Absolute difference truncated to whole days, so 36 hours apart gives 1 whichever date
		// comes first.
		return (Math.abs(two.getTime() - one.getTime()) / DateUtils.DAY_IN_MILLIS);
	}
	
	public static float dpToPx(Context context, float dp)
	{
	    Resources r = context.getResources();
	    // Scales by the display density: 10 dp at a density of 3.0 gives 30 px.
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}
	
	public static boolean isWithinMillis( Date one, Date two, int millis ) 
	{
		boolean result = false;
		// A null date throws inside the try, so the method returns false instead of propagating
		// the exception.
		try {
			if ( ( Math.abs( one.getTime() - two.getTime() ) ) < millis) {
				result = true;
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
	    return result;
	}
	
	public static boolean isWithinSeconds( Date one, Date two, int seconds ) 
	{
	    // Integer division truncates. With seconds = 3, a gap of 2999 ms gives 2 and passes, while
	    // 3000 ms gives 3 and fails. Null dates throw here, unlike in isWithinMillis.
	    return ( ( Math.abs( one.getTime() - two.getTime() ) ) / DateUtils.SECOND_IN_MILLIS ) < seconds;
	}
	
	
	/**
	 * Only builds the dialog; the caller must call show(). Back presses and outside touches cannot
	 * dismiss it, so the positive button is the only way to close it.
	 */
	public static Dialog createNonCancelableDialog(Context context, String title, String message, String positiveButton, OnClickListener positiveListener )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveButton, positiveListener);

		builder.setCancelable(false);
		
		return builder.create();
	}
	
	/**
	 * Cancelable, with a negative button as well, and also returned unshown.
	 */
	public static Dialog createDialog(Context context, String title, String message, String positiveButton, OnClickListener positiveListener, String negativeButton, OnClickListener negativeListener )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveButton, positiveListener);
		builder.setNegativeButton(negativeButton, negativeListener);
		
		builder.setCancelable(true);
		
		return builder.create();
	}
	
	public static AlertDialog showDialogWithView(Context context, String title, String message, String positiveButton, String negativeButton,
			OnClickListener positiveListener,
			OnClickListener negativeListener,
			int textSize, View view) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setView(view);
		builder.setNegativeButton( negativeButton, negativeListener );
		builder.setPositiveButton( positiveButton, positiveListener );
		// show() must come before the lookup below, because the dialog's message view exists only
		// once the dialog has been created.
		AlertDialog dialog = builder.show();
		
		// setTextSize takes scaled pixels. If the message view is missing, for example with a null
		// message, the call fails and is only logged, leaving the default size.
		try {
			TextView tv = (TextView) dialog.findViewById(android.R.id.message);
			tv.setTextSize(textSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dialog;
	}
	
	public static String getSdcardUsedSpace() {
		// "-" is returned when no external storage is mounted or StatFs throws.
		String result = "-";
		try {
			String sdcardState = Environment.getExternalStorageState();
			// Read-only media still counts, since only sizes are read.
			boolean exists  = Environment.MEDIA_MOUNTED.equals(sdcardState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdcardState);
	
			if ( exists ) {
				StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
				long blockSize = stat.getBlockSize();
				long blockCount = stat.getBlockCount();
				long availableBlocks = stat.getAvailableBlocks();
				// Used bytes are all blocks minus the blocks available to apps, times the block
				// size.
				long usedBytes  = (blockCount-availableBlocks) * blockSize; // used space
				
				// Below 1 GiB the result is whole megabytes, so 536870912 bytes prints "512M".
				// From 1 GiB up it is gigabytes with one decimal, so 1610612736 bytes prints
				// "1.5G". 1024*1024*1024 still fits in an int.
				if (usedBytes < 1024*1024*1024) 
					result = DeviceUtils.INT_FORMAT.format((double)usedBytes /1024 /1024) + "M";
				else 
					result = DeviceUtils.DECIMAL_FORMAT.format((double)usedBytes /1024 /1024 /1024) + "G";
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String getSdcardAvailableSpace() {
		String result = "-";
		try {
			String sdcardState = Environment.getExternalStorageState();
			boolean exists  = Environment.MEDIA_MOUNTED.equals(sdcardState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdcardState);
	
			if ( exists ) {
				StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				// Free bytes are the blocks available to apps times the block size, formatted with
				// the same 1 GiB cut-over as the used-space methods.
				long availableBytes  = availableBlocks * blockSize; // free space
				
				if (availableBytes < 1024*1024*1024) 
					result = DeviceUtils.INT_FORMAT.format((double)availableBytes /1024 /1024) + "M";
				else 
					result = DeviceUtils.DECIMAL_FORMAT.format((double)availableBytes /1024 /1024 /1024) + "G";
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String getDataUsedSpace() {
		String result = "-";
		try {
			// There is no mount check here, unlike the external-storage versions; only a thrown
			// exception leaves "-".
			File root = Environment.getDataDirectory();
			StatFs stat = new StatFs(root.getPath());
			long blockSize = stat.getBlockSize();
			long blockCount = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			long usedBytes  = (blockCount-availableBlocks) * blockSize; // used space
			
			if (usedBytes < 1024*1024*1024) 
				result = DeviceUtils.INT_FORMAT.format((double)usedBytes /1024 /1024) + "M";
			else 
				result = DeviceUtils.DECIMAL_FORMAT.format((double)usedBytes /1024 /1024 /1024) + "G";
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String getDataFreeSpace() {
		String result = "-";
		try {
			File root = Environment.getDataDirectory();
			StatFs stat = new StatFs(root.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Same free-space arithmetic and formatting as getSdcardAvailableSpace, applied to the
			// data partition.
			long availableBytes  = availableBlocks * blockSize; // free space
			
			if (availableBytes < 1024*1024*1024) 
				result = DeviceUtils.INT_FORMAT.format((double)availableBytes /1024 /1024) + "M";
			else 
				result = DeviceUtils.DECIMAL_FORMAT.format((double)availableBytes /1024 /1024 /1024) + "G";
		} catch (Exception e) {
		}
		return result;
	}
	
	
	/***
	 * Load an image scaled down to avoid OOM, so that large images can be loaded
	 * @param uri
	 * @param context
	 */
	public static Bitmap decodeSampledBitmap(Uri uri, Context context) throws IOException {
	  /**
	   * First decode with inJustDecodeBounds=true to check dimensions
	   */
	  final BitmapFactory.Options options = new BitmapFactory.Options();

	  // The bounds-only pass fills outWidth and outHeight without allocating pixels. The uri is
	  // opened a second time below because this decode consumes the stream.
	  options.inJustDecodeBounds = true;
	  try (InputStream boundsStream = context.getContentResolver().openInputStream(uri)) {
		  BitmapFactory.decodeStream(boundsStream, null, options);
	  }

	    // Calculate inSampleSize
	    int width = options.outWidth;
	    int height = options.outHeight;

	    final int minSize = 1024;
		
		// Halves both sides while each half stays at least 1024, doubling scale each time. A
		// 4000x3000 image halves once to 2000x1500 (scale 2), then stops because 1000 < 1024.
		// Images with a side under 2048, and failed bounds decodes that leave -1, keep scale 1.
		int scale = 1;
		while (true) {
			if (width/2 < minSize || height/2 < minSize) {  // 如果继续缩小，则会小于设定值
				break;
			}
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		
		// decode with inSampleSize
		final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize= scale;
		Bitmap bitmap;
		// The second pass decodes from a fresh stream at the chosen sample size; decodeStream
		// returns null if the data cannot be decoded.
		try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(stream, null, decodeOptions);
		}
	  
	  return bitmap;
	}
	
	public static Date addTwoSeconds(Date one) {
		// Works on a Calendar, so the passed Date is left unchanged and a new Date is returned.
		Calendar cal = Calendar.getInstance();
		cal.setTime(one);
		cal.add(Calendar.SECOND, 2);
		return cal.getTime();
	}
	
	public static Resources getResourcesForLocale(Context c, int newLanguage) {
		// Copies the current configuration and changes only its locale, leaving the context's own
		// resources untouched. The returned Resources is built with a new, unfilled DisplayMetrics
		// rather than the context's.
		android.content.res.Configuration conf = new Configuration(c.getResources().getConfiguration());
		conf.locale = DeviceUtils.getLocaleByIndex(newLanguage);
		DisplayMetrics metrics = new DisplayMetrics();
		return new Resources(c.getAssets(), metrics, conf);
	}
	
	private static Locale getLocaleByIndex(int newLanguage) {
		Locale locale = null;
		// Index 0 and any unknown index both map to the device default locale.
		switch (newLanguage) {
		case 0:
			locale = Locale.getDefault();
			break;
		case 1:
			locale = new Locale("en"); // English
			break;
		case 2:
			locale = Locale.TRADITIONAL_CHINESE; // tw
			break;
		case 3:
			locale = Locale.SIMPLIFIED_CHINESE; // cn
			break;
		case 4:
			locale = new Locale("ru");
			break;
		default:
			locale = Locale.getDefault();
			break;
		}
		return locale;
	}
	
	public static void setLanguage(Context context, int newLanguage) {
		Locale locale = getLocaleByIndex(newLanguage);
		// A blank Configuration carrying only the locale is applied to the context's existing
		// resources, changing them in place. The date style list is rebuilt only after that
		// update.
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics() );
		
		TrafficMonitorService.buildDateStyleList();
	}
	
	public static void vibrate(Context context, int milliseconds) {
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
 
        // Vibrator.vibrate needs the VIBRATE permission; the duration is in milliseconds.
        v.vibrate(milliseconds);
    }
	
	public static void shareText(Context context, String subject, String text) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		
		// The system chooser is titled with the subject text.
		context.startActivity(Intent.createChooser(sharingIntent, subject));
	}
	
	public static void showNoticeDialog(final Context context, String title, String message, String positiveButton, OnClickListener positiveListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setMessage(message);
		
		builder.setPositiveButton(positiveButton, positiveListener);
		
		builder.setCancelable(false);
		// Not cancelable, so only the positive button closes it.
		builder.show();
	}
	
	public static void showSingleChoiceDialog(final Context context, String title, String positiveButton, String negativeButton,
			 OnClickListener positiveListener,
			 OnClickListener negativeListener,
	          String[] items, int defaultItem) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setNegativeButton( negativeButton, negativeListener );
		builder.setPositiveButton( positiveButton, positiveListener );
		// A null item listener means tapping a row only moves the check mark. The positive
		// listener can read the checked row from the dialog's list view. defaultItem is the
		// preselected index, where -1 preselects none.
		builder.setSingleChoiceItems(items, defaultItem, null);
		builder.show();
	}
	
	public static void showSingleChoiceDefaultDialog(final Context context, String title, String message, String positiveButton, String negativeButton,
			 OnClickListener positiveListener,
			 OnClickListener negativeListener,
	          String[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setNegativeButton( negativeButton, negativeListener );
		builder.setPositiveButton( positiveButton, positiveListener );
		// The first row is preselected.
		builder.setSingleChoiceItems(items, 0, null);
		builder.show();
	}
	
	public static void showConfirmDialog(final Context context, String title, String message, String positiveButton, String negativeButton,
			 OnClickListener positiveListener,
			 OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton( negativeButton, negativeListener );
		builder.setPositiveButton( positiveButton, positiveListener );
		builder.show();
	}
	
	public static void showLinkifiedDialog(final Context context, String title, String message, String positiveButton, OnClickListener positiveListener)
	{
		TextView textView = new TextView(context);
		final SpannableString bodyContent = new SpannableString(message);
		// Web addresses and e-mail addresses become clickable spans, and the LinkMovementMethod
		// set below is what makes taps on them open.
		Linkify.addLinks(bodyContent, Linkify.WEB_URLS);  
		Linkify.addLinks(bodyContent, Linkify.EMAIL_ADDRESSES);
		textView.setText(bodyContent);  
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setTextSize(16);
		// Padding is 10 dp top and bottom and twice that at the sides; at density 2.0 that is 20
		// px and 40 px.
		int padding = (int)dpToPx(context, 10);
		textView.setPadding(2*padding, padding, 2*padding, padding);
				
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setView(textView);  
		
		builder.setPositiveButton( positiveButton, positiveListener );
		builder.setCancelable(false);
		builder.show();
	}
	
	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Reports whether the GPS provider is switched on in settings, not whether a location fix
		// exists.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public static void showAssetWebDialog(final Context context, String title, String fileName,
			String positiveButton,
			String negativeButton,
			 OnClickListener positiveListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		
		String result = "";
		try {			
			// The asset is read fully first, so a missing file throws IOException here and no
			// dialog is shown; the error is only logged. The WebView then loads the same asset
			// itself by URL.
			InputStream is = context.getAssets().open(fileName);
			
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
		    is.close();

		    result = new String(buffer);
		    
		    WebView wv = new WebView(context);
		    wv.setScrollContainer(true);
		    wv.getSettings().setDefaultTextEncodingName("utf-8");		    
		    wv.loadUrl("file:///android_asset/" + fileName);
		    
		    builder.setView(wv);
		    
		    builder.setPositiveButton( positiveButton, positiveListener );
			builder.show();
		    
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void underline(TextView tv) {
		// ORs in the underline flag so the paint's other flags are kept.
		tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}
	
	public static void underlineWithClick(TextView tv, View.OnClickListener listener, Context context) {
		underline(tv);
		tv.setOnClickListener(listener);
	}
	
	public static void underlineWithDialog(TextView tv, String title, String message, final Context context) {
		underline(tv);
		
		// A tap opens a non-cancelable notice dialog with the given title and message.
		tv.setOnClickListener(new MessageClickListener(context, title, message));
	}
	
	public static boolean fileExists(Context context, String fileName){
	    // Resolves the name inside the app's private files directory.
	    File file = context.getFileStreamPath(fileName);
	    return file.exists();
	}
	
	public static boolean isWifiConnected(Context context) {
		// Reuses the manager cached by an earlier call when present.
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		
		NetworkInfo networkInfo = null;
		if ( connectivityManager != null ) 
		{
			networkInfo= connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		}
	
		// Returns false when the manager or the Wi-Fi network info is unavailable.
		return ( (networkInfo == null) ? false : networkInfo.isConnected() );
	}
	
	public static boolean isNumeric(String str) {
		// "42" and "-3.5" match, while "+1", ".5", "1." and "1e3" do not. A null string throws.
		return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
	}
	
	public static boolean isPackageInstalled(String packagename, Context context) {
	    PackageManager pm = context.getPackageManager();
	    
	    // Only a NameNotFoundException means not installed; any successful lookup counts as
	    // installed.
	    boolean result = true;
	    try {
	    	pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			result = false;
		}
	    
	    return result;
	}
	
	public static Intent getAppDetailsIntent(String packageName) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Builds a "package:<name>" URI for the app details settings screen; the caller must start
		// the intent.
		intent.setData(Uri.fromParts(SCHEME_PACKAGE, packageName, null));
		return intent;
	}
	
	public static void clearFilesDir(Context context)
	{
		// Deletes only the top-level entries. File.delete fails on non-empty folders, so those
		// stay. A failing listing is caught and logged.
		try {
			File root = context.getFilesDir();
			File [] files = root.listFiles();
			for ( int i=0; i<files.length; i++ )
	        {
	        	files[i].delete();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getAppVersionName(Context context) {
		// "" is returned when the package lookup fails.
		String versionName = "";
		
		try {
			versionName = context.getPackageManager()
			    .getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionName;
	}
	
	public static boolean is1080pScreen( Context context)
	{
		boolean result = false;
		
		int s_width = DeviceUtils.getScreenShortSide(context);
		int s_height = DeviceUtils.getScreenLongSide(context);
		// The short and long sides do not depend on orientation, so a 1080 by 1920 panel matches
		// in portrait or landscape.
		if ( ( s_width == 1920 && s_height == 1080 ) || ( s_width == 1080 && s_height == 1920 ) )
		{
			result = true;
		}
		
		return result;
	}
	
	public static boolean isXiaomiDevice()
	{
		boolean result = false;
		
		try {
			String brand = Build.BRAND;
			// Lowercased substring match on the brand; a null brand ends in the catch and returns
			// false.
			String brandLower = brand.toLowerCase(Locale.US);
			if ( brandLower.contains("xiaomi") )
			{
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static boolean isHuaweiDevice()
	{
		boolean result = false;
		
		try {
			String brand = Build.BRAND;
			
			// The brand is checked first, and the manufacturer only if the brand did not match.
			// Null or empty values are skipped, and matching is by lowercase substring.
			if ( result == false && brand != null && !brand.equals("") )
			{
				String brandLower = brand.toLowerCase(Locale.US);
				if ( brandLower.contains("huawei") || brandLower.contains("emotion") || brandLower.contains("emotion ui") || brandLower.contains("emotionui") || brandLower.contains("emui") )
				{
					result = true;
				}
			}
			
			String manufacturer = Build.MANUFACTURER;
			
			if ( result == false && manufacturer != null && !manufacturer.equals("") )
			{
				String manufacturerLower = manufacturer.toLowerCase(Locale.US);
				if ( manufacturerLower.contains("huawei") || manufacturerLower.contains("emotion") 
						|| manufacturerLower.contains("emotion ui") || manufacturerLower.contains("emotionui") || manufacturerLower.contains("emui") )
				{
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static boolean isGoogleDevice()
	{
		boolean result = false;
		
		try {
			String brand = Build.BRAND;
			// Lowercased substring match on the brand; a null brand ends in the catch and returns
			// false.
			String brandLower = brand.toLowerCase(Locale.US);
			if ( brandLower.contains("google") )
			{
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * True for Google's own Nexus and Pixel models.
	 */
	public static boolean isExemptModel()
	{
		boolean result = false;
		
		try {
			String model = Build.MODEL;
			String modelLower = model.toLowerCase(Locale.US);
			// Lowercased substring match on the model name; a null model returns false via the
			// catch.
			if ( modelLower.contains("nexus") || modelLower.contains("pixel") )
			{
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static boolean isLargeScreen(Context context)
	{
		boolean result = false;
		
		// True when either physical side reaches 1920: 1080x1920 and 1440x2560 match, 720x1280
		// does not.
		if ( DeviceUtils.getScreenShortSide(context) >= 1920 || DeviceUtils.getScreenLongSide(context) >= 1920 )
		{
			result = true;
		}
		
		return result;
	}
	
	public static boolean isStandardTabletResolution(Context context)
	{
		boolean result = false;
		
		// Unlike getScreenShortSide, these sizes follow the current orientation and exclude system
		// decorations. Width 720 alone is enough to match.
		Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int s_width = defaultDisplay.getWidth();
		int s_height = defaultDisplay.getHeight();
		if ( s_width == 720 || ( s_width == 1280 && s_height == 800 ) || ( s_height == 1280 && s_width == 800 ) )
		{
			result = true;
		}
		
		return result;
	}
	
	public static boolean isLollipop()
	{
		boolean result = false;
		
		try {
			// API 21 matches directly, and so does any release string starting "5.", so 5.1 on API
			// 22 counts too. If reading the release throws, only the API-level test decides.
			if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.RELEASE.startsWith("5.") ) 
			{  
				result = true;
			} 
		} catch (Exception e) {
			e.printStackTrace();
			
			if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP )
			{
				result = true;
			}
		}
		
		return result;
	}
	
	public static boolean isAndroid511()
	{
		boolean result = false;
		
		try {
			// A plain prefix test on the release string; returns false if it throws.
			if ( Build.VERSION.RELEASE.startsWith("5.1.1") ) 
			{  
				result = true;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static boolean isMarshmallowOrAbove()
	{
		boolean result = false;
		
		// M is API 23.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			result = true;
		}
		
		return result;
	}
	
	public static boolean isNougatOrAbove()
	{
		boolean result = false;
		
		// N is API 24.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
		{
			result = true;
		}
		
		return result;
	}
	
	public static boolean isSamsungLollipop()
	{
		boolean result = false;
		
		try {
			// Matches API 21 and every later level, not only 5.x, with the manufacturer tested by
			// lowercase substring.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) 
			{  
				String manufacturer = Build.MANUFACTURER;
				String manufacturerLower = manufacturer.toLowerCase(Locale.US);
				if ( manufacturerLower.contains("samsung") )
				{
					result = true;
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static boolean isSamsungLollipopMr1()
	{
		boolean result = false;
		
		try {
			// The same test, starting from API 22.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ) 
			{  
				String manufacturer = Build.MANUFACTURER;
				String manufacturerLower = manufacturer.toLowerCase(Locale.US);
				if ( manufacturerLower.contains("samsung") )
				{
					result = true;
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static void finishTrafficIndicator(Context context)
	{
		try {
			// If the application object is not an ApplicationEx, the cast fails and is only
			// logged. Nothing happens when no indicator activity is registered.
			ApplicationEx applicationEx = (ApplicationEx)(context.getApplicationContext());
			if ( applicationEx != null )
			{
				TrafficIndicatorActivity tia = applicationEx.getIndicatorActivity();
				if ( tia != null )
				{
					tia.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	public static int getScreenShortSide(Context context)
	{
		int width = 0;
		WindowManager wm  = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();
		
		//检测当前屏幕方向
		if(displayHeight > displayWidth) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Point point = new Point();
				display.getRealSize(point);
				width = point.x;
			} 
			else {
				width = displayWidth;
			}
		} 
		else
		{	      
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Point point = new Point();
				display.getRealSize(point);
				width = point.y;
			} 
			else {
				width = displayHeight;
			}
		}
		
		return width;
	}
	
	/**
	 * Mirror of getScreenShortSide: returns the longer side in either orientation.
	 */
	@SuppressLint("NewApi")
	public static int getScreenLongSide(Context context)
	{
		int height = 0;
		WindowManager wm  = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();
				
		// The same branches pick the other axis, so that 1080x1920 panel gives 1920 in either
		// orientation.
		if(displayHeight > displayWidth) { //检测当前屏幕方向
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Point point = new Point();
				display.getRealSize(point);
				height = point.y;
			} 
			else {
				height = displayHeight;
			}
		} 
		else
		{	      
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Point point = new Point();
				display.getRealSize(point);
				height = point.x;
			} 
			else {
				height = displayWidth;
			}
		}
		
		return height;
	}
	
	public static int getDisplayRotation(Context context) {
		if ( display == null ) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			display = wm.getDefaultDisplay();
		}
		// Returns one of the Surface.ROTATION_* constants for the cached display.
		return display.getRotation();
	}
	
	public static void openDeveloperPage(Context context) {
		// Opens a fixed store web address; startActivity throws ActivityNotFoundException if
		// nothing can view it.
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")); 
		context.startActivity(intent);
	}
	
	public static boolean isNetworkAvailable(Context context) {
		    // Unlike isWifiConnected, this fetches the manager on every call. Any active network
		    // that is connecting, as well as connected, counts as available.
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    
		    if ( connectivityManager == null ) {
		    	return false;
		    } else {
			    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			    if (activeNetworkInfo != null) {
			    	return activeNetworkInfo.isConnectedOrConnecting();
			    } else {
			      return false;
			    }
		    }
	}
	
	public static void openAppSettings(Context mContext, String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // Gingerbread (API 9) and later use the public app details action. Older builds target the
        // settings activity by class name, with Froyo taking the short "pkg" extra key and earlier
        // builds the longer one.
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {   
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts(SCHEME_PACKAGE, packageName, null));
        } else {
        	// 2.2 or before
            final String extraKey = apiLevel == Build.VERSION_CODES.FROYO ? EXTRA_PKG_KEY_OLD : EXTRA_APP_PKG_OLD;
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(PKG_SETTINGS, ACTIVITY_APP_DETAILS);
            intent.putExtra(extraKey, packageName);
        }
        mContext.startActivity(intent);
    }
	
	@SuppressLint("NewApi")
	public static long getFirstInstallTime(Context mContext) {
		// -1 means unknown: below API 9, a null context, or a failed package lookup. Otherwise the
		// value is milliseconds since the epoch.
		long firstInstallTime = -1;
		
		// API 2.3 及以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && mContext != null) {
			PackageInfo packageInfo = null;
			try {
				packageInfo = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0);
				
				firstInstallTime = packageInfo.firstInstallTime;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return firstInstallTime;
	}
	
	@SuppressLint("NewApi")
	public static boolean hasUsageStatsPermission(Context context) {
		boolean result = false;
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Android 5.0及以后版本
			
			try {
				PackageManager packageManager = context.getPackageManager();
			    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			    // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, counts as not granted.
			    // Below API 21 the result is always false.
			    int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
			            applicationInfo.uid, applicationInfo.packageName);
			    result = (mode == AppOpsManager.MODE_ALLOWED);

			} catch (NameNotFoundException e) {
			    result = false;
			}
		}
		
		return result;
	}
}
