/*
 * Opens the file with MediaMetadataRetriever, reads its duration tag and frees the retriever on
 * every path. Any read or parse failure becomes 0.
 */
package media;

import android.media.MediaMetadataRetriever;

/**
 * Reads the play length of a recorded audio file.
 */
public class DurationParser {

    /**
     * Duration in milliseconds, or 0 when the file can't be read or holds no duration.
     */
    public static long parseDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A tag that is not a number throws NumberFormatException, which is a
            // RuntimeException, so it also yields 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // A failure while freeing is swallowed so it cannot replace the value already being
            // returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
