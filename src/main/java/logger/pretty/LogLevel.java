package logger.pretty;

public enum LogLevel {

    FULL,
    NONE
}
