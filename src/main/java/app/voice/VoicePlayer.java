/*
 * Plays voice clips for chat views through one shared AudioPlayer. It keeps the view being played
 * and one queued view as weak references, so recycled views can be collected. play starts a clip
 * when nothing is active; otherwise it stops the current clip and queues the new view, and the
 * player's stop callback then starts the queued clip. init must run before play or release,
 * because both use the player that init creates.
 */
package app.voice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import audio.AudioPlayer;

import com.tellara.keepchat.view.audio.Mp3WavView;
import com.qyxt.qyxim.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import linc.com.amplituda.Amplituda;

public class VoicePlayer {

    public AudioPlayer player;
    public WeakReference<View> playingView;
    public WeakReference<View> pendingView;
    public String pendingPath;
    public Amplituda amplituda;

    public static volatile VoicePlayer instance;

    /**
     * Double-checked locking: the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static VoicePlayer getInstance() {
        if (instance == null) {
            synchronized (VoicePlayer.class) {
                if (instance == null) {
                    instance = new VoicePlayer();
                }
            }
        }
        return instance;
    }

    public void release() {
        Reference<View> playing = playingView;
        if (playing != null) playing.clear();
        Reference<View> pending = pendingView;
        if (pending != null) pending.clear();
        player.reset();
    }

    public Amplituda getAmplituda() {
        return amplituda;
    }

    public void init(Context context) {
        amplituda = new Amplituda(context);
        player = new AudioPlayer(context, new AudioPlayer.PlaybackListener() {
            @Override
            public void onStart() {
                // The callbacks read playingView without a null check, so they rely on play having
                // set it before the player starts.
                View view = playingView.get();
                if (view != null) {
                    ImageView imageView = view.findViewById(R.id.imv_voice);
                    imageView.setImageResource(R.drawable.ic_conv_voice_pause);
                }
            }

            @Override
            public void onStop() {
                View view = playingView.get();
                if (view != null) {
                    ImageView imageView = view.findViewById(R.id.imv_voice);
                    imageView.setImageResource(R.drawable.ic_conv_voice_play);
                }
                playingView.clear();

                // Start the clip that was queued while the previous one was playing
                if (pendingView != null) {
                    // pendingView is cleared rather than set to null, so a later stop finds get()
                    // returning null and starts nothing. pendingPath keeps its old value but is
                    // not used then.
                    View nPlayingView = pendingView.get();
                    if (nPlayingView != null) {
                        playingView = new WeakReference<>(nPlayingView);
                        pendingView.clear();
                        player.play(pendingPath);
                    }
                }
            }

            @Override
            public void onProgress(float progress) {
                View view = playingView.get();
                if (view != null) {
                    Mp3WavView waveView = view.findViewById(R.id.wave_seek_bar);
                    waveView.setWavePress(progress);
                }
            }

            @Override
            public void onCompletion2() {
                // Natural completion resets the icon but does not start a queued clip; only onStop
                // does that.
                View view = playingView.get();
                if (view != null) {
                    ImageView imageView = view.findViewById(R.id.imv_voice);
                    imageView.setImageResource(R.drawable.ic_conv_voice_play);
                }
                playingView.clear();
            }

        });
    }

    public void play(View view, String path) {
        // Example: with clip A playing in view V1, a tap on V2 queues V2 and stops A, and onStop
        // then plays V2's path. A second tap on V1 only stops A.
        if (playingView == null || !player.isActive()) {
            playingView = new WeakReference<>(view);
            player.play(path);
        } else {
            // Stop the current clip; a different view is queued to play once stopped
            View scrapView = playingView.get();
            // If the playing view has been collected, nothing is queued and the tap only stops
            // playback.
            if (scrapView != null) {
                if (scrapView != view) {
                    pendingView = new WeakReference<>(view);
                    pendingPath = path;
                }
            }
            player.stop();
        }
    }
}
