package com.solveren.videos.calls;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.model.PhoneInfo;
import com.velrario.app.linggan.data.FileDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationRunsAppManagerInit() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(AppManager.getInstance().imageOptions);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(RingManager.videoSavePath.endsWith("/vic/download/video/"));
        assertTrue(RingManager.downloadSavePath.endsWith("/vic/download/"));
    }

    @Test
    public void downloadArrivesWholeAndAMissingFileReportsFailure() throws Exception {
        String base = "http://127.0.0.1:" + TestServer.get().port() + "/media/";
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        final List<String> events = new ArrayList<>();
        FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {
            public void onStart() { events.add("start"); }
            public void onProgress(long bytes) { }
            public void onFinish() { events.add("finish"); }
            public void onFail() { events.add("fail"); }
        };

        File video = new File(dir, "1001.mp4");
        FileDownloader downloader = new FileDownloader(video.getPath(), base + "video/1001.mp4");
        downloader.setDownloadListener(listener);
        downloader.start();

        assertTrue(events.contains("finish"));
        assertEquals(new File("stubs/server/data/media/video.mp4").length(), video.length());

        events.clear();
        File missing = new File(dir, "none.apk");
        FileDownloader failing = new FileDownloader(missing.getPath(), base + "nothing/here.apk");
        failing.setDownloadListener(listener);
        failing.start();

        assertTrue(events.contains("fail"));
        assertFalse(missing.exists());
    }

    @Test
    public void callerDatabaseIsFetchedAndLooksUpASeededNumber() throws Exception {
        TestServer.get();
        RingManager.loadLocalData(RuntimeEnvironment.getApplication());
        final File db = new File(RingManager.dataSavePath + "phone_head.db");
        TestServer.idleUntil(() -> db.exists() && LingganUtil.getPreferences().getInt("getUdCaller", 0) == 1);

        PhoneInfo known = LingganUtil.findPhoneInfo("13800138000");
        assertEquals("北京", known.getLocal());
        assertEquals("中国移动", known.getOperator());
        assertNull(LingganUtil.findPhoneInfo("13700000000"));
    }
}
