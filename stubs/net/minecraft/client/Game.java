// Example that stands in for the game: loads the mod and fires its events from lines typed on
// standard input: "x y z pitch yaw health" moves the player, one word opens the screen of that name.
package net.minecraft.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.example.craftalot.Craftalot;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class Game {
    public static void main(String[] args) throws IOException {
        new Craftalot();
        LocalPlayer player = new LocalPlayer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words.length == 6) {
                    player.set(Double.parseDouble(words[0]), Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                            Float.parseFloat(words[3]), Float.parseFloat(words[4]), Float.parseFloat(words[5]));
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent(player));
                } else if (words.length == 1 && !words[0].isEmpty()) {
                    Minecraft.m_91087_().f_91080_ = new Screen(words[0]);
                    MinecraftForge.EVENT_BUS.post(new GuiOpenEvent(Minecraft.m_91087_().f_91080_));
                } else {
                    System.err.println("expected: x y z pitch yaw health, or a screen name");
                }
            } catch (NumberFormatException ex) {
                System.err.println("not a number: " + ex.getMessage());
            }
        }
    }
}
