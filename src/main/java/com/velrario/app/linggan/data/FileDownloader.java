package com.velrario.app.linggan.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one URL to savePath. The data goes to savePath + ".download" and is renamed to
 * savePath once complete, so a leftover ".download" file means an interrupted download.
 * start() blocks, so callers run it on their own thread.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onStart();

        // bytes received so far
        void onProgress(long bytes);

        void onFinish();

        void onFail();
    }

    private final String savePath;
    private final String url;
    private DownloadListener listener;
    private volatile boolean cancelled = false;

    public FileDownloader(String savePath, String url) {
        this.savePath = savePath;
        this.url = url;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public boolean isDownloaded() {
        return new File(savePath).isFile() && !new File(savePath + ".download").exists();
    }

    // The remote size in bytes from the response headers, or -1 when it cannot be read.
    public long getFileSize() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            long size = conn.getResponseCode() / 100 == 2 ? conn.getContentLengthLong() : -1;
            conn.disconnect();
            return size;
        } catch (IOException e) {
            return -1;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public void start() throws MalformedURLException {
        URL target = new URL(url);
        File file = new File(savePath);
        File temp = new File(savePath + ".download");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        if (listener != null) {
            listener.onStart();
        }
        boolean done = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) target.openConnection();
            if (conn.getResponseCode() / 100 == 2) {
                long bytes = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    int n;
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        bytes += n;
                        if (listener != null) {
                            listener.onProgress(bytes);
                        }
                    }
                }
                done = !cancelled && (!file.exists() || file.delete()) && temp.renameTo(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (cancelled) {
            return;
        }
        if (listener != null) {
            if (done) {
                listener.onFinish();
            } else {
                listener.onFail();
            }
        }
    }
}
