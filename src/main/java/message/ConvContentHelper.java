/*
 * normalize only delegates to sortByTime.
 */
package message;

import com.tellara.keepchat.room.ConvContent;

import java.util.Collections;
import java.util.List;

/**
 * Puts chat contents read from the database (newest first) into display order, oldest first. The
 * list is sorted in place; contents with the same time keep their order.
 */
public class ConvContentHelper {

    public static void sortByTime(List<ConvContent> contents) {
        // Long.compare avoids the overflow that subtracting two long times and casting to int
        // could give.
        Collections.sort(contents, (a, b) -> Long.compare(a.getTime(), b.getTime()));
    }

    public static void normalize(List<ConvContent> contents) {
        sortByTime(contents);
    }
}
