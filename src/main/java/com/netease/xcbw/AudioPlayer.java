/*
 * Plays audio files through one reusable MediaPlayer, tied to audio focus. Callers set a source
 * with setDataSource and then call start. start requests focus, then prepares synchronously and
 * plays. Stopping, completion, errors and the audio-not-playing info event all give focus back
 * through releaseAudioFocus. The focused flag is the state shared by these paths. Listener events
 * report curFilePath, the path from the latest setDataSource.
 */
package com.netease.xcbw;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

class AudioPlayer {

    private MediaPlayer player = null;
    private Context context = null;
    private String curFilePath = null;
    private boolean focused = false;

    /**
     * Every focus change, including a gain, stops playback. Focus is then given back through stop.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            stop();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            stop();
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            stop();
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            stop();
                            break;
                        default:
                            stop();
                            break;

                    }
                }
            };

    public AudioPlayer(Context context, final IAudioPlayCallback listener) {

        this.context = context;
        this.player = new MediaPlayer();
        // With a null listener, no MediaPlayer listeners are attached, so no events reach the
        // caller.
        if (listener != null) {

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // curFilePath is read when the event fires, so it names the file from the most
                    // recent setDataSource.
                    listener.onPrepared(curFilePath);
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    listener.onError(curFilePath, String.valueOf(extra));
                    releaseAudioFocus();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    listener.onCompletion(curFilePath);
                    releaseAudioFocus();
                }
            });

            // Only the info event that the audio is not playing is passed to the listener's onError,
            // with extra as the text, and releases focus. Returning false leaves the event unhandled.
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_AUDIO_NOT_PLAYING) {
                        listener.onError(curFilePath, String.valueOf(extra));
                        releaseAudioFocus();
                    }
                    return false;
                }
            });
        }
    }

    public void setDataSource(String filePath) {
        // reset returns the player to idle so a new source can be set after playback or an error.
        // A failing setDataSource is only logged, which leaves start to fail in prepare and return
        // false.
        this.player.reset();
        try {
            this.curFilePath = filePath;
            this.player.setDataSource(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean start(int streamtype) {
        boolean success = false;
        // Focus is requested first. If it is denied, nothing is prepared and false is returned.
        focused = Util.requestAudioFocus(this.context, this.mOnAudioFocusChangeListener);
        if (focused)
            try {
                this.player.setAudioStreamType(streamtype);
                // prepare is synchronous and blocks the calling thread until the file is ready.
                // Any exception here gives focus back.
                this.player.prepare();
                this.player.start();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                releaseAudioFocus();
            }

        return success;
    }

    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    public void stop() {
        // Does nothing unless the player is currently playing, so focus is left as it is
        // otherwise.
        if (this.player.isPlaying()) {
            this.player.stop();
            releaseAudioFocus();
        }
    }

    private void releaseAudioFocus() {
        // This flag means abandonAudioFocus runs at most once per granted request, even when stop,
        // completion and error callbacks follow one another.
        if (focused) {
            Util.abandonAudioFocus(this.context, this.mOnAudioFocusChangeListener);
            focused = false;
        }
    }

}
