/*
 * Checks Md5Utils against the known MD5 digest of "abc". makeKey joins the account and then the
 * password before hashing, so ("a", "bc") hashes "abc". md5OfFile run over a temporary file that
 * holds those same three bytes must give the same lower-case hex.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Md5UtilsTest {

    // RFC 1321 test vector: MD5("abc").
    private static final String MD5_ABC = "900150983cd24fb0d6963f7d28e17f72";

    @Test
    public void passwordKeyIsLowerHexMd5OfAccountThenPassword() {
        assertEquals(MD5_ABC, Md5Utils.makeKey("a", "bc"));
        // The account is part of the hashed input, so one password under two accounts gives two
        // different keys.
        assertNotEquals(Md5Utils.makeKey("alice", "secret"), Md5Utils.makeKey("bob", "secret"));
    }

    @Test
    public void fileDigestMatchesTheContent() throws Exception {
        // The file is removed when the JVM exits, not when the test ends.
        File file = File.createTempFile("md5", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals(MD5_ABC, Md5Utils.md5OfFile(file));
    }
}
