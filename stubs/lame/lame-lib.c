/*
 * Stand-in for the app's native liblame-lib.so, which the first commit does not hold: the JNI side
 * of com.tellara.keepchat.view.audio.record.mp3.Mp3Encoder, handing on to Debian's libmp3lame
 * (package libmp3lame-dev) for the real MP3 encoding. Built by pom.xml into target/native.
 * Once closed, encode and flush hand back no bytes.
 */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *lame;

JNIEXPORT void JNICALL Java_com_tellara_keepchat_view_audio_record_mp3_Mp3Encoder_init(
        JNIEnv *env, jobject self, jint inSampleRate, jint numChannels, jint outSampleRate, jint bitRate, jint quality) {
    if (lame != NULL) {
        lame_close(lame);
    }
    lame = lame_init();
    lame_set_in_samplerate(lame, inSampleRate);
    lame_set_num_channels(lame, numChannels);
    lame_set_out_samplerate(lame, outSampleRate);
    lame_set_brate(lame, bitRate);
    lame_set_quality(lame, quality);
    lame_init_params(lame);
}

JNIEXPORT jint JNICALL Java_com_tellara_keepchat_view_audio_record_mp3_Mp3Encoder_encode(
        JNIEnv *env, jobject self, jshortArray left, jshortArray right, jint samples, jbyteArray mp3Buffer) {
    if (lame == NULL) {
        return 0;
    }
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
    jsize size = (*env)->GetArrayLength(env, mp3Buffer);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3Buffer, NULL);
    int n = lame_encode_buffer(lame, l, r, samples, (unsigned char *) out, size);
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, mp3Buffer, out, 0);
    return n;
}

JNIEXPORT jint JNICALL Java_com_tellara_keepchat_view_audio_record_mp3_Mp3Encoder_flush(
        JNIEnv *env, jobject self, jbyteArray mp3Buffer) {
    if (lame == NULL) {
        return 0;
    }
    jsize size = (*env)->GetArrayLength(env, mp3Buffer);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3Buffer, NULL);
    int n = lame_encode_flush(lame, (unsigned char *) out, size);
    (*env)->ReleaseByteArrayElements(env, mp3Buffer, out, 0);
    return n;
}

JNIEXPORT void JNICALL Java_com_tellara_keepchat_view_audio_record_mp3_Mp3Encoder_close(JNIEnv *env, jobject self) {
    if (lame != NULL) {
        lame_close(lame);
        lame = NULL;
    }
}
