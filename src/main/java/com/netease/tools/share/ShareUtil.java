/*
 * Sends content to a share channel through SdkMgr and reports the outcome to a Unity object. Share
 * builds a ShareInfo from the text fields and channel id. It adds the link, image and thumbnail
 * only when they are given as non-empty strings, then sets the singleton Instance as share
 * listener and starts the share. onShareFinished later forwards the result under the current
 * callback object name.
 */
package com.netease.tools.share;

import android.graphics.BitmapFactory;

import com.netease.ntunisdk.base.OnShareListener;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.unity3d.player.UnityPlayer;

public class ShareUtil implements OnShareListener {

    public static ShareUtil Instance = new ShareUtil();

    /**
     * The target object for UnitySendMessage. Changing it affects only results delivered
     * afterwards.
     */
    private static String UnityCallbackObjectName = "ShareListener";

    public static void SetUnityCallbackObjectName(String name) {
        UnityCallbackObjectName = name;
    }

    public void onShareFinished(boolean success) {

        // Unity receives "0" for success and "1" for any failure.
        String rec = success ? "0" : "1";
        UnityPlayer.UnitySendMessage(UnityCallbackObjectName, "OnShareFinished", rec);
    }

    private static ShareInfo GenBaseShareInfo(String title,
                                              String text,
                                              String desc,
                                              int channel) {
        ShareInfo info = new ShareInfo();
        info.setTitle(title);
        info.setText(text);
        info.setDesc(desc);
        info.setShareChannel(channel);
        return info;
    }

    /**
     * Channel ids to pass to Share. The QQ id also selects the image-path branch there.
     */
    public static int GetWXFriendShareChannel() {
        return 101;
    }

    public static int GetWXTimelineShareChannel() {
        return 102;
    }

    public static int GetQQShareChannel() {
        return 105;
    }

    public static int GetQZoneShareChannel() {
        return 106;
    }

    public static int GetWeiBoShareChannel() {
        return 100;
    }

    public static boolean HasPlatform(String platform) {
        return SdkMgr.getInst().ntHasPlatform(platform);
    }

    public static void Share(String title,
                             String text,
                             String desc,
                             String link,
                             String image,
                             String thumb,
                             int channel) {

        ShareInfo info = GenBaseShareInfo(title, text, desc, channel);
        // For link, image and thumb alike, null and the empty string both mean the field is left
        // unset.
        if (link != null && !link.equals(""))
            info.setLink(link);

        if (image != null && !image.equals("")) {
            // The QQ channel takes the image as a file path. Every other channel gets the file
            // decoded into a bitmap, and decodeFile yields null if the file cannot be decoded.
            if (channel == GetQQShareChannel())
                info.setImage(image);
            else {
                info.setShareBitmap(BitmapFactory.decodeFile(image));
            }
        }

        if (thumb != null && !thumb.equals("")) {
            info.setShareThumb(BitmapFactory.decodeFile(thumb));
        }

        // The listener is set again on every call, so each share's result is delivered to
        // Instance.
        SdkMgr.getInst().setShareListener(Instance, 1);
        SdkMgr.getInst().ntShare(info);
    }

}
