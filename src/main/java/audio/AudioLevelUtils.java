package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class AudioLevelUtils {

    /**
     * Minimum AudioRecord buffer for 8000 Hz 16-bit PCM. readAmplitudes reads blocks of twice this
     * size.
     */
    public final static int minBufferSize = AudioRecord.getMinBufferSize(
            8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);

    // Level in dB of the buffer read as pairs of bytes
    public static double getAmplitudeDb(byte[] data) {
        // Each pair is combined as a little-endian signed 16-bit sample, with an unsigned low byte
        // data[i] and a signed high byte data[i + 1]. The bytes 100, 0 give 100, and its
        // square is 10000. An odd length throws on the last pair.
        long sum = 0;
        for (int i = 0; i < data.length; i += 2) {
            long value = (data[i] & 0xFF) | (data[i + 1] << 8);
            sum = sum + value * value;
        }

        // Dividing by length / 2 gives the mean square per pair: all pairs at 100 give 10 *
        // log10(10000) = 40 dB. All-zero data gives negative infinity, and empty data gives NaN.
        double rms = sum * 2 / (double) data.length;
        return 10 * Math.log10(rms);
    }

    public static List<Double> readAmplitudes(File file) throws Exception {
        FileInputStream fin = new FileInputStream(file);
        try {
            byte[] buffer = new byte[minBufferSize * 2];

            List<Double> amplitudes = new ArrayList<>();

            // Adds one dB value per block read, in file order.
            while (fin.read(buffer) != -1)
                amplitudes.add(getAmplitudeDb(buffer));

            return amplitudes;
        } finally {
            fin.close();
        }
    }


}
