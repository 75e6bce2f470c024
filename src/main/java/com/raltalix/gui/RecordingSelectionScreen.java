/*
 * Lets the player pick a recorded .txt file from the recordings directory and start its replay by
 * sending a command, optionally recording an MP4 alongside it. method_25426 reads the files and
 * builds a fixed column of eight slot buttons. The shared state (filtered file list, current page,
 * filter text, selected file) flows through applyFilter, updateFileButtons and updateButtons in
 * that order, which keeps labels and page controls consistent. The FFmpeg path field writes
 * straight to ConfigManager, and isFFmpegAvailable probes that path for the test button, for
 * startReplay and on every method_25394 call.
 */
package com.raltalix.gui;

import com.raltalix.React;
import com.raltalix.config.ConfigManager;
import com.raltalix.input.InputReplayer;
import com.raltalix.recorder.VideoRecorder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class RecordingSelectionScreen extends class_437 {
    /**
     * Number of slot buttons and rows per page; page index p shows files p*8 to p*8+7 of the
     * filtered list.
     */
    private static final int ENTRIES_PER_PAGE = 8;

    private final class_437 parent;
    /**
     * After any load this holds only the files that passed the filter, newest first; applyFilter
     * replaces the list rather than editing it.
     */
    private List<File> recordingFiles = new ArrayList<>();
    /**
     * Holds exactly ENTRIES_PER_PAGE slot buttons once method_25426 has run, and updateFileButtons
     * relies on that size when it calls get(i).
     */
    private List<class_4185> fileButtons = new ArrayList<>();

    private class_342 searchField;
    private class_4185 previousPageButton;
    private class_4185 nextPageButton;
    private class_4185 replayButton;
    private class_4185 cancelButton;

    private class_4286 recordAsMp4Checkbox;
    private class_342 ffmpegPathField;

    private int currentPage = 0;
    private String currentFilter = "";
    /**
     * Kept by reference across page and filter changes, so a file filtered out of view can stay
     * selected and replayable.
     */
    private File selectedFile = null;
    /**
     * Zero when no file matches; updateButtons then leaves out the page counter.
     */
    private int totalPages = 0;
    private String statusMessage = "";

    /**
     * Relative to the working directory; MP4 output is written here as the recording name plus
     * .mp4.
     */
    private static final String MEDIA_DIR = "config/bbs/movies";

    private static final int COMPONENT_SPACING = 5;
    private static final int SECTION_SPACING = 25;

    /**
     * Starts at 0, so the first failed test always logs; failures at t, t+1000 ms and t+3500 ms
     * log only at t and t+3500, since the gap must exceed 3000.
     */
    private long lastFfmpegLogTime = 0;
    private static final long FFMPEG_LOG_INTERVAL = 3000; // 3秒只打印一次

    public RecordingSelectionScreen(class_437 parent) {
        super(class_2561.method_43470("选择录制文件"));
        this.parent = parent;
        // startReplay calls this again before recording, so a failure here only produces a
        // warning.
        ensureMediaDirectoryExists();
    }

    /**
     * Creates MEDIA_DIR and any missing parents; failure is logged, not thrown, so callers carry
     * on regardless.
     */
    private void ensureMediaDirectoryExists() {
        File dir = new File(MEDIA_DIR);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                React.LOGGER.warn("创建存储目录失败: " + dir.getAbsolutePath());
            }
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        loadRecordingFiles();

        // With the spacing below, rows fall at y 20 (FFmpeg), 55 (search), 100 to 268 (eight slots
        // 24 apart), 297 (paging), 342 (checkbox) and 364 (replay and cancel).
        int currentY = 20;

        ffmpegPathField = new class_342(field_22793,
                field_22789 / 2 - 150,
                currentY, 220, 20,
                class_2561.method_43470("FFmpeg路径"));
        String currentPath = ConfigManager.getFfmpegPath();
        ffmpegPathField.method_1852(currentPath != null ? currentPath : "");
        // Every edit is saved to ConfigManager at once, so the next isFFmpegAvailable call sees
        // the new path without a separate save step.
        ffmpegPathField.method_1863(text -> {
            ConfigManager.setFfmpegPath(text);
            statusMessage = "FFmpeg路径已更新";
        });
        this.method_25429(ffmpegPathField);

        class_4185 testFfmpegButton = class_4185.method_46430(
                class_2561.method_43470("测试"),
                btn -> {
                    // Only failures are logged, at most once per FFMPEG_LOG_INTERVAL, while the
                    // status text is updated on every click.
                    boolean available = isFFmpegAvailable();
                    if (!available) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastFfmpegLogTime > FFMPEG_LOG_INTERVAL) {
                            React.LOGGER.warn("FFmpeg不可用: 系统找不到指定的文件，请检查路径是否正确");
                            lastFfmpegLogTime = currentTime;
                        }
                    }
                    statusMessage = available ? "✅ FFmpeg可用" : "❌ FFmpeg不可用，请检查路径";
                })
                .method_46434(field_22789 / 2 + 70, currentY, 80, 20)
                .method_46431();
        method_37063(testFfmpegButton);

        currentY += 35;

        searchField = new class_342(field_22793,
                field_22789 / 2 - 150,
                currentY, 300, 20,
                class_2561.method_43470("搜索录制文件"));
        // Each keystroke resets to the first page and rereads the directory, so the filter always
        // runs over the full list, not an earlier filtered one.
        searchField.method_1863(this::onSearchTextChanged);
        this.method_25429(searchField);

        currentY += 45;

        int fileListStartY = currentY;
        int buttonHeight = 20;
        int buttonSpacing = 4;

        // Cleared so a repeated method_25426 does not keep slot buttons from the previous layout.
        fileButtons.clear();

        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            // Only the slot number is captured; the file is resolved at click time from the page
            // shown then.
            final int index = i;
            class_4185 button = class_4185.method_46430(
                    class_2561.method_43470(""),
                    btn -> onFileSelected(index))
                    .method_46434(field_22789 / 2 - 150,
                            fileListStartY + i * (buttonHeight + buttonSpacing),
                            300, buttonHeight)
                    .method_46431();

            fileButtons.add(button);
            method_37063(button);
        }

        // Eight rows of 24 pixels plus COMPONENT_SPACING: starting at 100 this gives 297.
        currentY = fileListStartY + (buttonHeight + buttonSpacing) * ENTRIES_PER_PAGE + COMPONENT_SPACING;

        int pageButtonY = currentY;
        previousPageButton = class_4185.method_46430(
                class_2561.method_43470("上一页"),
                btn -> previousPage())
                .method_46434(field_22789 / 2 - 155, pageButtonY, 100, 20)
                .method_46431();

        nextPageButton = class_4185.method_46430(
                class_2561.method_43470("下一页"),
                btn -> nextPage())
                .method_46434(field_22789 / 2 + 55, pageButtonY, 100, 20)
                .method_46431();

        method_37063(previousPageButton);
        method_37063(nextPageButton);

        currentY = pageButtonY + 20 + SECTION_SPACING;

        int checkboxY = currentY;

        // If building the checkbox throws, a plain button takes its place and recordAsMp4Checkbox
        // stays null, which startReplay reads as no MP4.
        try {
            recordAsMp4Checkbox = class_4286.method_54787(
                            class_2561.method_43470("录制为MP4视频"),
                            field_22793
                    )
                    .method_54789(field_22789 / 2 - 145, checkboxY)
                    .method_54788();
            recordAsMp4Checkbox.field_22763 = true;
            method_37063(recordAsMp4Checkbox);

        } catch (Exception e) {
            React.LOGGER.error("创建复选框失败: {}", e.getMessage());

            class_4185 videoButton = class_4185.method_46430(
                    class_2561.method_43470("🎥 录制视频"),
                    btn -> {
                        statusMessage = "视频录制功能暂不可用";
                    }
            ).method_46434(field_22789 / 2 - 145, checkboxY, 150, 20).method_46431();

            method_37063(videoButton);
        }

        currentY = checkboxY + 22;

        actionButtonY = currentY;

        replayButton = class_4185.method_46430(
                class_2561.method_43470("开始重播"),
                btn -> startReplay())
                .method_46434(field_22789 / 2 - 155, actionButtonY, 100, 20)
                .method_46431();

        cancelButton = class_4185.method_46430(
                class_2561.method_43470("取消"),
                btn -> this.method_25419())
                .method_46434(field_22789 / 2 - 50, actionButtonY, 100, 20)
                .method_46431();

        method_37063(replayButton);
        method_37063(cancelButton);

        // Fills the slot labels now that the buttons exist; the pass from loadRecordingFiles
        // skipped them.
        updateFileButtons();
        updateButtons();
    }

    /**
     * Set by method_25426 and read on each method_25394 call; 0 until the first setup.
     */
    private int actionButtonY = 0;

    private void loadRecordingFiles() {
        // Recordings come from a recordings folder relative to the working directory, separate
        // from MEDIA_DIR.
        File recordingsDir = new File("recordings");
        recordingFiles.clear();

        if (recordingsDir.exists() && recordingsDir.isDirectory()) {
            // Only names ending in .txt count; a null result from listFiles leaves the list empty.
            File[] files = recordingsDir.listFiles((dir, name) -> name.endsWith(".txt"));
            if (files != null) {
                // Newest modification time first, so the first page shows the latest recordings.
                Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
                recordingFiles.addAll(Arrays.asList(files));
            }
        }

        applyFilter();
    }

    private void applyFilter() {
        List<File> filteredFiles = new ArrayList<>();

        // Quoting makes the text match literally, and lower-casing both sides makes this a
        // case-insensitive substring test: filter "Run" matches "my_run_2".
        Pattern pattern = currentFilter.isEmpty() ? null : Pattern.compile(".*" + Pattern.quote(currentFilter.toLowerCase()) + ".*");

        for (File file : recordingFiles) {
            // replace removes every ".txt" in the name, not only the suffix, so matching uses the
            // same text the slot label shows.
            String fileName = file.getName().replace(".txt", "");
            if (pattern == null || pattern.matcher(fileName.toLowerCase()).matches()) {
                filteredFiles.add(file);
            }
        }

        recordingFiles = filteredFiles;
        // Rounded up: 17 files give ceil(17/8) = 3 pages; 0 files give 0 pages.
        totalPages = (int) Math.ceil(recordingFiles.size() / (double) ENTRIES_PER_PAGE);
        // Pulls the page back into range after the list shrinks: page index 2 with 10 files left
        // (2 pages) becomes 1; with no files it becomes 0.
        currentPage = Math.min(currentPage, Math.max(0, totalPages - 1));

        if (fileButtons != null) {
            updateFileButtons();
        }
    }

    private void updateFileButtons() {
        if (fileButtons == null || fileButtons.isEmpty()) return;

        int startIndex = currentPage * ENTRIES_PER_PAGE;

        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            class_4185 button = fileButtons.get(i);
            int fileIndex = startIndex + i;

            if (fileIndex < recordingFiles.size()) {
                File file = recordingFiles.get(fileIndex);
                String displayName = file.getName().replace(".txt", "");
                // Names over 35 characters keep their first 32 plus "...", so a shortened label is
                // again 35 characters before the size suffix.
                if (displayName.length() > 35) {
                    displayName = displayName.substring(0, 32) + "...";
                }

                // Integer division rounds down: a 1,500-byte file shows 1 KB, and anything under
                // 1,024 bytes shows 0 KB.
                long fileSizeKB = file.length() / 1024;
                displayName += " (" + fileSizeKB + " KB)";

                class_2561 buttonText = class_2561.method_43470(displayName);

                // The selection is matched with File.equals, so it is highlighted again whenever
                // it scrolls back into view.
                if (file.equals(selectedFile)) {
                    buttonText = buttonText.method_27661().method_27692(class_124.field_1060);
                }

                button.method_25355(buttonText);
                button.field_22763 = true;
            } else {
                // Slots past the end of the list get a blank label and field_22763 false;
                // onFileSelected also ignores them through its index check.
                button.method_25355(class_2561.method_43470(""));
                button.field_22763 = false;
            }
        }

        updateButtons();
    }

    private void updateButtons() {
        // Returns until method_25426 has created all three buttons.
        if (previousPageButton == null || nextPageButton == null || replayButton == null) return;

        previousPageButton.field_22763 = currentPage > 0;
        // The totalPages check covers the empty list, where totalPages - 1 would be -1.
        nextPageButton.field_22763 = totalPages > 0 && currentPage < totalPages - 1;
        replayButton.field_22763 = selectedFile != null;

        String previousPageText = "上一页";
        if (totalPages > 0) {
            // One-based counter: page index 0 of 3 reads (1/3).
            previousPageText += String.format(" (%d/%d)", currentPage + 1, totalPages);
        }
        previousPageButton.method_25355(class_2561.method_43470(previousPageText));
        nextPageButton.method_25355(class_2561.method_43470("下一页"));
    }

    private void onSearchTextChanged(String text) {
        currentFilter = text;
        currentPage = 0;
        loadRecordingFiles();
    }

    private void onFileSelected(int buttonIndex) {
        // Same mapping as updateFileButtons: slot 3 on page index 2 is file 19.
        int fileIndex = currentPage * ENTRIES_PER_PAGE + buttonIndex;
        if (fileIndex < recordingFiles.size()) {
            selectedFile = recordingFiles.get(fileIndex);
            updateFileButtons();
        }
    }

    private void previousPage() {
        if (currentPage > 0) {
            currentPage--;
            updateFileButtons();
        }
    }

    private void nextPage() {
        // With totalPages 0 this tests currentPage < -1, so nothing happens.
        if (currentPage < totalPages - 1) {
            currentPage++;
            updateFileButtons();
        }
    }

    /**
     * Reports true only if the configured command starts, finishes within two seconds and exits
     * with 0 for "-version".
     */
    private boolean isFFmpegAvailable() {
        String path = ConfigManager.getFfmpegPath();
        if (path == null || path.trim().isEmpty()) {
            return false;
        }

        try {
            Process process = new ProcessBuilder(path, "-version").start();
            // A process still running after two seconds is killed and waited for, so that
            // exitValue below can be read.
            if (!process.waitFor(2, TimeUnit.SECONDS)) process.destroyForcibly().waitFor();
            return process.exitValue() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Order matters: any old recording request is cleared, FFmpeg is checked, the recorder is
     * started, and only then is the replay command sent, so capture begins before the replay does.
     */
    private void startReplay() {
        if (selectedFile == null) return;

        String fileName = selectedFile.getName().replace(".txt", "");
        boolean recordAsMp4 = recordAsMp4Checkbox != null && recordAsMp4Checkbox.method_20372();

        statusMessage = "";
        ensureMediaDirectoryExists();

        class_310 client = class_310.method_1551();
        VideoRecorder.clearRecordingRequest();

        if (recordAsMp4) {
            if (!isFFmpegAvailable()) {
                statusMessage = "❌ 未找到FFmpeg，视频录制不可用，请先配置路径";
                return;
            }

            try {
                // For recording "run1" the video goes to the absolute path of
                // config/bbs/movies/run1.mp4.
                String videoPath = new File(MEDIA_DIR, fileName + ".mp4").getAbsolutePath();
                VideoRecorder.startRecording(videoPath);
                statusMessage = "✅ 视频录制已启动: " + new File(videoPath).getName();
            } catch (IOException e) {
                statusMessage = "❌ 视频录制启动失败: " + e.getMessage();
                React.LOGGER.error("视频录制异常", e);
                return;
            }
        }

        // Carries the name, the two reset settings from InputReplayer and the MP4 flag, e.g.
        // "react replay run1 advanced true false true"; a name with spaces becomes several words
        // of the command.
        String replayCmd = String.format("react replay %s advanced %s %s %s",
                fileName,
                InputReplayer.getResetPositionOnReplay(),
                InputReplayer.getResetViewOnReplay(),
                recordAsMp4);

        React.LOGGER.info("发送重播命令: {}", replayCmd);

        // The command is sent only when field_1724 is present; otherwise the video request started
        // above is cleared again.
        if (client != null && client.field_1724 != null) {
            client.field_1724.field_3944.method_45730(replayCmd);

            // With MP4 the message already holds the recording note, so the replay note is
            // appended after a separator.
            if (recordAsMp4) {
                statusMessage += " | ✅ 重播已启动（含视频）";
            } else {
                statusMessage += statusMessage.isEmpty() ? "✅ 重播已启动（无视频）" : " | ✅ 重播已启动（无视频）";
            }

            // The screen closes 1.5 seconds after the command rather than at once, and the close
            // is handed to client.execute instead of being called from this thread.
            new Thread(() -> {
                try {
                    Thread.sleep(1500);
                    if (client != null) {
                        client.execute(this::method_25419);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the screen then stays open.
                    Thread.currentThread().interrupt();
                }
            }).start();

        } else {
            statusMessage = "❌ 重播命令发送失败（玩家不存在）";

            if (recordAsMp4) {
                VideoRecorder.clearRecordingRequest();
            }
        }
    }

    @Override
    public void method_25419() {
        // Switches back to the screen given to the constructor; when field_22787 is null nothing
        // happens.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        renderBackgroundCompatible(context, mouseX, mouseY, delta);

        context.method_27534(field_22793, this.field_22785, field_22789 / 2, 10, 0xFFFFFF);

        context.method_25303(field_22793, "FFmpeg路径配置:", field_22789 / 2 - 150, 5, 0xFFFFFF);
        context.method_25303(field_22793, "搜索录制文件:", field_22789 / 2 - 150, searchField.method_46427() - 15, 0xFFFFFF);

        // The status line sits 30 pixels below the search field's method_46427 value, and the file
        // count moves down 18 when a status is shown.
        int messageY = searchField.method_46427() + 30;
        if (!statusMessage.isEmpty()) {
            // ❌ is checked before ⚠️, so a message containing both takes the first color; any
            // other message takes the third.
            int textColor = statusMessage.contains("❌") ? 0xFF5555 : (statusMessage.contains("⚠️") ? 0xFFFF55 : 0x55FF55);
            context.method_25303(field_22793, statusMessage, field_22789 / 2 - 150, messageY, textColor);
            messageY += 18;
        }

        // Counts the filtered list, so it reports matches, not every file on disk.
        String fileInfo = "找到 " + recordingFiles.size() + " 个录制文件";
        if (!currentFilter.isEmpty()) {
            fileInfo += "（过滤: " + currentFilter + "）";
        }
        context.method_25303(field_22793, fileInfo, field_22789 / 2 - 150, messageY, 0xAAAAAA);

        if (searchField != null) {
            searchField.method_25394(context, mouseX, mouseY, delta);
        }

        if (ffmpegPathField != null) {
            ffmpegPathField.method_25394(context, mouseX, mouseY, delta);
        }

        super.method_25394(context, mouseX, mouseY, delta);

        int statusY = actionButtonY + 25;
        if (selectedFile != null) {
            String selectedInfo = "已选择: " + selectedFile.getName().replace(".txt", "");
            context.method_25303(field_22793, selectedInfo, field_22789 / 2 - 150, statusY, 0x55FF55);
            statusY += 16;
        }

        // The probe runs on every call of this method, so the line follows edits to the path field
        // without pressing the test button.
        boolean ffmpegAvailable = isFFmpegAvailable();
        String ffmpegStatus = "视频录制: " + (ffmpegAvailable ? "可用" : "需配置FFmpeg");
        int ffmpegStatusColor = ffmpegAvailable ? 0x55FF55 : 0xFFFF55;
        context.method_25303(field_22793, ffmpegStatus, field_22789 / 2 - 150, statusY, ffmpegStatusColor);
        statusY += 16;

        context.method_25303(field_22793, "提示: 填写FFmpeg路径（如C:\\ffmpeg\\bin\\ffmpeg.exe）",
                field_22789 / 2 - 150, statusY, 0xFFFF55);
    }

    /**
     * Uses reflection to find a renderBackground declared directly on class_437, first with four
     * parameters and then with only class_332; if neither is found or the call throws, it draws
     * its own full-size fill with method_25296.
     */
    private void renderBackgroundCompatible(class_332 context, int mouseX, int mouseY, float delta) {
        try {
            Method renderBackgroundMethod = class_437.class.getDeclaredMethod(
                    "renderBackground",
                    class_332.class,
                    int.class,
                    int.class,
                    float.class);
            renderBackgroundMethod.invoke(this, context, mouseX, mouseY, delta);
        } catch (Exception e) {
            try {
                Method oldRenderBackgroundMethod = class_437.class.getDeclaredMethod("renderBackground", class_332.class);
                oldRenderBackgroundMethod.invoke(this, context);
            } catch (Exception e2) {
                context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
            }
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape is checked before the text fields, so it returns to the parent screen even while
        // a field has focus.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.method_25419();
            return true;
        }

        // A text field that consumes the key stops it here, so typing in a field does not also
        // reach super's handling.
        if (searchField != null && searchField.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }

        if (ffmpegPathField != null && ffmpegPathField.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Both text fields receive every click whatever they return; the result of this method
        // comes from super alone.
        if (searchField != null) {
            searchField.method_25402(mouseX, mouseY, button);
        }

        if (ffmpegPathField != null) {
            ffmpegPathField.method_25402(mouseX, mouseY, button);
        }

        return super.method_25402(mouseX, mouseY, button);
    }
}
