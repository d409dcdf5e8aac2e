/*
 * Records the video's width and height when the player is prepared. It does this by wrapping every
 * prepared listener passed to setOnPreparedListener, including the null one set in the
 * constructor.
 */
package com.tellara.keepchat.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that remembers the size of the video it prepared, so a screen can send the real
 * width and height along with the file. Both read 0 until the video is prepared.
 */
public class CustomVideoView extends VideoView {

    public int videoRealW;
    public int videoRealH;

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installs the wrapper even if no screen ever sets a listener, so the size is still
        // captured.
        setOnPreparedListener(null);
    }

    /**
     * The size is taken before the screen's own listener runs.
     */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(mp -> {
            // These hold the size of the last video prepared and keep it until another video is
            // prepared.
            videoRealW = mp.getVideoWidth();
            videoRealH = mp.getVideoHeight();
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
    }

    public int getVideoRealW() {
        return videoRealW;
    }

    public int getVideoRealH() {
        return videoRealH;
    }
}
