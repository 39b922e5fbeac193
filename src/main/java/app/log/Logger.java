/*
 * Static logging switch: write sends a tag and message to the printer taken from the shared
 * NetConfig, only while enabled is true and a printer exists; writeDefault adds a fixed tag.
 */
package app.log;

import net.jalvovia.client.NetConfig;

/**
 * 日志打印类
 *
 */
public class Logger {

    private static boolean enabled = true;

    public static void disable() {
        enabled = false;
    }

    public static void enable() {
        enabled = true;
    }

    public static void write(String tag, String msg) {
        LogPrinter printer = NetConfig.getInstance().getConfig().getLogger();
        if (printer  != null && enabled) {
            printer.write(tag, msg);
        }
    }
    public static void writeDefault(String msg) {
        write("PWHttp", msg);
    }

}
