/*
 * Holds mutable static audio settings: a 16 kHz sample rate, wav capture and output formats, mp3
 * for compression, and default flag strings.
 */
package app.client;

public class AudioConfig {

    // 默认情况下，audioFormat与recordFormat是一样的
    public static int sampleRate = 16000;

    public static String audioFormat = "wav";

    public static String recordFormat = "wav";

    // 压缩格式
    public static String compressedFormat = "mp3";

    // 默认状态
    public static String defaultState = "0";

    public static String disabledFlag = "false";
}
