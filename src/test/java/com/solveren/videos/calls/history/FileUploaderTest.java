package com.solveren.videos.calls.history;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import server.StubServer;
import testing.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The DIY upload: a file sent block by block to the upload host. */
public class FileUploaderTest {

    @Test
    public void aFileOfThreeBlocksReachesTheServerWholeAndFinishesOnce() throws Exception {
        StubServer server = TestServer.get();
        byte[] bytes = new byte[1200000];
        new Random(7).nextBytes(bytes);
        File file = File.createTempFile("diy", ".mp4");
        Files.write(file.toPath(), bytes);
        int[] finished = new int[1];
        FileUploader uploader = new FileUploader(System.getProperty("app.server") + "/", file, "diy-1.mp4");
        uploader.setListener(new FileUploader.UploadListener() {
            public void onStart() { }
            public void onFinish() { finished[0]++; }
            public void onError() { }
            public void onProgress(long curLen) { }
            public void onSuccess(String json) { }
        });
        uploader.start();
        assertArrayEquals(bytes, server.upload("diy-1.mp4"));
        assertEquals(1, finished[0]);
    }
}
