/*
 * Reads back Robolectric's captured log so tests can check what was sent to the game and what was
 * logged, in the order the entries were written; last gives null rather than failing when nothing
 * reached the game.
 */
package com.netease;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * What reached the game: the lines that UnityPlayer.UnitySendMessage logs under the tag "Unity".
 */
public class GameMessages {
    public static List<String> received() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static String last() {
        List<String> messages = received();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match, so a fragment of a longer log line is enough.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
