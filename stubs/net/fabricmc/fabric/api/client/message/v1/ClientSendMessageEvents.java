// Stand-in for Fabric API's ClientSendMessageEvents: the first listener that returns false stops the command.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ClientSendMessageEvents {
    public static final Event<AllowCommand> ALLOW_COMMAND =
            new Event<>(listeners -> command -> listeners.stream().allMatch(listener -> listener.allowSendCommandMessage(command)));

    public interface AllowCommand {
        boolean allowSendCommandMessage(String command);
    }
}
