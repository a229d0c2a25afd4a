// Stand-in for the game, which no reachable registry serves: a screen, known by its name.
package net.minecraft.client;

public class Screen {
    private final String name;

    public Screen(String name) {
        this.name = name;
    }

    /** The focused element: this stand-in draws no elements, so none has focus. */
    public Object m_7222_() {
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
