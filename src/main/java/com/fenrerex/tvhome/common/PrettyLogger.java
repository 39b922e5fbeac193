/*
 * Writes each message to the Android debug log with a prefix naming the thread, the calling class
 * and method, and the file and line, all read from a fixed depth of the current stack. As shown,
 * all four enable checks return true, so every message gets the full prefix. A null message is
 * logged as the prefix alone.
 */
package com.fenrerex.tvhome.common;

import android.util.Log;

import app.log.LogPrinter;

public class PrettyLogger implements LogPrinter {
    @Override
    public void write(String tag, String message) {
        Log.d(tag,buildMessage(message));
    }

    private String buildMessage(String message) {
        if (message == null) {
            message = "";
        }

        // Frame 0 is buildMessage and frame 1 is write, so index 4 assumes exactly two more frames
        // above log. Any change in call depth shifts which caller is reported.
        StackTraceElement stackTraceElement = new Throwable().fillInStackTrace().getStackTrace()[4];
        StringBuilder sb = new StringBuilder();

        // The braces and trailing " - " appear only when at least one part is enabled; otherwise
        // the bare message is logged.
        if (isThreadEnabled() || isClassNameEnabled() || isMethodNameEnabled() || isFileLineEnabled()) {
            sb.append("{");
            // needSplit records whether a part has been written, so a separator goes only between
            // parts: ": " before the class and "." before the method. Example: "{Thread:main:
            // a.B.run(B.java:12)} - hello".
            boolean needSplit = false;
            if (isThreadEnabled()) {
                needSplit = true;
                sb.append("Thread:" + Thread.currentThread().getName());
            }

            if (isClassNameEnabled()) {
                String className = stackTraceElement.getClassName();

                if (needSplit) {
                    sb.append(": ");
                } else {
                    needSplit = true;
                }

                sb.append(className);
            }

            if (isMethodNameEnabled()) {
                String methodName = stackTraceElement.getMethodName();

                if (needSplit) {
                    sb.append(".");
                }

                sb.append(methodName);
            }

            if (isFileLineEnabled()) {
                // The file and line are appended with no separator, directly after the method
                // name.
                sb.append("(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")");
            }
            sb.append("} - ");
        }
        sb.append(message);
        return sb.toString();
    }

    private boolean isFileLineEnabled() {
        return true;
    }

    private boolean isMethodNameEnabled() {
        return true;
    }

    private boolean isClassNameEnabled() {
        return true;
    }

    private boolean isThreadEnabled() {
        return true;
    }
}
