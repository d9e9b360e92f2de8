/*
 * Static helpers for the app's Android code: dp/sp/pixel and screen-size conversions, deleting,
 * copying and saving files, Base64 and hex digest encoding, device, network and version queries,
 * keyboard control, and checks on incoming intents. The class is abstract and all its fields and
 * methods are static. The file helpers report their outcome through ProtocolAsyncResult objects
 * that carry either a Uri or an AsyncError. Transactional-area widths combine DisplayMetrics with
 * percentages and paddings read from LayoutConfig. Several intent checks Base64-decode EXTRA_TEXT
 * and search it for the marker fields. State kept across calls includes the shared pt-BR
 * NumberFormat used by isNumeric and the preferences entry that updateStoredAppVersion writes and
 * hasAppVersionChanged reads.
 */
package br.com.bb.android.api.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.InflateException;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.R;
import br.com.bb.android.api.config.LayoutConfig;
import br.com.bb.android.api.io.util.IOStreamUtilities;
import br.com.bb.android.api.parser.OrientationDisplay;
import br.com.bb.android.api.parser.layout.Form;
import br.com.bb.android.api.parser.layout.ProfileType;
import br.com.bb.android.api.protocol.ProtocolAsyncResult;
import br.com.bb.android.api.security.IdManager;

import com.google.android.material.snackbar.Snackbar;

import logging.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import analytics2.AnalyticsTracker2;
import analytics2.EventLogger;

public abstract class AndroidUtil {
    public static final int PDF_READ_REQUEST_CODE = 41;
    public static final int WHATSAPP_PAY_CODE = 9876;
    /**
     * isGooglePayAction and isPix compare these actions with intent.getAction() by exact string
     * equality, so case and every character must match.
     */
    public static String GOOGLE_PAY_ELO_ACTION = "br.com.bb.android.a2aGPayElo";
    public static String GOOGLE_PAY_VISA_ACTION = "br.com.bb.android.a2a";
    public static String PIX_ACTION = "android.intent.action.Pix";

    private static  final String CACHE_DIR = "cache";
    private static final String DP_FORMAT = "dp";
    /**
     * Serves both as the SharedPreferences file name and as the int key inside that file, for
     * hasAppVersionChanged and updateStoredAppVersion.
     */
    private static final String PROPERTY_APP_VERSION = "$$.bb.appVersion";
    /**
     * openApplicationSettings uses this scheme to build package:<this app's package name> for the
     * settings details screen.
     */
    private static final String SCHEME = "package";
    private static final String SP_FORMAT = "sp";
    /**
     * Class.toString prefixes the name with "class ", so log tags read "class
     * br.com.bb.android.api.utils.AndroidUtil".
     */
    private static final String TAG = AndroidUtil.class.toString();
    public static final Locale BRASIL = new Locale("pt", "BR");
    /**
     * pt-BR formatting uses a comma as the decimal separator and a dot for grouping, so "1.234,5"
     * parses as 1234.5; isNumeric relies on this.
     */
    public static final NumberFormat FORMATTER = NumberFormat.getInstance(BRASIL);
    /**
     * Marker strings searched for in the Base64-decoded EXTRA_TEXT: isWhatsAppPayAction looks for
     * WHATSAPP, and isGooglePayAction looks for the other three.
     */
    private static String WHATSAPP = "40010075449";
    private static String GPAY = "40010075001";
    private static String SAMSUNG = "40010043095";
    private static String GARMIN_PAY = "40010069887";
    
	/**
	 * Deletes depth-first, emptying each subdirectory by recursion before deleting the directory
	 * itself, because File.delete removes only empty directories. The result carries the
	 * directory's Uri whenever path was non-null and existed on entry; the deleteFile results for
	 * the children and for path itself are not inspected.
	 */
	public static AsyncResult<Uri> cleanDirectoryAndSubDirectorys(File path) {
		if (path != null && path.exists()) {
			if (path.isDirectory()) {
				// File.list returns null on an I/O error, and this check then skips the loop.
				String subDirectorys[] = path.list();
				if (subDirectorys != null) {
					for (int i = 0; i < subDirectorys.length; i++) {
						File subDirectory = new File(path, subDirectorys[i]);
						if (subDirectory.isDirectory()) {
							cleanDirectoryAndSubDirectorys(subDirectory);
						} else {
							deleteFile(subDirectory);
						}
					}
				}
			}
			// Also runs when path is a plain file, so passing a file deletes just that file.
			deleteFile(path);
			return new ProtocolAsyncResult<Uri>(Uri.fromFile(path));
		} else {
            Logger.error(TAG, "Could not delete directory");
			return new ProtocolAsyncResult<Uri>(AsyncError.COULD_NOT_DELETE_FILE);
		}
	}

	/**
	 * Hides the keyboard using the focused view's window token; with no focused view nothing
	 * happens. hideKeyboard does the same but reads the focus only once.
	 */
	public static void closeKeyboard(Activity activity) {
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * applyDimension multiplies by density, so 16 dp at density 2.0 gives 32 px.
	 */
	public static float convertDipToPixel(float dip, Context context) {
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				r.getDisplayMetrics());
		return px;
	}

	/**
	 * densityDpi / 160 is the density factor, so at 480 dpi, 300 px become 300 / 3 = 100 dp.
	 */
	public static float convertPixelToDip(float pixels, Context context) {
		return pixels / (context.getResources().getDisplayMetrics().densityDpi / 160f);
	}

	/**
	 * Divides by scaledDensity, which includes the user's font scale, so the same pixels give
	 * fewer sp when a larger font is set.
	 */
	public static float convertPixelToSp(Context context, float pixels) {
		return pixels / context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Encodes at full JPEG quality. Base64.DEFAULT output, as in every encoder in this class,
	 * breaks lines every 76 characters.
	 */
	public static String convertImageToBase64(Bitmap bitmap) throws Exception{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		} catch(Exception e) {
			throw new Exception("Null pointer Exception");
		}
		return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	}
	
	/**
	 * Returns "" when the bitmap is null or compression throws, because the exception is only
	 * logged.
	 */
	public static String compressAndConvertImageToBase64 (Bitmap bitmap){
		
		String encodedImage = "";
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, image);
			
			int compressQuality = 50; 
			
			// Lowers the JPEG quality step by step until the image fits in 3000 bytes
			while(image.size() > 3000){
				// The qualities used are 50 on the first pass, 50 again on the first loop turn,
				// then 45 and 40 down to 5. After the pass at 5 the counter reaches 0 and the loop
				// stops, so the output can still be larger than 3000 bytes.
				image = new ByteArrayOutputStream(); 
				bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, image);
				compressQuality-=5;
				
				if (compressQuality <= 0){
					break;
				}
			}
			
			encodedImage = Base64.encodeToString(image.toByteArray(), Base64.DEFAULT);
			image.close();
			
		} catch (Exception e) {
			Logger.errorWithThrowable(AndroidUtil.class.getSimpleName(), "", e);
			
		}
		
		return encodedImage;
	}

	/**
	 * Copies in 1 KB chunks into a newly created or overwritten destination, and stops when read
	 * returns -1 at end of file.
	 */
	public static void copyFile(File sourceFile, File destinationFile)
			throws IOException {
		InputStream in = new FileInputStream(sourceFile);
		OutputStream out = new FileOutputStream(destinationFile);
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	/**
	 * Succeeds only when path is non-null, exists and File.delete returns true. A non-empty
	 * directory fails, which is why cleanDirectoryAndSubDirectorys empties directories first. The
	 * Uri is built from the path after the deletion.
	 */
	public static AsyncResult<Uri> deleteFile(File path) {
		if (path != null && path.exists() && path.delete()) {
			return new ProtocolAsyncResult<Uri>(Uri.fromFile(path));
		} else {
            Logger.error(TAG, "Could not delete directory");
            return new ProtocolAsyncResult<Uri>(AsyncError.COULD_NOT_DELETE_FILE);
		}
	}

	/**
	 * Checks for a file at the path the context assigns to that database name, without opening or
	 * creating it.
	 */
	public static boolean doesDatabaseExist(Context context, String dbName) {
		return context.getDatabasePath(dbName).exists();
	}

	/**
	 * Delegates to getSizeAsFloat, so the context has no effect and the bare number is returned
	 * without conversion to pixels.
	 */
	public static float getSizeAsFloatSP (String textSize, Context context) {
		return getSizeAsFloat(textSize);
	}

	/**
	 * The cast truncates toward zero, so "12.7sp" gives 12.
	 */
	public static int getSizeAsIntSP (String textSize, Context context) {
		float size = getSizeAsFloatSP(textSize, context);
		return (int) size;
	}

    /**
     * Strips every "sp" or "dp" occurrence and parses the rest: "14sp" gives 14.0 and "1.5dp"
     * gives 1.5. A string with neither suffix, such as "10px", gives 0, and a remainder that is
     * not a number throws NumberFormatException.
     */
    public static float getSizeAsFloat(String textSize) {
        float size = 0;
        if (textSize.endsWith(SP_FORMAT)) {
            size = Float.valueOf(textSize.replace(SP_FORMAT, ""));

        } else if (textSize.endsWith(DP_FORMAT)) {
            size = Float.valueOf(textSize.replace(DP_FORMAT, ""));
        }
        return size;
    }

    /**
     * Parses with Integer.valueOf, so a decimal such as "1.5dp" throws NumberFormatException
     * instead of being truncated.
     */
    public static int getSizeAsInt(String textSize) {
        int size = 0;
        if (textSize.endsWith(SP_FORMAT)) {
            size = Integer.valueOf(textSize.replace(SP_FORMAT, ""));

        } else if (textSize.endsWith(DP_FORMAT)) {
            size = Integer.valueOf(textSize.replace(DP_FORMAT, ""));
        }
        return size;
    }

    /**
     * Multiplies by scaledDensity, not density, so results grow with the user's font scale; for
     * example, "10dp" with scaledDensity 3.0 gives 30.
     */
    public static float scaleDip(String textSize, Context context) {
        return getSizeAsFloat(textSize) * getScreenScale(context);
    }

    public static float scaleDip(float size, Context context) {
        return size * getScreenScale(context);
    }

    /**
     * Reads the current display metrics, so width and height swap when the device rotates.
     */
    public static float getScreenWidthInPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeightInPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Divides the pixel width by scaledDensity, so 1080 px at 2.625 gives about 411. Both DP
     * getters follow the font scale.
     */
    public static float getScreenWidthInDP(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / getScreenScale(context);
    }

    public static float getScreenHeightInDP(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels / getScreenScale(context);
    }

    public static float getScreenScale(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Scales 48 with getScreenScale, giving 144 px at scaledDensity 3.0.
     */
    public static float get48dp(Context context){
        return scaleDip(48 , context);
    }

    public static void setBackgroundDrawable(Drawable background, View view) {
        view.setBackground(background);
    }

    /**
     * Sums the left and right form paddings, each converted with scaleDip.
     */
    private static float getConfigurationSpaces(Context context, Form form) {
        return scaleDip(form.getPaddingLeft(), context) + scaleDip(form.getPaddingRight(), context);
    }

    /**
     * Reads the current pixel width and orientation and passes them to the four-argument overload.
     */
    public static float getTransactionalAreaWidth(Context context, Form form) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        float width = displayMetrics.widthPixels;

        int orientation = context.getResources().getConfiguration().orientation;

        return getTransactionalAreaWidth(context, orientation, form, width);
    }

    /**
     * Uses the transaction-area form of the "default" profile and subtracts only its paddings;
     * unlike getTransactionalAreaWidth, it applies no landscape percentage.
     */
    public static float adaptTransactionalAreaWidth(Context context, float width) {
        Form areaTransactionForm = LayoutConfig.getInstance().getArea("default", "transaction", context).getBody().getForm();

        float widthTransactionArea = getConfigurationSpaces(context, areaTransactionForm);

        return width - widthTransactionArea;
    }

    /**
     * Looks up the transaction area by the profile's description, then measures it for the current
     * orientation.
     */
    public static float getTransactionalAreaWidth(Context context, ProfileType profileType) {
        Form areaTransactionForm = LayoutConfig.getInstance().getArea(profileType.getDescription(), "transaction", context).getBody().getForm();

        return getTransactionalAreaWidth(context, areaTransactionForm);
    }

    public static float getTransactionalAreaWidth(Context context, int orientation, Form form, float width) {
        // The landscape case has no break and falls into the portrait case: a width of 2000 px
        // with a configured landscape width of 60 becomes 1200, and then the paddings are
        // subtracted. Portrait only subtracts the paddings; any other orientation value leaves
        // width unchanged.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // Takes the percentage from the dimensions configured for the screen class that
                // getScreenType returns.
                width = (width / 100.f) * LayoutConfig.getInstance().getScreenConfig().getDimensions(getScreenType(context)).getLandscape().getWidth();
            case Configuration.ORIENTATION_PORTRAIT:
                width -= getConfigurationSpaces(context, form);
        }

        return width;
    }

    public static int getCurrentAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Always returns true without checking the device.
     */
    public static boolean supportsNewAndroidID() {
        return true;
    }

    /**
     * The initial "" is replaced by whatever the resolver returns for ANDROID_ID.
     */
    public static String getAndroidID(Context context) {
        String androidID = "";
            androidID = Settings.Secure.getString(context.getContentResolver(),
            		Settings.Secure.ANDROID_ID);
        return androidID;
    }

    /**
     * Returns -1 when the package manager cannot find this package.
     */
    public static int getAppVersion(Context context) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info(TAG, "" + e.getMessage());
            versionCode = -1;
        }
        return versionCode;
    }

    /**
     * Returns null when the package manager cannot find this package.
     */
    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info(TAG, "" + e.getMessage());
            versionName = null;
        }
        return versionName;
    }

    /**
     * Masks each byte to 0–255 and pads it to two digits, so 0x0A gives "0a" and -1 gives "ff";
     * the output has twice as many characters as there are bytes.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            String hexa = Integer.toHexString(bytes[i] & 0xFF);
            if (hexa.length() == 1) {
                result.append('0');
            }
            result.append(hexa);
        }
        return result.toString();
    }

    /**
     * Hashes the bytes of value in the platform default charset and returns 64 lowercase hex
     * characters.
     */
    public static String getSHA256(String value) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(value.getBytes());

        return bytesToHex(messageDigest.digest());
    }

    /**
     * Opens the settings details screen for this package. Starting an activity from a non-Activity
     * context without FLAG_ACTIVITY_NEW_TASK throws, so an Activity context is expected.
     */
    public static void openApplicationSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts(SCHEME, context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Display.getSize reports the area available to apps, which can be smaller than the physical
     * panel; getScreenSize uses getRealSize instead.
     */
    public static Point getDisplayDimensions(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point point = new Point();

        display.getSize(point);
        return point;
    }

    /**
     * Returns null instead of throwing when the window manager or display cannot be read.
     */
    public static Point getWindowSizes(Activity activity) {
        Point point;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            point = new Point();
            display.getSize(point);
        } catch (Exception e) {
            Logger.info(TAG, "" + e.getMessage());
            point = null;
        }
        return point;
    }

    /**
     * Computes the diagonal in inches from the real pixel size and the physical x and y dpi. For
     * example, 1080 x 1920 at 420 dpi gives about 2.57 by 4.57 in, and sqrt(6.61 + 20.90) is about
     * 5.24.
     */
    public static double getScreenSize(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int widthPixels;
		int heightPixels;
		double dx;
		double dy;

		try {
			Point realSize = new Point();
			display.getRealSize(realSize);

			// getRealMetrics refills dm so that xdpi and ydpi belong to the same real display as
			// realSize.
			display.getRealMetrics(dm);
			widthPixels = realSize.x;
			heightPixels = realSize.y;
			dx = (double) widthPixels/dm.xdpi;
			dy = (double) heightPixels/dm.ydpi;
		}
		catch (Exception e) {
			// The fallback uses the app-area pixel counts from Resources, so the diagonal can come
			// out somewhat smaller.
			widthPixels = dm.widthPixels;
			heightPixels = dm.heightPixels;
			dx = widthPixels/dm.xdpi;
			dy = heightPixels/dm.ydpi;
            Logger.error("AndroidUtil", "getScreenSize problem finding screensize. Using the old way.");
		}

        return Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    }

    /**
     * Classifies by the smaller side, in pixels divided by scaledDensity, so rotation does not
     * change the result but a larger font scale can lower it. For example, 1080 x 1920 at 2.625
     * gives 411.4, which is NORMAL, while 600 or more gives XLARGE.
     */
    public static ScreenType getScreenType(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        float width = ((float)metrics.widthPixels) / AndroidUtil.getScreenScale(context);
        float height = ((float)metrics.heightPixels) / AndroidUtil.getScreenScale(context);

        float smallerSide = Math.min(width, height);

        if(smallerSide >= 720) {
            return ScreenType.XXLARGE;

        } else if(smallerSide >= 600) {
            return ScreenType.XLARGE;

        } else if(smallerSide >= 480) {
            return ScreenType.LARGE;

        } else if(smallerSide >= 320) {
            return ScreenType.NORMAL;

        } else {
            return ScreenType.SMALL;
        }
    }

    /**
     * Returns the text "ON" or "OFF"; a missing setting reads as 0 and so counts as off.
     */
    public static String isAirplaneModeOn(ContentResolver contentResolver) {
        boolean isEnabled = Settings.System.getInt(contentResolver, Settings.System.AIRPLANE_MODE_ON, 0) != 0;

        return isEnabled ? "ON" : "OFF";
    }

    /**
     * Keeps everything before the last space, so "Alpha Beta Gamma" becomes "Alpha Beta"; a name
     * without spaces is returned as is.
     */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String nom = manager.getNetworkOperatorName();
        if (!StringUtil.isEmptyString(nom) && nom.contains(" ")) {
            nom = nom.substring(0, (nom.lastIndexOf(" ")));
        }

        return nom;
	}

    /**
     * Returns a localized label from string resources: wifi, mobile, undefined for any other
     * connected type, or not_connected when there is no connected active network.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();

        int networkType;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = R.string.wifi;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType = R.string.mobile;
            } else {
                networkType = R.string.undefined;
            }
        } else {
            networkType = R.string.not_connected;
        }

        return context.getString(networkType);
    }

    /**
     * Formats the int address from the Wi-Fi interface's DHCP info as dotted text; getDNS2 does
     * the same for the second server.
     */
    public static String getDNS1(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns1);
    }

    public static String getDNS2(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns2);
    }

    /**
     * Joins the manufacturer and the model with one space.
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        return manufacturer + " " + model;
    }

    /**
     * Resolves the host through DNS and blocks while doing so. On the main thread Android throws
     * NetworkOnMainThreadException, and an unknown host throws UnknownHostException.
     */
    public static String getIPByUrl(String hostName) throws UnknownHostException {
        return InetAddress.getByName(hostName).getHostAddress();
    }

	/**
	 * Treats NameNotFoundException as "not installed" and returns false.
	 */
	public static boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

    /**
     * Checks only whether the "notification_group_parameter" extra is present; its value is
     * ignored.
     */
    public static boolean isNotification(Intent intent) {
        return intent.getStringExtra("notification_group_parameter") != null;
    }

	/**
	 * Opens the given URL with ACTION_VIEW; if no app can handle it, startActivity throws
	 * ActivityNotFoundException.
	 */
	public static void lauchGooglePlayToInstallApp(String marketUrl,
			Context context) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(android.net.Uri.parse(marketUrl));
		context.startActivity(marketIntent);
	}

	/**
	 * getLaunchIntentForPackage returns null when the package is absent or has no launcher
	 * activity.
	 */
	public static void launchInstalledPackage(String packagename, Context context) {
		PackageManager p = context.getPackageManager();
		Intent intent = p.getLaunchIntentForPackage(packagename);
		context.startActivity(intent);
	}

    public static AsyncResult<Uri> saveFile(byte[] data, File path, String fileName, Context context) throws IOException {

        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (!path.exists()) {
                // Fails with COULD_NOT_CREATE_FILE when the directory is missing and cannot be
                // created.
                if (!path.mkdirs()) {
                    Logger.error(TAG, "Directory not created");
                    return new ProtocolAsyncResult<Uri>(AsyncError.COULD_NOT_CREATE_FILE);
                }
            }

            File file = new File(path, fileName);
            file.setReadable(true);
            FileOutputStream fout = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fout);

            bos.write(data);
            bos.flush();

            IOStreamUtilities.closeOutputStream(bos);

            return new ProtocolAsyncResult<Uri>(Uri.fromFile(file));
        }

        // Writing the same fileName again overwrites the earlier cache file.
        File file = new File(context.getCacheDir(), fileName);

        try {
            OutputStream fos = new FileOutputStream(new File(file.getPath()));
            fos.write(data);
            fos.close();

            // The authority is the package name plus ".api.utils.provider". It must match a
            // FileProvider declared in the manifest whose paths cover the cache directory, or
            // getUriForFile throws IllegalArgumentException.
            Uri data1 = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".api.utils.provider", file);

            return new ProtocolAsyncResult<Uri>(data1);

        } catch (IOException e) {
            Logger.error("MainActivity", "File not found.");
            e.printStackTrace();
        }

        // Reached only after an IOException in the cache branch, so callers must handle null as
        // well as an error result.
        return null;

    }

	public static void hideKeyboard(Activity activity)
	{
		View view = activity.getCurrentFocus();
		if (view!=null)
		{
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Joins the four parts with underscores, shortens the result with formatEventName and logs it
	 * with logFilteredScreen; sendActionDone builds the same name but calls logScreen.
	 */
	public static void sendRenderedScreenToFirebase(String controlo, String operacao, String importantdata, String json, Context context) {
        String nameScreen = controlo + "_" + operacao + "_" + importantdata + "_" + json;

		AnalyticsTracker2.logFilteredScreen(formatEventName(nameScreen), context);
    }

    public static void sendActionDone(String controlo, String operacao, String importantdata, String json, Context context) {
        String nameScreen = controlo + "_" + operacao + "_" + importantdata + "_" + json;

        AnalyticsTracker2.logScreen(formatEventName(nameScreen), context);
    }

    /**
     * Obtem o identificador do aparelho pelo IdManager; registra um evento quando ele vem vazio.
     */
    public static synchronized String getDeviceId(Context context) {
        // Synchronized on the AndroidUtil class, like getNewDeviceIdFromGcsSdk, so the two never
        // run at the same time.
        String ret = "";

        ret = IdManager.getInstance().getNovoId(context);
        // Even after the event is logged, the value is returned unchanged, so callers can receive
        // null or an empty string.
        if (ret==null || StringUtil.isEmptyString(ret)){
            EventLogger.logEvent2(context, "ID Zerado");
        }

        return ret;
    }
    /**
     * Obtem o id antigo do aparelho (IMEI ou Secure Android ID). Sem a permissao READ_PHONE_STATE, solicita a permissao e retorna "0".
     */
    public static String getOldDeviceId(Context context, int textId){
        try{
            // With the permission granted, returns the telephony device id, or ANDROID_ID when
            // that is null. From Android 10, getDeviceId throws SecurityException for ordinary
            // apps, and the outer catch then leads to "0".
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return tm.getDeviceId() != null ? tm.getDeviceId() : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if(context instanceof BaseActivity) {

                // Uses the current number of registered callbacks as the request code; the
                // callback acts only on a response carrying that same code.
                final int requestCode = ((BaseActivity)context).getOnRequestPermissionResultCallback().size();

                ActivityCompat.OnRequestPermissionsResultCallback resultCallback = new ActivityCompat.OnRequestPermissionsResultCallback() {

                    @Override
                    public void onRequestPermissionsResult(int requestCodeResponse, @NonNull String[] permissions, @NonNull int[] grantResults) {
                        // A grant clears the permission names from
                        // PermissionUtils.sPermissionsInRequest. A denial, an empty result or a
                        // different code shows a long Snackbar with the textId string.
                        if (requestCodeResponse == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            for (String permission : permissions) {
                                PermissionUtils.sPermissionsInRequest.remove(permission);
                            }
                        } else {
                            try{
                                Snackbar snackbar = Snackbar.make(((BaseActivity)context).getWindow().getDecorView(), context.getString(textId), Snackbar.LENGTH_LONG);
                                snackbar.show();
                            } catch (InflateException e) {
                                Logger.error(TAG, "Erro ao mostrar alerta de falta de permissão: " + e.getMessage());
                            }
                        }
                    }
                };

                ((BaseActivity)context).addRequestPermissionResultObserver(requestCode, resultCallback);

                // The observer is registered before the request starts so a callback is already
                // waiting when the response arrives.
                PermissionUtils.requestPermissions((BaseActivity)context, requestCode, Manifest.permission.READ_PHONE_STATE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

        // Returned whenever no id was read: after asking for the permission, when the context is
        // not a BaseActivity, or after an exception. The id can only be obtained on a later call.
        return "0";
    }

    /**
     * Verifica se a resolução do device é de smartphone
     */
    public static boolean isSmartphone(Context context){
        // R.bool.isTablet is a resource value, so the answer follows whichever resource qualifier
        // matches the device configuration.
        return !context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Verifica se a resolução do device é de tablet
     */
    public static boolean isTablet(Context context){
        return !isSmartphone(context);
    }

    /**
     * Método que popula a lista de permissões concedidas.
     */
    public static List<String> getPermissions(Context context){
        // For example, android.permission.CAMERA is stored as "CAMERA" with the quotes included;
        // the order follows requestedPermissions.
        List<String> permissions = new ArrayList<String>();

        try {
            PackageInfo pckinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

            // Only granted permissions are listed, each quoted and without its common prefix. If
            // nothing is requested, the null array throws and the empty list is returned.
            for(int i = 0;i < pckinfo.requestedPermissions.length;i++) {
                if ((pckinfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0)
                    permissions.add("\"" + pckinfo.requestedPermissions[i].replace("android.permission.", "").replace("com.google.android.","")+ "\"");
            }

        } catch (Exception e) {
            // ignored; returns what was collected so far
        }
        return permissions;
    }

    /**
     * For content URIs, reads the DATA column of the first row. For file URIs, returns the
     * absolute path only if the file exists and "" otherwise. For any other scheme, returns the
     * raw path. uriFile must have a scheme, because compareTo is called on it.
     */
    public static String getFileNameByUri(Context context, Uri uriFile) {
        String filename="";
        if (uriFile.getScheme().compareTo("content") == 0) {
            Cursor cursor = context.getContentResolver().query(uriFile, new String[] {MediaStore.Audio.AudioColumns.DATA , MediaStore.Audio.AudioColumns.ORIENTATION}, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA);
            cursor.moveToFirst();
            filename = cursor.getString(column_index);
            cursor.close();

        } else if (uriFile.getScheme().compareTo("file") == 0) {
            try {
                File file = new File(new URI(uriFile.toString()));
                if (file.exists()) {
                    filename = file.getAbsolutePath();
                }
            } catch (URISyntaxException e) {
                Logger.error(TAG, "Sintaxe de Uri incorreta");
            }
        } else {
            filename = uriFile.getPath();
        }
        return filename;
    }

    /**
     * The check is case-sensitive, so "a.PDF" returns false.
     */
    public static boolean isPdf(String name) {
        return name.endsWith(".pdf");
    }

    /**
     * Opens a picker limited to openable PDF content; the chosen Uri reaches the activity's
     * onActivityResult with requestCode.
     */
    public static void getDocument(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the whole file into memory in 8 KB chunks, and try-with-resources closes the stream.
     * Returns null on any IOException, including a missing file.
     */
    public static String encodeFileToBase64(String path) {
        String base64 = null;
        try (InputStream input = new FileInputStream(path)) {

            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

            byte[] fileBytes = output.toByteArray();
            base64 = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return base64;
    }

    /**
     * Reads to the end of the stream but leaves input open, so the caller must close it; returns
     * null on IOException.
     */
    public static String encodeFileToBase64(InputStream input) {
        try {
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

            byte[] fileBytes = output.toByteArray();
            return Base64.encodeToString(fileBytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns true whenever Base64.decode throws no IllegalArgumentException; the decoded bytes
     * are discarded.
     */
    public static boolean checkStringForBase64(String checkString){
        try {
            Base64.decode(checkString, Base64.DEFAULT);
            return true;
        } catch(IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Each item becomes a row whose _id is its position from 0 in the collection's iteration
     * order; CursorAdapter requires the "_id" column.
     */
    public static Cursor createCursor(Collection<String> list, String column) {
        String[] getColumns = new String[]{"_id", column};
        MatrixCursor matrixCursor = new MatrixCursor(getColumns);
        String[] temp = new String[2];
        int id = 0;
        for (String item : list) {
            temp[0] = Integer.toString(id); //ID
            temp[1] = item;
            matrixCursor.addRow(temp);
            id++;
        }
        return matrixCursor;
    }

    /**
     * An empty operator name gives "Sem SIM"; any exception, including a null name, gives "ERROR".
     */
    public static String getMobileCarrier(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String carrierName = manager.getNetworkOperatorName();

            return carrierName.equals("") ? "Sem SIM" : carrierName;

        } catch(Exception error) {
            return "ERROR";
        }
    }

    /**
     * Any orientation other than portrait or landscape, such as ORIENTATION_UNDEFINED, maps to
     * ALL.
     */
    public static OrientationDisplay getOrientationDisplay(Context context) {
        OrientationDisplay orientationDisplay = OrientationDisplay.ALL;

        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientationDisplay = OrientationDisplay.PORTRAIT;
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                orientationDisplay = OrientationDisplay.LANDSCAPE;
                break;

            default:
                orientationDisplay = OrientationDisplay.ALL;
                break;
        }

        return orientationDisplay;
    }

    /**
     * Uppercases the first letter at the start and after each whitespace and keeps all other
     * characters, so "hello  wORLD" gives "Hello  WORLD". Digits do not clear the flag, so "1st
     * place" gives "1St Place". Null or empty input is returned unchanged.
     */
    public static String capitalize(String line) {
        if(TextUtils.isEmpty(line)) {
            return line;

        } else {

            char[] arr = line.toCharArray();
            boolean capitalizeNext = true;
            String phrase = "";

            for (char c : arr) {
                if (capitalizeNext && Character.isLetter(c)) {
                    phrase += Character.toUpperCase(c);
                    capitalizeNext = false;
                    continue;

                } else if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }

                phrase += c;
            }

            return phrase;
        }
    }

    /**
     * Drops every "_null" left by null parts and every "tela/", cuts at the first "?", and splits
     * on "/". The first segment loses all lowercase ASCII letters, and the second is appended
     * after "_"; later segments are dropped. The result is capped at 40 characters, so
     * "Abc/def?x=1" gives "A_def".
     */
    private static String formatEventName(String eventName){
        eventName = eventName.replace("_null", "");
        eventName = eventName.replace("tela/", "");
        eventName = eventName.split("\\?")[0];
        String[] split = eventName.split("/");

        String formated = split[0].replaceAll("([a-z])", "");
        if(split.length > 1){
            formated = formated + "_" + split[1];
        }

        if (formated.length() > 40){
			formated = formated.substring(0, 40);
		}

        return formated;

    }

    /**
     * Returns true only when a version was stored earlier and differs from the installed
     * versionCode. Integer.MIN_VALUE marks "never stored", so the first run returns false until
     * updateStoredAppVersion writes the value.
     */
    public static boolean hasAppVersionChanged(Context context){
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PROPERTY_APP_VERSION, Context.MODE_PRIVATE);

            int storedAppVersion = sharedPreferences.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);

            int currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

            return storedAppVersion != Integer.MIN_VALUE && storedAppVersion != currentVersion;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info(TAG, "" + e.getMessage());
        }

        return false;
    }

    public static void updateStoredAppVersion(Context context){
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PROPERTY_APP_VERSION, Context.MODE_PRIVATE);

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(PROPERTY_APP_VERSION, packageInfo.versionCode);

            // commit writes to disk synchronously, and its boolean result is ignored.
            editor.commit();

            Logger.info(TAG, "Stored app version has been updated!");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info(TAG, "" + e.getMessage());
        }
    }

    /**
     * Changes both the JVM default locale and the configuration of this context's Resources.
     */
    public static void changeLocale(Context context, Locale locale) {
        Locale.setDefault(locale);

        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Returns true only when the manufacturer matches exactly and the model either equals the
     * listed name or starts with "KF"; all comparisons are case-sensitive.
     */
    public static boolean isKindleFire() {
        boolean manufacturerAmazon = Build.MANUFACTURER.equals("Amazon");
        boolean modelKindleFire = Build.MODEL.equals("Kindle Fire");
        boolean newKindle = Build.MODEL.startsWith("KF");

        return manufacturerAmazon && (modelKindleFire || newKindle);
    }

    /**
     * Returns 128 lowercase hex digits for the UTF-8 bytes of value, or null if the algorithm or
     * the charset is unavailable.
     */
    public static String getSHA512(String value) {
        String result = null;

        try {
            byte[] hashedValue = MessageDigest.getInstance("SHA-512").digest(value.getBytes("UTF-8"));

            StringBuilder hex = new StringBuilder();

            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so 0x0A
            // becomes "10a" and then "0a".
            for (int i = 0; i < hashedValue.length; i++)
                hex.append(Integer.toString((hashedValue[i] & 0xff) + 0x100, 16).substring(1));

            result = hex.toString();

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			Logger.error(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Returns "" when the SIM or carrier supplies no number.
     */
    public static String getPhoneNumber(Context context){
        TelephonyManager mTelephonyManager = (TelephonyManager)
                context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        return mTelephonyManager.getLine1Number() == null ? "" : mTelephonyManager.getLine1Number();
    }

    /**
     * Writes exactly one string entry in every case, so the matching readString stays aligned;
     * empty, null or failing values are written as "". The bytes use the default charset and are
     * decoded as UTF-8, which leaves the text unchanged when the default is UTF-8.
     */
    public static void writeStringUtf8(Parcel parcel, String value){
        try {
            if (!StringUtil.isEmptyString(value)){
                parcel.writeString(new String(value.getBytes(), "UTF-8"));
            }
            else{
                parcel.writeString("");
            }
        }catch (Exception ex){
            parcel.writeString("");
        }
    }

    /**
     * Returns false for a null intent, missing extras, missing EXTRA_TEXT, invalid Base64, or
     * decoded text without the WHATSAPP marker.
     */
    public static boolean isWhatsAppPayAction(Intent intent){
        try {
            if (intent != null && intent.getExtras() != null && intent.getExtras().getString(Intent.EXTRA_TEXT) != null) {
                String editString = intent.getExtras().getString(Intent.EXTRA_TEXT);
                byte[] data = Base64.decode(editString, Base64.DEFAULT);
                String decoded = new String(data);

                return decoded.contains(WHATSAPP);
            }

            return false;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * The intent must be non-null, because getAction runs before the try. Both branches require
     * EXTRA_TEXT. For GOOGLE_PAY_VISA_ACTION the decoded text must contain GPAY, SAMSUNG or
     * GARMIN_PAY; any other action is true only if it equals GOOGLE_PAY_ELO_ACTION, and its text
     * is not decoded.
     */
    public static boolean isGooglePayAction(Intent intent) {
        String action = intent.getAction();

        try {
            if (intent.getExtras() != null && action != null && intent.getExtras().getString(Intent.EXTRA_TEXT) != null) {
                if (action.equals(GOOGLE_PAY_VISA_ACTION))
                {
                    String editString = intent.getExtras().getString(Intent.EXTRA_TEXT);
                    byte[] data = Base64.decode(editString, Base64.DEFAULT);
                    String decoded = new String(data);

                    return (decoded.contains(GPAY) || decoded.contains(SAMSUNG) || decoded.contains(GARMIN_PAY));
                }else{
                    return action.equals(GOOGLE_PAY_ELO_ACTION);
                }
            }
        } catch (Exception e){
            return false;
        }

        return false;

    }

    /**
     * An intent without an action throws NullPointerException, because equals is called on the
     * action.
     */
    public static boolean isPix(Intent intent) {
        String checkIfIsPix = intent.getAction();

        boolean fromPix = checkIfIsPix.equals(PIX_ACTION);

        return fromPix;

    }

    /**
     * Parses with the shared pt-BR formatter and returns true only when parsing consumed the whole
     * string: "1.234,56" and "-7" are true, while "12a" and "1,2,3" are false.
     */
    public static boolean isNumeric(String str) {
        ParsePosition pos = new ParsePosition(0);
        FORMATTER.parse(str, pos);
        return str.length() == pos.getIndex();
    }

    /**
     * Tests for the marker as a substring of the whole data URI, so it can appear in any part of
     * it.
     */
    public static boolean isGoogleAssistantAppAction(Intent intent) {
        return intent != null && intent.getData() != null && intent.getData().toString().contains("google-assistant-actions");
    }

    /**
     * PHONE_TYPE_NONE means the device has no telephony radio, as on a Wi-Fi-only tablet.
     */
    public static boolean isPhoneAvailable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Reports only touch exploration, not whether any accessibility service is running.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager.isTouchExplorationEnabled();
    }

    /**
     * An app installed by other means, such as adb, has a null installer and gives false.
     */
    public static boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }

    /**
     * showSoftInput targets the focused view, so editText should have focus; SHOW_IMPLICIT marks
     * the request as not directly asked for by the user.
     */
    public static void openKeyboard(Context context, EditText editText) {
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Matches "application/pdf" anywhere in the MIME type, so a type with parameters still counts;
     * a null intent or type gives false.
     */
    public static boolean isPdfCall(Intent intent) {
        try {
            if (intent != null && intent.getType() != null) {
                return (intent.getType().indexOf("application/pdf") != -1);
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Delegates to IdManager.getGcsSdkId under the same class lock as getDeviceId.
     */
    public static synchronized String getNewDeviceIdFromGcsSdk(Context context) {
        return IdManager.getInstance().getGcsSdkId(context);
    }

}
