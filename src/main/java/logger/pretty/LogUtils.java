package logger.pretty;

public final class LogUtils {
    private LogUtils(){

    }
}
