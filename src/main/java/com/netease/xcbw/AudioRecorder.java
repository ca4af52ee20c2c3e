/*
 * Records microphone audio to a file as mono AMR narrowband at 8 kHz with a duration cap, keeping
 * at most one MediaRecorder alive. startRecord discards any existing recorder, takes audio focus,
 * configures, prepares and starts. completeRecord stops the recorder and reports the file with its
 * duration. cancelRecord releases the recorder and deletes the file. The recorder, curFilePath and
 * focused fields are shared by these paths. Focus changes and recorder errors lead to
 * cancelRecord, and info events lead to completeRecord.
 */
package com.netease.xcbw;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;

class AudioRecorder {

    private MediaRecorder recorder = null;
    private Context context = null;
    /**
     * Default cap in milliseconds, the unit setMaxDuration takes.
     */
    private final int MAX_RECORD_LENGTH = 30000;
    private int maxLength = 0;
    private boolean recording = false;
    private String curFilePath = null;
    private boolean focused = false;
    private IAudioRecordCallback callback;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Any focus change, including a gain, cancels the recording with a cancel
                    // callback and gives focus back.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            cancelRecord(true, true);
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            cancelRecord(true, true);
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            cancelRecord(true, true);
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            cancelRecord(true, true);
                            break;
                        default:
                            cancelRecord(true, true);
                            break;

                    }
                }
            };
    private MediaRecorder.OnErrorListener errorListener =
            new MediaRecorder.OnErrorListener() {

                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    if (callback != null) {
                        callback.onRecordFail();
                    }
                    // onRecordFail has already been sent, so the cancel callback is suppressed.
                    // Focus is still released.
                    cancelRecord(false, true);
                }
            };
    private MediaRecorder.OnInfoListener infoListener =
            new MediaRecorder.OnInfoListener() {

                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Reaching the cap reports the cap and completes with maxLength as the
                    // duration. Any other info code completes the recording with a measured
                    // duration.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        if (callback != null) {
                            callback.onRecordReachedMaxTime(maxLength);
                        }
                        completeRecord(true);
                    } else {
                        completeRecord(false);
                    }
                }
            };

    public AudioRecorder(Context context, int max, IAudioRecordCallback callback) {
        this.context = context;
        // Zero or negative falls back to the default. For example, 0 becomes 30000, while 15000
        // stays 15000.
        this.maxLength = max <= 0 ? MAX_RECORD_LENGTH : max;
        this.callback = callback;
    }

    /**
     * isCallback controls whether onRecordCancel is sent, and reset controls whether focus is
     * released. With no recorder, only the focus step can run, and false is returned.
     */
    public boolean cancelRecord(boolean isCallback, boolean reset) {
        boolean success = false;
        this.recording = false;
        if (this.recorder != null) {
            try {
                recorder.reset();
                recorder.release();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reference is cleared even if reset or release threw, so a later start builds
                // a new recorder.
                recorder = null;
            }
            File file = new File(this.curFilePath);
            if (file.exists()) {
                file.delete();
            }
            this.curFilePath = "";

            if (callback != null && isCallback) {
                callback.onRecordCancel();
            }
        }

        if (reset) {
            releaseAudioFocus();
        }
        return success;
    }

    public boolean completeRecord(boolean reachMaxTime) {
        boolean success = false;
        if (this.recorder != null) {
            try {
                this.recorder.stop();
                this.recorder.release();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                this.recorder.release();
            } finally {
                this.recorder = null;
                this.recording = false;
            }

            if (callback != null) {
                // The callback runs whether or not stop succeeded; only the return value carries
                // that outcome. The duration is maxLength when the cap was hit, otherwise it is
                // read back from the file.
                callback.onRecordSuccess(
                        new File(this.curFilePath),
                        reachMaxTime ? maxLength : getAudioDuration());
            }
            this.curFilePath = "";
        }
        // Focus is released even when there was no recorder to stop.
        releaseAudioFocus();

        return success;
    }

    public boolean startRecord(String filePath) {
        boolean success = false;
        if (this.recorder != null) {
            // Neither a cancel callback nor a focus release happens here, because focus is
            // requested again right below.
            this.cancelRecord(false, false);
        }

        focused = Util.requestAudioFocus(this.context, this.mOnAudioFocusChangeListener);
        // If focus is denied, false is returned with no callback at all.
        if (focused) {
            this.recorder = new MediaRecorder();
            this.recorder.setOnErrorListener(this.errorListener);
            this.recorder.setOnInfoListener(this.infoListener);
            // MediaRecorder needs the source set before the output format, the encoder and output
            // file after it, and prepare before start.
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.recorder.setAudioChannels(1);
            this.recorder.setAudioSamplingRate(8000);
            // 5900 bits per second.
            this.recorder.setAudioEncodingBitRate(5900);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            this.recorder.setMaxDuration(this.maxLength);
            this.recorder.setOutputFile(filePath);


            this.curFilePath = filePath;
            try {
                this.recorder.prepare();
                // onRecordReady fires between prepare and start, and onRecordStart fires after
                // start.
                if (callback != null) {
                    callback.onRecordReady();
                }
                this.recorder.start();
                if (callback != null) {
                    callback.onRecordStart(this.curFilePath);
                }
                this.recording = true;
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                this.recorder.release();
                this.recorder = null;
                releaseAudioFocus();

                // Any partly written file is removed before onRecordFail is reported.
                File file = new File(this.curFilePath);
                if (file.exists()) {
                    file.delete();
                }
                if (callback != null) {
                    callback.onRecordFail();
                }
            }
        }

        return success;
    }

    /**
     * Opens the finished file in a temporary MediaPlayer to read its length in milliseconds. It
     * returns 0 if the file cannot be prepared.
     */
    private long getAudioDuration() {
        long duration = 0;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(this.curFilePath);
            player.prepare();
            duration = player.getDuration();
            player.stop();
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
        return duration;
    }

    private void releaseAudioFocus() {
        if (this.focused) {
            Util.abandonAudioFocus(this.context, this.mOnAudioFocusChangeListener);
            this.focused = false;
        }
    }

}
