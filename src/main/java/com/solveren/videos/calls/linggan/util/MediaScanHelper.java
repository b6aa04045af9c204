package com.solveren.videos.calls.linggan.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

//扫描部分，需要上下文
public class MediaScanHelper {

    private MediaScannerConnection scanner = null;
    private ScanClient client = null;
    private String path = null;
    private String mimeType = null;
    private String[] paths = null;
    private final AtomicInteger pendingScans = new AtomicInteger();

    public MediaScanHelper(Context c) {
        client = new ScanClient();
        if (scanner == null) {
            scanner = new MediaScannerConnection(c, client);
        }
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void scanFile(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
        scanner.connect();
    }

    public void scanFiles(String[] paths, String mimeType) {
        this.paths = paths;
        this.mimeType = mimeType;
        scanner.connect();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        @Override
        public void onMediaScannerConnected() {
            pendingScans.addAndGet((path != null ? 1 : 0) + (paths != null ? paths.length : 0));
            if (path != null) {
                scanner.scanFile(path, mimeType);
            }
            if (paths != null) {
                for (String p : paths) {
                    scanner.scanFile(p, mimeType);
                }
            }
            path = null;
            mimeType = null;
            paths = null;
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            if (pendingScans.decrementAndGet() <= 0) {
                scanner.disconnect();
            }
        }
    }
}
