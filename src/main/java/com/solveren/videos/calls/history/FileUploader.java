/*
 * Uploads a local file to a URL in 512 KiB blocks, one POST per block, with total size, block
 * index, block size and file name in request headers. start calls onStart and then uploadChunk,
 * which reads the next block at uploadedBytes from the RandomAccessFile opened in the constructor,
 * sends it, and calls itself for the following block. A reply of "finish" or the end of the file
 * closes the file and calls onFinish; an error calls onError and sets failed. To resume, call
 * setUploadedBytes before start.
 */
package com.solveren.videos.calls.history;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Objects;

public class FileUploader {
	private String fileName;
	private String uploadUrl;
	private String filePath;
	private long uploadedBytes = 0;
	/**
	 * 524288 bytes; a 1,200,000-byte file goes as blocks 0, 1 and 2 of 524288, 524288 and 151424
	 * bytes.
	 */
	private final long blockSize = 512 * 1024;
	private long currentChunk;
	private long totalSize;
	private long remaining;
	private int blockIndex;
	/**
	 * Written by cancel, possibly from another thread, and checked after each request; nothing
	 * resets it.
	 */
	private volatile boolean failed;
	private boolean hasResult;
	private String uploadResult;

	private RandomAccessFile file;

	private UploadListener listener = null;

	/**
	 * A null file throws NullPointerException; a file that is missing or not a regular file throws
	 * Error; totalSize and remaining both start at the file length.
	 */
	public FileUploader(String requestUrl, File uploadFile, String fileName) {
		Objects.requireNonNull(uploadFile, "uploadFile is null");
		if (!uploadFile.exists() || !uploadFile.isFile()) {
			throw new Error("uploadFile:" + uploadFile.getAbsoluteFile() + " error");
		}
		this.uploadUrl = requestUrl;
		this.filePath = uploadFile.getAbsolutePath();
		try {
			// If opening fails, construction fails.
			file = new RandomAccessFile(uploadFile.getAbsoluteFile(), "r");
		} catch (FileNotFoundException e) {
			throw new Error("uploadFile:" + uploadFile.getAbsoluteFile() + " error", e);
		}

		this.remaining = uploadFile.length();
		this.totalSize = uploadFile.length();
		this.fileName = fileName;
	}

	public long getUploadedBytes() {
		return uploadedBytes;
	}

	private void finish() {
		try {
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listener != null) {
			listener.onFinish();
		}
	}

	/**
	 * Does one read call into a buffer of currentChunk bytes, which may return fewer bytes; the
	 * caller compares the length.
	 */
	private byte[] readChunk() throws IOException {
		file.seek(uploadedBytes);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buff = new byte[(int) currentChunk];
		int len = file.read(buff);
		if (len != -1) {
			bos.write(buff, 0, len);
		}
		byte[] data = bos.toByteArray();
		bos.close();
		return data;
	}

	public boolean hasUploadResult() {
		return hasResult;
	}

	public void setUploadResult(String uploadResult) {
		this.uploadResult = uploadResult;
		hasResult = true;
	}

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	/**
	 * Resumes from an offset, and the block index follows from it: 1048576 gives block 2.
	 * remaining is set to the bytes left after it.
	 */
	public void setUploadedBytes(long uploadedBytes) {
		this.uploadedBytes = uploadedBytes;
		this.remaining = totalSize - uploadedBytes;
		blockIndex = (int) (uploadedBytes / blockSize);
	}

	// Sends the next block and calls itself until the file is sent or a result is set
	private void uploadChunk() {
		// The lock is reentrant, so each recursive call takes it again and the whole upload runs
		// while holding it.
		synchronized (this) {
			// A zero-length file finishes here with no request sent.
			if (uploadedBytes >= totalSize) {
				finish();
				return;
			}

			HttpURLConnection con = null;
			DataOutputStream ds = null;
			InputStream fis = null;

			StringBuffer returnBuff = null;
			try {
				currentChunk = 0;

				// remaining 600000 gives a 524288-byte block and leaves 75712; remaining is
				// reduced before the request is known to succeed.
				if (this.remaining > blockSize) {
					currentChunk = blockSize;
					remaining -= blockSize;
				} else {
					currentChunk = remaining;
					remaining = 0;
				}
				// The millisecond timestamp in the query string makes each request URL different.
				URL url = new URL(uploadUrl + "?" + System.currentTimeMillis());
				con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("Content-Length", "" + currentChunk);
				con.setRequestProperty("File-Size", "" + totalSize);
				con.setRequestProperty("File-Block", "" + blockIndex);
				con.setRequestProperty("File-Buffer", "" + blockSize);
				con.setRequestProperty("File-Name", fileName);

				// Create I/O streams
				ds = new DataOutputStream(con.getOutputStream());

				try {
					byte[] data = readChunk();
					// A short read becomes an IOException and takes the error path below.
					if (data.length != currentChunk) {
						throw new IOException("Short read at offset " + uploadedBytes);
					}
					ds.write(data);
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
				ds.flush();
				fis = con.getInputStream();
				returnBuff = new StringBuffer();
				int ch;
				// Each byte becomes one char, so multi-byte UTF-8 text is not decoded.
				while ((ch = fis.read()) != -1) {
					returnBuff.append((char) ch);
				}
			} catch (ProtocolException e) {
				// treated like any other request error
				e.printStackTrace();
				if (listener != null) {
					listener.onError();
				}
				failed = true;
			} catch (Exception e) {
				e.printStackTrace();
				if (listener != null) {
					listener.onError();
				}
				failed = true;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (ds != null) {
					try {
						ds.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (con != null) {
					con.disconnect();
				}
			}

			// The file is closed but finish is not called, so onFinish does not fire on this path.
			if (failed) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return;
			}

			String returnStr = returnBuff.toString().trim();
			// Ends the upload without adding this block to uploadedBytes and without calling
			// onProgress.
			if ("finish".equals(returnStr)) {
				finish();
				return;
			}
			uploadedBytes += currentChunk;
			blockIndex++;
			if (listener != null) {
				listener.onProgress(uploadedBytes);
			}
			if (remaining > 0) {
				// Once a result is set, it is reported and no further block is sent. finish() is
				// then called.
				if (hasResult) {
					if (listener != null) {
						listener.onSuccess(uploadResult);
					}
					finish();
				} else {
					// Each further block adds one stack frame, so the depth grows with the number
					// of blocks.
					uploadChunk();
				}
			} else {
				finish();
			}
		}
	}

	/**
	 * Runs the network requests on the calling thread; on Android's main thread this throws
	 * NetworkOnMainThreadException.
	 */
	public void start() {
		if (listener != null) {
			listener.onStart();
		}
		uploadChunk();
	}

	/**
	 * Sets failed and calls finish without taking the lock, so onFinish fires at once; a running
	 * uploadChunk stops after its current request.
	 */
	public void cancel(Context context) {
		failed = true;
		finish();
	}

	public interface UploadListener {
		void onStart();

		void onFinish();

		void onError();

		/**
		 * Receives the total bytes uploaded so far, not the size of the last block.
		 */
		void onProgress(long curLen);

		void onSuccess(String json);
	}
}
