/*
 * Client entrypoint that loads the settings, registers the R key binding and hooks two events. At
 * the end of each client tick it opens the recording menu for every pending press and then steps
 * any running replay. Commands beginning with "react replay" go to InputReplayer.start instead.
 */
package com.raltalix;

import com.raltalix.config.ConfigManager;
import com.raltalix.gui.RecordingSelectionScreen;
import com.raltalix.input.InputReplayer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.class_304;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class React implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("react");

    private static final int MENU_KEY = GLFW.GLFW_KEY_R;

    @Override
    public void onInitializeClient() {
        // Settings load first, before any tick or command can read them.
        ConfigManager.load();

        class_304 menuKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.react.recordings", MENU_KEY, "category.react"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // A loop rather than an if: each queued press opens a fresh menu, whose parent is the
            // screen that was open just before it.
            while (menuKey.method_1436()) {
                client.method_1507(new RecordingSelectionScreen(client.field_1755));
            }
            InputReplayer.tick(client);
        });

        // "react replay ..." is handled here, typed in chat or sent by the menu, and never goes to the server.
        ClientSendMessageEvents.ALLOW_COMMAND.register(command -> {
            if (!command.startsWith("react replay")) {
                return true;
            }
            InputReplayer.start(command);
            return false;
        });
    }
}
