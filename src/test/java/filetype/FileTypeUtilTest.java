/*
 * Checks how FileTypeUtil sorts message type codes: which ones count as file and downloadable
 * types, and which are hint rows with no menu, no selection and no send status.
 */
package filetype;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileTypeUtilTest {

    @Test
    public void onlyMediaAndFileMessagesAreDownloaded() {
        int[] files = {2, 3, 5, 10, 13};
        for (int type : files) {
            // Each assertion's message is the code itself, so a failure names the type that broke.
            assertTrue(String.valueOf(type), FileTypeUtil.isFileType(type));
            assertTrue(String.valueOf(type), FileTypeUtil.isDownloadableType(type));
        }
        int[] others = {1, 6, 7, 8, 9, 12, 101, 10000};
        for (int type : others) {
            assertFalse(String.valueOf(type), FileTypeUtil.isFileType(type));
        }
    }

    @Test
    public void hintRowsHaveNoMenuSelectionOrSendStatus() {
        // Every code from 101 to 106 inclusive must be ignored, not selectable, and without a
        // status view.
        for (int type = 101; type <= 106; type++) {
            assertTrue(FileTypeUtil.isIgnoredType(type));
            assertTrue(FileTypeUtil.isNotSelectable(type));
            assertFalse(FileTypeUtil.hasStatusView(type));
        }
        int[] messages = {1, 2, 3, 5, 8, 9, 10, 12, 13};
        for (int type : messages) {
            assertFalse(String.valueOf(type), FileTypeUtil.isIgnoredType(type));
            // isSelectDisabled is checked for these codes, while isNotSelectable is checked for
            // the hint rows.
            assertFalse(String.valueOf(type), FileTypeUtil.isSelectDisabled(type));
            assertTrue(String.valueOf(type), FileTypeUtil.needsSendStatus(type));
        }
    }
}
