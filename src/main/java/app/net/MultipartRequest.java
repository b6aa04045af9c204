/*
 * Builds a Volley POST whose body is multipart/form-data, made from a map of text fields and
 * either a list of binary payloads or a single payload. The constructor used fixes the mode, and
 * getBody dispatches on it to buildMultiBody or buildSingleBody. Both builders write the text
 * parts first, then the file parts, then one closing delimiter into a shared in-memory stream.
 * Each part is framed by a random per-instance boundary, and getBodyContentType advertises that
 * same boundary. The response bytes are decoded with the charset from the response headers and
 * passed to the listener given at construction.
 */
package app.net;

import app.util.Logger;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MultipartRequest extends Request<String> {
    /**
     * 存放多组参数
     */
    private Map<String, Object> params;
    /**
     * 文件列表
     */
    private List<BinaryPayload> files;
    /**
     * 单文件
     */
    private BinaryPayload singleFile;
    /**
     * Content type
     */
    private final String contentType = "multipart/form-data";
    /**
     * 申请边界
     */
    private final String boundary = "---------" + UUID.randomUUID().toString();
    /**
     * 回车
     */
    private final String crlf = "\r\n";
    /**
     * 响应
     */
    private Response.Listener<String> listener;
    /**
     * 请求编码
     */
    private Charset charset = Charset.defaultCharset();
    /**
     * 单一文件模式,默认多文件
     */
    private boolean singleFileMode = false;

    /**
     * 设置multipart request,适用多参数多文件场景,自定义请求编码
     *
     * @param url      请求URL
     * @param params   参数列表
     * @param charset  请求编码
     * @param files    文件列表
     * @param listener 响应
     */
    public MultipartRequest(String url, Map<String, Object> params, Charset charset, List<BinaryPayload> files,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Multi-file mode: singleFile stays null, and files may be null or empty.
        super(Method.POST, url, errorListener);
        this.params = params;
        this.files = files;
        this.listener = listener;
        this.charset = charset;
        this.singleFileMode = false;
    }

    /**
     * 设置multipart request,默认编码模式,多参数多文件
     *
     * @param url      请求URL
     * @param params   参数列表
     * @param files    文件列表
     * @param listener 响应
     */
    public MultipartRequest(String url, Map<String, Object> params, List<BinaryPayload> files,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Falls back to the platform default charset for both headers and text values.
        this(url, params, Charset.defaultCharset(), files, listener, errorListener);
    }

    /**
     * 设置multipart request,适用多参数单文件场景,自定义请求编码
     *
     * @param url      请求URL
     * @param params   参数列表
     * @param charset  请求编码
     * @param file     文件
     * @param listener 响应
     */
    public MultipartRequest(String url, Map<String, Object> params, Charset charset, BinaryPayload file,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Single-file mode: files stays null, so only singleFile is written.
        super(Method.POST, url, errorListener);
        this.params = params;
        this.charset = charset;
        this.singleFile = file;
        this.listener = listener;
        this.singleFileMode = true;
    }

    /**
     * 设置multipart request,默认编码模式,多参数单文件
     *
     * @param url      请求URL
     * @param params   参数列表
     * @param file     文件
     * @param listener 响应
     */
    public MultipartRequest(String url, Map<String, Object> params, BinaryPayload file, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        this(url, params, Charset.defaultCharset(), file, listener, errorListener);
    }

    /**
     * 添加请求结尾标志
     *
     * @param dataOutputStream        输出流,写多份文件时记得使用同一份
     */
    private void writeEnd(ByteArrayOutputStream dataOutputStream) {
        // The closing delimiter is "--" + boundary + "--" followed by CRLF; it must be written
        // once, after every part.
        StringBuilder fileHead = new StringBuilder()
                .append("--")
                .append(boundary).append("--")
                .append(crlf);

        try {
            dataOutputStream.write(fileHead.toString().getBytes(charset));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加单个文件到该请求
     *
     * @param dataOutputStream 输出流,写多份文件时记得使用同一份
     * @param binaryPayload    文件信息实例
     */
    private void writeFile(ByteArrayOutputStream dataOutputStream, BinaryPayload binaryPayload) {
        // Part header example: name "avatar" with title "a.png" gives
        // name="avatar";filename="a.png", then the Content-Type line, then an empty line that
        // separates the header from the raw bytes.
        StringBuilder fileHead = new StringBuilder()
                .append("--")
                .append(boundary)
                .append(crlf)
                .append("Content-Disposition: form-data; name=\"").append(binaryPayload.name).append("\"")
                .append(";filename=\"").append(binaryPayload.title).append("\"")
                .append(crlf)
                .append("Content-Type: ").append(binaryPayload.contentType).append(";charset=").append(charset)
                .append(crlf)
                .append(crlf);

        try {
            dataOutputStream.write(fileHead.toString().getBytes(charset));
            // The payload bytes are copied unchanged, and the CRLF that follows ends the part
            // before the next boundary or the terminator.
            dataOutputStream.write(binaryPayload.readBytes());
            dataOutputStream.write(crlf.getBytes(charset));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建多文件和String参数的Request
     *
     * @return byte流
     */
    private byte[] buildMultiBody() throws AuthFailureError {

        // With no text fields and no files, Volley's default body is used, so no multipart framing
        // is sent.
        if ((params == null || params.size() <= 0) && (files == null || files.size() <= 0)) {
            return super.getBody();
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // populate text payload
        if (params != null && params.size() > 0) {
            // Text fields are written before any file parts.
            writeParams(bos);
        }

        // populate file payload
        if (files != null && files.size() > 0) {
            // Files appear in list order, each framed by its own boundary line.
            for (BinaryPayload fb : files) {
                writeFile(bos, fb);
            }
        }

        writeEnd(bos);

        return bos.toByteArray();
    }

    /**
     * 收集params的参数键值对
     *
     * @param dataOutputStream        流
     */
    private void writeParams(ByteArrayOutputStream dataOutputStream) {
        // Each map entry becomes its own part, in the map's key iteration order; values are
        // appended through StringBuilder, so a null value is sent as the text "null".
        StringBuilder paramPayload = new StringBuilder();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            Object value = params.get(key);
            paramPayload.append("--").append(boundary).append(crlf);
            paramPayload.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(crlf);
            paramPayload.append(crlf);
            paramPayload.append(value);
            paramPayload.append(crlf);
        }

        try {
            // The whole block of text parts is encoded once with the request charset.
            dataOutputStream.write(paramPayload.toString().getBytes(charset));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建单文件和String参数的MultipartRequest
     *
     * @return byte流
     */
    private byte[] buildSingleBody() throws AuthFailureError {
        // 无参数或文件直接返回
        if ((params == null || params.size() <= 0) && singleFile == null) {
            // With no text fields and a null file, Volley's default body is used.
            return super.getBody();
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // 普通参数
        if (params != null && params.size() > 0) {
            writeParams(bos);
        }

        if (singleFile != null) {
            writeFile(bos, singleFile);
        }

        writeEnd(bos);

        return bos.toByteArray();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The body is rebuilt on each call, so every payload's readBytes runs again each time
        // Volley asks for it.
        return singleFileMode ? buildSingleBody() : buildMultiBody();
    }

    @Override
    public String getBodyContentType() {
        // The header boundary must match the one used in the body, e.g.
        // "multipart/form-data;boundary=---------" followed by the UUID.
        return contentType + ";boundary=" + boundary;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Logs the body decoded as UTF-8, whatever charset the server declares.
            Logger.log(new String(response.data, "utf-8"));
            // HttpHeaderParser.parseCharset takes the charset from the Content-Type header and
            // falls back to ISO-8859-1 when none is given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // The listener is called without a null check, so one must be supplied at construction.
        listener.onResponse(response);
    }
}
