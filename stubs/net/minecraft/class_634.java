// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): a command that Fabric's
// ALLOW_COMMAND lets through is kept in sentCommands instead of going to a server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

public class class_634 {
    public final List<String> sentCommands = new ArrayList<>();

    public void method_45730(String command) {
        if (ClientSendMessageEvents.ALLOW_COMMAND.invoker().allowSendCommandMessage(command)) {
            sentCommands.add(command);
        }
    }
}
