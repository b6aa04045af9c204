/*
 * Gathers permission and system-settings helpers around the one Context given at construction:
 * checking runtime permissions, requesting them with a rationale dialog, and opening settings
 * screens through intents. requestPermission casts that context to Activity, so it needs an
 * Activity-backed helper. Calendar permissions follow a two-step order: checkCalendarPermissions
 * collects the missing ones into permissionList, and requestMissingPermissions then asks for
 * exactly that list. Boolean flags are stored in the "linggan" shared preferences through
 * getPrefBoolean and putPrefBoolean.
 */
package com.velrario.app.linggan.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velrario.app.linggan.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RecordHelper {
	private Context context;

	public RecordHelper(Context context) {
		this.context = context;
	}

	/**
	 * Reads the system's enabled-listener setting string and reports whether it contains this
	 * package name; a missing setting counts as disabled.
	 */
	private boolean isNotificationListenerEnabled(Context mContext) {
		String packageName = mContext.getPackageName();
		String listeners = Settings.Secure.getString(mContext.getContentResolver(),
				"enabled_notification_listeners");
		return listeners != null ? listeners.contains(packageName) : false;
	}

	/**
	 * 打开通知使用权设置页，找不到时改用系统设置中的对应页面
	 */
	private boolean openNotificationListenerSettings(Context mContext) {
		// Tries the standard listener-settings action first. Only if no activity handles it does
		// it target the settings app's notification-access activity directly, and it returns false
		// when that also fails.
		try {
			Intent intent = new Intent(
					Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
			// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			try {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(new ComponentName("com.android.settings",
						"com.android.settings.Settings$NotificationAccessSettingsActivity"));
				intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
				mContext.startActivity(intent);
				return true;
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}
		}
	}

	public void openNotificationSettings(Context mContext) {

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			Intent intent = new Intent(
					Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent(
					Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	/**
	 * When the system reports that the user already declined once, the explanation dialog is shown
	 * instead of a new request. Otherwise the result goes to the Activity's
	 * onRequestPermissionsResult with the given code.
	 */
	public void requestPermission(String permission, int code) {
		if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,permission)) {
			showPermissionDialog();
		} else {
			ActivityCompat.requestPermissions((Activity) context,new String[] { permission }, code);
		}
	}

	public final int codeOne = 1;
	public final int codeTwo = 2;

	/**
	 * "取消" only dismisses the dialog; "设置" opens this app's details page in system settings.
	 */
	private void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog dialog = builder.create();
		builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
		builder.setNegativeButton("取消", new DismissDialogListener(this,dialog));
		builder.setPositiveButton("设置", new OpenSettingsListener(this));
		builder.show();
	}

	/**
	 * 启动应用的设置
	 */
	public void openComponentSettings(String url, Context mContext) {
		Log.d("bobowa", "url=" + url);
		// url is a flattened component name, package/class. The package name and app label are
		// sent under several extra keys, so the target receives them whichever key it reads. If
		// url contains '$', the text after the first '$' is sent as the fragment to show, together
		// with no-headers, package and uid extras; for example, "a.b/.Settings$Foo" sends "Foo".
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(ComponentName.unflattenFromString(url));

		intent.putExtra("packagename", mContext.getPackageName());
		intent.putExtra("extra_pkgname", mContext.getPackageName());
		intent.putExtra("package_name", mContext.getPackageName());
		intent.putExtra("package_label", mContext.getResources().getString(
				R.string.lgaar_app_name));
		intent.putExtra("pkg_name", mContext.getPackageName());
		intent.putExtra("app_name", mContext.getResources().getString(
				R.string.lgaar_app_name));
		intent.putExtra("packageName", mContext.getPackageName());

		if (url.indexOf("$") > -1) {
			intent.putExtra(":android:show_fragment", url.substring(
					url.indexOf("$") + 1, url.length()));
			intent.putExtra(":android:no_headers", true);

			intent.putExtra("app_package", mContext.getPackageName());
			intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
		}
		mContext.startActivity(intent);
	}

	/**
	 * 通过AppOpsManager的checkOp检查操作码24对本应用是否允许
	 */
	public boolean isOpAllowed() {

		boolean isAllowed = false;
		try {
			Object object = context.getSystemService("appops");
			if (object == null)
				return isAllowed;
			Class localClass = object.getClass();
			Class[] arrayOfClass = new Class[3];
			arrayOfClass[0] = Integer.TYPE;
			arrayOfClass[1] = Integer.TYPE;
			arrayOfClass[2] = String.class;
			Method method = localClass.getMethod("checkOp", arrayOfClass);
			if (method == null)
				return isAllowed;
			Object[] arrayOfObject1 = new Object[3];
			arrayOfObject1[0] = Integer.valueOf(24);
			// Outside a binder transaction, Binder.getCallingUid returns this process's own uid.
			arrayOfObject1[1] = Binder.getCallingUid();
			arrayOfObject1[2] = context.getPackageName();
			int k = ((Integer) method.invoke(object, arrayOfObject1))
					.intValue();
			// 0 is AppOpsManager's MODE_ALLOWED; ignored, errored and default modes all leave the
			// result false.
			if (k == 0) {
				isAllowed = true;
				return isAllowed;
			}
		} catch (Exception localException) {
			// Reflection failures, such as the method not existing on this platform, also give
			// false.
			return isAllowed;
		}
		return isAllowed;
	}

	public final String KEY_PERMISSION_SHOW = "permission_show";

	/**
	 * Reads from the app-wide "linggan" preferences file and returns defaultValue when the key has
	 * never been written; the application context is used, so any Context works.
	 */
	public boolean getPrefBoolean(Context ctx, String key, boolean defaultValue) {
		SharedPreferences pref = ctx.getApplicationContext()
				.getSharedPreferences("linggan", Context.MODE_APPEND);
		return pref.getBoolean(key, defaultValue);
	}

	public boolean hasPermission(String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns true for an empty list and stops at the first permission that is not granted.
	 */
	public boolean hasAllPermissions(List<String> permissionsStatus) {
		for (String permission : permissionsStatus) {
			if (!hasPermission(permission)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * No FLAG_ACTIVITY_NEW_TASK is added, so this relies on context being an Activity.
	 */
	public void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.parse("package:" + context.getPackageName());
		intent.setData(uri);
		context.startActivity(intent);
	}

	public final String KEY_FIRST_SET = "is_first_set";

	/**
	 * Filled by checkCalendarPermissions and read by requestMissingPermissions; it keeps its
	 * contents between those calls.
	 */
	List<String> permissionList = new ArrayList<String>();

	public void requestMissingPermissions(Activity activity) {
		// An empty list sends no request; results arrive with request code 123.
		if (!permissionList.isEmpty()) {
			Log.d("bobowa", "permissionList=" + permissionList.size());
			ActivityCompat.requestPermissions(activity,
					permissionList.toArray(new String[permissionList.size()]),
					123);
		}
	}

	public void putPrefBoolean(Context ctx, String key, boolean value) {
		SharedPreferences pref = ctx.getApplicationContext()
				.getSharedPreferences("linggan", Context.MODE_APPEND);
		// commit writes synchronously and blocks until the preference file is saved.
		pref.edit().putBoolean(key, value).commit();
	}

	public boolean hasSendSmsPermission() {
		// Below API 23, permissions are granted at install time, so there is nothing to check at
		// runtime.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

	/**
	 * Works like openComponentSettings but names the package com.velrario.plugin.linggan and the
	 * plugin's label in the extras, while app_uid still comes from this app.
	 */
	public void openPluginSettings(String url, Context mContext) {
		Log.d("bobowa", "url=" + url);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(ComponentName.unflattenFromString(url));

		intent.putExtra("packagename", "com.velrario.plugin.linggan");
		intent.putExtra("extra_pkgname", "com.velrario.plugin.linggan");
		intent.putExtra("package_name", "com.velrario.plugin.linggan");
		intent.putExtra("package_label", mContext.getResources().getString(
				R.string.lgaar_appplug_name));
		intent.putExtra("pkg_name", "com.velrario.plugin.linggan");
		intent.putExtra("app_name", mContext.getResources().getString(
				R.string.lgaar_appplug_name));
		intent.putExtra("packageName", "com.velrario.plugin.linggan");

		if (url.indexOf("$") > -1) {
			intent.putExtra(":android:show_fragment", url.substring(
					url.indexOf("$") + 1, url.length()));
			intent.putExtra(":android:no_headers", true);

			intent.putExtra("app_package", "com.velrario.plugin.linggan");
			intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
		}
		mContext.startActivity(intent);
	}

	public boolean hasRecordAudioPermission() {
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

	public boolean checkCalendarPermissions() {
		// Below API 23 this returns true without touching permissionList, so a later
		// requestMissingPermissions sends whatever an earlier call left in it.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		// The list is cleared first so only permissions missing now get requested. For example,
		// with read granted and write denied, the list holds only WRITE_CALENDAR and the method
		// returns false.
		permissionList.clear();
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.READ_CALENDAR);
		}
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.WRITE_CALENDAR);
		}

		return permissionList.size() == 0;
	}

}
