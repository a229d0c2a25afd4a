// Stand-in for the game, which no reachable registry serves: the one game instance.
package net.minecraft.client;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The current screen. */
    public Screen f_91080_;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }
}
