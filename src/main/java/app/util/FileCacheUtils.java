/*
 * Walks cache directories recursively to total their file sizes or to empty them, and formats
 * totals with binary units.
 */
package app.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of cache directories. A null directory (no external storage) is skipped.
 */
public class FileCacheUtils {

    /**
     * Deletes everything inside the directories; the directories themselves stay.
     */
    public static void clearCache(File... dirs) {
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            // listFiles gives null for an unreadable or missing directory, which is then skipped.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    /**
     * Total size of the directories, e.g. "0B", "512B", "1.50KB", "12.30MB".
     */
    public static String getFormattedTotalSize(File... dirs) {
        long total = 0;
        for (File dir : dirs) {
            if (dir != null) {
                // Each directory is walked on its own, so directories that overlap are counted
                // twice.
                total += sizeOf(dir);
            }
        }
        return formatSize(total);
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            // Under 1 KB the byte count is shown as a whole number.
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        BigDecimal size = BigDecimal.valueOf(bytes);
        BigDecimal kilo = BigDecimal.valueOf(1024);
        int unit = -1;
        // Stops at TB, so 2048 TB prints as "2048.00TB".
        while (size.compareTo(kilo) >= 0 && unit < units.length - 1) {
            // Dividing by 1024, a power of two, always ends exactly, so BigDecimal never throws
            // here. Example: 1536 becomes 1.5 after one step, giving "1.50KB".
            size = size.divide(kilo);
            unit++;
        }
        return size.setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // A path that is neither a regular file nor a readable directory adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because File.delete does not remove a non-empty
                // directory.
                delete(child);
            }
        }
        file.delete();
    }
}
