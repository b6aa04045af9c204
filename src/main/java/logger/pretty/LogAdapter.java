package logger.pretty;

public interface LogAdapter {

    void warn(String tag, String message);

    void error(String tag, String message);

    void verbose(String tag, String message);

    void wtf(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);
}
