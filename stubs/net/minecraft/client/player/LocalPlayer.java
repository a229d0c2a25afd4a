// Stand-in for the game, which no reachable registry serves: the player on this machine.
package net.minecraft.client.player;

public class LocalPlayer {
    /** Position x, y, z. */
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    private float pitch;
    private float yaw;
    private float health = 20;
    private final Food food = new Food();

    public void set(double x, double y, double z, float pitch, float yaw, float health) {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        this.pitch = pitch;
        this.yaw = yaw;
        this.health = health;
    }

    public float m_146909_() {
        return pitch;
    }

    public float m_146908_() {
        return yaw;
    }

    public float m_21223_() {
        return health;
    }

    public Food m_36324_() {
        return food;
    }

    public static class Food {
        private final int level = 20;

        public int m_38702_() {
            return level;
        }
    }
}
