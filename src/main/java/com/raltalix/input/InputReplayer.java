/*
 * Turns a recording file into player input over successive client ticks. start reads and parses
 * the whole file first, so a bad file starts nothing. It may then move and turn the player to the
 * recorded origin, and it arms the shared static list. tick applies one line per call; on the call
 * after the last line it releases the keys, disarms and finishes any video. A new start replaces
 * the list of a replay still running.
 */
package com.raltalix.input;

import com.raltalix.React;
import com.raltalix.config.ConfigManager;
import com.raltalix.recorder.VideoRecorder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_746;

/**
 * Plays recordings/NAME.txt back, a line a client tick. Its first line is "x y z yaw pitch", where the
 * recording began; each further line is "dx dy key...": that tick's mouse movement and held keys.
 */
public class InputReplayer {
    /**
     * Index i names keys[i] in the array built by tick, so the two orders must match.
     */
    private static final List<String> KEY_NAMES = List.of("forward", "back", "left", "right", "jump", "sneak", "sprint");

    private record Tick(double dx, double dy, List<String> keys) {
    }

    private static List<Tick> ticks;
    private static int nextTick;
    private static boolean recording;

    public static boolean getResetPositionOnReplay() {
        return ConfigManager.getFlag("resetPositionOnReplay");
    }

    public static boolean getResetViewOnReplay() {
        return ConfigManager.getFlag("resetViewOnReplay");
    }

    /** Takes "react replay NAME advanced RESET_POSITION RESET_VIEW RECORD_AS_MP4". */
    public static void start(String command) {
        String[] args = command.split(" ");
        List<Tick> parsed = new ArrayList<>();
        double[] origin = new double[5];
        try {
            // Example: "react replay walk advanced true true false" splits into seven words;
            // args[2] names the file and args[4] to args[6] are the three flags.
            if (args.length != 7) {
                throw new IllegalArgumentException("参数个数错误");
            }
            List<String> lines = Files.readAllLines(Path.of("recordings", args[2] + ".txt"));
            // An empty file, a short first line or a non-number such as "left" throws here or in
            // the loop below and lands in the catch.
            String[] first = lines.get(0).trim().split("\\s+");
            for (int i = 0; i < 5; i++) {
                origin[i] = Double.parseDouble(first[i]);
            }
            for (String line : lines.subList(1, lines.size())) {
                String[] parts = line.trim().split("\\s+");
                parsed.add(new Tick(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                        List.of(parts).subList(2, parts.length)));
            }
        } catch (IOException | RuntimeException e) {
            React.LOGGER.error("无法重播 \"{}\": {}", command, e.toString());
            // Ends any FFmpeg process started for this replay, since no frames will come.
            VideoRecorder.clearRecordingRequest();
            return;
        }

        class_746 player = class_310.method_1551().field_1724;
        if (Boolean.parseBoolean(args[4])) {
            player.method_5814(origin[0], origin[1], origin[2]);
        }
        if (Boolean.parseBoolean(args[5])) {
            player.method_36456((float) origin[3]);
            player.method_36457((float) origin[4]);
        }
        // With the last flag false, && skips the call, so a waiting request is not taken.
        recording = Boolean.parseBoolean(args[6]) && VideoRecorder.takeRecordingRequest();
        ticks = parsed;
        nextTick = 0;
    }

    /** Applies the next line; on the tick after the last, releases the keys and finishes the video. */
    public static void tick(class_310 client) {
        if (ticks == null) {
            return;
        }
        class_315 options = client.field_1690;
        class_304[] keys = {options.field_1894, options.field_1881, options.field_1913, options.field_1849,
                options.field_1903, options.field_1832, options.field_1867};
        // Example: the first two calls apply WALK's two input lines; the third, with nextTick at
        // 2, releases the keys.
        if (nextTick == ticks.size()) {
            for (class_304 key : keys) {
                key.method_23481(false);
            }
            ticks = null;
            if (recording) {
                VideoRecorder.finishRecording();
            }
            return;
        }

        Tick tick = ticks.get(nextTick++);
        client.field_1724.method_5872(tick.dx(), tick.dy());
        for (int i = 0; i < keys.length; i++) {
            keys[i].method_23481(tick.keys().contains(KEY_NAMES.get(i)));
        }
        if (recording) {
            VideoRecorder.captureFrame(client);
        }
    }
}
