/*
 * Base for portrait AppCompat activities with no title bar. onCreate styles the status bar by
 * device maker, calls initBeforeContent and inflates getLayoutId() when positive. It then runs the
 * subclass's initView and initData and fills the shared screen size in AppConstants if still
 * unset. The tint path, getStatusBarConfig then applySystemBar, is not started by onCreate and
 * defaults to the statusbar_bg color. The back key always finishes the activity.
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

import androidx.appcompat.app.AppCompatActivity;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.AppConstants;
import com.solveren.videos.calls.linggan.util.StatusBarUtil;
import com.solveren.videos.calls.linggan.util.StatusBarTint;
import com.solveren.videos.calls.linggan.util.SystemBarTint;

import java.util.Locale;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected SystemBarTint systemBarTint;

    private View contentView;

    private void applyStatusBarStyle() {
        final String MANUFACTURER_XIAOMI = "xiaomi";
        final String MANUFACTURER_MEIZU = "meizu";
        // The lower-cased maker name is matched by substring; xiaomi wins over meizu, and any
        // other maker gets the default status bar.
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
        // Requested before any content is set, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        applyStatusBarStyle();
        initBeforeContent(savedInstanceState);
        // A getLayoutId() of 0 or less skips inflation, so getContentView() stays null and the
        // subclass must set content itself.
        if (getLayoutId() > 0) {
            contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
            setContentView(contentView);
        }
        // initView runs after the layout is set, so it can look up views; initData follows it.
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
        // Back always finishes and returns true, so the super handling for back is skipped.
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
        // Measures only while any of the shared values is still zero; the first activity to get
        // here sets all three for the app.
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
        // Subclasses can override this to change or disable the tint; applySystemBar reads
        // tintEnabled and tintColor from it.
        return new StatusBarTint(true, R.color.statusbar_bg);
    }

    /**
     * 设置页面状态栏
     */
    public void applySystemBar(StatusBarTint systemBarTintConfig) {
        // A disabled config changes nothing; an enabled one also turns on navigation bar tint and
        // builds a new SystemBarTint on each call.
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
        // The flag edits take effect only once the parameters are set back on the window.
        win.setAttributes(winParams);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
