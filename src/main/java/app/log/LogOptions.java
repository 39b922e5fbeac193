/*
 * Holds one log level, BODY, in an enum nested inside an otherwise empty class.
 */
package app.log;

public class LogOptions {
    public enum LogLevel {
        BODY
    }
}
