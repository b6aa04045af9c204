/*
 * Base for portrait video activities with no title bar. From API 28, onCreate passes the window to
 * NotchUtil.enableNotchFullScreen; below that it styles the status bar by device maker. It then
 * calls initBeforeContent, inflates getLayoutId() when positive, runs initView and initData, and
 * fills the shared screen size in AppConstants if still unset. getStatusBarConfig, which defaults
 * to view_background_color, feeds applySystemBar, and onCreate calls neither. The back key always
 * finishes the activity.
 */
package com.solveren.videos.calls.linggan.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.AppConstants;
import com.solveren.videos.calls.linggan.util.NotchUtil;
import com.solveren.videos.calls.linggan.util.StatusBarUtil;
import com.solveren.videos.calls.linggan.util.StatusBarTint;
import com.solveren.videos.calls.linggan.util.SystemBarTint;

import java.util.Locale;

public abstract class BaseVideoActivity extends FragmentActivity {

    protected SystemBarTint systemBarTint;

    private View contentView;

    private void applyStatusBarStyle() {
        final String MANUFACTURER_XIAOMI = "xiaomi";
        final String MANUFACTURER_MEIZU = "meizu";
        // Substring match on the lower-cased maker name; this is reached only below API 28.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.getDefault());
        if (manufacturer.indexOf(MANUFACTURER_XIAOMI) >= 0) {
            StatusBarUtil.setMiuiStatusBarDarkMode(this, true);
        }
        else if (manufacturer.indexOf(MANUFACTURER_MEIZU) >= 0) {
            StatusBarUtil.setMeizuStatusBarDarkIcon(getWindow(), true);
        }
        else {
            StatusBarUtil.setDefaultStatusBar(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request and orientation come before any content is set, as window features
        // must be requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On API 28 and up the NotchUtil setup replaces the maker-specific styling, so the two
        // never both run.
        if (Build.VERSION.SDK_INT >= 28) {
            //设置页面可以显示到刘海区域
            NotchUtil.enableNotchFullScreen(getWindow());
        } else {
            //普通的状态栏设置
            applyStatusBarStyle();
        }
        initBeforeContent(savedInstanceState);
        // A value of 0 or less skips inflation and leaves getContentView() null.
        if (getLayoutId() > 0) {
            contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
            setContentView(contentView);
        }
        // The subclass hooks run only after the layout is attached, so they can find views.
        initView();
        initData();
        initScreenMetrics(this);
    }

    protected void initBeforeContent(Bundle savedInstanceState) {
        // nothing to do
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so only finish() runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public void initScreenMetrics(Activity activity) {
        // These statics are shared app-wide: they are measured only while any is zero, and then
        // all three are written together.
        if (AppConstants.screenDensity == 0 || AppConstants.screenWidth == 0 || AppConstants.screenHeight == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);

            AppConstants.screenWidth = displayMetrics.widthPixels;
            AppConstants.screenHeight = displayMetrics.heightPixels;
            AppConstants.screenDensity = displayMetrics.density;
        }
    }

    protected View getContentView() {
        return contentView;
    }

    /**
     * 获取状态栏配置信息
     */
    public StatusBarTint getStatusBarConfig() {
        return new StatusBarTint(true, R.color.view_background_color);
    }

    /**
     * 设置页面状态栏
     */
    public void applySystemBar(StatusBarTint systemBarTintConfig) {
        // Does nothing when tint is off; otherwise translucency is set from API 19, and a new
        // SystemBarTint replaces the field on each call.
        if (systemBarTintConfig.tintEnabled) {
            if (Build.VERSION.SDK_INT >= 19) {
                setTranslucentStatus(true);
            }

            systemBarTint = new SystemBarTint(this);
            systemBarTint.setStatusBarTintEnabled(true);
            systemBarTint.setNavigationBarTintEnabled(true);
            systemBarTint.setStatusBarTintResource(systemBarTintConfig.tintColor);
        }
    }

    /**
     * 是否设置状态栏透明
     *
     * @param on true添加透明状态栏标志
     *           false清除该标志
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags apply only once the parameters are set back on the window.
        win.setAttributes(winParams);
    }
}
