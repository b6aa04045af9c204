package logger.pretty;

public interface Printer {

    LogSettings tag(String tag);

    Printer withMethodCount(String tag, int count);

    void debug(String message, Object... args);

    void errorWithThrowable(Throwable throwable, String message, Object... args);

    void info(String message, Object... args);

    void verbose(String message, Object... args);

    void warn(String message, Object... args);

    void wtf(String message, Object... args);

    void xml(String xml);

    void json(String json);

    LogSettings getSettings();

    void clear();

    void trace(String message, Object... args);
}
