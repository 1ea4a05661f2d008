/*
 * Receives progress as a percent plus the count transferred so far.
 */
package com.mitevia.requestmanger.listener;

public interface OnProgressUpdateListener {
    void onProgressUpdate(int percent, int bytesRead);
}
