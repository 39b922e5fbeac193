/*
 * Plain holder for a crash key, a line number and a tag; toString prints them as comma-separated
 * name:value pairs.
 */
package com.fenrerex.selnolia.model;

public class CrashConfig {
    public String crashKey;
    public int line_num;
    public String tag;

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("crashKey:");
        sb.append(this.crashKey);
        sb.append(",line_num:");
        sb.append(this.line_num);
        sb.append(",tag:");
        sb.append(this.tag);
        return sb.toString();
    }
}
