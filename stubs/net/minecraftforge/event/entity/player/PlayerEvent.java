// Stand-in for the mod loader, which no reachable registry serves: fired for a player.
package net.minecraftforge.event.entity.player;

import net.minecraft.client.player.LocalPlayer;

public class PlayerEvent {
    private final LocalPlayer player;

    public PlayerEvent(LocalPlayer player) {
        this.player = player;
    }

    public LocalPlayer getPlayer() {
        return player;
    }
}
