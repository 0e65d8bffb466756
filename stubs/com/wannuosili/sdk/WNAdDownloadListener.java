package com.wannuosili.sdk;

/** Stand-in for the Wannuo SDK's app download listener; stand-in ads download nothing, so it is never called. */
public interface WNAdDownloadListener {
    void onDownloadFailed(String url, String fileName);

    void onDownloadFinished(long totalBytes, String url, String fileName);

    void onDownloadStarted(long totalBytes, String url, String fileName);
}
