package sdk.callback;

/**
 * 回调
 */
public interface ResultCallback {
    /**
     * 单参数调用方法
     * @param value 结果
     */
    void onResult(final int value);
}
