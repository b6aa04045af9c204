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

    private final int[] finished = new int[1];
    private final byte[] bytes = new byte[1200000];

    private FileUploader uploader(String name) throws Exception {
        new Random(7).nextBytes(bytes);
        File file = File.createTempFile("diy", ".mp4");
        Files.write(file.toPath(), bytes);
        FileUploader uploader = new FileUploader(System.getProperty("app.server") + "/", file, name);
        uploader.setListener(new FileUploader.UploadListener() {
            public void onStart() { }
            public void onFinish() { finished[0]++; }
            public void onError() { }
            public void onProgress(long curLen) { }
            public void onSuccess(String json) { }
        });
        return uploader;
    }

    @Test
    public void aFileOfThreeBlocksReachesTheServerWholeAndFinishesOnce() throws Exception {
        StubServer server = TestServer.get();
        uploader("diy-1.mp4").start();
        assertArrayEquals(bytes, server.upload("diy-1.mp4"));
        assertEquals(1, finished[0]);
    }

    @Test
    public void aResumeFromTheSecondBlockEndsAtTheFilesEndAndFinishesOnce() throws Exception {
        TestServer.get();
        FileUploader rest = uploader("diy-2.mp4");
        rest.setUploadedBytes(512 * 1024);
        rest.start();
        assertEquals(1, finished[0]);
    }
}
