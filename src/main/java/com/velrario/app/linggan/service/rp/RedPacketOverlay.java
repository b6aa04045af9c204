package com.velrario.app.linggan.service.rp;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solveren.videos.calls.ui.RpWebActivity;
import com.velrario.app.linggan.R;
import com.velrario.app.linggan.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The red packet offered over the call screen: a button in an overlay window that opens the
 * red-packet page saved in redurl.txt. Each offer is counted for the day in reddate.txt and
 * rednow.txt, which PhoneCallService.canSendRedPacket checks against the daily maximum.
 */
public class RedPacketOverlay {
    private final Context context;
    private final WindowManager windowManager;
    private View button;

    public RedPacketOverlay(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String counted = FileUtil.readFile(context, "rednow.txt");
        boolean sameDay = today.equals(FileUtil.readFile(context, "reddate.txt")) && counted != null;
        FileUtil.writeFile(context, "reddate.txt", today);
        FileUtil.writeFile(context, "rednow.txt", String.valueOf(sameDay ? Integer.parseInt(counted.trim()) + 1 : 1));

        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.lgaar_red_packet);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                Intent intent = new Intent(context, RpWebActivity.class);
                intent.putExtra("link", FileUtil.readFile(context, "redurl.txt"));
                intent.putExtra("json", "{}");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(view, params);
        button = view;
    }

    public void hide() {
        if (button != null) {
            windowManager.removeView(button);
            button = null;
        }
    }
}
