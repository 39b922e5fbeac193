/*
 * Plain holder for three upload-limit values; toString prints them as comma-separated name:value
 * pairs, and no units or rules are attached to them here.
 */
package com.fenrerex.selnolia.model;

public class UploadPolicy {
    public long check_upload_interval;
    public long max_upload_interval;
    public int max_upload_mun;

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("max_upload_mun:");
        sb.append(this.max_upload_mun);
        sb.append(",max_upload_interval:");
        sb.append(this.max_upload_interval);
        sb.append(",check_upload_interval:");
        sb.append(this.check_upload_interval);
        return sb.toString();
    }
}
