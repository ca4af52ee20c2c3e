/*
 * Plays a video file over the current Unity activity in an overlay built from a layout that is
 * found by name, with a skip button and a second button that shows or hides it. One static
 * instance holds the overlay and its views, and PlayVideo and StopVideo route to it. All view work
 * is posted to the UI thread. While an overlay is up, the instance is registered for headset plug
 * broadcasts, which restart playback. removeNewView tears the overlay down and unregisters the
 * receiver.
 */
package com.netease.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayer;

import java.io.File;

/**
 * Being a BroadcastReceiver lets the same object that owns the overlay be registered for headset
 * events and restart playback in onReceive.
 */
public class VideoPlayer extends BroadcastReceiver {
	
	private static String TAG = "VideoPlayer";
	/**
	 * The shared instance that every static entry point works on. Its fields describe the overlay
	 * currently shown, if any.
	 */
	static VideoPlayer m_Inst = new VideoPlayer();
	private ViewGroup newView               = null;
	private VideoView video             = null;
	private Button jump_button                = null;
	private Button fullscreen_button          = null;
	private View currView               = null;

	
	public void ShowVideoView(String szFile) {
		
		File file_video = new File(szFile);
		// A missing file is only logged. No overlay is built and nothing is sent back to Unity.
		if(!file_video.exists()){
			Log.e(TAG, "Video not found: " + szFile);
			return;
		}
		final Activity activity = UnityPlayer.currentActivity;

        activity.runOnUiThread(
        	new Runnable() {
        		public void run() {
        			
        			// An earlier overlay is taken down first, so only one is ever showing.
        			removeNewView();
        			currView = activity.getCurrentFocus();
			        IntentFilter filter = new IntentFilter();  
			        filter.addAction(Intent.ACTION_HEADSET_PLUG);
			        // The removeNewView call above runs synchronously here because runOnUiThread
			        // executes at once when already on the UI thread. So the previous registration
			        // is gone before this one is made.
			        activity.registerReceiver(VideoPlayer.this, filter);
        			
        			// The layout and the view ids are resolved by name at runtime, and
        			// getIdentifier returns 0 when a name is absent.
        			int layout = activity.getResources().getIdentifier("jump_video", "layout", activity.getPackageName());
        			newView = (ViewGroup)View.inflate(activity, layout, null);
        			// Added on top of the existing activity content at full width and height.
        			activity.addContentView(newView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        			
        			int id = activity.getResources().getIdentifier("video_view", "id", activity.getPackageName());
        			video = newView.findViewById(id);
        			
        			id = activity.getResources().getIdentifier("jump_button", "id", activity.getPackageName());
        			jump_button = newView.findViewById(id);
        			// The skip button starts hidden, and only the fullscreen button's handler
        			// makes it visible.
        			jump_button.setVisibility(View.INVISIBLE);
        			
        			id = activity.getResources().getIdentifier("fullscreen_button", "id", activity.getPackageName());
        			fullscreen_button = newView.findViewById(id);

        			video.setVideoPath(szFile);
        			video.requestFocus();
        			video.start();
        			// Places the video surface above the rest of the window. OnResume and
        			// onReceive set it again when they restart playback.
        			video.setZOrderOnTop(true);
        			
                	// When playback ends naturally, the overlay is closed the same way StopVideo
                	// closes it.
                	video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                        	removeNewView();
                        }
                    });
                	
                	jump_button.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                        	// Playback is stopped before teardown, because removeNewView only
                        	// hides and detaches the views.
                        	if(video != null)
                        		video.stopPlayback();
                        	
                        	removeNewView();
                        }
				    });
                	
                	fullscreen_button.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {

                        	// Acts as a toggle: the first tap shows the skip button, the second
                        	// hides it, and so on.
                        	if(jump_button != null){
                        		int vis = jump_button.getVisibility();
                        		if(vis != View.VISIBLE)
                        			jump_button.setVisibility(View.VISIBLE);
                        		else
                        			jump_button.setVisibility(View.INVISIBLE);
                        	}
                        	
                        }
				    });
  
        		}
            }
        );

        
	}

	
	/**
	 * Hides the overlay and detaches it, then drops every view reference. The null check
	 * makes a second call do nothing, so unregisterReceiver runs once per shown overlay.
	 */
	public void removeNewView() {
		
		final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(
        	new Runnable() {
        		public void run() {
        			if(newView != null) {
	        			if(video != null)
	        				video.setVisibility(View.GONE);
	        			
	        			newView.setVisibility(View.GONE);
	        			((ViewGroup)newView.getParent()).removeView(newView);
	        			
	        			newView = null;
	    				video = null;
	    				jump_button = null;
	    				fullscreen_button = null;
	    				
	    				activity.unregisterReceiver(VideoPlayer.this);
        			}
        		}
        	}
        );
		
	}
	
	/**
	 * Static hook that restarts the current video if an overlay is up. It does nothing when none
	 * is shown.
	 */
	public static void OnResume() {

		if(m_Inst.video != null){
			m_Inst.video.requestFocus();
			m_Inst.video.start();
			m_Inst.video.setZOrderOnTop(true);
		}
		
	}
	
	public static void PlayVideo(String szFile) {
		
		m_Inst.ShowVideoView(szFile);
		
	}

	public static void StopVideo() {
		
		m_Inst.removeNewView();
		
	}
	
	/**
	 * Runs for headset plug broadcasts only while an overlay is registered. Whether the headset is
	 * plugged in or out, playback is started again with the same focus and z-order steps as
	 * OnResume.
	 */
	@Override
    public void onReceive(Context context, Intent intent) {

		if(video != null){
			video.requestFocus();
			video.start();
			video.setZOrderOnTop(true);
		}

    }
	
	
}
