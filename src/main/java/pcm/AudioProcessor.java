/*
 * Passes PCM chunks through: process returns the very array it was given, so caller and processor
 * share one buffer.
 */
package pcm;

/**
 * Processes the recorder's 16-bit PCM chunks before their amplitude is measured. The recorder
 * uses Mode.Original, which hands every chunk back unchanged.
 */
public class AudioProcessor {

    public enum Mode {
        Original
    }

    public final Mode mode;

    public AudioProcessor(Mode mode) {
        this.mode = mode;
    }

    public byte[] process(byte[] pcm) {
        return pcm;
    }
}
