/*
 * Uploads a generated PNG over the file socket in two binary chunks, then checks that the server
 * serves the file and a thumbnail over HTTP and that a second upload of the same bytes is skipped
 * by their MD5.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

public class UploadSocketTest extends ServerTestBase {

    /**
     * Lowercase hex of the MD5 digest, two characters per byte, 32 in all.
     */
    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    @Test
    public void imageIsUploadedInChunksServedBackWithThumbnailAndKnownMd5SkipsTheUpload() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An all-black 800 by 400 image; its size fixes the thumbnail's expected 200 by 100.
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] data = png.toByteArray();
        Account a = account("up");

        Ws upload = socket("fileServerAddress", a.token, "");
        // A001 announces name, byte length and MD5 before any binary frame; A002 with upload true
        // means the bytes must follow.
        upload.send("apicode", "A001", "filename", "photo.png", "length", data.length, "md5", md5(data),
                "extdata", "", "pathtype", "relative");
        assertTrue(upload.next("A002").get("upload").getAsBoolean());
        int half = data.length / 2;
        upload.send(Arrays.copyOfRange(data, 0, half));
        // A004 reports the bytes received so far, here half; the final chunk completes the length
        // and brings A003 with the URL.
        assertEquals(half, upload.next("A004").get("length").getAsLong());
        upload.send(Arrays.copyOfRange(data, half, data.length));
        String url = upload.next("A003").get("url").getAsString();
        assertTrue(url.startsWith(base + "file/") && url.endsWith(".png"));

        assertArrayEquals(data, get(url));
        // The thumbnail sits beside the file with _mini before the extension; 800 by 400 scaled to
        // width 200 keeps the 2:1 ratio, giving 200 by 100.
        BufferedImage mini = ImageIO.read(new ByteArrayInputStream(get(url.replace(".png", "_mini.png"))));
        assertEquals(200, mini.getWidth());
        assertEquals(100, mini.getHeight());

        Ws again = socket("fileServerAddress", a.token, "");
        // Same MD5 under another filename: A002 answers upload false and returns the first
        // upload's URL.
        again.send("apicode", "A001", "filename", "copy.png", "length", data.length, "md5", md5(data),
                "extdata", "", "pathtype", "relative", "type", "persistent");
        JsonObject known = again.next("A002");
        assertFalse(known.get("upload").getAsBoolean());
        assertEquals(url, known.get("url").getAsString());
    }
}
