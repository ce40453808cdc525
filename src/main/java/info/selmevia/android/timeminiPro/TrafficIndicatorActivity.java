/*
 * Runs the settings screen for an overlay that shows date, time and related fields. Its settings
 * live in static fields of TrafficMonitorService, which this activity reads and writes. onCreate
 * builds the views only when overlay permission is granted and the service already exists. It
 * wires each control to a separate listener class that receives this activity. On each resume,
 * loadPreferences copies SharedPreferences into those static fields and then into the controls,
 * and savePreferences writes the fields back on pause and after each date-format pick. When the
 * views cannot be used, onResume instead opens the overlay permission screen, or finishes and
 * starts the service.
 */
package info.selmevia.android.timeminiPro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * The app main screen to allow the user to change the indicator settings.
 *
 */

public class TrafficIndicatorActivity extends SherlockFragmentActivity {
	public static final boolean DEBUG = false;
	public static final String PRO_PACKAGE_NAME = "info.selmevia.android.timeminiPro";
	/**
	 * Both package ids are plain strings. The free id is probed by checkOldVersionInstalled and is
	 * also the id appended to the store link in shareApp, even in this package.
	 */
	public static final String FREE_PACKAGE_NAME = "info.selmevia.android.timemini";
	public static final String LOG_TAG = "TrafficIndicatorActivity";

	/**
	 * Two overloads of onCreateDialog switch on the same integers. DIALOG_UPGRADE and DIALOG_HELP
	 * are built by the one-argument overload, and DIALOG_UNINSTALL by the two-argument overload,
	 * so every id must stay distinct.
	 */
	static final int DIALOG_UPGRADE = 0;
	private static final int DIALOG_HELP = 1;

	/**
	 * These static flags belong to the class rather than to the activity instance, so they survive
	 * recreation of the screen. exitApp sets isExiting and the start of onResume clears it.
	 * onResume sets isResumed and onPause clears it. checkOldVersionInstalled records its last
	 * answer in isFreeInstalled.
	 */
	public static boolean isExiting = false;
	public static boolean isFreeInstalled = false;
	public static boolean isResumed = false;
	public static boolean isUpgradeDialogShown = false;
	/**
	 * When true, the external fonts folder is scanned and the system font scan has no size cap.
	 * When false, the system scan stops once the list holds 16 entries, and setControlsEnabled
	 * disables and hides the predefined date format rows and the status bar toggle.
	 */
	public static boolean useExternalFonts = true;

	/**
	 * The activity itself, so dialogs built from this context attach to this screen.
	 */
	Context context = this;
	/**
	 * True only while loadPreferences runs updateFontControls, which may tick predefinedFontCheck
	 * programmatically rather than by user tap.
	 */
	boolean isLoadingPrefs = false;
	private SharedPreferences prefs;

	/**
	 * Set at the start of initViews and cleared at its end, so it is true only while the views are
	 * being built and wired.
	 */
	static boolean isInitializing = false;

	private static final int DIALOG_UNINSTALL = 2;

	private SeekBar alphaSeekBar;
	TextView alphaLevelText;
	TextView helpIndicatorText;
	private ToggleButton indicatorToggle;

	SeekBar heightSeekBar;
	SeekBar widthSeekBar;

	TextView customHeightValueText;
	TextView customWidthValueText;
	TextView customFontValueText;

	SeekBar fontSizeSeekBar;

	boolean updatingChecks = false;

	private ToggleButton customSizeToggle;

	TextView redValueText;
	TextView greenValueText;
	TextView blueValueText;
	SeekBar redSeekBar;
	SeekBar greenSeekBar;
	SeekBar blueSeekBar;
	TextView previewColorText;

	private Button colorOkButton;
	Button pickColorButton;

	Spinner fontSpinner;
	private ArrayList fontList;

	private CheckBox predefinedFontCheck;
	private Button scanFontButton;

	CheckBox topLeftCheck;
	CheckBox topRightCheck;
	CheckBox topLeftFreeCheck;
	CheckBox movableCheck;
	CheckBox topMiddleCheck;

	CheckBox cbStyle1;
	CheckBox cbStyle2;
	CheckBox cbStyle3;
	CheckBox cbStyle4;
	CheckBox cbStyle5;
	CheckBox cbStyleCustom;

	private Button upgradeButton;

	private ToggleButton underStatusBarToggle;

	Button pickLocationButton;

	private Button locationOkButton;
	private Button locationResetButton;
	Dialog locationDialog;
	private TextView portDescText;
	private TextView landDescText;

	private Button selectAppButton;

	private SeekBar textAlphaSeekBar;
	TextView textAlphaLevelText;

	/**
	 * Opaque grey used for the text alpha label when the level is above 5. Levels at or below 5
	 * use red instead.
	 */
	int textAlphaLabelColor = Color.parseColor("#FF555555");

	private TableRow dayDreamRow;
	private ToggleButton hideDayDreamToggle;

	private ToggleButton hidePhoneCallToggle;
	private ToggleButton textShadowToggle;

	private TextView refreshIntervalText;

	private Spinner refreshIntervalSpinner;

	private ToggleButton useTopToggle;

	private CheckBox dateStyleMdCheck;
	private CheckBox dateStyleWdCheck;
	private CheckBox dateStyleTimeCheck;
	private CheckBox dateStyleSecondCheck;
	private CheckBox dateStyleAmPmCheck;
	private CheckBox dateStyleSunsetCheck;
	private CheckBox dateStyleSunriseCheck;

	private ToggleButton horizontalToggle;

	private Spinner fieldSpinner1;
	private Spinner fieldSpinner2;
	private Spinner fieldSpinner3;
	private Spinner fieldSpinner4;
	private Spinner fieldSpinner5;
	private Spinner fieldSpinner6;
	private Spinner fieldSpinner7;
	private Spinner dateSpinner1;
	private Spinner dateSpinner2;
	private Spinner dateSpinner3;
	private Spinner dateSpinner4;
	private Spinner dateSpinner5;
	private ArrayList dateFormatList;

	private TextView date1DescText;
	private TextView date2DescText;
	
	private ToggleButton notificationIconToggle;

	private ToggleButton enLocaleToggle;

	private Button setFormatButton4;
	private Button setFormatButton5;
	private Button setFormatButton3;
	private Button setFormatButton2;
	private Button setFormatButton1;

	private ToggleButton customFormatToggle1;
	private ToggleButton customFormatToggle2;
	private ToggleButton customFormatToggle3;
	private ToggleButton customFormatToggle4;
	private ToggleButton customFormatToggle5;

	private TableRow xiaomiWarningRow;
	private TextView xiaomiWarningText;
	DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	TableLayout monitorLayout;
	TableLayout autoHideLayout;
	TableLayout readingLayout;
	TableLayout formatLayout;
	TableLayout orderingLayout;
	TableLayout layoutLayout;
	TableLayout textColorLayout;
	TableLayout locationLayout;
	TableLayout sizeLayout;
	TableLayout fontLayout;
	ActionBar.Tab settingsTab;
	private ActionBar.Tab analogClockTab;
	private ArrayAdapter fieldAdapter;
	private TextView field1Label;
	private TextView field2Label;
	private TextView field3Label;
	private TextView field4Label;
	private TextView field5Label;
	private TextView field6Label;
	private TextView field7Label;
	TextView roundCornerLevelText;
	private SeekBar roundCornerSeekBar;
	TableRow moveHelpRow;
	TableRow customLocationRow;
	private TextView date3DescText;
	private TextView date4DescText;
	private TextView date5DescText;
	private TextView sunriseText;
	private TextView sunsetText;
	private TextView readingWarningText;
	private LinearLayout readingWarningLayout;
	private TableRow format1SelectRow;
	private TableRow format2SelectRow;
	private TableRow format3SelectRow;
	private TableRow format4SelectRow;
	private TableRow format5SelectRow;
	private TextView hideNotificationText;
	
	private AlertDialog permissionDialog;
	private TableRow permissionRow;
	private TextView autoHidePermissionHelpText;
	private ToggleButton hideForInstallerToggle;

	protected ScrollView mainScrollView;

	/**
	 * The body is empty, so onDestroy does nothing beyond the superclass call.
	 */
	private void onDestroyCleanup() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass must run before any view or action bar work, because ActionBarSherlock
		// sets up its action bar during its own onCreate.
		super.onCreate(savedInstanceState);
		
		ApplicationEx app = (ApplicationEx) getApplicationContext();
		// Registers this instance with the application object so other code holding the
		// application can reach the live settings screen.
		app.setIndicatorActivity(TrafficIndicatorActivity.this);

		// Cleared here and set only at the end of onResume, so it stays false until the first
		// resume completes.
		resumeFinished = false;

		boolean overlayAllowed = TrafficMonitorService.canShowOverlay(context);

		// Both conditions must hold before any layout is created. Without overlay permission, or
		// while the service's field1Button is still null, no content view is set here. onResume
		// then either opens the overlay settings or finishes and starts the service.
		if (overlayAllowed && isServiceRunning()) {
			initViews();

			updateFieldTitles();

			// The monitor is switched on as soon as the views exist, before onResume loads the
			// stored showIndicator value. The call at the end of loadPreferences then settles it
			// to the stored value.
			TrafficMonitorService.setMonitorEnabled(true, context);

			setControlsEnabled(true);
		}

	}

	/**
	 * The null check on the first label covers the case where initViews never ran, for example
	 * when onCreate skipped the views. The method then does nothing instead of touching unset
	 * labels.
	 */
	final void updateFieldTitles() {
		if (field1Label != null) {
			setFieldText(field1Label, 1, getString(R.string.field1));
			setFieldText(field2Label, 2, getString(R.string.field2));
			setFieldText(field3Label, 3, getString(R.string.field3));
			setFieldText(field4Label, 4, getString(R.string.field4));
			setFieldText(field5Label, 5, getString(R.string.field5));
			setFieldText(field6Label, 6, getString(R.string.field6));
			setFieldText(field7Label, 7, getString(R.string.field7));
		}
	}

	/**
	 * The help text under the label opens a dialog with the interval description. The spinner
	 * lists the service's interval labels, and its listener receives this activity so it can store
	 * the chosen index.
	 */
	private void setupRefreshInterval() {
		refreshIntervalText = (TextView) findViewById(R.id.tvRefreshInterval);
		refreshIntervalSpinner = (Spinner) findViewById(R.id.spinnerRefreshInterval);
		
		DeviceUtils.underlineWithDialog(refreshIntervalText,
				getString(R.string.refresh_interval), getString(R.string.refresh_interval_help), context);

		// Spinner positions are indices into TrafficMonitorService.refreshIntervalLabels. Index 0 is
		// treated specially by restartMonitorIfEnabled.
		ArrayAdapter refreshIntervalAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item,
				TrafficMonitorService.refreshIntervalLabels); 
		refreshIntervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		refreshIntervalSpinner.setAdapter(refreshIntervalAdapter);

		refreshIntervalSpinner
				.setOnItemSelectedListener(new RefreshIntervalSelectListener(this));

	}

	/**
	 * Does nothing when the indicator is hidden or the interval index is 0. Otherwise it stops and
	 * then starts the monitor, in that order, so a running monitor is restarted rather than left
	 * as it was.
	 */
	final void restartMonitorIfEnabled() {
		if (TrafficMonitorService.showIndicator
				&& TrafficMonitorService.refreshIntervalIndex != 0) {
			TrafficMonitorService.setMonitorRunning(false,
					context);
			TrafficMonitorService.setMonitorRunning(true,
					context);
		}
	}

	/**
	 * Each of the five format buttons and five custom-format toggles gets its own listener class,
	 * one per date slot. The slot number is fixed by the class rather than passed as an argument.
	 */
	private void setupFormatButtons() {
		setFormatButton1 = (Button) findViewById(R.id.btnSetFormat1);
		setFormatButton2 = (Button) findViewById(R.id.btnSetFormat2);
		setFormatButton3 = (Button) findViewById(R.id.btnSetFormat3);
		setFormatButton4 = (Button) findViewById(R.id.btnSetFormat4);
		setFormatButton5 = (Button) findViewById(R.id.btnSetFormat5);
		ActionClickListener listener1 = new ActionClickListener(this);
		ActionClickListener2 listener2 = new ActionClickListener2(this);
		ActionClickListener3 listener3 = new ActionClickListener3(this);
		ActionClickListener4 listener4 = new ActionClickListener4(this);
		ActionClickListener5 listener5 = new ActionClickListener5(this);
		setFormatButton1.setOnClickListener(listener1);
		setFormatButton2.setOnClickListener(listener2);
		setFormatButton3.setOnClickListener(listener3);
		setFormatButton4.setOnClickListener(listener4);
		setFormatButton5.setOnClickListener(listener5);

		customFormatToggle1 = (ToggleButton) findViewById(R.id.toggleCustumFormat1);
		customFormatToggle2 = (ToggleButton) findViewById(R.id.toggleCustumFormat2);
		customFormatToggle3 = (ToggleButton) findViewById(R.id.toggleCustumFormat3);
		customFormatToggle4 = (ToggleButton) findViewById(R.id.toggleCustumFormat4);
		customFormatToggle5 = (ToggleButton) findViewById(R.id.toggleCustumFormat5);

		customFormatToggle1
				.setOnCheckedChangeListener(new CustomDate1ToggleListener(this));
		customFormatToggle2
				.setOnCheckedChangeListener(new CustomDate2ToggleListener(this));
		customFormatToggle3
				.setOnCheckedChangeListener(new CustomDate3ToggleListener(this));
		customFormatToggle4
				.setOnCheckedChangeListener(new CustomDate4ToggleListener(this));
		customFormatToggle5
				.setOnCheckedChangeListener(new CustomDate5ToggleListener(this));
	}

	/**
	 * Shows the bundled format_help.html asset in a web dialog. Both buttons are given labels, and
	 * only the cancel side gets a listener here.
	 */
	final void showFormatHelp() {
		String title = context.getString(R.string.format_help);
		String positive = context.getString(R.string.ok);
		String negative = context.getString(R.string.cancel);
		
		NoOpDialogListener2 cancel = new NoOpDialogListener2(this);

		DeviceUtils.showAssetWebDialog(context, title, "format_help.html", positive, negative, cancel);
	}

	private void setupTextShadow() {
		textShadowToggle = (ToggleButton) findViewById(R.id.toggleTextShadow);
		textShadowToggle
				.setOnCheckedChangeListener(new TextShadowToggleListener(this));
	}

	/**
	 * The day-dream row is hidden below API 17, but the toggle is still looked up and wired on
	 * every version, so setControlsEnabled and loadPreferences can use it without null checks.
	 */
	private void setupDayDream() {
		dayDreamRow = (TableRow) findViewById(R.id.dayDreamRow);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			dayDreamRow.setVisibility(View.GONE);
		}

		hideDayDreamToggle = (ToggleButton) findViewById(R.id.toggleHideDayDream);
		hideDayDreamToggle
				.setOnCheckedChangeListener(new HideDayDreamToggleListener(this));
	}

	/**
	 * Only API 18 matches the first branch, because the test is above 17 and below 19, and it gets
	 * the blank-notification text. API 19 and later get the hide-notification text. Below 18
	 * neither branch runs and hideNotificationText stays null.
	 */
	private void setupHideNotification() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			hideNotificationText = (TextView) findViewById(R.id.tvHideNotification);
			hideNotificationText.setText(context
					.getText(R.string.blank_notification));
			DeviceUtils.underline(hideNotificationText);
			hideNotificationText.setOnClickListener(new BlankNotificationClickListener(this));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			hideNotificationText = (TextView) findViewById(R.id.tvHideNotification);
			hideNotificationText.setText(context
					.getText(R.string.hide_notification));
			DeviceUtils.underline(hideNotificationText);
			hideNotificationText.setOnClickListener(new HideNotificationWarningClickListener(this));
		}
	}

	/**
	 * The dialog cannot be cancelled by back or outside taps, so it closes through one of its two
	 * buttons: OK, or the button that leads to app info.
	 */
	final void showHideNotificationWarning() {
		String message = getString(R.string.notification_warning_44);
		
		// An extra paragraph is appended only when DeviceUtils reports that specific device and
		// release combination.
		if(DeviceUtils.isSamsungLollipop()){
			message += "\n\n" + getString(R.string.notification_warning_samsung5);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.hide_notification))
				.setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
				.setPositiveButton(getString(R.string.ok),
						new CancelDialogListener2(this))
				.setNeutralButton(getString(R.string.app_info),
						new AppInfoDialogListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Same non-cancellable pattern as the hide-notification warning, with a button that hands off
	 * to the store listener instead of app info.
	 */
	final void showVisitWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.blank_notification))
				.setMessage(getString(R.string.notification_warning))
				.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
				.setPositiveButton(getString(R.string.ok),
						new DismissDialogListener2(this))
				.setNeutralButton(getString(R.string.visit),
						new OpenMarketDialogListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void setupHidePhoneCall() {
		hidePhoneCallToggle = (ToggleButton) findViewById(R.id.toggleHidePhoneCall);
		hidePhoneCallToggle
				.setOnCheckedChangeListener(new HidePhoneCallToggleListener(this));
	}

	private void setupTextAlpha() {
		textAlphaSeekBar = (SeekBar) findViewById(R.id.seekbarTextAlpha);
		textAlphaLevelText = (TextView) findViewById(R.id.tvTextAlphaLevel);

		textAlphaSeekBar.setOnSeekBarChangeListener(new TextAlphaSeekListener(this));
	}

	private void setupSelectApp() {
		selectAppButton = (Button) findViewById(R.id.btnSelectApp);
		SelectAppClickListener listener = new SelectAppClickListener(this);
		selectAppButton.setOnClickListener(listener);
	}

	private void setupDateStyles() {
		readingWarningText = (TextView) findViewById(R.id.tvReadingWarning);
		readingWarningLayout = (LinearLayout) findViewById(R.id.readinglayout);
		// The warning area starts hidden. updateSunriseHelp decides later, from the ticked date
		// styles and the known location, whether it shows and with which text.
		readingWarningLayout.setVisibility(View.GONE);

		dateStyleMdCheck = (CheckBox) findViewById(R.id.cbDateStyleMD);
		dateStyleWdCheck = (CheckBox) findViewById(R.id.cbDateStyleWD);
		dateStyleTimeCheck = (CheckBox) findViewById(R.id.cbDateStyleTime);
		dateStyleSecondCheck = (CheckBox) findViewById(R.id.cbDateStyleSecond);
		dateStyleAmPmCheck = (CheckBox) findViewById(R.id.cbDateStyleAMPM);
		dateStyleSunriseCheck = (CheckBox) findViewById(R.id.cbDateStyleSunrise);
		dateStyleSunsetCheck = (CheckBox) findViewById(R.id.cbDateStyleSunset);
		dateStyleMdCheck.setOnCheckedChangeListener(new DateStyleMdListener(this));
		dateStyleWdCheck.setOnCheckedChangeListener(new DateStyleWdListener(this));
		dateStyleTimeCheck.setOnCheckedChangeListener(new DateStyleTimeListener(this));
		dateStyleSecondCheck.setOnCheckedChangeListener(new DateStyleSecondListener(this));
		dateStyleAmPmCheck.setOnCheckedChangeListener(new DateStyleAmPmListener(this));
		dateStyleSunriseCheck
				.setOnCheckedChangeListener(new DateStyleSunriseListener(this));
		dateStyleSunsetCheck.setOnCheckedChangeListener(new DateStyleSunsetListener(this));

		horizontalToggle = (ToggleButton) findViewById(R.id.toggleHorizontal);
		horizontalToggle
				.setOnCheckedChangeListener(new HorizontalToggleListener(this));

	}

	/**
	 * notifyDataSetChanged redraws every field spinner, because the seven spinners share the one
	 * fieldAdapter. The null check lets this run before setupSpinners has created the adapter.
	 */
	final void refreshPreview() {
		if (fieldAdapter != null) {
			fieldAdapter.notifyDataSetChanged();
		}

		updateSunriseHelp();
	}

	/**
	 * Rules, in order. If any date style is ticked and sunrise or sunset is among them, the help
	 * shows only when latitude and longitude are both empty strings. For example, latitude "" with
	 * longitude "12.3" hides it. If nothing is ticked, the suggestion shows unless the analog
	 * clock is on. Any exception is printed and the layout keeps its previous visibility.
	 */
	final void updateSunriseHelp() {
		try {
			if (isAnyDateStyleChecked()) {
				boolean sunriseChecked = this.dateStyleSunriseCheck.isChecked()
						|| this.dateStyleSunsetCheck.isChecked();

				if (sunriseChecked) {
					if (TrafficMonitorService.lastLatitude.equals("")
							&& TrafficMonitorService.lastLongitude.equals("")) {
						readingWarningText.setText(context
								.getString(R.string.sunrise_sunset_help_desc));
						readingWarningLayout.setVisibility(View.VISIBLE);
					} else {
						// location already known
						readingWarningLayout.setVisibility(View.GONE);
					}
				} else {
					readingWarningLayout.setVisibility(View.GONE);
				}
			} else {

				if (TrafficMonitorService.analogClockEnabled) {
					// analog clock
					readingWarningLayout.setVisibility(View.GONE);
				} else {
					// no date style checked and no analog clock
					readingWarningText
							.setText(context
									.getString(R.string.suggest_at_least_one_item));
					readingWarningLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * All seven check boxes count, including sunrise and sunset. The boxes must already exist,
	 * because setupDateStyles assigns them.
	 */
	private boolean isAnyDateStyleChecked() {
		return this.dateStyleMdCheck.isChecked()
				|| this.dateStyleWdCheck.isChecked()
				|| this.dateStyleTimeCheck.isChecked()
				|| this.dateStyleSecondCheck.isChecked()
				|| this.dateStyleAmPmCheck.isChecked()
				|| this.dateStyleSunriseCheck.isChecked()
				|| this.dateStyleSunsetCheck.isChecked();
	}

	/**
	 * The list order follows the resources date1format1 to date1format22. Each setDateNFormat maps
	 * spinner position p to resource date1format(p+1), so inserting or reordering entries here
	 * must be matched there.
	 */
	private void setupSpinners() {
		dateFormatList = new ArrayList();
		dateFormatList.add(getString(R.string.date1format1));
		dateFormatList.add(getString(R.string.date1format2));
		dateFormatList.add(getString(R.string.date1format3));
		dateFormatList.add(getString(R.string.date1format4));
		dateFormatList.add(getString(R.string.date1format5));
		dateFormatList.add(getString(R.string.date1format6));
		dateFormatList.add(getString(R.string.date1format7));
		dateFormatList.add(getString(R.string.date1format8));
		dateFormatList.add(getString(R.string.date1format9));
		dateFormatList.add(getString(R.string.date1format10));
		dateFormatList.add(getString(R.string.date1format11));
		dateFormatList.add(getString(R.string.date1format12));

		dateFormatList.add(getString(R.string.date1format13));
		dateFormatList.add(getString(R.string.date1format14));
		dateFormatList.add(getString(R.string.date1format15));
		dateFormatList.add(getString(R.string.date1format16));
		dateFormatList.add(getString(R.string.date1format17));
		dateFormatList.add(getString(R.string.date1format18));

		dateFormatList.add(getString(R.string.date1format19));
		dateFormatList.add(getString(R.string.date1format20));
		dateFormatList.add(getString(R.string.date1format21));
		
		dateFormatList.add(getString(R.string.date1format22));

		// One adapter backs all five date spinners. The list holds the format strings themselves,
		// so each row shows its raw pattern.
		ArrayAdapter dateFormatAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, dateFormatList); 

		format1SelectRow = (TableRow) findViewById(R.id.format1SelectRow);
		format2SelectRow = (TableRow) findViewById(R.id.format2SelectRow);
		format3SelectRow = (TableRow) findViewById(R.id.format3SelectRow);
		format4SelectRow = (TableRow) findViewById(R.id.format4SelectRow);
		format5SelectRow = (TableRow) findViewById(R.id.format5SelectRow);

		dateSpinner1 = (Spinner) findViewById(R.id.spinnerD1);
		dateSpinner2 = (Spinner) findViewById(R.id.spinnerD2);
		dateSpinner3 = (Spinner) findViewById(R.id.spinnerD3);
		dateSpinner4 = (Spinner) findViewById(R.id.spinnerD4);
		dateSpinner5 = (Spinner) findViewById(R.id.spinnerD5);
		dateFormatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		dateSpinner1
				.setAdapter(dateFormatAdapter);
		dateSpinner2
				.setAdapter(dateFormatAdapter);
		dateSpinner3
				.setAdapter(dateFormatAdapter);
		dateSpinner4
				.setAdapter(dateFormatAdapter);
		dateSpinner5
				.setAdapter(dateFormatAdapter);

		dateSpinner1.setOnItemSelectedListener(new Date1FormatSelectListener(this));
		dateSpinner2.setOnItemSelectedListener(new Date2FormatSelectListener(this));
		dateSpinner3.setOnItemSelectedListener(new Date3FormatSelectListener(this));
		dateSpinner4.setOnItemSelectedListener(new Date4FormatSelectListener(this));
		dateSpinner5.setOnItemSelectedListener(new Date5FormatSelectListener(this));

		// The service's dateStyleList is passed twice to the slim adapter, which also receives
		// this activity. notifyDataSetChanged on it, through refreshPreview, redraws all seven
		// field spinners at once.
		ArrayList dateStyleList = TrafficMonitorService.dateStyleList;

		fieldAdapter = new SlimSpinnerAdapter(this,
				this, android.R.layout.simple_spinner_item,
				dateStyleList, dateStyleList);
		
		fieldSpinner1 = (Spinner) findViewById(R.id.spinnerField1);
		fieldSpinner2 = (Spinner) findViewById(R.id.spinnerField2);
		fieldSpinner3 = (Spinner) findViewById(R.id.spinnerField3);
		fieldSpinner4 = (Spinner) findViewById(R.id.spinnerField4);
		fieldSpinner5 = (Spinner) findViewById(R.id.spinnerField5);
		fieldSpinner6 = (Spinner) findViewById(R.id.spinnerField6);
		fieldSpinner7 = (Spinner) findViewById(R.id.spinnerField7);
		fieldAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		fieldSpinner1
				.setAdapter(fieldAdapter);
		fieldSpinner2
				.setAdapter(fieldAdapter);
		fieldSpinner3
				.setAdapter(fieldAdapter);
		fieldSpinner4
				.setAdapter(fieldAdapter);
		fieldSpinner5
				.setAdapter(fieldAdapter);
		fieldSpinner6
				.setAdapter(fieldAdapter);
		fieldSpinner7
				.setAdapter(fieldAdapter);

		fieldSpinner1
				.setOnItemSelectedListener(new OverlaySelection1Listener(this));
		fieldSpinner2
				.setOnItemSelectedListener(new OverlaySelection2Listener(this));
		fieldSpinner3
				.setOnItemSelectedListener(new OverlaySelection3Listener(this));
		fieldSpinner4
				.setOnItemSelectedListener(new OverlaySelection4Listener(this));
		fieldSpinner5
				.setOnItemSelectedListener(new OverlaySelection5Listener(this));
		fieldSpinner6
				.setOnItemSelectedListener(new OverlaySelection6Listener(this));
		fieldSpinner7
				.setOnItemSelectedListener(new OverlaySelection7Listener(this));

	}

	/**
	 * The button opens the location dialog. setControlsEnabled enables it only when cornerIndex is
	 * 99, the free-position choice.
	 */
	private void setupPickLocation() {
		pickLocationButton = (Button) findViewById(R.id.btnPickLocation);
		LocationDialogClickListener positionListener = new LocationDialogClickListener(this);
		pickLocationButton.setOnClickListener(positionListener);
	}

	/**
	 * Closes the dialog but leaves TrafficMonitorService.locationPickerOpen as it is. A dialog
	 * dismissed by onPause is therefore reopened by showLocationDialogIfNeeded on the next resume.
	 */
	private void dismissLocationDialog() {
		if (locationDialog != null && locationDialog.isShowing()) {
			locationDialog.dismiss();
		}
	}

	/**
	 * Opens the picker only when the service flag says it was open and no visible dialog exists,
	 * so a resume never stacks a second picker on a showing one.
	 */
	private void showLocationDialogIfNeeded() {
		if (TrafficMonitorService.locationPickerOpen) {
			if (locationDialog == null || locationDialog.isShowing() == false) {
				showLocationDialog();
			}
		}
	}

	/**
	 * Package-private so the seek bar listener classes built with this activity can update the
	 * labels and read the bars while the dialog is open.
	 */
	TextView portXLabel;
	TextView portYLabel;
	SeekBar portXSeekBar;
	SeekBar portYSeekBar;

	TextView landXLabel;
	TextView landYLabel;
	SeekBar landXSeekBar;
	SeekBar landYSeekBar;

	final void showLocationDialog() {
		// The flag is raised before the dialog is built. If the activity pauses while the picker
		// is open, onResume sees it and rebuilds the picker.
		TrafficMonitorService.locationPickerOpen = true;

		locationDialog = new Dialog(this);
		locationDialog.setContentView(R.layout.location_picker);
		locationDialog.setTitle(this.getString(R.string.pick_location));

		locationDialog.setCancelable(true);

		portDescText = (TextView) locationDialog
				.findViewById(R.id.tvPortDesc);
		landDescText = (TextView) locationDialog
				.findViewById(R.id.tvLandDesc);

		portXLabel = (TextView) locationDialog.findViewById(R.id.lblPortX);
		portYLabel = (TextView) locationDialog.findViewById(R.id.lblPortY);
		portXSeekBar = (SeekBar) locationDialog
				.findViewById(R.id.seekbarPortX);
		portYSeekBar = (SeekBar) locationDialog
				.findViewById(R.id.seekbarPortY);

		landXLabel = (TextView) locationDialog.findViewById(R.id.lblLandX);
		landYLabel = (TextView) locationDialog.findViewById(R.id.lblLandY);
		landXSeekBar = (SeekBar) locationDialog
				.findViewById(R.id.seekbarLandX);
		landYSeekBar = (SeekBar) locationDialog
				.findViewById(R.id.seekbarLandY);

		locationResetButton = (Button) locationDialog
				.findViewById(R.id.btnReset);
		locationOkButton = (Button) locationDialog.findViewById(R.id.btnOK);

		portXLabel.setText(TrafficMonitorService.portraitXLocValue + "");
		portYLabel.setText(TrafficMonitorService.portraitYLocValue + "");

		landXLabel.setText(TrafficMonitorService.landscapeXLocValue + "");
		landYLabel.setText(TrafficMonitorService.landscapeYLocValue + "");

		// Both orientations set the same maxima. Portrait X and landscape Y are bounded by the
		// short screen side, and portrait Y and landscape X by the long side. On a 1080 by 1920
		// screen, for example, portrait X runs 0 to 1080 and portrait Y 0 to 1920.
		if (TrafficMonitorService.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
			portXSeekBar.setMax(TrafficMonitorService.screenShortSide);
			portYSeekBar.setMax(TrafficMonitorService.screenLongSide);
			landXSeekBar.setMax(TrafficMonitorService.screenLongSide);
			landYSeekBar.setMax(TrafficMonitorService.screenShortSide);
		} else {
			portXSeekBar.setMax(TrafficMonitorService.screenShortSide);
			portYSeekBar.setMax(TrafficMonitorService.screenLongSide);
			landXSeekBar.setMax(TrafficMonitorService.screenLongSide);
			landYSeekBar.setMax(TrafficMonitorService.screenShortSide);
		}

		// Progress is set after setMax because SeekBar clamps progress to the current max. A
		// portraitYLocValue of 1500 would be cut to the default max of 100 if set first.
		portXSeekBar.setProgress(TrafficMonitorService.portraitXLocValue);	
		portYSeekBar.setProgress(TrafficMonitorService.portraitYLocValue);
		landXSeekBar.setProgress(TrafficMonitorService.landscapeXLocValue);
		landYSeekBar.setProgress(TrafficMonitorService.landscapeYLocValue);

		// Listeners are attached only after the initial progress is set, so setting up the dialog
		// does not fire them with the stored values.
		portXSeekBar.setOnSeekBarChangeListener(new PortXSeekListener(this));
		portYSeekBar.setOnSeekBarChangeListener(new PortYSeekListener(this));
		landXSeekBar
				.setOnSeekBarChangeListener(new LandXSeekListener(this));
		landYSeekBar
				.setOnSeekBarChangeListener(new LandYSeekListener(this));

		locationOkButton
				.setOnClickListener(new PopupCloseListener(this));

		locationResetButton
				.setOnClickListener(new ResetLocationClickListener(this));

		// The back key is routed through BackKeyListener, which receives the dialog, rather than
		// relying only on setCancelable.
		locationDialog.setOnKeyListener(new BackKeyListener(this, locationDialog));

		locationDialog.show();
		// Called after show, because updateLocationPreviewText returns at once for a dialog that
		// is not showing.
		updateLocationPreviewText(locationDialog);
	}

	/**
	 * The list starts with four built-in entries. Files ending in .ttf or .otf in the external
	 * fonts folder are added until the list holds 10 entries, which allows at most 6. The .ttf
	 * files in the system fonts folder follow. That part is capped at 16 entries only when
	 * useExternalFonts is false.
	 */
	final void setupFontSpinner() {
		fontList = new ArrayList();

		String defaultFont = getString(R.string.pick_default_font);
		fontList.add(defaultFont);
		fontList.add("Serif");
		fontList.add("San Serif");
		fontList.add("Default Bold");

		if (useExternalFonts) {
			// scan external folder first
			String sdcardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File fontsDir = new File(sdcardDir + "/fonts");

			if (fontsDir.exists() && fontsDir.isDirectory()) {
				File[] files = fontsDir.listFiles();
				if (files != null) {
					for (File f : files) {
						if (f.isFile()
								&& (f.toString().endsWith(".ttf") || f.toString()
										.endsWith(".otf"))) {
							fontList.add(f.getName());
						}

						// The size check runs after every directory entry, including non-font
						// files, so the loop ends as soon as the tenth list entry has been added.
						if (fontList.size() >= 10) {
							break;
						}
					}
				}
			}
		}

		// Only .ttf files are taken from the system folder, while the external folder also accepts
		// .otf.
		File dir = new File("/system/fonts");

		if (dir.exists() && dir.isDirectory()) {
			for (File f : dir.listFiles()) {
				if (f.isFile() && f.toString().endsWith(".ttf")) {
					fontList.add(f.getName());
				}

				if (useExternalFonts == false && fontList.size() >= 16) {
					break;
				}
			}
		}

		fontSpinner = (Spinner) findViewById(R.id.spinnerCustomFont);

		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, fontList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontSpinner.setAdapter(adapter);

		fontSpinner
				.setOnItemSelectedListener(new FontSpinnerSelectListener(this));

		predefinedFontCheck = (CheckBox) findViewById(R.id.cbPredefinedFont);
		predefinedFontCheck
				.setOnCheckedChangeListener(new FontCheckListener(this));
		
		// Requests a collection after the directory scans. The VM may ignore the request.
		System.gc();
	}

	/**
	 * The second test can only tick the predefined-font box, never untick it. A false
	 * usePredefinedFont leaves the box as it was and only disables the spinner and scan button.
	 */
	final void updateFontControls() {
		if (TrafficMonitorService.usePredefinedFont) {
			fontSpinner.setEnabled(true);
			scanFontButton.setEnabled(true);
		} else {
			fontSpinner.setEnabled(false);
			scanFontButton.setEnabled(false);
		}

		if (TrafficMonitorService.usePredefinedFont) {
			predefinedFontCheck.setChecked(true);
		}
	}

	/**
	 * Matches the stored name against the list by string equality. For example, the load default
	 * "default font" matches no entry unless a file has that exact name, and then falls back to
	 * index 0, the pick-default entry.
	 */
	private int findFontIndex() {
		int useFontIndex = fontList
				.indexOf(TrafficMonitorService.customFontName);
		if (useFontIndex == -1) {
			useFontIndex = 0;
		}

		return useFontIndex;
	}

	private void setupUseTop() {
		useTopToggle = (ToggleButton) findViewById(R.id.toggleUseTop);
		useTopToggle.setOnCheckedChangeListener(new UseTopListener(this));
	}

	/**
	 * Each label gets its own listener carrying the field number 1 to 7 that it stands for.
	 */
	private View.OnClickListener createFieldClickListener(final int fieldIndex) {
		return new FieldLabelClickListener(this, fieldIndex);
	}

	/**
	 * A key stored with another type makes getString throw a ClassCastException. The catch then
	 * overwrites the key with the default and returns it. For example, an int stored under
	 * "date1format" is replaced by the current date1Format string.
	 */
	private String getStringPref(String prefName, String defaultText) {
		String result = "";

		try {
			result = prefs.getString(prefName, defaultText);
		} catch (Exception ex) {
			// stored value cannot be read, write the default back

			SharedPreferences.Editor editor = prefs.edit();

			editor.putString(prefName, defaultText);
			// commit writes synchronously, so the repaired value is on disk before the method
			// returns.
			editor.commit();

			result = defaultText;
		}
		return result;
	}

	/**
	 * Does nothing unless the dialog is showing. The current orientation's line reads "previewing"
	 * in blue from API 14, or green below. The other line reads "rotate to preview" in red.
	 */
	private void updateLocationPreviewText(Dialog dialog) {
		if (dialog == null || dialog.isShowing() == false) {
			return;
		}

		if (TrafficMonitorService.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
			portDescText
					.setText(getString(R.string.portrait)
							+ " "
							+ getString(R.string.previewing));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				portDescText.setTextColor(Color.BLUE); // preview in blue
			} else {
				portDescText.setTextColor(Color.GREEN); // preview in green
			}
			landDescText
					.setText(getString(R.string.landscape)
							+ " "
							+ getString(R.string.rotate_preview));
			landDescText.setTextColor(Color.RED);
		} else {
			portDescText
					.setText(getString(R.string.portrait)
							+ " "
							+ getString(R.string.rotate_preview));
			portDescText.setTextColor(Color.RED);
			landDescText
					.setText(getString(R.string.landscape)
							+ " "
							+ getString(R.string.previewing));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				landDescText.setTextColor(Color.BLUE); // preview in blue
			} else {
				landDescText.setTextColor(Color.GREEN); // preview in green
			}
		}
	}

	/**
	 * The scroll runs in a later message on the scroll view's queue rather than at once, after the
	 * current UI work has been handled.
	 */
	final void scrollToView(final View view) {
		final ScrollView scroll = (ScrollView) findViewById(R.id.mainScrollview);

		scroll.post(new ScrollToViewRunnable(this, view, scroll));
	}

	/**
	 * The spinner's adapter must be a SimpleCursorAdapter, or the cast throws. The scan selects
	 * the first row whose id equals idValue and stops. With no match the selection is left
	 * unchanged.
	 */
	public static void selectSpinnerItemById(Spinner spinner, long idValue) {
		SimpleCursorAdapter adapter = (SimpleCursorAdapter) spinner
				.getAdapter();

		for (int i = 0; i < adapter.getCount(); i++) {
			long itemId = adapter.getItemId(i);

			if (itemId == idValue) {
				spinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Markers show per-field overrides: "*" for a custom width and "#" for a custom font size. A
	 * field with both becomes the label text followed by "*#".
	 */
	private void setFieldText(TextView view, int fieldIndex, String text) {
		if (TrafficMonitorService.getFieldWidth(fieldIndex) != 0) {
			text += "*"; // custom width
		}

		if (TrafficMonitorService.getFieldFontSize(fieldIndex) != 0) {
			text += "#"; // custom font size
		}

		view.setText(text);
	}

	/**
	 * False cancels the notification. True posts or refreshes it with the app name, so calling
	 * this on every load keeps the notification matching the stored flag.
	 */
	final void applyNotificationSetting(boolean enabled) {
		if (!enabled) {
			TrafficMonitorService.cancelNotificationCompat(context);
		} else {
			TrafficMonitorService.updateNotification(true,
					context.getString(R.string.app_name), context);
		}
	}

	public static boolean isNumeric(String text) {
		return DeviceUtils.isNumeric(text);
	}

	/**
	 * Same repair-on-type-mismatch pattern as getStringPref. A key holding a non-boolean is
	 * overwritten with defaultValue, which is then returned.
	 */
	private boolean getBoolPref(String prefName, boolean defaultValue) {
		boolean result = false;

		try {
			result = prefs.getBoolean(prefName, defaultValue);
		} catch (Exception ex) {
			// stored value cannot be read, write the default back
			SharedPreferences.Editor editor = prefs.edit();

			editor.putBoolean(prefName, defaultValue);

			editor.commit();
			result = defaultValue;
		}

		return result;
	}

	/**
	 * Same repair pattern for ints. For example, a string stored under "corner" is replaced by the
	 * current cornerIndex, and that value is returned.
	 */
	private int getIntPref(String prefName, int defaultValue) {
		int result = 0;

		try {
			result = prefs.getInt(prefName, defaultValue);
		} catch (Exception ex) {
			// stored value cannot be read, write the default back
			SharedPreferences.Editor editor = prefs.edit();

			editor.putInt(prefName, defaultValue);

			editor.commit();
			result = defaultValue;
		}

		return result;
	}

	/**
	 * The choice list comes from the languageArray resource, so langIndex is a position in that
	 * array. The positive listener receives this activity to apply the new choice.
	 */
	private void showLanguageDialog() {
		String title = context.getString(R.string.language);
		String positive = context.getString(R.string.ok);
		String negative = context.getString(R.string.cancel);

		LanguageChoiceListener listener = new LanguageChoiceListener(this);
		// The preselected item is the stored langIndex, so the dialog opens on the current
		// choice.
		NoopClickListener negativeListener = new NoopClickListener(this);
		String items[] = getResources().getStringArray(R.array.languageArray);

		DeviceUtils.showSingleChoiceDialog(context, title, positive, negative, listener,
				negativeListener, items, TrafficMonitorService.langIndex);

	}

	/**
	 * Opens the overlay permission screen only on Marshmallow and above. Older versions do
	 * nothing, because the settings action exists only from that release.
	 */
	private void showOverlayPermissionDebug(){
		if (DeviceUtils.isMarshmallowOrAbove()) {
			try {
				openOverlaySettings();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The helper text is shown through a linkified dialog, so any addresses in the string resource
	 * become tappable.
	 */
	private void showTranslationDialog() {
		String title = context.getString(R.string.translation);
		String desc = context.getString(R.string.translate_helper);

		String positive = context.getString(R.string.ok);

		NoopDialogListener okListener = new NoopDialogListener(this);

		DeviceUtils.showLinkifiedDialog(context, title, desc, positive, okListener);

	}

	/**
	 * Static, so any code holding a Context can end the app. The steps run in a fixed order: store
	 * the exit flag, disable the monitor, cancel its notification, stop its thread, stop the
	 * overlay service. The process is killed only after all of these, because nothing after
	 * killProcess runs.
	 */
	static void exitApp(Context context) {
		isExiting = true;

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// remember to quit
		editor.putBoolean("exit", true);
		// commit is synchronous, so the exit flag is on disk before the process dies. onResume
		// writes it back to false on the next start.
		editor.commit();

		TrafficMonitorService.setMonitorEnabled(false, context);

		TrafficMonitorService.cancelNotificationCompat(context);

		TrafficMonitorService.stopMonitorThread();

		TrafficMonitorService.stopOverlayService(context);

		// Kills this app's own process by its pid. Any activity or service in it ends without
		// further lifecycle callbacks.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void forceExit() {
		System.exit(-1);
	}

	private void stopMonitorService() {
		Intent i = new Intent();
		i.setClass(context, TrafficMonitorService.class);
		stopService(i);
	}

	private void openAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	/**
	 * Uses the market: scheme with this package's own name. With no app to handle it, the
	 * ActivityNotFoundException is swallowed and nothing happens.
	 */
	private void openRateApp() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// leave blank
		}
	}

	/**
	 * The shared text is the message resource, a blank line, and a store page address built from
	 * the free package id, whichever package is running.
	 */
	private void shareApp() {
		String title = getString(R.string.share_title);

		String text = getString(R.string.share_message);
		text += "\n\nhttps://play.google.com/store/apps/details?id=" + FREE_PACKAGE_NAME;

		DeviceUtils.shareText(context, title, text);
	}

	private void openOtherApps() {
		DeviceUtils.openDeveloperPage(context);
	}

	// asking manifest.permission.SYSTEM_ALERT_WINDOW
	private void closeAndRequestOverlay() {
		// Close and cancel notification
		TrafficMonitorService.cancelAllNotifications(context);
		TrafficMonitorService.setMonitorEnabled(false,
				context);
		// The activity is finished before the settings screen opens, so returning from settings
		// starts a fresh screen instead of resuming this one. The permission service is started
		// last, after the monitor and notifications are shut down.
		finish();

		openOverlaySettings();
		TrafficMonitorService.startPermissionService(context);
	}

	private void openOverlaySettings() {
		try {
			// The "package:" URI opens the entry for this app directly.
			Intent intent = new Intent(
					Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
			// FLAG_ACTIVITY_NEW_TASK makes the settings screen start in its own task. This matters
			// when the calling activity has just been finished. Any failure, such as no activity
			// for the action, is printed and ignored.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only when auto-hide is in use (a non-empty hidden app list or
	 * hideForInstaller), the device is Lollipop or later, and usage access is missing. In that
	 * case it also shows the permission dialog. Before Lollipop, with auto-hide unused, or after
	 * an exception, it returns true.
	 */
	final boolean checkUsagePermission() {
		boolean hasPermission = true;

		try {
			if (TrafficMonitorService.hiddenAppList.equals("") == false
					|| TrafficMonitorService.hideForInstaller) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// The check result is stored in the service's usageStatsGranted, so the
					// service sees the latest grant state whenever this activity checks.
					TrafficMonitorService.usageStatsGranted = DeviceUtils
							.hasUsageStatsPermission(context);

					if (TrafficMonitorService.usageStatsGranted == false) {
						showUsagePermissionDialog();
						hasPermission = false;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return hasPermission;
	}

	private void showUsagePermissionDialog() {
		try {
			// Any earlier permission dialog is dismissed first and the field is replaced by the
			// new one, so repeated resumes do not pile up several copies.
			dismissPermissionDialog();
			
			String title = context.getString(R.string.require_app_usage_permission);
			String desc = context.getString(R.string.require_app_usage_permission_exclusion);

			String positive = context.getString(R.string.ok);
			String negative = context.getString(R.string.cancel);

			UsageAccessListener listener = new UsageAccessListener(this);
			EmptyDialogListener negativeListener = new EmptyDialogListener(this);

			LayoutInflater inflater = LayoutInflater.from(context);
			// The inflated access view is passed to the dialog helper, which receives both the
			// message and this custom view.
			View accessView = inflater.inflate(R.layout.access_dialog, null);

			// The 16 passed here is an argument of DeviceUtils.showDialogWithView, and accessView is
			// added below the message.
			permissionDialog = DeviceUtils.showDialogWithView(context, title, desc,
					positive, negative, listener, negativeListener, 16,
					accessView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void dismissPermissionDialog() {
		if (permissionDialog != null && permissionDialog.isShowing()) {
			permissionDialog.dismiss();
		}
	}

	/**
	 * Copies every persisted setting from the service's static fields into one editor and writes
	 * them with a single synchronous commit, so the batch is applied together. Within this class
	 * it runs from onPause and at the end of each setDateNFormat. Keys that loadPreferences reads
	 * but this method never writes, such as hidelist, movexint and moveyint, keep whatever is
	 * already stored.
	 */
	final void savePreferences() {
		// The default preferences are fetched again here, so saving works even if loadPreferences
		// has not yet assigned prefs.
		prefs = PreferenceManager.getDefaultSharedPreferences(TrafficIndicatorActivity.this);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("corner", TrafficMonitorService.cornerIndex);
		editor.putInt("textcolor", TrafficMonitorService.textColorIndex);
		editor.putInt("alpha", TrafficMonitorService.backgroundAlpha);
		editor.putBoolean("indicator", TrafficMonitorService.showIndicator);

		editor.putBoolean("usesize", TrafficMonitorService.useSize);
		// "useheight" holds useHeight and "usewidth" holds useWidth, as loadPreferences and the
		// service's loadAllPrefs read them.
		editor.putInt("useheight", TrafficMonitorService.useHeight);
		editor.putInt("usewidth", TrafficMonitorService.useWidth);
		editor.putInt("usefontsize", TrafficMonitorService.useFontSize);
		editor.putInt("red", TrafficMonitorService.redValue);
		editor.putInt("green", TrafficMonitorService.greenValue);
		editor.putInt("blue", TrafficMonitorService.blueValue);

		editor.putString("customfontname",
				TrafficMonitorService.customFontName);
		editor.putBoolean("usepredefinedfont",
				TrafficMonitorService.usePredefinedFont);

		editor.putBoolean("usestatusbar", TrafficMonitorService.useStatusBar);

		editor.putBoolean("usetop", TrafficMonitorService.useTop);

		editor.putBoolean("datestylemd", TrafficMonitorService.showDateMd);
		editor.putBoolean("datestylewd", TrafficMonitorService.showDateWd);

		editor.putBoolean("bdatestyletime",
				TrafficMonitorService.showTime);
		editor.putBoolean("bdatestylesecond",
				TrafficMonitorService.showSecond);
		editor.putBoolean("bdatestyleampm",
				TrafficMonitorService.showAmPm);
		editor.putBoolean("bdatestylesunrise",
				TrafficMonitorService.showSunrise);
		editor.putBoolean("bdatestylesunset",
				TrafficMonitorService.showSunset);

		editor.putBoolean("vertical", TrafficMonitorService.vertical);

		editor.putInt("fieldIndex0", TrafficMonitorService.fieldIndex0);
		editor.putInt("fieldIndex1", TrafficMonitorService.fieldIndex1);
		editor.putInt("fieldIndex2", TrafficMonitorService.fieldIndex2);
		editor.putInt("fieldIndex3", TrafficMonitorService.fieldIndex3);
		editor.putInt("fieldIndex4", TrafficMonitorService.fieldIndex4);
		editor.putInt("fieldIndex5", TrafficMonitorService.fieldIndex5);
		editor.putInt("fieldIndex6", TrafficMonitorService.fieldIndex6);
		editor.putInt("fieldIndex7", TrafficMonitorService.fieldIndex7);
		editor.putInt("fieldIndex8", TrafficMonitorService.fieldIndex8);
		editor.putInt("fieldIndex9", TrafficMonitorService.fieldIndex9);
		editor.putInt("fieldIndex10", TrafficMonitorService.fieldIndex10);

		editor.putString("date1format", TrafficMonitorService.date1Format);
		editor.putString("date2format", TrafficMonitorService.date2Format);
		editor.putString("date3format", TrafficMonitorService.date3Format);
		editor.putString("date4format", TrafficMonitorService.date4Format);
		editor.putString("date5format", TrafficMonitorService.date5Format);

		editor.putBoolean("notify", TrafficMonitorService.notifyEnabled);
		editor.putBoolean("enlocale", TrafficMonitorService.useEnglishLocale);

		editor.putInt("portxlocvalue", TrafficMonitorService.portraitXLocValue);
		editor.putInt("portylocvalue", TrafficMonitorService.portraitYLocValue);
		editor.putInt("landxlocvalue", TrafficMonitorService.landscapeXLocValue);
		editor.putInt("landylocvalue", TrafficMonitorService.landscapeYLocValue);

		editor.putInt("currenttextalphaindex",
				TrafficMonitorService.textAlphaIndex);

		editor.putBoolean("bhidecall", TrafficMonitorService.hideCall);

		editor.putBoolean("btextshadow", TrafficMonitorService.textShadowEnabled);

		editor.putString("customdateformat1",
				TrafficMonitorService.customDateFormat1);
		editor.putString("customdateformat2",
				TrafficMonitorService.customDateFormat2);
		editor.putString("customdateformat3",
				TrafficMonitorService.customDateFormat3);
		editor.putString("customdateformat4",
				TrafficMonitorService.customDateFormat4);
		editor.putString("customdateformat5",
				TrafficMonitorService.customDateFormat5);
		editor.putBoolean("bcustomdate1",
				TrafficMonitorService.customDate1Enabled);
		editor.putBoolean("bcustomdate2",
				TrafficMonitorService.customDate2Enabled);
		editor.putBoolean("bcustomdate3",
				TrafficMonitorService.customDate3Enabled);
		editor.putBoolean("bcustomdate4",
				TrafficMonitorService.customDate4Enabled);
		editor.putBoolean("bcustomdate5",
				TrafficMonitorService.customDate5Enabled);

		editor.putInt("refreshintervalindex",
				TrafficMonitorService.refreshIntervalIndex);

		editor.putInt("field1adjustwidth",
				TrafficMonitorService.field1AdjustWidth);
		editor.putInt("field2adjustwidth",
				TrafficMonitorService.field2AdjustWidth);
		editor.putInt("field3adjustwidth",
				TrafficMonitorService.field3AdjustWidth);
		editor.putInt("field4adjustwidth",
				TrafficMonitorService.field4AdjustWidth);
		editor.putInt("field5adjustwidth",
				TrafficMonitorService.field5AdjustWidth);
		editor.putInt("field6adjustwidth",
				TrafficMonitorService.field6AdjustWidth);
		editor.putInt("field7adjustwidth",
				TrafficMonitorService.field7AdjustWidth);
		editor.putInt("field8adjustwidth",
				TrafficMonitorService.field8AdjustWidth);
		editor.putInt("field9adjustwidth",
				TrafficMonitorService.field9AdjustWidth);
		editor.putInt("field10adjustwidth",
				TrafficMonitorService.field10AdjustWidth);
		editor.putInt("field11adjustwidth",
				TrafficMonitorService.field11AdjustWidth);

		editor.putInt("field1adjustfontsize",
				TrafficMonitorService.field1AdjustFontSize);
		editor.putInt("field2adjustfontsize",
				TrafficMonitorService.field2AdjustFontSize);
		editor.putInt("field3adjustfontsize",
				TrafficMonitorService.field3AdjustFontSize);
		editor.putInt("field4adjustfontsize",
				TrafficMonitorService.field4AdjustFontSize);
		editor.putInt("field5adjustfontsize",
				TrafficMonitorService.field5AdjustFontSize);
		editor.putInt("field6adjustfontsize",
				TrafficMonitorService.field6AdjustFontSize);
		editor.putInt("field7adjustfontsize",
				TrafficMonitorService.field7AdjustFontSize);
		editor.putInt("field8adjustfontsize",
				TrafficMonitorService.field8AdjustFontSize);
		editor.putInt("field9adjustfontsize",
				TrafficMonitorService.field9AdjustFontSize);
		editor.putInt("field10adjustfontsize",
				TrafficMonitorService.field10AdjustFontSize);
		editor.putInt("field11adjustfontsize",
				TrafficMonitorService.field11AdjustFontSize);

		editor.putInt("roundcornerint",
				TrafficMonitorService.roundCornerRadius);

		editor.putBoolean("banalogclock", TrafficMonitorService.analogClockEnabled);
		
		editor.putString("lastlon", TrafficMonitorService.lastLongitude);
		editor.putString("lastlat", TrafficMonitorService.lastLatitude);
		
		editor.putBoolean("bhidedaydream", TrafficMonitorService.hideDayDream);
		editor.putInt("langindex", TrafficMonitorService.langIndex);
		editor.putBoolean("baskrate", TrafficMonitorService.rateEnabled);
		editor.putBoolean("bhideforpackageinstaller", TrafficMonitorService.hideForInstaller);

		editor.commit();
	}

	/**
	 * Each key is read with the service's current value as its default, so a missing key keeps
	 * what is already in memory. Values flow from storage into the static fields and then into the
	 * controls. Setting a control's checked state or selection can fire the listener wired in
	 * initViews, so the order below matters.
	 */
	private void loadPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		TrafficMonitorService.moveX = getIntPref("movexint", TrafficMonitorService.moveX);
		TrafficMonitorService.moveY = getIntPref("moveyint", TrafficMonitorService.moveY);
				
		// This key defaults to an empty string rather than the current value. An empty list, with
		// hideForInstaller off, means checkUsagePermission never asks for usage access.
		TrafficMonitorService.hiddenAppList  = getStringPref("hidelist", "");
		TrafficMonitorService.cornerIndex = getIntPref("corner",
				TrafficMonitorService.cornerIndex);
		TrafficMonitorService.textColorIndex = getIntPref("textcolor",
				TrafficMonitorService.textColorIndex);

		TrafficMonitorService.backgroundAlpha = getIntPref("alpha",
				TrafficMonitorService.backgroundAlpha);
		TrafficMonitorService.showIndicator = getBoolPref("indicator",
				TrafficMonitorService.showIndicator);

		TrafficMonitorService.useSize = getBoolPref("usesize",
				TrafficMonitorService.useSize);
		// The same pairing as savePreferences and the service's loadAllPrefs.
		TrafficMonitorService.useWidth = getIntPref("usewidth",
				TrafficMonitorService.useWidth);

		TrafficMonitorService.useHeight = getIntPref("useheight",
				TrafficMonitorService.useHeight);

		// minimum width
		if (TrafficMonitorService.useWidth < 25) {
			// useWidth is clamped up to 25 after loading. A stored 10 becomes 25 in memory, and
			// the next savePreferences writes 25 back.
			TrafficMonitorService.useWidth = 25;
		}

		TrafficMonitorService.useFontSize = getIntPref("usefontsize",
				TrafficMonitorService.useFontSize);

		TrafficMonitorService.redValue = getIntPref("red",
				TrafficMonitorService.redValue);
		TrafficMonitorService.greenValue = getIntPref("green",
				TrafficMonitorService.greenValue);
		TrafficMonitorService.blueValue = getIntPref("blue",
				TrafficMonitorService.blueValue);

		TrafficMonitorService.usePredefinedFont = getBoolPref(
				"usepredefinedfont", TrafficMonitorService.usePredefinedFont);
		// Unlike most keys, the default is the literal "default font" and not the current field,
		// so a missing key resets the name.
		TrafficMonitorService.customFontName = getStringPref("customfontname",
				"default font");

		fontSpinner.setSelection(findFontIndex());
		// The flag is raised only around updateFontControls, which may tick predefinedFontCheck.
		// Other programmatic setChecked calls in this method run with it false.
		isLoadingPrefs = true;
		updateFontControls();
		isLoadingPrefs = false;

		TrafficMonitorService.applyTypefaceToFields(context,
				TrafficMonitorService.customFontName,
				TrafficMonitorService.customFontName);

		// The colour button is first shown and painted opaque with the stored RGB. For example,
		// red 255, green 128 and blue 0 give 0xFFFF8000. The textColorIndex switch below may hide
		// it again.
		pickColorButton.setVisibility(View.VISIBLE);
		int color = Color.argb(255, TrafficMonitorService.redValue,
				TrafficMonitorService.greenValue,
				TrafficMonitorService.blueValue);
		pickColorButton.setBackgroundColor(color);

		TrafficMonitorService.useStatusBar = getBoolPref("usestatusbar",
				TrafficMonitorService.useStatusBar);
		// The toggle shows the inverse of useStatusBar, so a stored true leaves the toggle
		// unchecked.
		underStatusBarToggle.setChecked(!TrafficMonitorService.useStatusBar);

		TrafficMonitorService.useTop = getBoolPref("usetop",
				TrafficMonitorService.useTop);
		useTopToggle.setChecked(TrafficMonitorService.useTop);

		TrafficMonitorService.showDateMd = getBoolPref("datestylemd",
				TrafficMonitorService.showDateMd);
		TrafficMonitorService.showDateWd = getBoolPref("datestylewd",
				TrafficMonitorService.showDateWd);

		TrafficMonitorService.showTime = getBoolPref("bdatestyletime",
				TrafficMonitorService.showTime);

		TrafficMonitorService.showSecond = getBoolPref(
				"bdatestylesecond", TrafficMonitorService.showSecond);

		TrafficMonitorService.showAmPm = getBoolPref("bdatestyleampm",
				TrafficMonitorService.showAmPm);

		TrafficMonitorService.showSunrise = getBoolPref(
				"bdatestylesunrise", TrafficMonitorService.showSunrise);

		TrafficMonitorService.showSunset = getBoolPref("bdatestylesunset",
				TrafficMonitorService.showSunset);

		TrafficMonitorService.vertical = getBoolPref("vertical",
				TrafficMonitorService.vertical);

		TrafficMonitorService.notifyEnabled = getBoolPref("notify",
				TrafficMonitorService.notifyEnabled);
		
		boolean notify = TrafficMonitorService.notifyEnabled;
		notificationIconToggle.setChecked(notify);
		
		// Applying the notification here posts or cancels it as part of every load, not only when
		// the user flips the toggle.
		applyNotificationSetting(notify);

		dateStyleMdCheck.setChecked(TrafficMonitorService.showDateMd);
		dateStyleWdCheck.setChecked(TrafficMonitorService.showDateWd);

		dateStyleTimeCheck.setChecked(TrafficMonitorService.showTime);

		dateStyleSecondCheck
				.setChecked(TrafficMonitorService.showSecond);

		dateStyleAmPmCheck.setChecked(TrafficMonitorService.showAmPm);

		dateStyleSunriseCheck
				.setChecked(TrafficMonitorService.showSunrise);
		dateStyleSunsetCheck.setChecked(TrafficMonitorService.showSunset);

		// The horizontal toggle is the inverse of vertical. A stored vertical of false shows the
		// toggle checked.
		horizontalToggle.setChecked(!TrafficMonitorService.vertical);

		TrafficMonitorService.fieldIndex0 = getIntPref("fieldIndex0",
				TrafficMonitorService.fieldIndex0);
		TrafficMonitorService.fieldIndex1 = getIntPref("fieldIndex1",
				TrafficMonitorService.fieldIndex1);
		TrafficMonitorService.fieldIndex2 = getIntPref("fieldIndex2",
				TrafficMonitorService.fieldIndex2);
		TrafficMonitorService.fieldIndex3 = getIntPref("fieldIndex3",
				TrafficMonitorService.fieldIndex3);
		TrafficMonitorService.fieldIndex4 = getIntPref("fieldIndex4",
				TrafficMonitorService.fieldIndex4);
		TrafficMonitorService.fieldIndex5 = getIntPref("fieldIndex5",
				TrafficMonitorService.fieldIndex5);
		TrafficMonitorService.fieldIndex6 = getIntPref("fieldIndex6",
				TrafficMonitorService.fieldIndex6);
		TrafficMonitorService.fieldIndex7 = getIntPref("fieldIndex7",
				TrafficMonitorService.fieldIndex7);
		TrafficMonitorService.fieldIndex8 = getIntPref("fieldIndex8",
				TrafficMonitorService.fieldIndex8);
		TrafficMonitorService.fieldIndex9 = getIntPref("fieldIndex9",
				TrafficMonitorService.fieldIndex9);
		TrafficMonitorService.fieldIndex10 = getIntPref("fieldIndex10",
				TrafficMonitorService.fieldIndex10);

		// Only fieldIndex0 to fieldIndex6 drive spinners on this screen. fieldIndex7 to
		// fieldIndex10 are loaded into the service but have no control here.
		fieldSpinner1.setSelection(TrafficMonitorService.fieldIndex0);
		fieldSpinner2.setSelection(TrafficMonitorService.fieldIndex1);
		fieldSpinner3.setSelection(TrafficMonitorService.fieldIndex2);
		fieldSpinner4.setSelection(TrafficMonitorService.fieldIndex3);
		fieldSpinner5.setSelection(TrafficMonitorService.fieldIndex4);
		fieldSpinner6.setSelection(TrafficMonitorService.fieldIndex5);
		fieldSpinner7.setSelection(TrafficMonitorService.fieldIndex6);

		TrafficMonitorService.date1Format = getStringPref("date1format",
				TrafficMonitorService.date1Format);
		TrafficMonitorService.date2Format = getStringPref("date2format",
				TrafficMonitorService.date2Format);
		TrafficMonitorService.date3Format = getStringPref("date3format",
				TrafficMonitorService.date3Format);
		TrafficMonitorService.date4Format = getStringPref("date4format",
				TrafficMonitorService.date4Format);
		TrafficMonitorService.date5Format = getStringPref("date5format",
				TrafficMonitorService.date5Format);

		TrafficMonitorService.useEnglishLocale = getBoolPref("enlocale",
				TrafficMonitorService.useEnglishLocale);

		enLocaleToggle.setChecked(TrafficMonitorService.useEnglishLocale);

		// Positions come from matching the stored text against dateFormatList. That list is built
		// from the same string resources setDateNFormat assigns, so a pattern chosen in a spinner
		// maps back to its own row.
		int useDate1FormatIndex = dateFormatList
				.indexOf(TrafficMonitorService.date1Format); 
		int useDate2FormatIndex = dateFormatList
				.indexOf(TrafficMonitorService.date2Format); 
		int useDate3FormatIndex = dateFormatList
				.indexOf(TrafficMonitorService.date3Format); 
		int useDate4FormatIndex = dateFormatList
				.indexOf(TrafficMonitorService.date4Format); 
		int useDate5FormatIndex = dateFormatList
				.indexOf(TrafficMonitorService.date5Format); 

		dateSpinner1.setSelection(useDate1FormatIndex);
		dateSpinner2.setSelection(useDate2FormatIndex);
		dateSpinner3.setSelection(useDate3FormatIndex);
		dateSpinner4.setSelection(useDate4FormatIndex);
		dateSpinner5.setSelection(useDate5FormatIndex);

		refreshDateLabels();

		// This runs after the date formats are loaded but before position, colour, size and radius
		// values are read below. Those later values are applied through applyBackgroundAlpha and
		// setMonitorEnabled at the end.
		TrafficMonitorService.updateDateFormats();

		TrafficMonitorService.portraitXLocValue = getIntPref("portxlocvalue",
				TrafficMonitorService.portraitXLocValue);
		TrafficMonitorService.portraitYLocValue = getIntPref("portylocvalue",
				TrafficMonitorService.portraitYLocValue);
		TrafficMonitorService.landscapeXLocValue = getIntPref("landxlocvalue",
				TrafficMonitorService.landscapeXLocValue);
		TrafficMonitorService.landscapeYLocValue = getIntPref("landylocvalue",
				TrafficMonitorService.landscapeYLocValue);

		// Known corner values are 1, 2, 5, 7 and 99. Any other value ticks top-left, whose
		// listener then stores 1.
		switch (TrafficMonitorService.cornerIndex) {
		case 1: { 
			topLeftCheck.setChecked(true); 
			break;
		}
		case 2: {
			topRightCheck.setChecked(true); 
			break;
		}
		case 5: {
			topMiddleCheck.setChecked(true); 
			break;
		}
		case 7: {
			movableCheck.setChecked(true); 
			break;
		}
		case 99: {
			topLeftFreeCheck.setChecked(true); 
			break;
		}
		default: {
			// default to top left
			topLeftCheck.setChecked(true);
			break;
		}
		}

		// Cases 1 to 5 tick a style box and hide the colour button. Case 6 ticks the custom box
		// and shows the button in the stored colour. Any other index ticks nothing and leaves the
		// button visible, as set above.
		switch (TrafficMonitorService.textColorIndex) {
		case 1: {
			cbStyle1.setChecked(true);
			pickColorButton.setEnabled(false);
			pickColorButton.setVisibility(View.INVISIBLE);
			break;
		}
		case 2: {
			cbStyle2.setChecked(true);
			pickColorButton.setEnabled(false);
			pickColorButton.setVisibility(View.INVISIBLE);
			break;
		}
		case 3: {
			cbStyle3.setChecked(true);
			pickColorButton.setEnabled(false);
			pickColorButton.setVisibility(View.INVISIBLE);
			break;
		}
		case 4: {
			cbStyle4.setChecked(true);
			pickColorButton.setEnabled(false);
			pickColorButton.setVisibility(View.INVISIBLE);
			break;
		}
		case 5: {
			cbStyle5.setChecked(true);
			pickColorButton.setEnabled(false);
			pickColorButton.setVisibility(View.INVISIBLE);
			break;
		}
		case 6: {
			cbStyleCustom.setChecked(true);
			pickColorButton.setEnabled(true);
			pickColorButton.setVisibility(View.VISIBLE);

			pickColorButton
					.setBackgroundColor(Color.argb(255,
							TrafficMonitorService.redValue,
							TrafficMonitorService.greenValue,
							TrafficMonitorService.blueValue));
			break;
		}
		default: {
			break;
		}
		}

		// Background alpha
		alphaSeekBar.setProgress(TrafficMonitorService.backgroundAlpha);

		// The label assumes a 0 to 10 range. A backgroundAlpha of 7 shows as "7/10".
		alphaLevelText.setText(TrafficMonitorService.backgroundAlpha + "/10"); 

		// Progress values are applied before the enabled states below, so the bars show stored
		// values even when they end up disabled.
		indicatorToggle.setChecked(TrafficMonitorService.showIndicator);
		customSizeToggle
				.setChecked(TrafficMonitorService.useSize);
		heightSeekBar.setProgress(TrafficMonitorService.useHeight);
		widthSeekBar.setProgress(TrafficMonitorService.useWidth);
		fontSizeSeekBar.setProgress(TrafficMonitorService.useFontSize);

		// Sizing bars are enabled only when useSize is true. setControlsEnabled at the end applies
		// the same rule whenever the controls as a whole are enabled.
		heightSeekBar.setEnabled(TrafficMonitorService.useSize);
		widthSeekBar.setEnabled(TrafficMonitorService.useSize);
		fontSizeSeekBar.setEnabled(TrafficMonitorService.useSize);

		TrafficMonitorService.textAlphaIndex = getIntPref(
				"currenttextalphaindex", TrafficMonitorService.textAlphaIndex);
		textAlphaSeekBar.setProgress(TrafficMonitorService.textAlphaIndex);

		textAlphaLevelText.setText(TrafficMonitorService.textAlphaIndex + "/10"); 
		// Levels of 5 or below are shown in red. For example, 4 shows "4/10" in red, while 6 uses
		// textAlphaLabelColor.
		if (textAlphaSeekBar.getProgress() <= 5) {
			textAlphaLevelText.setTextColor(Color.RED); 
		} else {
			textAlphaLevelText.setTextColor(textAlphaLabelColor);
		}

		TrafficMonitorService.hideCall = getBoolPref("bhidecall",
				TrafficMonitorService.hideCall);
		hidePhoneCallToggle.setChecked(TrafficMonitorService.hideCall);

		TrafficMonitorService.textShadowEnabled = getBoolPref("btextshadow",
				TrafficMonitorService.textShadowEnabled);
		textShadowToggle.setChecked(TrafficMonitorService.textShadowEnabled);

		TrafficMonitorService.customDateFormat1 = getStringPref(
				"customdateformat1", TrafficMonitorService.customDateFormat1);
		TrafficMonitorService.customDateFormat2 = getStringPref(
				"customdateformat2", TrafficMonitorService.customDateFormat2);
		TrafficMonitorService.customDateFormat3 = getStringPref(
				"customdateformat3", TrafficMonitorService.customDateFormat3);
		TrafficMonitorService.customDateFormat4 = getStringPref(
				"customdateformat4", TrafficMonitorService.customDateFormat4);
		TrafficMonitorService.customDateFormat5 = getStringPref(
				"customdateformat5", TrafficMonitorService.customDateFormat5);

		TrafficMonitorService.customDate1Enabled = getBoolPref("bcustomdate1",
				TrafficMonitorService.customDate1Enabled);
		TrafficMonitorService.customDate2Enabled = getBoolPref("bcustomdate2",
				TrafficMonitorService.customDate2Enabled);
		TrafficMonitorService.customDate3Enabled = getBoolPref("bcustomdate3",
				TrafficMonitorService.customDate3Enabled);
		TrafficMonitorService.customDate4Enabled = getBoolPref("bcustomdate4",
				TrafficMonitorService.customDate4Enabled);
		TrafficMonitorService.customDate5Enabled = getBoolPref("bcustomdate5",
				TrafficMonitorService.customDate5Enabled);

		customFormatToggle1
				.setChecked(TrafficMonitorService.customDate1Enabled);
		customFormatToggle2
				.setChecked(TrafficMonitorService.customDate2Enabled);
		customFormatToggle3
				.setChecked(TrafficMonitorService.customDate3Enabled);
		customFormatToggle4
				.setChecked(TrafficMonitorService.customDate4Enabled);
		customFormatToggle5
				.setChecked(TrafficMonitorService.customDate5Enabled);

		TrafficMonitorService.refreshIntervalIndex = getIntPref(
				"refreshintervalindex",
				TrafficMonitorService.refreshIntervalIndex);
		// The spinner position is the stored interval index. Its listener may fire with that
		// index, and restartMonitorIfEnabled skips index 0.
		refreshIntervalSpinner
				.setSelection(TrafficMonitorService.refreshIntervalIndex);

		TrafficMonitorService.field1AdjustWidth = getIntPref(
				"field1adjustwidth", TrafficMonitorService.field1AdjustWidth);
		TrafficMonitorService.field2AdjustWidth = getIntPref(
				"field2adjustwidth", TrafficMonitorService.field2AdjustWidth);
		TrafficMonitorService.field3AdjustWidth = getIntPref(
				"field3adjustwidth", TrafficMonitorService.field3AdjustWidth);
		TrafficMonitorService.field4AdjustWidth = getIntPref(
				"field4adjustwidth", TrafficMonitorService.field4AdjustWidth);
		TrafficMonitorService.field5AdjustWidth = getIntPref(
				"field5adjustwidth", TrafficMonitorService.field5AdjustWidth);
		TrafficMonitorService.field6AdjustWidth = getIntPref(
				"field6adjustwidth", TrafficMonitorService.field6AdjustWidth);
		TrafficMonitorService.field7AdjustWidth = getIntPref(
				"field7adjustwidth", TrafficMonitorService.field7AdjustWidth);
		TrafficMonitorService.field8AdjustWidth = getIntPref(
				"field8adjustwidth", TrafficMonitorService.field8AdjustWidth);
		TrafficMonitorService.field9AdjustWidth = getIntPref(
				"field9adjustwidth", TrafficMonitorService.field9AdjustWidth);
		TrafficMonitorService.field10AdjustWidth = getIntPref(
				"field10adjustwidth", TrafficMonitorService.field10AdjustWidth);
		TrafficMonitorService.field11AdjustWidth = getIntPref(
				"field11adjustwidth", TrafficMonitorService.field11AdjustWidth);

		TrafficMonitorService.field1AdjustFontSize = getIntPref(
				"field1adjustfontsize",
				TrafficMonitorService.field1AdjustFontSize);
		TrafficMonitorService.field2AdjustFontSize = getIntPref(
				"field2adjustfontsize",
				TrafficMonitorService.field2AdjustFontSize);
		TrafficMonitorService.field3AdjustFontSize = getIntPref(
				"field3adjustfontsize",
				TrafficMonitorService.field3AdjustFontSize);
		TrafficMonitorService.field4AdjustFontSize = getIntPref(
				"field4adjustfontsize",
				TrafficMonitorService.field4AdjustFontSize);
		TrafficMonitorService.field5AdjustFontSize = getIntPref(
				"field5adjustfontsize",
				TrafficMonitorService.field5AdjustFontSize);
		TrafficMonitorService.field6AdjustFontSize = getIntPref(
				"field6adjustfontsize",
				TrafficMonitorService.field6AdjustFontSize);
		TrafficMonitorService.field7AdjustFontSize = getIntPref(
				"field7adjustfontsize",
				TrafficMonitorService.field7AdjustFontSize);
		TrafficMonitorService.field8AdjustFontSize = getIntPref(
				"field8adjustfontsize",
				TrafficMonitorService.field8AdjustFontSize);
		TrafficMonitorService.field9AdjustFontSize = getIntPref(
				"field9adjustfontsize",
				TrafficMonitorService.field9AdjustFontSize);
		TrafficMonitorService.field10AdjustFontSize = getIntPref(
				"field10adjustfontsize",
				TrafficMonitorService.field10AdjustFontSize);
		TrafficMonitorService.field11AdjustFontSize = getIntPref(
				"field11adjustfontsize",
				TrafficMonitorService.field11AdjustFontSize);

		TrafficMonitorService.roundCornerRadius = getIntPref("roundcornerint",
				TrafficMonitorService.roundCornerRadius);
		roundCornerSeekBar.setProgress(TrafficMonitorService.roundCornerRadius);
		// The label shows progress over the bar's maximum as set in the layout. For example,
		// progress 8 on a bar with maximum 20 reads "8/20".
		roundCornerLevelText.setText(roundCornerSeekBar.getProgress() + "/"
				+ roundCornerSeekBar.getMax()); 

		// Background alpha is applied once, after alpha, colour, size and radius have all been
		// loaded.
		TrafficMonitorService.applyBackgroundAlpha();

		TrafficMonitorService.analogClockEnabled = getBoolPref(
				"banalogclock", TrafficMonitorService.analogClockEnabled);

		TrafficMonitorService.langIndex = getIntPref("langindex", TrafficMonitorService.langIndex);

		TrafficMonitorService.lastLongitude = getStringPref("lastlon", TrafficMonitorService.lastLongitude);
		TrafficMonitorService.lastLatitude = getStringPref("lastlat", TrafficMonitorService.lastLatitude);
		
		TrafficMonitorService.hideDayDream = getBoolPref("bhidedaydream", TrafficMonitorService.hideDayDream);
		hideDayDreamToggle.setChecked(TrafficMonitorService.hideDayDream);
		
		TrafficMonitorService.hideForInstaller = getBoolPref(
				"bhideforpackageinstaller", TrafficMonitorService.hideForInstaller);
		hideForInstallerToggle.setChecked(TrafficMonitorService.hideForInstaller);

		TrafficMonitorService.rateEnabled = getBoolPref("baskrate", TrafficMonitorService.rateEnabled);

		// Controls follow showIndicator. With the indicator off, almost every setting control on
		// the screen is disabled.
		setControlsEnabled(TrafficMonitorService.showIndicator);

		// Last step: the service is told to run or stop to match the loaded showIndicator, after
		// every static field has its stored value.
		TrafficMonitorService.setMonitorEnabled(
				TrafficMonitorService.showIndicator, context);
	}

	/**
	 * The five label views are looked up again on each call, so this works whenever the main
	 * layout is set. Each label reads "<style name> - <pattern>", using the custom pattern when
	 * that slot's custom flag is on and the predefined pattern otherwise.
	 */
	final void refreshDateLabels() {
		date1DescText = (TextView) findViewById(R.id.tvDate1Desc);
		date2DescText = (TextView) findViewById(R.id.tvDate2Desc);
		date3DescText = (TextView) findViewById(R.id.tvDate3Desc);
		date4DescText = (TextView) findViewById(R.id.tvDate4Desc);
		date5DescText = (TextView) findViewById(R.id.tvDate5Desc);

		if (TrafficMonitorService.customDate1Enabled) {
			date1DescText.setText(getString(R.string.date_style1) + " - "
					+ TrafficMonitorService.customDateFormat1);
		} else {
			date1DescText.setText(getString(R.string.date_style1) + " - "
					+ TrafficMonitorService.date1Format);
		}

		if (TrafficMonitorService.customDate2Enabled) {
			date2DescText.setText(getString(R.string.date_style2) + " - "
					+ TrafficMonitorService.customDateFormat2);
		} else {
			date2DescText.setText(getString(R.string.date_style2) + " - "
					+ TrafficMonitorService.date2Format);
		}

		if (TrafficMonitorService.customDate3Enabled) {
			date3DescText.setText(getString(R.string.date_style3) + " - "
					+ TrafficMonitorService.customDateFormat3);
		} else {
			date3DescText.setText(getString(R.string.date_style3) + " - "
					+ TrafficMonitorService.date3Format);
		}

		if (TrafficMonitorService.customDate4Enabled) {
			date4DescText.setText(getString(R.string.date_style4) + " - "
					+ TrafficMonitorService.customDateFormat4);
		} else {
			date4DescText.setText(getString(R.string.date_style4) + " - "
					+ TrafficMonitorService.date4Format);
		}

		if (TrafficMonitorService.customDate5Enabled) {
			date5DescText.setText(getString(R.string.date_style5) + " - "
					+ TrafficMonitorService.customDateFormat5);
		} else {
			date5DescText.setText(getString(R.string.date_style5) + " - "
					+ TrafficMonitorService.date5Format);
		}

	}

	/**
	 * The fieldIndex chooses which of the five custom patterns seeds the edit box and preview. An
	 * index outside 1 to 5 leaves the pattern empty. The preview is formatted from the current
	 * time when the dialog opens.
	 */
	final void showCustomDateDialog(int fieldIndex) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom_layout_input); 
		dialog.setTitle(R.string.custom_date_format); 

		TextView messageText = (TextView) dialog.findViewById(R.id.tvMessage); 
		TextView helpText = (TextView) dialog.findViewById(R.id.tvHelp); 

		Button okButton = (Button) dialog.findViewById(R.id.btnOk); 
		Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel); 

		final EditText formatText = (EditText) dialog.findViewById(R.id.txtFormat); 

		DeviceUtils.underline(helpText);

		helpText.setOnClickListener(new FormatHelpClickListener(this));

		String currentFormat = "";

		if (fieldIndex == 1) {
			currentFormat = TrafficMonitorService.customDateFormat1;
		} else if (fieldIndex == 2) {
			currentFormat = TrafficMonitorService.customDateFormat2;
		} else if (fieldIndex == 3) {
			currentFormat = TrafficMonitorService.customDateFormat3;
		} else if (fieldIndex == 4) {
			currentFormat = TrafficMonitorService.customDateFormat4;
		} else if (fieldIndex == 5) {
			currentFormat = TrafficMonitorService.customDateFormat5;
		}

		SimpleDateFormat sdf = null;
		Date currentDate = new Date();

		// With useEnglishLocale on, the preview uses TrafficMonitorService.defaultLocale. Otherwise it
		// uses the device default locale. The stored pattern must be valid, because the
		// SimpleDateFormat constructor rejects bad patterns with an exception.
		if (TrafficMonitorService.useEnglishLocale) {
			sdf = new SimpleDateFormat(currentFormat,
					TrafficMonitorService.defaultLocale);
		} else {
			sdf = new SimpleDateFormat(currentFormat); 
		}

		String message = getString(R.string.please_enter_format_preview,
				sdf.format(currentDate));

		messageText.setText(message);

		formatText.setText(currentFormat);

		// The watcher receives the edit box, the message view and the OK button, so the preview
		// and button can react to each edit.
		formatText.addTextChangedListener(new PreviewFormatWatcher(this, formatText, messageText,
				okButton));

		// Saving is done by a listener that gets the slot number, the edit box and the dialog, so
		// the dialog can be closed after the pattern is stored.
		okButton.setOnClickListener(new SaveTextClickListener(this, fieldIndex, formatText,
				dialog));

		cancelButton.setOnClickListener(new DismissRefreshClickListener(this, dialog));

		dialog.show();
	}

	/**
	 * Enables or disables the setting controls as a group. Some controls follow their own option
	 * instead of the argument. The location button needs cornerIndex 99, the sizing bars need
	 * useSize, and the scan button and font spinner need usePredefinedFont. movableCheck and the
	 * sunrise and sunset boxes are not touched here.
	 */
	void setControlsEnabled(boolean enabled) {
		cbStyle1.setEnabled(enabled); 
		cbStyle2.setEnabled(enabled); 
		cbStyle3.setEnabled(enabled); 
		cbStyle4.setEnabled(enabled); 
		cbStyle5.setEnabled(enabled); 
		cbStyleCustom.setEnabled(enabled); 

		topLeftCheck.setEnabled(enabled); 
		topRightCheck.setEnabled(enabled); 
		
		topMiddleCheck.setEnabled(enabled); 
		topLeftFreeCheck.setEnabled(enabled); 

		selectAppButton.setEnabled(enabled);

		alphaSeekBar.setEnabled(enabled);
		refreshIntervalSpinner.setEnabled(enabled);

		// Only the free-position corner, 99, can use the location picker. Any other corner keeps
		// the button disabled even when the rest are enabled.
		if (TrafficMonitorService.cornerIndex == 99) {
			pickLocationButton.setEnabled(enabled);
		} else {
			pickLocationButton.setEnabled(false);
		}

		// When enabling, the size bars follow useSize rather than the enabled argument, so
		// turning controls on never unlocks sizing that is switched off.
		if (enabled) {
			heightSeekBar
					.setEnabled(TrafficMonitorService.useSize);
			widthSeekBar
					.setEnabled(TrafficMonitorService.useSize);
			fontSizeSeekBar
					.setEnabled(TrafficMonitorService.useSize);
		} else {
			heightSeekBar.setEnabled(enabled);
			widthSeekBar.setEnabled(enabled);
			fontSizeSeekBar.setEnabled(enabled);
		}

		customSizeToggle.setEnabled(enabled);

		if (enabled) {
			scanFontButton
					.setEnabled(TrafficMonitorService.usePredefinedFont);
			fontSpinner.setEnabled(TrafficMonitorService.usePredefinedFont);

		} else {
			scanFontButton.setEnabled(enabled);
			fontSpinner.setEnabled(enabled);
		}

		predefinedFontCheck.setEnabled(enabled);

		useTopToggle.setEnabled(enabled);

		dateStyleMdCheck.setEnabled(enabled);
		dateStyleWdCheck.setEnabled(enabled);

		dateStyleTimeCheck.setEnabled(enabled);

		dateStyleSecondCheck.setEnabled(enabled);

		dateStyleAmPmCheck.setEnabled(enabled);

		fieldSpinner1.setEnabled(enabled);
		fieldSpinner2.setEnabled(enabled);
		fieldSpinner3.setEnabled(enabled);
		fieldSpinner4.setEnabled(enabled);
		fieldSpinner5.setEnabled(enabled);
		fieldSpinner6.setEnabled(enabled);
		fieldSpinner7.setEnabled(enabled);

		horizontalToggle.setEnabled(enabled);
		
		notificationIconToggle.setEnabled(enabled);

		underStatusBarToggle.setEnabled(enabled);

		enLocaleToggle.setEnabled(enabled);

		textAlphaSeekBar.setEnabled(enabled);

		roundCornerSeekBar.setEnabled(enabled);

		hidePhoneCallToggle.setEnabled(enabled);

		textShadowToggle.setEnabled(enabled);

		hideDayDreamToggle.setEnabled(enabled);

		// For each slot, a custom pattern shows its set-format button and disables the predefined
		// spinner. Otherwise the button is hidden and the spinner enabled. For example,
		// customDate2Enabled true shows setFormatButton2 and disables dateSpinner2.
		if (enabled) {
			if (TrafficMonitorService.customDate1Enabled) {
				setFormatButton1.setVisibility(View.VISIBLE);
				setFormatButton1.setEnabled(true);

				dateSpinner1.setEnabled(false);
			} else {
				setFormatButton1.setVisibility(View.GONE);

				dateSpinner1.setEnabled(true);
			}

			if (TrafficMonitorService.customDate2Enabled) {
				setFormatButton2.setVisibility(View.VISIBLE);
				setFormatButton2.setEnabled(true);

				dateSpinner2.setEnabled(false);
			} else {
				setFormatButton2.setVisibility(View.GONE);

				dateSpinner2.setEnabled(true);
			}

			if (TrafficMonitorService.customDate3Enabled) {
				setFormatButton3.setVisibility(View.VISIBLE);
				setFormatButton3.setEnabled(true);

				dateSpinner3.setEnabled(false);
			} else {
				setFormatButton3.setVisibility(View.GONE);

				dateSpinner3.setEnabled(true);
			}

			if (TrafficMonitorService.customDate4Enabled) {
				setFormatButton4.setVisibility(View.VISIBLE);
				setFormatButton4.setEnabled(true);

				dateSpinner4.setEnabled(false);
			} else {
				setFormatButton4.setVisibility(View.GONE);

				dateSpinner4.setEnabled(true);
			}

			if (TrafficMonitorService.customDate5Enabled) {
				setFormatButton5.setVisibility(View.VISIBLE);
				setFormatButton5.setEnabled(true);

				dateSpinner5.setEnabled(false);
			} else {
				setFormatButton5.setVisibility(View.GONE);

				dateSpinner5.setEnabled(true);
			}

			customFormatToggle1.setEnabled(true);
			customFormatToggle2.setEnabled(true);
			customFormatToggle3.setEnabled(true);
			customFormatToggle4.setEnabled(true);
			customFormatToggle5.setEnabled(true);

		} else {
			// When disabling, the format buttons are only disabled and keep their current
			// visibility.
			setFormatButton1.setEnabled(false);
			setFormatButton2.setEnabled(false);
			setFormatButton3.setEnabled(false);
			setFormatButton4.setEnabled(false);
			setFormatButton5.setEnabled(false);

			customFormatToggle1.setEnabled(false);
			customFormatToggle2.setEnabled(false);
			customFormatToggle3.setEnabled(false);
			customFormatToggle4.setEnabled(false);
			customFormatToggle5.setEnabled(false);
		}

		// Runs last, so it overrides the spinner states set above. Without external fonts the
		// predefined date spinners stay disabled and their rows hidden whatever the argument.
		if (useExternalFonts == false) {
			// predefined date formats and status bar option are not available
			dateSpinner1.setEnabled(false);
			dateSpinner2.setEnabled(false);
			dateSpinner3.setEnabled(false);
			dateSpinner4.setEnabled(false);
			dateSpinner5.setEnabled(false);

			format1SelectRow.setVisibility(View.GONE);
			format2SelectRow.setVisibility(View.GONE);
			format3SelectRow.setVisibility(View.GONE);
			format4SelectRow.setVisibility(View.GONE);
			format5SelectRow.setVisibility(View.GONE);

			underStatusBarToggle.setEnabled(false);
		}
	}
	
	/**
	 * Exact string match on the release name. "4.4.1" and "4.4.2" return true, while "4.4" or
	 * "4.4.3" return false. An exception while reading it is printed and gives false.
	 */
	public static boolean isKitKatRelease() {
		boolean result = false;
		try {
			if (Build.VERSION.RELEASE.equals("4.4.1")
					|| Build.VERSION.RELEASE.equals("4.4.2")) {

				result = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Spinner position p stores resource date1format(p+1) into slot 1, so position 3 stores
	 * date1format4. A position outside 0 to 21 leaves date1Format unchanged. The service's formats
	 * are still rebuilt and everything is saved.
	 */
	final void setDate1Format(int index) {
		switch (index) {
		case 0: {
			TrafficMonitorService.date1Format = getString(R.string.date1format1);
			break;
		}
		case 1: {
			TrafficMonitorService.date1Format = getString(R.string.date1format2);
			break;
		}
		case 2: {
			TrafficMonitorService.date1Format = getString(R.string.date1format3);
			break;
		}
		case 3: {
			TrafficMonitorService.date1Format = getString(R.string.date1format4);
			break;
		}
		case 4: {
			TrafficMonitorService.date1Format = getString(R.string.date1format5);
			break;
		}
		case 5: {
			TrafficMonitorService.date1Format = getString(R.string.date1format6);
			break;
		}
		case 6: {
			TrafficMonitorService.date1Format = getString(R.string.date1format7);
			break;
		}
		case 7: {
			TrafficMonitorService.date1Format = getString(R.string.date1format8);
			break;
		}
		case 8: {
			TrafficMonitorService.date1Format = getString(R.string.date1format9);
			break;
		}
		case 9: {
			TrafficMonitorService.date1Format = getString(R.string.date1format10);
			break;
		}
		case 10: {
			TrafficMonitorService.date1Format = getString(R.string.date1format11);
			break;
		}
		case 11: {
			TrafficMonitorService.date1Format = getString(R.string.date1format12);
			break;
		}
		case 12: {
			TrafficMonitorService.date1Format = getString(R.string.date1format13);
			break;
		}
		case 13: {
			TrafficMonitorService.date1Format = getString(R.string.date1format14);
			break;
		}
		case 14: {
			TrafficMonitorService.date1Format = getString(R.string.date1format15);
			break;
		}
		case 15: {
			TrafficMonitorService.date1Format = getString(R.string.date1format16);
			break;
		}
		case 16: {
			TrafficMonitorService.date1Format = getString(R.string.date1format17);
			break;
		}
		case 17: {
			TrafficMonitorService.date1Format = getString(R.string.date1format18);
			break;
		}
		case 18: {
			TrafficMonitorService.date1Format = getString(R.string.date1format19);
			break;
		}
		case 19: {
			TrafficMonitorService.date1Format = getString(R.string.date1format20);
			break;
		}
		case 20: {
			TrafficMonitorService.date1Format = getString(R.string.date1format21);
			break;
		}
		case 21: {
			TrafficMonitorService.date1Format = getString(R.string.date1format22);
			break;
		}
		}

		// The service rebuilds its formatters from the new pattern before the save, so the overlay
		// uses it without waiting for the next load.
		TrafficMonitorService.updateDateFormats();

		savePreferences();
	}

	/**
	 * Same mapping as slot 1, from the same date1format resources, stored into date2Format. Then
	 * formats are rebuilt and all settings saved.
	 */
	final void setDate2Format(int index) {
		switch (index) {
		case 0: {
			TrafficMonitorService.date2Format = getString(R.string.date1format1);
			break;
		}
		case 1: {
			TrafficMonitorService.date2Format = getString(R.string.date1format2);
			break;
		}
		case 2: {
			TrafficMonitorService.date2Format = getString(R.string.date1format3);
			break;
		}
		case 3: {
			TrafficMonitorService.date2Format = getString(R.string.date1format4);
			break;
		}
		case 4: {
			TrafficMonitorService.date2Format = getString(R.string.date1format5);
			break;
		}
		case 5: {
			TrafficMonitorService.date2Format = getString(R.string.date1format6);
			break;
		}
		case 6: {
			TrafficMonitorService.date2Format = getString(R.string.date1format7);
			break;
		}
		case 7: {
			TrafficMonitorService.date2Format = getString(R.string.date1format8);
			break;
		}
		case 8: {
			TrafficMonitorService.date2Format = getString(R.string.date1format9);
			break;
		}
		case 9: {
			TrafficMonitorService.date2Format = getString(R.string.date1format10);
			break;
		}
		case 10: {
			TrafficMonitorService.date2Format = getString(R.string.date1format11);
			break;
		}
		case 11: {
			TrafficMonitorService.date2Format = getString(R.string.date1format12);
			break;
		}
		case 12: {
			TrafficMonitorService.date2Format = getString(R.string.date1format13);
			break;
		}
		case 13: {
			TrafficMonitorService.date2Format = getString(R.string.date1format14);
			break;
		}
		case 14: {
			TrafficMonitorService.date2Format = getString(R.string.date1format15);
			break;
		}
		case 15: {
			TrafficMonitorService.date2Format = getString(R.string.date1format16);
			break;
		}
		case 16: {
			TrafficMonitorService.date2Format = getString(R.string.date1format17);
			break;
		}
		case 17: {
			TrafficMonitorService.date2Format = getString(R.string.date1format18);
			break;
		}
		case 18: {
			TrafficMonitorService.date2Format = getString(R.string.date1format19);
			break;
		}
		case 19: {
			TrafficMonitorService.date2Format = getString(R.string.date1format20);
			break;
		}
		case 20: {
			TrafficMonitorService.date2Format = getString(R.string.date1format21);
			break;
		}
		case 21: {
			TrafficMonitorService.date2Format = getString(R.string.date1format22);
			break;
		}
		}

		TrafficMonitorService.updateDateFormats();

		savePreferences();
	}

	/**
	 * Same mapping for slot 3. Position p gives resource date1format(p+1), and an out-of-range
	 * position changes nothing but still rebuilds and saves.
	 */
	final void setDate3Format(int index) {
		switch (index) {
		case 0: {
			TrafficMonitorService.date3Format = getString(R.string.date1format1);
			break;
		}
		case 1: {
			TrafficMonitorService.date3Format = getString(R.string.date1format2);
			break;
		}
		case 2: {
			TrafficMonitorService.date3Format = getString(R.string.date1format3);
			break;
		}
		case 3: {
			TrafficMonitorService.date3Format = getString(R.string.date1format4);
			break;
		}
		case 4: {
			TrafficMonitorService.date3Format = getString(R.string.date1format5);
			break;
		}
		case 5: {
			TrafficMonitorService.date3Format = getString(R.string.date1format6);
			break;
		}
		case 6: {
			TrafficMonitorService.date3Format = getString(R.string.date1format7);
			break;
		}
		case 7: {
			TrafficMonitorService.date3Format = getString(R.string.date1format8);
			break;
		}
		case 8: {
			TrafficMonitorService.date3Format = getString(R.string.date1format9);
			break;
		}
		case 9: {
			TrafficMonitorService.date3Format = getString(R.string.date1format10);
			break;
		}
		case 10: {
			TrafficMonitorService.date3Format = getString(R.string.date1format11);
			break;
		}
		case 11: {
			TrafficMonitorService.date3Format = getString(R.string.date1format12);
			break;
		}
		case 12: {
			TrafficMonitorService.date3Format = getString(R.string.date1format13);
			break;
		}
		case 13: {
			TrafficMonitorService.date3Format = getString(R.string.date1format14);
			break;
		}
		case 14: {
			TrafficMonitorService.date3Format = getString(R.string.date1format15);
			break;
		}
		case 15: {
			TrafficMonitorService.date3Format = getString(R.string.date1format16);
			break;
		}
		case 16: {
			TrafficMonitorService.date3Format = getString(R.string.date1format17);
			break;
		}
		case 17: {
			TrafficMonitorService.date3Format = getString(R.string.date1format18);
			break;
		}
		case 18: {
			TrafficMonitorService.date3Format = getString(R.string.date1format19);
			break;
		}
		case 19: {
			TrafficMonitorService.date3Format = getString(R.string.date1format20);
			break;
		}
		case 20: {
			TrafficMonitorService.date3Format = getString(R.string.date1format21);
			break;
		}
		case 21: {
			TrafficMonitorService.date3Format = getString(R.string.date1format22);
			break;
		}
		}

		TrafficMonitorService.updateDateFormats();

		savePreferences();
	}

	/**
	 * Same mapping for slot 4, writing date4Format, followed by the same rebuild and save.
	 */
	final void setDate4Format(int index) {
		switch (index) {
		case 0: {
			TrafficMonitorService.date4Format = getString(R.string.date1format1);
			break;
		}
		case 1: {
			TrafficMonitorService.date4Format = getString(R.string.date1format2);
			break;
		}
		case 2: {
			TrafficMonitorService.date4Format = getString(R.string.date1format3);
			break;
		}
		case 3: {
			TrafficMonitorService.date4Format = getString(R.string.date1format4);
			break;
		}
		case 4: {
			TrafficMonitorService.date4Format = getString(R.string.date1format5);
			break;
		}
		case 5: {
			TrafficMonitorService.date4Format = getString(R.string.date1format6);
			break;
		}
		case 6: {
			TrafficMonitorService.date4Format = getString(R.string.date1format7);
			break;
		}
		case 7: {
			TrafficMonitorService.date4Format = getString(R.string.date1format8);
			break;
		}
		case 8: {
			TrafficMonitorService.date4Format = getString(R.string.date1format9);
			break;
		}
		case 9: {
			TrafficMonitorService.date4Format = getString(R.string.date1format10);
			break;
		}
		case 10: {
			TrafficMonitorService.date4Format = getString(R.string.date1format11);
			break;
		}
		case 11: {
			TrafficMonitorService.date4Format = getString(R.string.date1format12);
			break;
		}
		case 12: {
			TrafficMonitorService.date4Format = getString(R.string.date1format13);
			break;
		}
		case 13: {
			TrafficMonitorService.date4Format = getString(R.string.date1format14);
			break;
		}
		case 14: {
			TrafficMonitorService.date4Format = getString(R.string.date1format15);
			break;
		}
		case 15: {
			TrafficMonitorService.date4Format = getString(R.string.date1format16);
			break;
		}
		case 16: {
			TrafficMonitorService.date4Format = getString(R.string.date1format17);
			break;
		}
		case 17: {
			TrafficMonitorService.date4Format = getString(R.string.date1format18);
			break;
		}
		case 18: {
			TrafficMonitorService.date4Format = getString(R.string.date1format19);
			break;
		}
		case 19: {
			TrafficMonitorService.date4Format = getString(R.string.date1format20);
			break;
		}
		case 20: {
			TrafficMonitorService.date4Format = getString(R.string.date1format21);
			break;
		}
		case 21: {
			TrafficMonitorService.date4Format = getString(R.string.date1format22);
			break;
		}
		}

		TrafficMonitorService.updateDateFormats();

		savePreferences();
	}

	/**
	 * Same mapping for slot 5, writing date5Format. The five slots share one list of 22 predefined
	 * patterns.
	 */
	final void setDate5Format(int index) {
		switch (index) {
		case 0: {
			TrafficMonitorService.date5Format = getString(R.string.date1format1);
			break;
		}
		case 1: {
			TrafficMonitorService.date5Format = getString(R.string.date1format2);
			break;
		}
		case 2: {
			TrafficMonitorService.date5Format = getString(R.string.date1format3);
			break;
		}
		case 3: {
			TrafficMonitorService.date5Format = getString(R.string.date1format4);
			break;
		}
		case 4: {
			TrafficMonitorService.date5Format = getString(R.string.date1format5);
			break;
		}
		case 5: {
			TrafficMonitorService.date5Format = getString(R.string.date1format6);
			break;
		}
		case 6: {
			TrafficMonitorService.date5Format = getString(R.string.date1format7);
			break;
		}
		case 7: {
			TrafficMonitorService.date5Format = getString(R.string.date1format8);
			break;
		}
		case 8: {
			TrafficMonitorService.date5Format = getString(R.string.date1format9);
			break;
		}
		case 9: {
			TrafficMonitorService.date5Format = getString(R.string.date1format10);
			break;
		}
		case 10: {
			TrafficMonitorService.date5Format = getString(R.string.date1format11);
			break;
		}
		case 11: {
			TrafficMonitorService.date5Format = getString(R.string.date1format12);
			break;
		}
		case 12: {
			TrafficMonitorService.date5Format = getString(R.string.date1format13);
			break;
		}
		case 13: {
			TrafficMonitorService.date5Format = getString(R.string.date1format14);
			break;
		}
		case 14: {
			TrafficMonitorService.date5Format = getString(R.string.date1format15);
			break;
		}
		case 15: {
			TrafficMonitorService.date5Format = getString(R.string.date1format16);
			break;
		}
		case 16: {
			TrafficMonitorService.date5Format = getString(R.string.date1format17);
			break;
		}
		case 17: {
			TrafficMonitorService.date5Format = getString(R.string.date1format18);
			break;
		}
		case 18: {
			TrafficMonitorService.date5Format = getString(R.string.date1format19);
			break;
		}
		case 19: {
			TrafficMonitorService.date5Format = getString(R.string.date1format20);
			break;
		}
		case 20: {
			TrafficMonitorService.date5Format = getString(R.string.date1format21);
			break;
		}
		case 21: {
			TrafficMonitorService.date5Format = getString(R.string.date1format22);
			break;
		}
		}

		TrafficMonitorService.updateDateFormats();

		savePreferences();
	}

	/**
	 * Sets only the three sizing bars, without checking whether the indicator controls as a whole
	 * are enabled.
	 */
	final void setCustomSizeControlsEnabled(boolean enabled) {
		heightSeekBar.setEnabled(enabled);
		widthSeekBar.setEnabled(enabled);
		fontSizeSeekBar.setEnabled(enabled);
	}

	/**
	 * Treats the service as running when its static field1Button is non-null. The same test in
	 * onCreate, onPause and onResume decides whether the views exist and whether settings are
	 * saved.
	 */
	private boolean isServiceRunning() {
		if (TrafficMonitorService.field1Button != null) {
			return true; // service running
		}

		return false;
	}
	
	/**
	 * The order matters. The language is set before setContentView so the layout inflates in the
	 * chosen locale. setupMainToggles and setupFormatButtons create the toggles that
	 * applyToggleBackgrounds later restyles. setupHuaweiWarning runs after setupXiaomiWarning
	 * and reuses the same row, replacing its text.
	 */
	private void initViews() {
		isInitializing = true;

		// load activity based on current user configured locale
		DeviceUtils.setLanguage(this, TrafficMonitorService.langIndex);

		// The content view is set after the language, so layout strings come from the chosen
		// locale. Every findViewById in the setup calls below depends on this layout.
		setContentView(R.layout.main);

		setupMainToggles();

		setupFontSpinner();
		setupScanFont();

		setupTabs();

		setupSunriseHelp();

		setupPositionCheckboxes();

		setupStyleCheckboxes();

		setupUseTop();

		setupDateStyles();

		setupSpinners();

		setupPickLocation();

		setupSelectApp();

		setupTextAlpha();

		setupFormatButtons();

		setupDayDream();

		setupHideNotification();

		setupHidePhoneCall();

		setupTextShadow();

		setupRefreshInterval();
		
		setupFieldTexts();

		setupRoundCorner();

		setupPermissionRow();

		setupLayoutsAndDrawer();
		
		setupXiaomiWarning();
		
		setupHuaweiWarning();

		// Must run after setupPermissionRow, setupDayDream, setupTextShadow and the other toggle
		// setups, because it restyles toggles that those calls assign.
		applyToggleBackgrounds();

		onSetupExtras();
		
		setupPackageWarning();

		// The rate prompt can be shown here during setup. onResume can show it again, after its
		// own checks.
		if (!RatePrompt.isSuppressed(context)) {
			maybeShowRateDialog();
		}

		isInitializing = false;
	}

	private void setupPermissionRow() {
		permissionRow = (TableRow) findViewById(R.id.permissionRow);
		
		// The permission row shows only for the service's restrictedBuild. The toggle inside it is
		// wired either way, so loadPreferences can always set it.
		if (TrafficMonitorService.restrictedBuild) {
			permissionRow.setVisibility(View.VISIBLE);
		}
		else{
			permissionRow.setVisibility(View.GONE);
		}
		
		autoHidePermissionHelpText = (TextView) findViewById(R.id.tvAutoHidePermissionHelp);
		
		hideForInstallerToggle = (ToggleButton) findViewById(R.id.toggleAutoHidePermission);
		hideForInstallerToggle.setOnCheckedChangeListener(new HideForInstallerToggleListener(this));
		
		DeviceUtils.underlineWithDialog(autoHidePermissionHelpText,
				getString(R.string.auto_hide_permission), getString(R.string.autohide_permission_help), context);
	}

	@SuppressLint("NewApi")
	private void setupLayoutsAndDrawer() {
		// From API 14 the section drawer is built from the sectionTitleArray resource and the
		// framework action bar gets a home button that toggles it. Below that the drawer stays
		// locked closed, and drawerList and drawerToggle remain null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			monitorLayout = (TableLayout) findViewById(R.id.monitorLayout);
			autoHideLayout = (TableLayout) findViewById(R.id.autoHideLayout);
			readingLayout = (TableLayout) findViewById(R.id.readingLayout);
			formatLayout = (TableLayout) findViewById(R.id.formatLayout);
			orderingLayout = (TableLayout) findViewById(R.id.orderingLayout);
			layoutLayout = (TableLayout) findViewById(R.id.layoutLayout);
			textColorLayout = (TableLayout) findViewById(R.id.textColorLayout);
			locationLayout = (TableLayout) findViewById(R.id.locationLayout);
			sizeLayout = (TableLayout) findViewById(R.id.sizeLayout);
			fontLayout = (TableLayout) findViewById(R.id.fontLayout);

			String[] titles = context.getResources().getStringArray(
					R.array.sectionTitleArray);

			ArrayList titleList = new ArrayList(Arrays.asList(titles));
			
			drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
			drawerList = (ListView)findViewById(R.id.drawer);
			
			ArrayAdapter adapter = new ArrayAdapter(context,
					R.layout.drawer_row, titleList);

			drawerList.setAdapter(adapter);
			drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

			// The toggle receives this activity twice, once as its own owner and once as the
			// activity the drawer serves. It is stored so onPostCreate and onConfigurationChanged
			// can sync it.
			drawerToggle = new DrawerToggle(this, this,
					drawerLayout, R.drawable.ic_drawer,
					R.string.drawer_open, R.string.drawer_close);

			drawerLayout
					.setDrawerListener(drawerToggle);

			// Uses the framework getActionBar, not the Sherlock one, which is why this block is
			// limited to API 14 and up.
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
				
		} else {
			drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
			
			drawerLayout
			.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	/**
	 * Prompts only when rating is enabled and the first install time is known (-1 means unknown).
	 * The day count from DeviceUtils.daysBetween must be 14 or more. For example, a count of 20
	 * shows the dialog and 13 does not. Any exception is printed and no dialog shows.
	 */
	private void maybeShowRateDialog() {
		try {
			if (TrafficMonitorService.rateEnabled) {
				long installDate = DeviceUtils.getFirstInstallTime(context);

				if (installDate != -1) {
					Calendar today = Calendar.getInstance();

					Calendar installDateCal = Calendar.getInstance();
					installDateCal.setTimeInMillis(installDate);

					long diff = DeviceUtils.daysBetween(today.getTime(),
							installDateCal.getTime());

					if (diff >= 14) {
						showRateDialog();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Yes goes to the store listener. The negative button is labelled never-show, and its listener
	 * receives this activity to record that choice.
	 */
	private void showRateDialog() {
		final String title = context.getString(R.string.rate);
		String desc = context.getString(R.string.do_you_rate);
		String positive = context.getString(R.string.yes);
		String negative = context.getString(R.string.never_show);

		MarketLinkDialogListener positiveListener = new MarketLinkDialogListener(this);
		NeverRateDialogListener neverListener = new NeverRateDialogListener(this);

		DeviceUtils.showConfirmDialog(context, title, desc, positive, negative,
				positiveListener, neverListener);
	}
	
	/**
	 * Shown only from API 16 when the DeviceUtils device check is true. Tapping the row opens the
	 * app info listener.
	 */
	private void setupXiaomiWarning() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if(DeviceUtils.isXiaomiDevice()){
				xiaomiWarningRow = (TableRow) findViewById(R.id.xiaomiWarningRow);
				xiaomiWarningRow.setVisibility(View.VISIBLE);
				xiaomiWarningText = (TextView) findViewById(R.id.tvXiaomiWarning);
	
				DeviceUtils.underline(xiaomiWarningText);
				xiaomiWarningRow
						.setOnClickListener(new AppInfoClickListener(this));
			}
		}
	}
	
	/**
	 * Reuses the same row and text view as the previous warning and only replaces the text. On a
	 * device that passes this check, the row shows this message, with the tap listener set only
	 * when the previous check also matched.
	 */
	private void setupHuaweiWarning() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if(DeviceUtils.isHuaweiDevice()){
				xiaomiWarningRow = (TableRow) findViewById(R.id.xiaomiWarningRow);
				xiaomiWarningRow.setVisibility(View.VISIBLE);			
				xiaomiWarningText = (TextView) findViewById(R.id.tvXiaomiWarning);
				xiaomiWarningText.setText(context.getString(R.string.hw_warning));
			}
		}
	}
	
	/**
	 * The layout becomes visible when the service requires usage stats. It is never hidden here,
	 * so its default visibility comes from the layout.
	 */
	private void setupPackageWarning() {
		if (TrafficMonitorService.forceUsageStats) {
			LinearLayout packageWarningLayout = (LinearLayout)findViewById(R.id.packageWarningForL);
			packageWarningLayout.setVisibility(View.VISIBLE);
		}		
	}

	/**
	 * The scan button's enabled state is managed by updateFontControls and setControlsEnabled,
	 * both of which use usePredefinedFont.
	 */
	private void setupScanFont() {
		scanFontButton = (Button) findViewById(R.id.btnScanFont);
		ScanFontClickListener listener = new ScanFontClickListener(this);
		scanFontButton.setOnClickListener(listener);
	}

	private void setupMainToggles() {
		upgradeButton = (Button) findViewById(R.id.btnUpgrade);
		alphaSeekBar = (SeekBar) findViewById(R.id.seekbarAlpha);

		alphaLevelText = (TextView) findViewById(R.id.tvAlphaLevel);
		helpIndicatorText = (TextView) findViewById(R.id.tvHelpIndicator); 

		indicatorToggle = (ToggleButton) findViewById(R.id.toggleIndicator); 
		
		notificationIconToggle = (ToggleButton) findViewById(R.id.toggleNotificationIcon);

		enLocaleToggle = (ToggleButton) findViewById(R.id.toggleEnLocale);

		underStatusBarToggle = (ToggleButton) findViewById(R.id.toggleUnderStatusBar);
		// Every toggle and bar gets a dedicated listener class that receives this activity. State
		// changes made later through setChecked or setProgress reach those listeners too.
		underStatusBarToggle.setOnCheckedChangeListener(new UnderStatusBarToggleListener(this));
		enLocaleToggle.setOnCheckedChangeListener(new EnLocaleToggleListener(this));
		upgradeButton.setOnClickListener(new UpgradeClickListener(this));
		indicatorToggle.setOnCheckedChangeListener(new IndicatorToggleListener(this));
		notificationIconToggle
				.setOnCheckedChangeListener(new NotificationIconListener(this));
		alphaSeekBar
				.setOnSeekBarChangeListener(new BackgroundAlphaSeekListener(this));

		customSizeToggle = (ToggleButton) findViewById(R.id.toggleCustomSize);
		customSizeToggle
				.setOnCheckedChangeListener(new CustomSizeToggleListener(this));

		heightSeekBar = (SeekBar) findViewById(R.id.seekbarHeight);
		widthSeekBar = (SeekBar) findViewById(R.id.seekbarWidth);
		fontSizeSeekBar = (SeekBar) findViewById(R.id.seekbarFontSize);

		customHeightValueText = (TextView) findViewById(R.id.lblCustomHeightValue);
		customWidthValueText = (TextView) findViewById(R.id.lblCustomWidthValue);
		customFontValueText = (TextView) findViewById(R.id.lblCustomFontValue);

		pickColorButton = (Button) findViewById(R.id.btnPickColor);

		heightSeekBar.setOnSeekBarChangeListener(new HeightSeekListener(this));
		widthSeekBar.setOnSeekBarChangeListener(new WidthSeekListener(this));
		fontSizeSeekBar
				.setOnSeekBarChangeListener(new FontSizeSeekListener(this));

		pickColorButton.setOnClickListener(new PickColorClickListener(this));
	}

	/**
	 * Uses the Sherlock action bar in tab mode with two tabs, settings and analog clock. The
	 * settings tab is added first.
	 */
	private void setupTabs() {
		ActionBar ab = getSupportActionBar();

		// Allow us to do tab navigation.
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		settingsTab = ab.newTab().setText(
				getString(R.string.settings));
		analogClockTab = ab.newTab().setText(
				getString(R.string.analog_clock));

		settingsTab.setTabListener(new SettingsTabListener(this));
		analogClockTab.setTabListener(new AnalogTabListener(this));

		ab.addTab(settingsTab);
		ab.addTab(analogClockTab);
	}

	/**
	 * Six style boxes, one listener each. loadPreferences ticks the box matching textColorIndex 1
	 * to 6.
	 */
	private void setupStyleCheckboxes() {
		cbStyle1 = (CheckBox) findViewById(R.id.cbStyle1); 
		cbStyle2 = (CheckBox) findViewById(R.id.cbStyle2); 
		cbStyle3 = (CheckBox) findViewById(R.id.cbStyle3); 
		cbStyle4 = (CheckBox) findViewById(R.id.cbStyle4); 
		cbStyle5 = (CheckBox) findViewById(R.id.cbStyle5); 
		cbStyleCustom = (CheckBox) findViewById(R.id.cbStyleCustom); 

		cbStyle1.setOnCheckedChangeListener(new Style1Listener(this));
		cbStyle2.setOnCheckedChangeListener(new Style2Listener(this));
		cbStyle3.setOnCheckedChangeListener(new Style3Listener(this));
		cbStyle4.setOnCheckedChangeListener(new Style4Listener(this));
		cbStyle5.setOnCheckedChangeListener(new Style5Listener(this));
		cbStyleCustom.setOnCheckedChangeListener(new StyleCustomListener(this));
	}

	/**
	 * Each of the five position boxes has its own listener. loadPreferences maps corner values 1,
	 * 2, 5, 7 and 99 onto topLeft, topRight, topMiddle, movable and topLeftFree.
	 */
	private void setupPositionCheckboxes() {
		moveHelpRow = (TableRow) findViewById(R.id.moveHelpRow);
		customLocationRow = (TableRow) findViewById(R.id.customLocationRow);
		topLeftCheck = (CheckBox) findViewById(R.id.cbTopLeft); 
		topRightCheck = (CheckBox) findViewById(R.id.cbTopRight); 
		topMiddleCheck = (CheckBox) findViewById(R.id.cbTopMiddle); 
		topLeftFreeCheck = (CheckBox) findViewById(R.id.cbTopLeftFree); 
		movableCheck = (CheckBox) findViewById(R.id.cbMovable); 

		topLeftCheck.setOnCheckedChangeListener(new TopLeftListener(this));
		topRightCheck.setOnCheckedChangeListener(new TopRightListener(this));
		topLeftFreeCheck.setOnCheckedChangeListener(new TopLeftFreeListener(this));
		topMiddleCheck.setOnCheckedChangeListener(new TopMiddleListener(this));
		movableCheck.setOnCheckedChangeListener(new MovableListener(this));
	}

	/**
	 * Empty hook called near the end of initViews, after the warnings and toggle backgrounds are
	 * set.
	 */
	private void onSetupExtras() {
	}

	/**
	 * From API 19 every settings toggle gets the light toggle drawable. On older versions they
	 * keep the theme background. Any exception is printed and the remaining toggles keep their
	 * defaults.
	 */
	private void applyToggleBackgrounds() {
		try {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				indicatorToggle
						.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				customSizeToggle
						.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				underStatusBarToggle
						.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				notificationIconToggle
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);

				hideDayDreamToggle
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				hidePhoneCallToggle
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				enLocaleToggle
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				horizontalToggle
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				textShadowToggle
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				customSizeToggle
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				useTopToggle
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);

				customFormatToggle1
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				customFormatToggle2
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				customFormatToggle3
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				customFormatToggle4
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				customFormatToggle5
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				
				hideForInstallerToggle
				.setBackgroundResource(R.drawable.btn_toggle_holo_light);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The level label is filled in loadPreferences as progress over maximum. The listener receives
	 * this activity for later changes.
	 */
	private void setupRoundCorner() {
		roundCornerLevelText = (TextView) findViewById(R.id.tvRoundCornerLevel);

		roundCornerSeekBar = (SeekBar) findViewById(R.id.seekbarRoundCorner);
		roundCornerSeekBar.setOnSeekBarChangeListener(new RoundCornerSeekListener(this));
	}
	
	/**
	 * Labels get underlined, clickable text. Each click listener carries its field number 1 to 7,
	 * and updateFieldTitles later appends the width and font markers.
	 */
	private void setupFieldTexts() {
		field1Label = (TextView) findViewById(R.id.tvField1);
		field2Label = (TextView) findViewById(R.id.tvField2);
		field3Label = (TextView) findViewById(R.id.tvField3);
		field4Label = (TextView) findViewById(R.id.tvField4);
		field5Label = (TextView) findViewById(R.id.tvField5);
		field6Label = (TextView) findViewById(R.id.tvField6);
		field7Label = (TextView) findViewById(R.id.tvField7);

		DeviceUtils.underlineWithClick(field1Label,
				createFieldClickListener(1), context);
		DeviceUtils.underlineWithClick(field2Label,
				createFieldClickListener(2), context);
		DeviceUtils.underlineWithClick(field3Label,
				createFieldClickListener(3), context);
		DeviceUtils.underlineWithClick(field4Label,
				createFieldClickListener(4), context);
		DeviceUtils.underlineWithClick(field5Label,
				createFieldClickListener(5), context);
		DeviceUtils.underlineWithClick(field6Label,
				createFieldClickListener(6), context);
		DeviceUtils.underlineWithClick(field7Label,
				createFieldClickListener(7), context);
	}


	/**
	 * Both labels open the same help dialog, with the sunrise and sunset title and description.
	 */
	public void setupSunriseHelp() {
		sunriseText = (TextView) findViewById(R.id.tvSunrise);
		sunsetText = (TextView) findViewById(R.id.tvSunset);

		DeviceUtils.underlineWithDialog(sunriseText,
				context.getString(R.string.sunrise_sunset_help_title),
				context.getString(R.string.sunrise_sunset_help_desc), context);

		DeviceUtils.underlineWithDialog(sunsetText,
				context.getString(R.string.sunrise_sunset_help_title),
				context.getString(R.string.sunrise_sunset_help_desc), context);

	}

	/**
	 * The option list comes from adjustfield_option_array and starts with item 0 selected. The
	 * listener receives the field number to know which field to adjust.
	 */
	public void showAdjustFieldDialog(String title, int fieldIndex) {
		String desc = context.getString(R.string.adjustfield_desc);
		String positive = context.getString(R.string.ok);
		String negative = context.getString(R.string.cancel);

		WidthOrFontDialogListener listener = new WidthOrFontDialogListener(
				this, fieldIndex);

		NoOpDialogListener negativeListener = new NoOpDialogListener(this);

		String[] array = this.getResources().getStringArray(
				R.array.adjustfield_option_array);

		DeviceUtils.showSingleChoiceDialog(context, title, positive, negative, listener,
				negativeListener, array, 0);

	}

	/**
	 * The edit box starts with the field's current font size adjustment, or "0" if reading it
	 * throws. The watcher receives the field number, so edits apply to that field as they are
	 * typed.
	 */
	public void showAdjustFontDialog(String title, int fieldIndex) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.adjust_font_dialog); 
		dialog.setTitle(title);

		dialog.setCancelable(true);

		Button okButton = (Button) dialog.findViewById(R.id.btnOK); 
		Button resetButton = (Button) dialog.findViewById(R.id.btnReset); 
		final EditText adjustmentText = (EditText) dialog
				.findViewById(R.id.txtAdjustment);

		try {
			adjustmentText
					.setText(TrafficMonitorService
							.getFieldFontSize(fieldIndex) + "");
		} catch (Exception ex) {
			ex.printStackTrace();

			adjustmentText.setText("0"); 
		}

		adjustmentText.addTextChangedListener(new FontSizeTextWatcher(this, fieldIndex,
				adjustmentText));

		// add listener to exit after ENTER is pressed
		adjustmentText.setOnKeyListener(new EnterKeyDismissListener(this, dialog));
		okButton.setOnClickListener(new DismissClickListener(this, dialog));

		resetButton
				.setOnClickListener(new ResetToZeroClickListener(this, adjustmentText));

		// The dismiss listener runs however the dialog closes, whether by OK, ENTER or cancel, so
		// the refresh after an adjustment is never skipped.
		dialog.setOnDismissListener(new RefreshOnDismissListener(this));
		dialog.show();
	}

	/**
	 * Landscape locks to sensor landscape, which still allows both landscape directions. Anything
	 * else, including an undefined orientation, locks to sensor portrait.
	 */
	public void lockCurrentOrientation() {
		int orientation = getResources().getConfiguration().orientation;

		// Lock the current orientation
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			// portrait and inverted portrait
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	/**
	 * Width counterpart of the font dialog. It starts from getFieldWidth, or "0" on an exception,
	 * and uses its own watcher, key, reset and dismiss listener classes.
	 */
	public void showWidthAdjustDialog(String title, int fieldIndex) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.adjust_width_dialog); 
		dialog.setTitle(title);

		dialog.setCancelable(true);

		Button okButton = (Button) dialog.findViewById(R.id.btnOK); 
		Button resetButton = (Button) dialog.findViewById(R.id.btnReset); 
		final EditText adjustmentText = (EditText) dialog
				.findViewById(R.id.txtAdjustment);

		try {
			adjustmentText
					.setText(TrafficMonitorService.getFieldWidth(fieldIndex)
							+ "");
		} catch (Exception ex) {
			ex.printStackTrace();

			adjustmentText.setText("0"); 
		}

		adjustmentText.addTextChangedListener(new WidthTextWatcher(
				this, fieldIndex, adjustmentText));

		// add listener to exit after ENTER is pressed
		adjustmentText
				.setOnKeyListener(new EnterKeyDismissAltListener(this, dialog));
		okButton.setOnClickListener(new DismissButtonListener(this, dialog));

		resetButton
				.setOnClickListener(new ResetFieldClickListener(this, adjustmentText));

		dialog.setOnDismissListener(new RefreshOnDismissAltListener(this));
		dialog.show();
	}

	public void unlockOrientation() {
		// SCREEN_ORIENTATION_USER releases the sensor lock set by lockCurrentOrientation.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
	}

	/**
	 * Opens a fixed video address in whatever app handles web views.
	 */
	public void openDemoVideo() {
		Intent viewIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.youtube.com/watch?v=7M0war8TCXQ"));

		startActivity(viewIntent);
	}

	/**
	 * Returns true only when the free package is absent. When it is present, the uninstall dialog
	 * is shown and false is returned, which onResume uses to skip the later checks.
	 */
	public boolean checkOldVersionInstalled() {
		boolean result = false;

		boolean freeInstalled = DeviceUtils.isPackageInstalled(
				TrafficIndicatorActivity.FREE_PACKAGE_NAME, this);

		if (freeInstalled) {
			TrafficIndicatorActivity.isFreeInstalled = true;
			// showDialog(int) goes through onCreateDialog(int, Bundle), where DIALOG_UNINSTALL is
			// built.
			this.showDialog(DIALOG_UNINSTALL);

			result = false;
		} else {
			// continue
			TrafficIndicatorActivity.isFreeInstalled = false;
			result = true;
		}

		return result;
	}

	/**
	 * The bars and labels start from the stored RGB. The preview is painted from the bars'
	 * progress, opaque, and the colour buttons on the main screen are repainted as well.
	 */
	public void showColorPicker() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.color_picker);
		dialog.setTitle(R.string.pick_color);

		dialog.setCancelable(true);
		colorOkButton = (Button) dialog.findViewById(R.id.btnOK); 
		previewColorText = (TextView) dialog
				.findViewById(R.id.tvPreviewColor);

		redSeekBar = (SeekBar) dialog.findViewById(R.id.seekbarRed); 
		greenSeekBar = (SeekBar) dialog.findViewById(R.id.seekbarGreen); 
		blueSeekBar = (SeekBar) dialog.findViewById(R.id.seekbarBlue); 

		redValueText = (TextView) dialog.findViewById(R.id.lblRedValue); 
		greenValueText = (TextView) dialog.findViewById(R.id.lblGreenValue); 
		blueValueText = (TextView) dialog.findViewById(R.id.lblBlueValue); 

		redSeekBar.setProgress(TrafficMonitorService.redValue);
		greenSeekBar.setProgress(TrafficMonitorService.greenValue);
		blueSeekBar.setProgress(TrafficMonitorService.blueValue);

		previewColorText.setBackgroundColor(Color.argb(255,
				redSeekBar.getProgress(), greenSeekBar.getProgress(),
				blueSeekBar.getProgress()));

		redValueText.setText(TrafficMonitorService.redValue + ""); 
		greenValueText.setText(TrafficMonitorService.greenValue + ""); 
		blueValueText.setText(TrafficMonitorService.blueValue + ""); 

		pickColorButton.setVisibility(View.VISIBLE);

		int color = Color.argb(255, TrafficMonitorService.redValue,
				TrafficMonitorService.greenValue,
				TrafficMonitorService.blueValue);
		pickColorButton.setBackgroundColor(color);

		// Listeners are attached after the initial progress is set, so opening the picker does not
		// fire them.
		redSeekBar
				.setOnSeekBarChangeListener(new RedSeekListener(this));
		greenSeekBar
				.setOnSeekBarChangeListener(new GreenSeekListener(this));
		blueSeekBar
				.setOnSeekBarChangeListener(new BlueSeekListener(this));

		colorOkButton.setOnClickListener(new ColorOkClickListener(this,
				dialog));

		// The dismiss listener runs for every close path, including back and outside taps, since
		// the dialog is cancelable.
		dialog.setOnDismissListener(new ColorDismissListener(this));

		dialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The orientation may have changed, so the picker's labels are recomputed to mark which
		// orientation is now being previewed.
		if (locationDialog != null && locationDialog.isShowing()) {
			updateLocationPreviewText(locationDialog);
		}

		// The chosen locale is applied again because a configuration change can reset the
		// resources to the system locale.
		DeviceUtils.setLanguage(this, TrafficMonitorService.langIndex);

		if (drawerToggle != null) {
			drawerToggle
					.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Activity.showDialog routes through the two-argument overload, whose default branch calls
	 * this one. Ids 0 and 1 are built here and anything else goes to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) { 
		case DIALOG_UPGRADE: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.upgrade_pro_title))
					.setMessage(getString(R.string.upgrade_pro_desc))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.yes),
							new ConfirmDialogListener(this))
					.setNegativeButton(getString(R.string.no),
							new DismissDialogListener(this));
			dialog = builder.create();
			break;
		}

		case DIALOG_HELP: { 
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.help_title))
					.setMessage(getString(R.string.help_desc))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.ok),
							new CancelDialogListener(this));

			dialog = builder.create();
			break;
		}
		default: {
			// Any other id is left to the superclass.
			dialog = super.onCreateDialog(id);
			break;
		}
		}
		return dialog;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		case DIALOG_UNINSTALL: { 
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.uninstall_free_title))
					.setMessage(getString(R.string.uninstall_free_desc))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.yes),
							new UninstallListener(this))
					.setNegativeButton(getString(R.string.no),
							new CloseDialogListener(this));
			dialog = builder.create();
			break;
		}
		default: {
			// Unknown ids fall back to the superclass two-argument version, which in turn calls
			// the one-argument overload above.
			dialog = super.onCreateDialog(id, args);
			break;
		}
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(
				this);

		inflater.inflate(R.menu.optionmenu, menu);

		// The language item is hidden below API 14, the same limit as the drawer.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			MenuItem languageItem = menu.findItem(R.id.miLang);
			languageItem.setVisible(false);
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		onDestroyCleanup();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the whole task to the background instead of only leaving this screen. The key
		// event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// drawerLayout is assigned on every API level, so the home item toggles the drawer
		// whenever it is pressed. The switch then falls through to the superclass for the home id.
		if (drawerLayout != null) {
			if (item.getItemId() == android.R.id.home) {
				// toggle the drawer
				if (drawerLayout
						.isDrawerOpen(drawerList)) {
					drawerLayout
							.closeDrawer(drawerList);
				} else {
					drawerLayout
							.openDrawer(drawerList);
				}
			}
		}

		switch (item.getItemId()) {
		case R.id.miDemo: {
			openDemoVideo();
			return true;
		}
		case R.id.miRate: {
			openRateApp();
			return true;
		}
		case R.id.miShare: {
			shareApp();
			return true;
		}

		case R.id.miOther: {
			openOtherApps();
			return true;
		}

		case R.id.miAbout: {
			openAbout();
			return true;
		}

		case R.id.miLang: {
			showLanguageDialog();
			return true;
		}
		case R.id.miTranslate: {
			showTranslationDialog();
			return true;
		}

		case R.id.miExit: {
			exitApp(this);
			return true;
		}
		
		case R.id.miDebugOverlayPermission: {
			showOverlayPermissionDebug();
			return true;
		}

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Cleared by onCreate and onPause, and set only at the very end of onResume after all resume
	 * work.
	 */
	boolean resumeFinished = false;
	
	@Override
	protected void onPause() {
		super.onPause();

		// Saving happens only when the service exists, matching the condition under which the
		// views were built.
		if (isServiceRunning()) {
			savePreferences();

			// The picker is closed here, but its open flag is kept, so the next resume reopens it.
			dismissLocationDialog();

			isResumed = false; // paused
			resumeFinished = false;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer icon after state restore. drawerToggle is null below API 14, when the
		// drawer is locked closed.
		if (drawerToggle != null) {
			drawerToggle.syncState();
		}
	}

	@Override
	protected void onResume() {
		TrafficIndicatorActivity.isExiting = false;

		// stop exit
		prefs = PreferenceManager
				.getDefaultSharedPreferences(TrafficIndicatorActivity.this);
		SharedPreferences.Editor editor = prefs.edit();
		// The exit flag is cleared on every resume, undoing what exitApp stored, before any
		// permission or service checks.
		editor.putBoolean("exit", false);
		editor.commit();

		// Overlay permission is checked before the service. Without it the screen closes and the
		// permission settings open instead.
		boolean allowed = TrafficMonitorService.canShowOverlay(this);

		if (allowed) {
			if (isServiceRunning()) {
				// Preferences load on every resume, so changes made elsewhere while paused are
				// picked up again.
				loadPreferences();

				this.showLocationDialogIfNeeded();

				updateSunriseHelp();

				isResumed = true; // resumed

				// A false result means the free package is installed and the uninstall dialog was
				// shown. The usage-permission check and the rate prompt are then skipped on this
				// resume.
				if (this.checkOldVersionInstalled() == true) {
					// checkUsagePermission runs first and may show its own dialog. The rate prompt
					// is considered only when that returns true and the prompt is not suppressed.
					if(this.checkUsagePermission() == true
							&& !RatePrompt.isSuppressed(context)){
						maybeShowRateDialog();
					}
				}
			} else {
				// Without a running service the activity finishes itself and starts the service
				// with the startbyuser extra set to true.
				finish();

				Intent i = new Intent();
				i.setClass(this, TrafficMonitorService.class);
				i.putExtra("startbyuser", true);
				startService(i);
			}
		} else {
			// asking manifest.permission.SYSTEM_ALERT_WINDOW
			closeAndRequestOverlay();
		}
		
		// Set after every branch, including the finish and permission paths, just before the
		// superclass call.
		resumeFinished = true;

		super.onResume();
	}
}
