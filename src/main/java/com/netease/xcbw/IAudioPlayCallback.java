package com.netease.xcbw;

/**
 * Playback events, sent on the player's callbacks. position is in milliseconds.
 */
interface IAudioPlayCallback {

    public void onPrepared(String filePath);

    public void onCompletion(String filePath);

    public void onPlaying(String filePath, long position);

    public void onInterrupt(String filePath);

    public void onError(String filePath, String what);
}
