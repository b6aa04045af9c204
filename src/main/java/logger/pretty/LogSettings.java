package logger.pretty;

/**
 * 日志设置
 */
public final class LogSettings {

    private LogAdapter adapter;
    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int methodOffset = 0;
    private LogLevel logLevel = LogLevel.FULL;

    public LogAdapter getAdapter(){
        if(adapter == null){
            adapter = new AndroidLogAdapter();
        }
        return adapter;
    }
    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    public LogSettings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    /**
     * 设置日志级别
     * @param logLevel 日志级别
     * @return {@link LogSettings}
     */
    public LogSettings  setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LogSettings setAdapter(LogAdapter adapter){
        this.adapter = adapter;
        return this;
    }

    /**
     * 设置日志级别
     * @param logLevel 日志级别
     * @return {@link LogSettings}
     */
    @Deprecated
    public LogSettings  setLevel(LogLevel logLevel) {
        return setLogLevel(logLevel);
    }

    /**
     * 设置日志方法次数
     * @param methodCount 日志方法次数
     * @return {@link LogSettings}
     */
    public LogSettings setMethodCount(int methodCount) {
        this.methodCount = methodCount < 0 ? 0 : methodCount;
        return this;
    }

    /**
     * 设置日志方法的偏移次数
     */
    public LogSettings setMethodOffset(int offset) {
        this.methodOffset = offset;
        return this;
    }

    /**
     * 设置日志方法次数
     * @param count 日志方法次数
     * @return {@link LogSettings}
     */
    @Deprecated
    public LogSettings setCount(int count) {
        return setMethodCount(count);
    }

    /**
     * 设置日志方法的偏移次数
     * @param offset 日志方法次数
     * @return {@link LogSettings}
     */
    @Deprecated
    public LogSettings setOffset(int offset) {
        return setMethodOffset(offset);
    }


}
