/*
 * Events an AudioRecorder reports when a recording is readied, started, finished, failed,
 * cancelled or hits its limit.
 */
package com.netease.xcbw;

import java.io.File;

interface IAudioRecordCallback {

    public void onRecordReady();

    public void onRecordStart(String filePath);

    public void onRecordSuccess(File audio, long duration);

    public void onRecordFail();

    public void onRecordCancel();

    public void onRecordReachedMaxTime(int maxTime);
}
