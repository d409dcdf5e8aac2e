package app.voice2;

import android.content.Context;
import android.media.AudioManager;

/**
 * Where call audio plays: route 1 is the loudspeaker, 2 the earpiece, both in communication
 * mode. release puts the device back to normal mode.
 */
public class AudioRouteManager {

    public final AudioManager audioManager;

    public AudioRouteManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setRouteMode(int mode) {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(mode == 1);
    }

    public void release(Context context) {
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
