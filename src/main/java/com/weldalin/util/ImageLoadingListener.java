package com.weldalin.util;

/**
 * The callbacks are invoked on the loader's background thread.
 */
public interface ImageLoadingListener {
    /*
    total_length : total length from internet ( for progressbar )
    completed_length : completed length from internet ( for progressbar)
     */
    void onLoading(int completed_length, int total_length);
    void onComplete(String imgUrl, byte[] imgBytes);
    // the download or the file write failed
    void onFailed();
}
