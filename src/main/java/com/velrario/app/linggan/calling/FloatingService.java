/*
 * Shows a small draggable overlay window with a call timer while the call screen is in the
 * background, and reopens that screen when tapped. onCreate adds the window and registers for
 * timer updates from RingManager; onStartCommand then looks up the child views, so showTime only
 * takes effect after the first start command. Drags move the window by updating its layout params,
 * and on release the position is stored in RingManager.floatingX and floatingY. The next
 * addFloatingView reads those values to place the window where it was left, and onDestroy removes
 * the window.
 */
package com.velrario.app.linggan.calling;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.ringmanager.RingManager;

public class FloatingService extends Service implements RingManager.TimeListener {
    private int touchX;
    private int touchY;//记录手指按下的位置
    private int touchRawX;
    private int touchRawY;//记录手指按下在整个屏幕的位置
    private int moveRawX;//记录手指将要移动到的位置
    private int moveRawY;
    private int upX;
    private int upY;//记录手指最后离开屏幕的位置
    private int originX;
    private int originY;//记录控件初始的位置
    /**
     * Set to true in the release branch when the window stayed within 20 px of where it started.
     */
    private boolean moved;
    WindowManager windowManager;
    GestureDetector gestureDetector;
    WindowManager.LayoutParams layoutParams;
    LayoutInflater inflater;
    View floatingView;
    ImageView floatingImage;
    private TextView timeText;
    private View rootLayout;
    private void addFloatingView() {
        windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        layoutParams = createLayoutParams();

        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner, the same
        // values the touch listener saves.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = RingManager.floatingX;

        layoutParams.y = RingManager.floatingY;

        inflater = LayoutInflater.from(getApplication());
        floatingView = inflater.inflate(R.layout.lgaar_floating_layout, null);
        // If the window cannot be added, the error is swallowed and floatingView stays inflated
        // but unattached; the removeView in onDestroy is guarded the same way.
        try {
            windowManager.addView(floatingView, layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Needs floatingView from addFloatingView, so it runs from onStartCommand, after onCreate.
     * Each start command binds again and resets the text to the default string until the next
     * showTime.
     */
    private void bindViews() {
        floatingImage = (ImageView) floatingView.findViewById(R.id.floating_imageView);
        timeText=floatingView.findViewById(R.id.time);
        rootLayout=floatingView.findViewById(R.id.root);
        timeText.setText(getResources().getString(R.string.lgaar_phone_float_text));
        floatingImage.setOnTouchListener(new FloatingTouchListener());
    }
    /**
     * Ignores a null time and any call that arrives before bindViews; otherwise it shows the time
     * and makes the text visible.
     */
    @Override
    public void  showTime(String time){
        try {
            if(timeText!=null&&time!=null){
                timeText.setText(time);
                timeText.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){

        }

    }
    /**
     * The window type depends on API level: TYPE_APPLICATION_OVERLAY from Android O on, where apps
     * can no longer use the older system types, and the other types on earlier releases. The
     * result is also kept in the layoutParams field.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE keeps key input with the windows behind, and NOT_TOUCH_MODAL lets touches
        // outside the bubble pass through to them.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        ;
        // The size is in pixels, not density-independent units.
        layoutParams.width = 170;
        layoutParams.height = 210;
        return layoutParams;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        addFloatingView();
        RingManager.registerTimeListener(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.d("bobowa", "floatService   onDestroy");
        if (floatingView != null) {
            try {
                windowManager.removeView(floatingView);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindViews();
        // If the process is killed, the system does not recreate the service on its own.
        return START_NOT_STICKY;
    }

    private class FloatingTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moved = false;//手指按下的瞬间，将boolean值记为false，即未移动
                    touchRawX = (int) event.getRawX();
                    touchRawY = (int) event.getRawY();//记录初始位置
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    // The window position at press time is what the release check compares
                    // against.
                    originX = layoutParams.x;
                    originY = layoutParams.y;
                    break;

                case MotionEvent.ACTION_MOVE:
                    moveRawX = (int) event.getRawX();//记录将要移动到的位置
                    moveRawY = (int) event.getRawY();
                    // Each move adds only the raw-pointer change since the previous event and then
                    // resets the baseline: a pointer going from 100 to 130 shifts x by 30, and a
                    // further move to 135 shifts it by 5.
                    layoutParams.x += moveRawX - touchRawX;//修改屏幕中控件的位置
                    layoutParams.y += moveRawY - touchRawY;
                    windowManager.updateViewLayout(floatingView, layoutParams);//更新
                    touchRawX = moveRawX;//刷新移动后的位置为初始位置
                    touchRawY = moveRawY;
                    break;

                case MotionEvent.ACTION_UP:
                    upX = (int) event.getX();
                    upY = (int) event.getY();//记录离开屏幕的位置
                    // Total travel under 20 px on both axes counts as a tap: from originX 50,
                    // ending at 62 is 12, so CallingActivity is brought up. The new-task flag is
                    // required when starting an activity from a service.
                    if (Math.abs(originX - layoutParams.x) < 20
                            && Math.abs(originY - layoutParams.y) < 20) {//判定控件是否是被移动了
                        moved = true;
                        Log.d("bobowa", "isMove = true;");
                        Intent intent = new Intent(FloatingService.this, CallingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    // Saved on every release, tap or drag, so the next addFloatingView reopens the
                    // bubble here.
                    RingManager.floatingX = layoutParams.x;
                    RingManager.floatingY = layoutParams.y;
                    break;
            }
            // Returning true claims the whole gesture, which keeps the MOVE and UP events coming
            // after DOWN.
            return true;
        }
    }
}
