package com.raltalix.recorder;

import com.raltalix.React;
import com.raltalix.config.ConfigManager;

import java.io.IOException;

import net.minecraft.class_1011;
import net.minecraft.class_310;
import net.minecraft.class_318;

/**
 * Records a replay: FFmpeg takes a PNG frame a replayed tick on its input, at 20 fps. The menu starts
 * FFmpeg (a request) before it sends the command; the replay takes the request up, or it is cleared.
 */
public class VideoRecorder {
    private static Process request;
    private static Process recording;

    public static void startRecording(String videoPath) throws IOException {
        request = new ProcessBuilder(ConfigManager.getFfmpegPath(), "-y", "-loglevel", "error",
                "-f", "image2pipe", "-framerate", "20", "-i", "-", "-pix_fmt", "yuv420p", videoPath)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
    }

    public static void clearRecordingRequest() {
        if (request != null) {
            request.destroy();
            request = null;
        }
    }

    public static boolean takeRecordingRequest() {
        recording = request;
        request = null;
        return recording != null;
    }

    public static void captureFrame(class_310 client) {
        try (class_1011 screenshot = class_318.method_1663(client.method_1522())) {
            recording.getOutputStream().write(screenshot.method_24036());
        } catch (IOException e) {
            React.LOGGER.error("视频帧写入失败", e);
        }
    }

    /** Ends FFmpeg's input and waits until it has written the video. */
    public static void finishRecording() {
        try {
            recording.getOutputStream().close();
            recording.waitFor();
        } catch (IOException e) {
            React.LOGGER.error("视频录制结束失败", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recording = null;
    }
}
