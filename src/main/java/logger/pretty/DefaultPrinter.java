package logger.pretty;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The default Printer: writes each message through the settings' LogAdapter, unless the log level is
 * NONE. A tag or method count given to withMethodCount applies to the next message of the
 * calling thread only.
 */
final class DefaultPrinter implements Printer {

    private static final int VERBOSE = 2, DEBUG = 3, INFO = 4, WARN = 5, ERROR = 6, ASSERT = 7;
    // Android cuts a log entry at about 4000 bytes, so longer text is written in parts.
    private static final int CHUNK_SIZE = 4000;

    private String tag = "PRETTYLOGGER";
    private LogSettings settings = new LogSettings();
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
    private final ThreadLocal<Integer> localMethodCount = new ThreadLocal<>();

    @Override
    public LogSettings tag(String tag) {
        if (tag != null) {
            this.tag = tag;
        }
        settings = new LogSettings();
        return settings;
    }

    @Override
    public Printer withMethodCount(String tag, int count) {
        if (tag != null) {
            localTag.set(tag);
        }
        localMethodCount.set(count);
        return this;
    }

    @Override
    public void debug(String message, Object... args) {
        log(DEBUG, null, message, args);
    }

    @Override
    public void errorWithThrowable(Throwable throwable, String message, Object... args) {
        log(ERROR, throwable, message, args);
    }

    @Override
    public void info(String message, Object... args) {
        log(INFO, null, message, args);
    }

    @Override
    public void verbose(String message, Object... args) {
        log(VERBOSE, null, message, args);
    }

    @Override
    public void warn(String message, Object... args) {
        log(WARN, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        log(ASSERT, null, message, args);
    }

    @Override
    public void xml(String xml) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            debug(out.toString());
        } catch (Exception e) {
            errorWithThrowable(e, "Invalid xml");
        }
    }

    @Override
    public void json(String json) {
        try {
            String text = json.trim();
            debug(text.startsWith("[") ? new JSONArray(text).toString(2) : new JSONObject(text).toString(2));
        } catch (JSONException | NullPointerException e) {
            errorWithThrowable(e, "Invalid json");
        }
    }

    @Override
    public LogSettings getSettings() {
        return settings;
    }

    @Override
    public void clear() {
        settings = null;
    }

    @Override
    public void trace(String message, Object... args) {
        log(DEBUG, new Throwable("trace"), message, args);
    }

    private synchronized void log(int priority, Throwable throwable, String message, Object... args) {
        String tag = localTag.get();
        Integer count = localMethodCount.get();
        localTag.remove();
        localMethodCount.remove();
        if (settings.getLogLevel() == LogLevel.NONE) {
            return;
        }
        if (tag == null) {
            tag = this.tag;
        }
        String text = message == null ? "" : (args == null || args.length == 0 ? message : String.format(message, args));
        if (throwable != null) {
            text = text + " : " + Log.getStackTraceString(throwable);
        }
        StringBuilder sb = new StringBuilder();
        if (settings.isShowThreadInfo()) {
            sb.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        // The caller's frames start after the last frame of this printer or PrettyLogger.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int start = 0;
        for (int i = 0; i < trace.length; i++) {
            String name = trace[i].getClassName();
            if (name.equals(DefaultPrinter.class.getName()) || name.equals(PrettyLogger.class.getName())) {
                start = i + 1;
            }
        }
        start += settings.getMethodOffset();
        int methodCount = count != null ? count : settings.getMethodCount();
        for (int i = Math.min(start + methodCount, trace.length) - 1; i >= start; i--) {
            sb.append(trace[i].getClassName()).append('.').append(trace[i].getMethodName()).append(" (")
                    .append(trace[i].getFileName()).append(':').append(trace[i].getLineNumber()).append(")\n");
        }
        String all = sb.append(text).toString();
        LogAdapter adapter = settings.getAdapter();
        for (int i = 0; i < all.length(); i += CHUNK_SIZE) {
            String chunk = all.substring(i, Math.min(all.length(), i + CHUNK_SIZE));
            switch (priority) {
                case VERBOSE:
                    adapter.verbose(tag, chunk);
                    break;
                case INFO:
                    adapter.info(tag, chunk);
                    break;
                case WARN:
                    adapter.warn(tag, chunk);
                    break;
                case ERROR:
                    adapter.error(tag, chunk);
                    break;
                case ASSERT:
                    adapter.wtf(tag, chunk);
                    break;
                default:
                    adapter.debug(tag, chunk);
            }
        }
    }
}
