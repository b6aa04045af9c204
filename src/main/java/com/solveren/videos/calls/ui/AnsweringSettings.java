/*
 * Previews a window alpha on a still frame of the current ring video. A SeekBar from 0 to 10 sets
 * the alpha in tenths and updates the preview while dragging. Releasing the bar saves the value as
 * windows_alpha in the settings preferences, and restoreAlpha reads it back on creation.
 */
package com.solveren.videos.calls.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.util.ContactUtil;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.RingManager;

import java.io.File;

public class AnsweringSettings extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private ImageView preview;
    private SeekBar seekBar;

    private void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons go with the header colour; both calls need API 23, hence the
            // check.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(
                    getColor(R.color.view_header_color));
        }
    }

    private void restoreAlpha() {
        SharedPreferences sp = getSharedPreferences("settings", MODE_PRIVATE);
        float alpha = sp.getFloat("windows_alpha", 1.0F);
        // The value is stored as a float from 0.0 to 1.0 and shown in tenths, so 0.75 becomes
        // progress 7 by truncation. A missing value gives 1.0 and progress 10.
        seekBar.setProgress((int) (alpha * 10));
        preview.setAlpha(alpha);
    }

    private void loadPreviewFrame() {
        VideoInfo ringInfo = RingManager.currentRing;
        if (null != ringInfo) {
            String path = ContactUtil.getVideoPath(ringInfo);
            // Only an existing local file is read; otherwise the preview is left unchanged.
            if (new File(path).exists()) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                Bitmap bitmap;
                try {
                    media.setDataSource(path);
                    bitmap = media.getFrameAtTime();
                } finally {
                    try {
                        media.release();
                    } catch (Exception ignored) {
                    }
                }
                // getFrameAtTime may return null when no frame can be decoded.
                if (null != bitmap && !bitmap.isRecycled()) {
                    preview.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle();
        setContentView(R.layout.activity_answering_settings);
        preview = findViewById(R.id.preview);
        seekBar = findViewById(R.id.seekBar);
        // With ten steps, the alpha moves in 0.1 increments from 0 to 1.
        seekBar.setMax(10);
        seekBar.setOnSeekBarChangeListener(this);
        loadPreviewFrame();
        restoreAlpha();
        findViewById(R.id.act_back_img).setOnClickListener(v -> finish());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setAlpha(progress / 10F);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SharedPreferences sp = getSharedPreferences("settings", MODE_PRIVATE);
        // The value is saved only when the drag ends, and apply writes it asynchronously.
        sp.edit().putFloat("windows_alpha", seekBar.getProgress() / 10F).apply();
    }
}
