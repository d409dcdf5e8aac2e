/*
 * Declares native MP3 encoding entry points whose implementations come from the lame-lib library,
 * loaded once when the class initializes.
 */
package com.tellara.keepchat.view.audio.record.mp3;

public class Mp3Encoder {

    static {
        System.loadLibrary("lame-lib");
    }

    public native void init(int inSampleRate, int numChannels, int outSampleRate, int i, int quality);

    public native int encode(short[] leftData, short[] rightData, int bufferLength, byte[] mp3Buffer);

    public native int flush(byte[] mp3buf);

    public native void close();

}
