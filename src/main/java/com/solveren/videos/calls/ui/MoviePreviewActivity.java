/*
 * Plays the video file named by the movie_path extra in a VideoView and tracks its position on a
 * progress bar. Creation reads the extras, lets the base class set up, then checks the path and
 * exits with a toast if it is null or no such file exists. Once the player is prepared, a runnable
 * updates the bar every 500 ms through the handler until exitPreview or onDestroy clears the
 * handler's queue. Playback starts in initView, pauses in onPause and restarts in onResume.
 */
package com.solveren.videos.calls.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.linggan.base.BaseActivity;

import java.io.File;

public class MoviePreviewActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener {
    private String moviePath;
    private VideoView videoView;
    private VideoInfo videoInfo;
    private int sourceType;

    private ProgressBar progressBar;

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
             return false;
        }
    };

    private Handler handler = new Handler(callback);

    /**
     * Reposts itself every 500 ms; getCurrentPosition and the bar's max from getDuration are both
     * in milliseconds, so a 60000 ms clip at 30000 ms shows the bar half full.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setProgress(videoView.getCurrentPosition());
            handler.postDelayed(progressRunnable, 500);
        }
    };

    private void showErrorAndExit() {
        Toast.makeText(this, getResources().getString(R.string.error_movie_path), Toast.LENGTH_SHORT).show();
        exitPreview();
    }

    private void readIntentExtras() {
        moviePath = getIntent().getStringExtra("movie_path");
        // A missing from extra defaults to 0, the value that keeps the edit button active.
        sourceType = getIntent().getIntExtra("from", 0);
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("VideoInfo");
    }

    private void validateMoviePath() {
        // The return keeps a File from being built from null, which would throw.
        if (moviePath == null) {
            showErrorAndExit();
            return;
        }
        File file = new File(moviePath);
        // Only a filesystem path passes: any string with no existing File behind it, such as a
        // content URI, takes the error path.
        if (!file.exists()) {
            showErrorAndExit();
        }
    }

    private void editMovie() {
    }

    private void pausePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    private void exitPreview() {
        // Clearing the queue also removes the posted progressRunnable, which stops the 500 ms
        // updates.
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.close):
                exitPreview();
                break;
            case (R.id.edit):
                editMovie();
                break;
            case (R.id.upload):
                pausePlayback();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so moviePath and sourceType already hold their
        // values while the base class's creation runs.
        readIntentExtras();

        super.onCreate(savedInstanceState);

        validateMoviePath();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitPreview();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null)
            videoView.pause();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        handler.post(progressRunnable);
        // Max and secondary progress both take the full duration, so the secondary bar always
        // shows as complete.
        progressBar.setMax(mediaPlayer.getDuration());
        progressBar.setSecondaryProgress(mediaPlayer.getDuration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null)
            videoView.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_movie_preview;
    }

    @Override
    public void initView() {
        progressBar = (ProgressBar) findViewById(R.id.player_progress);
        videoView = (VideoView) findViewById(R.id.vv);
        if (moviePath != null)
            videoView.setVideoURI(Uri.parse(moviePath));
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public void initData() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        // Only source type 0 wires the edit button; any other value hides it.
        if (sourceType == 0) {
            findViewById(R.id.edit).setOnClickListener(this);
        } else {
            findViewById(R.id.edit).setVisibility(View.GONE);
        }
    }
}
