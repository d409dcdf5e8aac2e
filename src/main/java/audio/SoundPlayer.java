/*
 * Plays a short sound from a raw resource or a Uri through one MediaPlayer with
 * notification-ringtone attributes. Both play methods reset the player, set the source and
 * attributes, then prepare asynchronously. onPrepared starts playback only while the looping flag
 * is set. stopPlayback and onCompletion clear that flag, and onError returns false so that an
 * error also ends in onCompletion.
 */
package audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

public class SoundPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    public final MediaPlayer mediaPlayer;
    // Set when playback should start as soon as the player is prepared
    public boolean looping;

    public SoundPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }


    public void release() {
        // Stopping first clears the flag; after release the MediaPlayer cannot be used again.
        stopPlayback();
        mediaPlayer.release();
    }

    public boolean isLooping() {
        return looping;
    }

    public void playRawResource(Context ctx, int soundId, boolean looping) {
        try {
            mediaPlayer.reset();
            AssetFileDescriptor soundFile = ctx.getResources().openRawResourceFd(soundId);
            mediaPlayer.setDataSource(soundFile.getFileDescriptor(), soundFile.getStartOffset(), soundFile.getLength());
            // The caller may close the descriptor once setDataSource has returned.
            soundFile.close();

            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
            builder.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
            mediaPlayer.setAudioAttributes(builder.build());

            // Only ever set to true here, so a true value left by an earlier call remains in force
            // when looping is false.
            if (looping) {
                this.looping = true;
            }

            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playUri(Context ctx, Uri sound, boolean looping) {
        try {
            mediaPlayer.reset();

            mediaPlayer.setDataSource(ctx, sound);

            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
            builder.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
            mediaPlayer.setAudioAttributes(builder.build());

            if (looping) {
                this.looping = true;
            }

            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPlayback() {
        looping = false;
        try {
            // Exceptions are swallowed because stop throws in player states that do not allow it,
            // such as after a reset.
            mediaPlayer.stop();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        looping = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!looping)
            return;
        mp.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion, which clears looping.
        return false;
    }

}
