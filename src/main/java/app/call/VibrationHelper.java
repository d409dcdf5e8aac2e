/*
 * Plays vibration patterns through the system Vibrator service. On API 26 (O) and above it uses
 * VibrationEffect waveforms; below that it uses the older long[] overloads. The static method
 * looks up the service on each call and can loop. The instance methods reuse the service fetched
 * in the constructor: one plays a pattern once, tagged as notification sonification, and the other
 * cancels the vibration in progress.
 */
package app.call;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationHelper {

    public final Vibrator vibrator;

    public VibrationHelper(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Vibrates the pattern (a delay, then alternating on and off lengths in ms); repeat is the
     * index to loop from, -1 for once.
     */
    public static void vibratePattern(Context context, int repeat, long[] pattern) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            // VibrationEffect exists only from API 26, so older devices take the legacy overload
            // with the same pattern and repeat index.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
            } else {
                vibrator.vibrate(pattern, repeat);
            }
        }
    }

    /**
     * Stops any vibration this service is running, including a looping static one.
     */
    public void cancelVibration() {
        vibrator.cancel();
    }

    /**
     * Plays the pattern once (repeat -1); both branches attach the same notification-sonification
     * audio attributes.
     */
    public void vibrate(long[] pattern) {
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect effect = VibrationEffect.createWaveform(pattern, -1);
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
                builder.setUsage(AudioAttributes.USAGE_NOTIFICATION);

                vibrator.vibrate(effect, builder.build());
            } else {
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
                builder.setUsage(AudioAttributes.USAGE_NOTIFICATION);

                vibrator.vibrate(pattern, -1, builder.build());
            }
        }
    }
}
