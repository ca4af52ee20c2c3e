/*
 * Replacement for the push client's message (the push client can't be had): a title and a text.
 */
package com.netease.push.utils;

public class NotifyMessage {
    private final String title;
    private final String text;

    public NotifyMessage(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "NotifyMessage{title=" + title + ", text=" + text + "}";
    }
}
