// Stand-in for Minecraft's MinecraftClient (class_310) and the host: a new client is a game start
// (nothing registered, then the client entrypoints run); an 854x480 window; a player's keys, clicks
// and typing; a tick runs queued tasks, then END_CLIENT_TICK. No world: set field_1724 for a player.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 implements Executor {
    static final int WIDTH = 854;
    static final int HEIGHT = 480;
    private static class_310 instance;

    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690;
    private final class_276 framebuffer = new class_276(WIDTH, HEIGHT);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310() {
        instance = this;
        Event.clearAll();
        class_304.ALL.clear();
        field_1690 = new class_315();
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_1574() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    // Host input: an open screen takes keys, otherwise they reach the key bindings.
    public void pressKey(int keyCode) {
        if (field_1755 != null) {
            field_1755.method_25404(keyCode, 0, 0);
        } else {
            class_304.press(keyCode);
        }
    }

    public void click(double x, double y) {
        field_1755.method_25402(x, y, 0);
    }

    public void type(String chars) {
        for (char chr : chars.toCharArray()) {
            field_1755.method_25400(chr, 0);
        }
    }

    public class_332 draw() {
        class_332 context = new class_332();
        field_1755.method_25394(context, 0, 0, 0);
        return context;
    }
}
