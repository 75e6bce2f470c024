/*
 * JUnit tests that drive the mod as a player would. openMenu gives each scenario a fresh client,
 * which runs the mod's entrypoint; it then presses R and ticks once to open the menu. Recording
 * files get chosen modification times so the list order is known, and line and entries read back
 * what the menu drew.
 */
package com.raltalix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Drives the mod as a player would, in the game folder target/game. */
class ReactTest {
    /**
     * Y coordinates of the menu rows the tests use: search box, first list entry, page buttons,
     * video checkbox, and the start and cancel buttons; x picks the control within a row.
     */
    static final int SEARCH = 60, FILES = 105, PAGES = 305, CHECKBOX = 345, ACTIONS = 370;
    /**
     * The origin is x=10, y=64, z=-5, yaw 90, pitch 20. Two input ticks follow: mouse dx 100 with
     * forward and sprint, then dy -50 with jump.
     */
    static final String WALK = "10 64 -5 90 20\n100 0 forward sprint\n0 -50 jump\n";
    class_310 client;
    class_746 player;

    @BeforeEach
    void cleanGameFolder() throws Exception {
        new ProcessBuilder("rm", "-rf", "recordings", "config").start().waitFor();
        new File("recordings").mkdirs();
    }

    void recording(String name, String content, int minutesOld) throws Exception {
        Path file = Files.writeString(Path.of("recordings", name + ".txt"), content);
        // Backdating each file fixes the newest-first order the menu lists them in.
        file.toFile().setLastModified(System.currentTimeMillis() - minutesOld * 60000L);
    }

    void openMenu() {
        client = new class_310();
        player = client.field_1724 = new class_746();
        client.pressKey(GLFW.GLFW_KEY_R);
        client.method_1574();
    }

    class_332.Line line(String start) {
        return client.draw().lines.stream().filter(l -> l.text().startsWith(start)).findFirst().orElseThrow(() -> new AssertionError(start));
    }

    List<String> entries() {
        return client.draw().lines.stream().map(class_332.Line::text).filter(t -> t.endsWith("KB)")).toList();
    }

    @Test
    void listsNewestFirstEightAPage() throws Exception {
        // 2048 bytes show as 2 KB. The 40-character name, the newest at one minute old, is cut to
        // 32 characters plus "..." and listed first.
        recording("big", "x".repeat(2048), 5);
        recording("a".repeat(40), "", 1);
        for (int i = 0; i < 7; i++) recording("r" + i, "", 10 + i);
        Files.writeString(Path.of("recordings", "notes.md"), "");
        openMenu();
        assertEquals(List.of("a".repeat(32) + "... (0 KB)", "big (2 KB)", "r0 (0 KB)", "r1 (0 KB)", "r2 (0 KB)",
                "r3 (0 KB)", "r4 (0 KB)", "r5 (0 KB)"), entries());
        // Nine .txt files are counted; notes.md is skipped, and r6, the oldest, falls to page two.
        line("找到 9 个录制文件");
    }

    @Test
    void searchIsLiteralCaseInsensitiveAndBackToPageOne() throws Exception {
        for (int i = 0; i < 8; i++) recording("other" + i, "", i);
        recording("Run.1", "", 20);
        recording("run21", "", 21);
        openMenu();
        // Moving to page two first shows that typing a search returns to page one.
        client.click(500, PAGES);
        client.click(300, SEARCH);
        // The dot matches only itself and case is ignored, so "run21" is left out, though a dot
        // meaning any character would match "run2".
        client.type("RUN.");
        assertEquals(List.of("Run.1 (0 KB)"), entries());
        line("上一页 (1/1)");
    }

    @Test
    void pagesDisableAtTheirEnds() throws Exception {
        for (int i = 0; i < 17; i++) recording("r" + i, "", i);
        openMenu();
        assertEquals(0xA0A0A0, line("上一页 (1/3)").color());
        client.click(500, PAGES);
        client.click(500, PAGES);
        assertEquals(0xFFFFFF, line("上一页 (3/3)").color());
        assertEquals(0xA0A0A0, line("下一页").color());
        // Seventeen files make pages of 8, 8 and 1; r16, at 16 minutes the oldest, stands alone on
        // page three.
        assertEquals(List.of("r16 (0 KB)"), entries());
    }

    @Test
    void clickSelectsEntry() throws Exception {
        recording("walk", WALK, 0);
        openMenu();
        // Start stays disabled until an entry is selected.
        assertEquals(0xA0A0A0, line("开始重播").color());
        client.click(300, FILES);
        assertEquals(0x55FF55, line("walk (0 KB)").color());
        line("已选择: walk");
        assertEquals(0xFFFFFF, line("开始重播").color());
    }

    @Test
    void ffmpegPathIsSavedOnEachEditAndShownOnNextStart() throws Exception {
        openMenu();
        client.click(300, 25);
        client.type("/usr/bin/ffmpegX");
        // The backspace shows that each edit rewrites the file: the last save holds the path
        // without the X.
        client.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        assertTrue(Files.readString(Path.of("config/react.properties")).contains("ffmpegPath=/usr/bin/ffmpeg\n"));
        openMenu();
        assertEquals("/usr/bin/ffmpeg", line("/usr").text());
    }

    @Test
    void testButtonReportsFfmpeg() {
        openMenu();
        client.click(300, 25);
        client.type("ffmpeg");
        client.click(500, 25);
        line("✅ FFmpeg可用");
        client.click(300, 25);
        client.type("-missing");
        client.click(500, 25);
        line("❌ FFmpeg不可用，请检查路径");
        // Set directly to a program other than FFmpeg; testing it must leave no child process
        // running.
        com.raltalix.config.ConfigManager.setFfmpegPath("grep");
        client.click(500, 25);
        assertEquals(0, ProcessHandle.current().children().count());
    }

    @Test
    void replayAppliesEachTickThenReleasesAndClosesMenu() throws Exception {
        recording("walk", WALK, 0);
        openMenu();
        client.click(300, FILES);
        client.click(300, ACTIONS);
        line("✅ 重播已启动（无视频）");
        // Starting applies the origin at once, before any tick.
        assertEquals(List.of(10.0, 64.0, -5.0, 90F, 20F), List.of(player.method_23317(), player.method_23318(),
                player.method_23321(), player.method_36454(), player.method_36455()));
        var keys = client.field_1690;
        client.method_1574();
        // After the first tick, yaw is 90 + 100 × 0.15 = 105; forward and sprint are held, jump is
        // not.
        assertEquals(List.of(105F, true, true, false), List.of(player.method_36454(), keys.field_1894.method_1434(),
                keys.field_1867.method_1434(), keys.field_1903.method_1434()));
        client.method_1574();
        // Second tick: pitch 20 + (-50 × 0.15) = 12.5; forward is released and jump is held.
        assertEquals(List.of(12.5F, false, true), List.of(player.method_36455(), keys.field_1894.method_1434(), keys.field_1903.method_1434()));
        client.method_1574();
        // The third tick has no line left, so every movement key is released.
        assertFalse(keys.field_1903.method_1434());
        assertTrue(player.field_3944.sentCommands.isEmpty());
        Thread.sleep(1700);
        client.method_1574();
        assertNull(client.field_1755);
    }

    @Test
    void replayRefusedWithoutFfmpegOrPlayer() throws Exception {
        recording("walk", WALK, 0);
        openMenu();
        client.click(300, FILES);
        // Asking for video with no FFmpeg path set is refused, and the following tick leaves yaw
        // at 0, so no replay started.
        client.click(290, CHECKBOX);
        client.click(300, ACTIONS);
        line("❌ 未找到FFmpeg，视频录制不可用，请先配置路径");
        client.method_1574();
        assertEquals(0F, player.method_36454());
        client.field_1724 = null;
        client.click(290, CHECKBOX);
        client.click(300, ACTIONS);
        line("❌ 重播命令发送失败（玩家不存在）");
    }

    @Test
    void cancelAndEscapeReturnToParent() {
        openMenu();
        client.click(400, ACTIONS);
        assertNull(client.field_1755);
        client.pressKey(GLFW.GLFW_KEY_R);
        client.method_1574();
        client.click(300, SEARCH);
        client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertNull(client.field_1755);
    }

    @Test
    void replayRecordsOneFramePerTickWithConfiguredReset() throws Exception {
        recording("walk", WALK, 0);
        new File("config").mkdirs();
        // Only the position reset is off, so x stays 0 while the view is still reset to yaw 90.
        Files.writeString(Path.of("config/react.properties"), "resetPositionOnReplay=false\n");
        openMenu();
        client.click(300, 25);
        client.type("ffmpeg");
        client.click(300, FILES);
        client.click(290, CHECKBOX);
        client.click(300, ACTIONS);
        assertEquals(List.of(0.0, 90F), List.of(player.method_23317(), player.method_36454()));
        // Two input ticks give two frames; the third call closes FFmpeg's input and waits, so no
        // child process remains.
        for (int i = 0; i < 3; i++) client.method_1574();
        assertEquals(0, ProcessHandle.current().children().count());
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=nb_read_frames", "-of", "csv=p=0", "config/bbs/movies/walk.mp4").start();
        assertEquals("2", new String(probe.getInputStream().readAllBytes()).trim());
    }

    @Test
    void chatCommandReplaysFromWherePlayerIs() throws Exception {
        recording("walk", WALK, 0);
        recording("broken", "1 2 3 4 5\nleft\n", 0);
        openMenu();
        client.method_1507(null);
        player.method_5814(1, 2, 3);
        player.method_36456(90);
        // A missing file, too few arguments and a line without numbers each fail in start, leaving
        // the player at x=1, yaw 90.
        for (String command : List.of("react replay missing advanced true true false", "react replay walk",
                "react replay broken advanced true true false")) {
            player.field_3944.method_45730(command);
            client.method_1574();
            assertEquals(List.of(1.0, 90F), List.of(player.method_23317(), player.method_36454()));
        }
        // With both reset flags false, the replay starts where the player stands, and the first
        // tick turns yaw from 90 to 105.
        player.field_3944.method_45730("react replay walk advanced false false false");
        client.method_1574();
        assertEquals(List.of(1.0, 105F, true), List.of(player.method_23317(), player.method_36454(), client.field_1690.field_1894.method_1434()));
        // Commands that do not start with "react replay" pass through and are sent.
        player.field_3944.method_45730("time set day");
        assertEquals(List.of("time set day"), player.field_3944.sentCommands);
    }
}
