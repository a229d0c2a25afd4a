package com.example.craftalot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Plays the game's part: one mod, one player, datagrams read on a loopback socket. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CraftalotTest {

    /**
     * The mod takes its destination port from the first line of this file.
     */
    static final File SYNC_FILE = new File(System.getenv("APPDATA") + "\\craft-a-lot\\sync.txt");
    static DatagramSocket listener;
    static final LocalPlayer player = new LocalPlayer();

    @BeforeAll
    static void loadMod() throws IOException {
        listener = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // Caps each receive at 300 ms, so assertNothingSent ends with SocketTimeoutException
        // instead of blocking.
        listener.setSoTimeout(300);
        // Written before the mod is constructed so that it finds this port from the start.
        writeSyncFile(String.valueOf(listener.getLocalPort()));
        new Craftalot();
    }

    @AfterAll
    static void close() {
        listener.close();
    }

    static void writeSyncFile(String firstLine) throws IOException {
        SYNC_FILE.getParentFile().mkdirs();
        Files.writeString(SYNC_FILE.toPath(), firstLine + "\n");
    }

    static void move(double x, double y, double z, float pitch, float yaw, float health) {
        player.set(x, y, z, pitch, yaw, health);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent(player));
    }

    static double[] receive() throws IOException {
        // Room for more than 64 bytes, so an overlong datagram fails the length check instead of
        // being cut short.
        DatagramPacket packet = new DatagramPacket(new byte[100], 100);
        listener.receive(packet);
        // Eight big-endian doubles: x, y, z, pitch, yaw, then the corpse's x, y, z.
        assertEquals(64, packet.getLength());
        ByteBuffer buffer = ByteBuffer.wrap(packet.getData());
        double[] values = new double[8];
        for (int i = 0; i < values.length; i++) {
            values[i] = buffer.getDouble();
        }
        return values;
    }

    static void assertNothingSent() {
        assertThrows(SocketTimeoutException.class, CraftalotTest::receive);
    }

    /**
     * Tests share the mod's state (last values sent, corpse, open screen), so they must run in
     * this order.
     */
    @Test
    @Order(1)
    void moveSendsPositionRotationAndCorpseOnce() throws IOException {
        move(1, 2, 3, 10, 20, 20);
        // With no death yet, the corpse is 0, 0, 0. An unchanged second move sends nothing.
        assertArrayEquals(new double[] {1, 2, 3, 10, 20, 0, 0, 0}, receive());
        move(1, 2, 3, 10, 20, 20);
        assertNothingSent();
    }

    @Test
    @Order(2)
    void deathMarksTheCorpseWhichLaterDatagramsKeep() throws IOException {
        move(4, 5, 6, 11, 21, 0);
        assertArrayEquals(new double[] {4, 5, 6, 11, 21, 4, 5, 6}, receive());
        move(7, 8, 9, 12, 22, 20);
        assertArrayEquals(new double[] {7, 8, 9, 12, 22, 4, 5, 6}, receive());
    }

    @Test
    @Order(3)
    void openScreenHoldsSendsUntilTheEleventhChangeOfPosition() throws IOException {
        Minecraft.m_91087_().f_91080_ = new Screen("inventory");
        MinecraftForge.EVENT_BUS.post(new GuiOpenEvent(Minecraft.m_91087_().f_91080_));
        move(7, 8, 9, 30, 40, 20);
        // These are ten position changes. The rotation-only move above is not one of them.
        for (int step = 1; step <= 10; step++) {
            move(100 + step, 8, 9, 30, 40, 20);
        }
        assertNothingSent();
        move(200, 8, 9, 30, 40, 20);
        assertArrayEquals(new double[] {200, 8, 9, 30, 40, 4, 5, 6}, receive());
    }

    @Test
    @Order(4)
    void syncFileThatIsNoNumberKeepsThePortReadLast() throws IOException {
        writeSyncFile("not a port");
        try {
            move(300, 8, 9, 30, 40, 20);
            assertArrayEquals(new double[] {300, 8, 9, 30, 40, 4, 5, 6}, receive());
        } finally {
            // Restored even on failure so that later runs find the listener's port.
            writeSyncFile(String.valueOf(listener.getLocalPort()));
        }
    }
}
