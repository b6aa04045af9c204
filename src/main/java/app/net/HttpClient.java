/*
 * Performs blocking HTTP requests over HttpURLConnection, with background variants on a shared
 * cached thread pool and a multipart upload through a Volley queue. request builds a GET query or
 * writes a POST body and returns the whole response as bytes. downloadFile streams a response to a
 * file, and buildQuery turns key/value varargs into a query string. postAsync runs buildQuery and
 * request on the pool, XORs each returned byte with a fixed value and delivers the result on the
 * main thread. postVolley hands its parameters and a BinaryPayload to a MultipartRequest.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.Logger;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {
    static private final int RESULT_CODE = 102;
    static private HttpClient instance = new HttpClient();
    /**
     * Shared by downloadAsync and postAsync; threads are created as needed and reused.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Created lazily by the first postVolley call from that call's Context, then reused.
     */
    private RequestQueue requestQueue=null;

    static public HttpClient getInstance() {
        return instance;
    }


    /**
     * Fire-and-forget: failures are swallowed, and downloadFile removes a partial file itself.
     */
    public void downloadAsync(final String url, final String filePath) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadFile(url, filePath, 60);
                } catch (Exception er) {

                }
            }
        });
    }


    /**
     * Blocks the calling thread. Any method starting with "P" is treated as a body method, and
     * anything else, including null, becomes GET. Returns the response body, or an empty array on
     * any failure, never null.
     */
    public byte[] request(String url, String method, String payStr, String contentType, int seconds) {
        boolean isPost = false;
        HttpURLConnection conn = null;
        if (method != null && method.startsWith("P")) {
            isPost = true;
        }

        OutputStream output = null;
        long contentLength = 0;
        ByteArrayOutputStream bas = new ByteArrayOutputStream();


        String queryStr = url;
        try {
            if (!isPost) {
                // For GET, payStr is appended only when it is longer than one character. "h/a?x=1"
                // plus "y=2" gives "h/a?x=1&y=2". A URL ending in "&" gets no extra separator, and
                // a URL with no "?" after its first character gets "?" added.
                if (payStr != null && payStr.length() > 1) {
                    if (url.indexOf("?") > 0) //带参数
                    {
                        String lastChar = url.substring(url.length() - 1);
                        if (lastChar.equals("&")) {
                            queryStr = url + payStr;
                        } else {
                            queryStr = url + "&" + payStr;
                        }
                    } else {
                        queryStr = url + "?" + payStr;
                    }
                }
            }
            Logger.log("sendUrl=[" + queryStr + "]");
            Logger.log("sendData=[" + payStr + "]");
            conn = (HttpURLConnection) (new URL(queryStr)).openConnection();
            // Both timeouts use the same number of seconds, converted to milliseconds.
            conn.setConnectTimeout(seconds * 1000);
            conn.setReadTimeout(seconds * 1000);
            if (isPost) {
                conn.setDoOutput(true);
                conn.setRequestMethod(method);
            } else {
                conn.setRequestMethod("GET");
            }
            if (contentType != null && !contentType.equals("")) {
                //http 请求类型
                conn.setRequestProperty("Content-Type", contentType);
            }
            conn.setDoInput(true); //允许输入
            conn.setIfModifiedSince(999999999);
            conn.connect();
            // The body is written with the platform default charset, and an empty payStr sends no
            // body.
            if (isPost && payStr != null && payStr.length() > 0) {
                output = conn.getOutputStream();
                try {
                    output.write(payStr.getBytes());
                } catch (Exception e1) {
                    throw e1;
                }
                output.flush();
                output.close();
            }
            InputStream input = conn.getInputStream();
            byte[] buf = new byte[1024];
            int n = 0;
            // Reads until read returns no data, collecting the whole response in memory.
            while (true) {
                n = input.read(buf, 0, buf.length);
                if (n > 0) {
                    bas.write(buf, 0, n);
                } else {
                    break;
                }
            }
            // The content length is used only in the log line below.
            contentLength = conn.getContentLength();
            input.close();
        } catch (Exception e) {
            Logger.log(e.getMessage());
            // Null marks failure, so the method returns an empty array instead of partial data.
            bas = null;
        }
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception er) {

            }
        }


        if (bas == null) return new byte[0];
        Logger.log("pay >>" + contentLength + "==" + (bas.toByteArray()).length);
        return bas.toByteArray();
    }

    /**
     * Blocking download to filePath. The file is created or truncated before connecting and is
     * deleted when any step fails, so a failed call leaves no file behind.
     */
    public void downloadFile(String url, String filePath, int seconds) {
        HttpURLConnection conn = null;
        FileOutputStream out = null;
        boolean ok = false;
        try {
            out = new FileOutputStream(filePath);
            Logger.log("Down=[" + url + "]");
            conn = (HttpURLConnection) (new URL(url)).openConnection();
            conn.setConnectTimeout(seconds * 1000);
            conn.setReadTimeout(seconds * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true); //允许输入
            conn.setIfModifiedSince(999999999);
            conn.connect();
            InputStream input = conn.getInputStream();
            byte[] buf = new byte[1024];
            int n = 0;
            while (true) {
                n = input.read(buf, 0, buf.length);
                if (n > 0) {
                    out.write(buf, 0, n);
                } else {
                    break;
                }
            }
            input.close();
            ok = true;
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception er) {

            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (Exception er) {

            }
        }
        if (!ok) new File(filePath).delete();
    }

    /**
     * Items alternate between keys and values. A pair with a null or empty value is dropped, and
     * the others are joined as key=value without encoding. For example, ("a","1","b","","c","3")
     * gives "a=1&c=3".
     */
    public String buildQuery(String... items) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            if (items != null && items.length >= 2) {
                for (int i = 0; i < items.length; i += 2) {
                    try {
                        if (items[i + 1] == null || items[i + 1].equals("")) {
                            Logger.log("post Del Key:" + items[i]);
                        } else {
                            stringBuffer.append(items[i] + "=" + items[i + 1] + "&");
                        }
                    } catch (Exception e) {
                        Logger.log("PostParamError:" + e.getMessage());
                    }
                }
            }
        } catch (Exception er) {
        }
        String encoded=stringBuffer.toString();
        // Removes the trailing "&" left after the last pair.
        if(encoded.length()>1)
            encoded=encoded.substring(0,encoded.length()-1);
        return encoded;

    }

    /**
     * Runs on the pool with a 60-second timeout; even the empty result of a failed request reaches
     * the callback.
     */
    public void postAsync(final String url, final Callback callback, final String... items) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = request(url, "POST", buildQuery(items), null, 60);
                    for (int i = 0; i < bytes.length; i++) {
                        // Each byte is XORed with a fixed value before delivery, so the callback
                        // receives transformed bytes.
                        bytes[i] ^= 0x66;
                    }
                    if (callback != null) {
                        // Delivery is posted to the main looper, so the callback runs on the UI
                        // thread.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(bytes);
                            }
                        });
                    }
                } catch (Exception er) {

                }
            }
        });

    }

    public void postVolley(Context context,String url,final Callback callback,BinaryPayload payload, String... items) {
        // Only the first context passed in is used to build the queue.
        if(requestQueue==null){
            requestQueue= Volley.newRequestQueue(context);
        }
        Map<String,Object> paramMap=new HashMap<String,Object>();
        // Uses the same pair filtering as buildQuery, but the values go into a map rather than a
        // string.
        if (items != null && items.length >= 2) {
            for (int i = 0; i < items.length; i += 2) {
                try {
                    if (items[i + 1] == null || items[i + 1].equals("")) {
                        Logger.log("post Del Key:" + items[i]);
                    } else {
                        paramMap.put(items[i],items[i+1]);
                    }
                } catch (Exception e) {
                    Logger.log("PostParamError:" + e.getMessage());
                }
            }
        }

        MultipartRequest requestPost = new MultipartRequest(url, paramMap, payload, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(callback!=null)callback.onResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors reach the same onResult as successes and carry the error message, which
                // may be null.
                if(callback!=null)callback.onResult(volleyError.getMessage());
            }
        });
        requestQueue.add(requestPost);
    }
}
