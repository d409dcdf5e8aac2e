/*
 * Records microphone audio as 16-bit mono PCM at 44100 Hz, writes it as an MP3 file and reports
 * loudness while recording. start() submits four tasks to a four-thread pool. A capture loop
 * copies each read into two queues: the amplitude task drains one and reports a level to the
 * listener, and the writer drains the other, encoding frames into the file. A watcher polls the
 * record button and calls stop() once the button is let go. The volatile released flag, together
 * with an empty array pushed into each queue, ends every loop; finish() then flushes the encoder
 * and reports the file path with the cancelled flag.
 */
package com.tellara.keepchat.view.audio;

import app.util.DateUtils;

import app.util2.Logger2;
import app.util2.StorageDirs;

import pcm.AudioProcessor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tellara.keepchat.view.audio.record.mp3.Mp3Encoder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 录音器
 */
@SuppressLint("MissingPermission")
public class AudioRecorder {
    // 单声道
    public final int channelCount = 1;

    public final int sampleRate = 44100;
    public final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Minimum AudioRecord buffer in bytes for this rate, channel and format; used as the size of
     * each read and of the writer's output buffer.
     */
    public int bufferSize;
    /**
     * Volatile because it is set by whichever thread calls stop() or release() and read by all
     * four pool loops.
     */
    public volatile boolean released;
    public WxRecordTextView textView;
    public Mp3Encoder encoder;
    public ExecutorService executor;
    public AudioRecord audioRecord;
    public RecordListener listener;
    public Mp3WriteRunnable writeRunnable;

    public LinkedBlockingDeque<byte[]> pcmQueue;
    public LinkedBlockingDeque<byte[]> mp3Queue;
    /**
     * Set in stop() before release(), so finish() hands the caller's choice to onStop.
     */
    public boolean cancelled;
    public String cacheDir;

    /**
     * Constructing opens the microphone AudioRecord and the encoder at once. start() is expected
     * next; release() frees the AudioRecord, and the writer's finish() flushes and closes the encoder.
     */
    public AudioRecorder(Context context) {
        // initRecorder sets bufferSize, which later sizes Mp3WriteRunnable's buffer; initQueues
        // must have run before start() or release(), which use the pool and both queues.
        this.initRecorder(context);
        this.initEncoder();
        this.initQueues();
    }

    /**
     * Joins byte pairs as little-endian 16-bit samples: for example, bytes 0x34 and 0x12 give
     * 0x1234. An odd trailing byte is dropped by the shift.
     */
    public final short[] toShortArray(byte[] src) {
        int count = src.length >> 1;
        short[] dest = new short[count];
        for (int i = 0; i < count; i++) {
            dest[i] = (short) ((src[i * 2] & 0xff) | ((src[i * 2 + 1] & 0xff) << 8));
        }
        return dest;
    }

    public void release() {
        if (this.released) {
            return;
        }
        // Set before the AudioRecord is touched, so a second call returns at once and the capture
        // loop stops reading.
        this.released = true;
        if (this.audioRecord != null) {
            try {
                this.audioRecord.stop();
                this.audioRecord.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Nulled even when stop or release throws, so the released object is not kept.
                this.audioRecord = null;
            }
        }
        // An empty item wakes each consumer blocked in take so it sees released.
        this.pcmQueue.offer(new byte[0]);
        this.mp3Queue.offer(new byte[0]);
        // shutdown accepts no new tasks but lets the running loops end by themselves once they see
        // released.
        this.executor.shutdown();
    }

    /**
     * 计算分贝（计算振幅）
     */
    public final int computeAmplitude(byte[] buffer) {
        // Squares the first 128 bytes at most (as signed bytes, not samples), averages them and
        // returns 20·log10 of the mean; four bytes of 10 give mean 100 and result 40. An all-zero
        // buffer gives log10(0), negative infinity, which casts to Integer.MIN_VALUE, and an empty
        // one gives 0/0, NaN, cast to 0.
        int readSize = buffer.length;
        int size = Math.min(readSize, 128);
        double sum = 0;
        for (int i = 0; i < size; i++) {
            sum += buffer[i] * buffer[i];
        }
        double amplitude = sum / (size - 0);
        return (int) (20.0 * Math.log10(amplitude));
    }

    public final void initRecorder(Context context) {
        this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // Recording itself only begins in AudioCaptureRunnable.
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);

        // Directory in which Mp3WriteRunnable creates its file.
        this.cacheDir = StorageDirs.getFilesMusicDir(context, false);
    }

    public final void initEncoder() {
        this.encoder = new Mp3Encoder();
        // The input rate and channel count match the AudioRecord settings; the other arguments are
        // passed to Mp3Encoder as they stand.
        this.encoder.init(sampleRate, channelCount, sampleRate, 16, 7);
    }

    public final void initQueues() {
        // Four threads, one for each task submitted in start(), so all four loops run at once; a
        // smaller pool would leave a task queued behind a loop that only ends on release.
        this.executor = Executors.newFixedThreadPool(4);
        this.pcmQueue = new LinkedBlockingDeque<>();
        this.mp3Queue = new LinkedBlockingDeque<>();
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setTextView(WxRecordTextView textView) {
        this.textView = textView;
    }

    /**
     * 开始录音
     */
    public void start() {
        // stop() calls finish() on this object, so start() has to come before stop().
        this.writeRunnable = new Mp3WriteRunnable();
        // 1、开启mp3编码线程
        this.executor.execute(writeRunnable);
        // 2、开启音频振幅处理
        this.executor.execute(new AmplitudeRunnable());
        // 3、开启音频采集
        this.executor.execute(new AudioCaptureRunnable());
        // 4、检测是否手指已经松开或滑动到外部
        this.executor.execute(new GestureWatchRunnable());

        if (listener != null) {
            // Runs on the caller's thread; the dialog starts its countdown from here.
            listener.onStart();
        }
    }

    /**
     * 结束录音
     */
    public void stop(boolean cancelled) {
        Logger2.getInstance().info("手势", "isClosed=" + this.released);
        this.cancelled = cancelled;
        this.release();
        // finish() runs on the calling thread. If the writer already finished, ended makes this a
        // no-op. If the writer has not opened its stream yet, finish() returns without calling
        // onStop.
        this.writeRunnable.finish();
    }

    public interface RecordListener {
        void onAmplitude(int amplitude);

        void onStart();

        void onStop(String path, boolean cancelled);
    }

    /**
     * 音频采集线程
     */
    public class AudioCaptureRunnable implements Runnable {
        @Override
        public void run() {
            // Recording starts only from the stopped state; any exception ends the loop and is
            // only printed.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                try {
                    audioRecord.startRecording();
                    byte[] buffer = new byte[bufferSize];
                    while (!released) { // 只要还在录音就一直读取
                        int read = audioRecord.read(buffer, 0, bufferSize);
                        if (read > 0) {
                            // 1、发送至振幅处理线程
                            byte[] pcm = new byte[read];
                            System.arraycopy(buffer, 0, pcm, 0, read);
                            // The deques are unbounded, so put does not wait here.
                            pcmQueue.put(pcm);
                            // 2、发送至MP3编码线程
                            byte[] mp3Data = new byte[read];
                            System.arraycopy(buffer, 0, mp3Data, 0, read);
                            mp3Queue.put(mp3Data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class GestureWatchRunnable implements Runnable {

        @Override
        public void run() {
            while (true) {
                // Polled 20 times a second. Once the button is let go, stop() receives the
                // button's cancel flag, and its release() sets released, so the loop breaks after
                // the next sleep.
                if (!textView.isPressing()) {
                    Logger2.getInstance().info("手势", "检测到手势已停止录音");
                    stop(textView.isCancelled());
                }
                // 1秒20采样
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (released) {
                    break;
                }
            }
        }
    }

    /**
     * 振幅处理线程
     */
    public class AmplitudeRunnable implements Runnable {
        /**
         * The processor may return null for a frame; that frame is then skipped.
         */
        public AudioProcessor processor = new AudioProcessor(AudioProcessor.Mode.Original);

        @Override
        public void run() {
            Logger2.getInstance().info("Audio", "PcmToAmplitudeRunnable");
            while (!released) {
                try {
                    byte[] pcmData = pcmQueue.take();
                    // Skips the empty arrays that release() offers to wake this take.
                    if (pcmData == null || pcmData.length == 0) {
                        continue;
                    }
                    // 1、处理PCM数据
                    pcmData = processor.process(pcmData);
                    if (pcmData == null) {
                        continue;
                    }
                    // 2、计算振幅
                    int amplitude = computeAmplitude(pcmData);
                    // Clamps the negative or minimum values that computeAmplitude returns for
                    // quiet or silent input.
                    amplitude = Math.max(amplitude, 0);
                    if (listener != null) {
                        listener.onAmplitude(amplitude);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * MP3编码线程
     */
    public class Mp3WriteRunnable implements Runnable {
        public FileOutputStream outputStream;
        /**
         * Same size as one PCM read; reused for every encode output and for the final flush.
         */
        public byte[] buffer = new byte[bufferSize];
        public File outputFile;
        /**
         * Guarded by this object's monitor together with the encode block in run(), so no frame is
         * encoded after the flush and close.
         */
        public boolean ended;

        public synchronized void finish() {
            Logger2.getInstance().info("手势", "isEnd=" + this.ended);
            // Returns when already finished or when run() never opened the stream.
            if (this.ended || this.outputStream == null) {
                return;
            }
            this.ended = true;
            int mp3Size = encoder.flush(buffer);
            if (mp3Size > 0) {
                try {
                    outputStream.write(buffer, 0, mp3Size);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The encoder is closed whatever flush returned. onStop runs on whichever thread
            // called finish(), so listeners must post their UI work.
            encoder.close();
            if (listener != null) {
                listener.onStop(outputFile.getPath(), cancelled);
            }
        }

        @Override
        public void run() {
            long current = DateUtils.currentTimeMillis();
            String fileName = "keepchat_record_audio_" + current + ".mp3";
            this.outputFile = new File(cacheDir, fileName);
            if (!this.outputFile.exists()) {
                try {
                    this.outputFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                this.outputStream = new FileOutputStream(this.outputFile);
                // The loop stops on released; the empty item from release() keeps take from
                // waiting forever.
                while (!released) {
                    byte[] data = mp3Queue.take();
                    if (data == null || data.length == 0) {
                        continue;
                    }
                    short[] shorts = toShortArray(data);
                    synchronized (this) {
                        if (this.ended) {
                            // finish() on another thread has already flushed and closed the
                            // stream, so encoding stops.
                            break;
                        }
                        // The same mono samples are passed as both channel arguments; the result
                        // is the number of bytes written into buffer.
                        int encode = encoder.encode(shorts, shorts, shorts.length, buffer);
                        outputStream.write(buffer, 0, encode);
                    }
                }
                // Reached once released is seen; it does nothing if stop() already finished.
                this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
