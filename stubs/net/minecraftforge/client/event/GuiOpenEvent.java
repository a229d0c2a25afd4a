// Stand-in for the mod loader, which no reachable registry serves: fired when a screen opens.
package net.minecraftforge.client.event;

import net.minecraft.client.Screen;

public class GuiOpenEvent {
    private final Screen gui;

    public GuiOpenEvent(Screen gui) {
        this.gui = gui;
    }

    public Screen getGui() {
        return gui;
    }
}
