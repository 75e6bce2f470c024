// The README's example: the host's part of a game start, then the menu used as a player would on the
// newest recording of the folder where it runs. It prints what the menu draws.
import com.raltalix.config.ConfigManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import net.minecraft.class_310;
import net.minecraft.class_746;
import org.lwjgl.glfw.GLFW;

public class Example {
    public static void main(String[] args) throws Exception {
        class_310 client = new class_310(); // runs the mod's client entrypoint, as Fabric does
        client.field_1724 = new class_746();
        File[] files = new File("recordings").listFiles((dir, name) -> name.endsWith(".txt"));
        if (files == null || files.length == 0) {
            System.out.println("No recordings/*.txt here: see the README.");
            return;
        }
        File newest = Arrays.stream(files).max(Comparator.comparingLong(File::lastModified)).get();
        String name = newest.getName().replace(".txt", "");

        client.pressKey(GLFW.GLFW_KEY_R);
        client.method_1574();
        client.click(300, 60); // search
        client.type(name.substring(0, 1));
        client.click(500, 305); // next page
        client.click(300, 105); // the first entry
        if (ConfigManager.getFfmpegPath() == null) {
            client.click(300, 25); // FFmpeg path
            client.type("ffmpeg");
        }
        client.click(500, 25); // 测试
        client.click(290, 345); // 录制为MP4视频
        client.click(300, 370); // 开始重播
        client.draw().lines.forEach(System.out::println);

        for (int tick = 0; tick < Files.readAllLines(newest.toPath()).size() + 40; tick++) {
            client.method_1574();
            Thread.sleep(50);
        }
        File video = new File("config/bbs/movies", name + ".mp4");
        System.out.println("Menu closed: " + (client.field_1755 == null) + "; video: "
                + (video.exists() ? video.getAbsolutePath() + " (" + video.length() + " bytes)" : "none"));
    }
}
