/*
 * Callbacks for one ad file download; start, finish and failure report the item and its file path.
 */
package com.fenrerex.tvhome.ad;

public interface AdDownloadListener {
    void onDownloadStarted(AdItem item, String filePath);
    void onDownloadComplete(AdItem item, String filePath);
    void onDownloadFailed(AdItem item, String filePath, String reason);
    void onDownloadProgress(int progress);
}
