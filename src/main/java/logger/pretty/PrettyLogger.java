package logger.pretty;

/**
 * 日志工具类
 */
public final class PrettyLogger {

    private static final String TAG = "PRETTYLOGGER";

    private static Printer printer = new DefaultPrinter();

    private PrettyLogger() {
        // no instance
    }

    /**
     * 清理日志设置
     */
    public static void clear() {
        printer.clear();
        printer = null;
    }

    /**
     * Debug级别日志打印
     * @param message 日志消息
     * @param args    参数
     */
    public static void debug(String message, Object... args) {
        printer.debug(message, args);
    }

    /**
     * Error级别日志打印
     * @param message 日志消息
     * @param args    参数
     */
    public static void error(String message, Object... args) {
        printer.errorWithThrowable(null, message, args);
    }

    /**
     * Error级别日志打印(带异常信息)
     * @param throwable 异常信息
     * @param message   日志消息
     * @param args      参数
     */
    public static void errorWithThrowable(Throwable throwable, String message, Object... args) {
        printer.errorWithThrowable(throwable, message, args);
    }

    /**
     * Info级别日志打印
     * @param message 日志消息
     * @param args    参数
     */
    public static void info(String message, Object... args) {
        printer.info(message, args);
    }

    /**
     * 初始化
     * @return {@link LogSettings}
     */
    public static LogSettings init() {
        return init(TAG);
    }

    /**
     * 初始化(重新创建Printer)
     * @param tag 日志标签
     * @return {@link LogSettings}
     */
    public static LogSettings init(String tag) {
        printer = new DefaultPrinter();
        return printer.tag(tag);
    }

    /**
     * Json格式日志输出
     * @param json 日志格式
     */
    public static void json(String json) {
        printer.json(json);
    }

    /**
     * Xml格式日志输出
     * @param xml 日志格式
     */
    public static void xml(String xml) {
        printer.xml(xml);
    }

    public static Printer methodCount(int methodCount) {
        return printer.withMethodCount(null, methodCount);
    }

    /**
     * 使用自定义日志标签
     * @param tag 日志标签
     * @return {@link Printer}
     */
    public static Printer withTag(String tag) {
        return printer.withMethodCount(tag, printer.getSettings().getMethodCount());
    }

    /**
     * 使用自定义日志标签和MethodCount
     * @param tag         日志标签
     * @param methodCount MethodCount
     * @return {@link Printer}
     */
    public static Printer withTagAndMethodCount(String tag, int methodCount) {
        return printer.withMethodCount(tag, methodCount);
    }

    /**
     * Verbose级别日志打印
     * @param message 日志消息
     * @param args    参数
     */
    public static void verbose(String message, Object... args) {
        printer.verbose(message, args);
    }

    /**
     * What a Terrible Failure: 报告一个不应该发生的情况
     * @param message 日志消息
     * @param args    参数
     */
    public static void wtf(String message, Object... args) {
        printer.wtf(message, args);
    }

    /**
     * Trace输出
     * @param message 日志消息
     * @param args    参数
     */
    public static void trace(String message, Object ... args){
        printer.trace(message,args);
    }
}
