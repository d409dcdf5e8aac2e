/*
 * Stand-in for CameraX's old androidx.camera.core.VideoCapture use case, which no served
 * camera-core has any more. The camera is a device this program doesn't have: the stand-in takes
 * the calls the app makes and, when a recording stops, hands the app the output file it asked for,
 * holding no frames, so the app's own code runs on to its result.
 */
package androidx.camera.core;

import android.net.Uri;

import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public class VideoCapture extends UseCase {
    public static final int ERROR_FILE_IO = 1;

    private OutputFileOptions recording;
    private Executor recordingExecutor;
    private OnVideoSavedCallback recordingCallback;

    VideoCapture() {
        super(new Preview.Builder().getUseCaseConfig());
    }

    public void setTargetRotation(int rotation) {
        setTargetRotationInternal(rotation);
    }

    /**
     * Only stores the options, executor and callback; CameraX starts recording camera frames here.
     */
    public void startRecording(OutputFileOptions options, Executor executor, OnVideoSavedCallback callback) {
        recording = options;
        recordingExecutor = executor;
        recordingCallback = callback;
    }

    public void stopRecording() {
        if (recording == null) {
            return;
        }
        File file = recording.file;
        OnVideoSavedCallback callback = recordingCallback;
        recording = null;
        recordingExecutor.execute(() -> {
            try {
                // The callback is given an empty file created at stop, whereas CameraX delivers
                // the recorded video.
                file.createNewFile();
                callback.onVideoSaved(new OutputFileResults(Uri.fromFile(file)));
            } catch (IOException e) {
                callback.onError(ERROR_FILE_IO, e.getMessage(), e);
            }
        });
    }

    @Override
    public UseCaseConfig<?> getDefaultConfig(boolean applyDefaultConfig, UseCaseConfigFactory factory) {
        return new Preview.Builder().build().getDefaultConfig(applyDefaultConfig, factory);
    }

    @Override
    protected UseCaseConfig<?> onMergeConfig(CameraInfoInternal cameraInfo, UseCaseConfig.Builder<?, ?, ?> builder) {
        return new Preview.Builder().build().onMergeConfig(cameraInfo, builder);
    }

    @Override
    public UseCaseConfig.Builder<?, ?, ?> getUseCaseConfigBuilder(Config config) {
        return Preview.Builder.fromConfig(config);
    }

    public static final class Builder {
        private int rotation = -1;

        public Builder setTargetRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public VideoCapture build() {
            VideoCapture capture = new VideoCapture();
            if (rotation != -1) {
                capture.setTargetRotation(rotation);
            }
            return capture;
        }
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }
}
