package app.log;

/**
 * 日志打印器
 *
 */
public interface LogPrinter {

    /**
     * 输出日志
     */
    void write(String tag, String msg);
}
