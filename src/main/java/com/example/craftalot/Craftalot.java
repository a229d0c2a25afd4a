/*
 * Streams the local player's position, look angles and last death position as UDP datagrams to the
 * loopback address. Each player event updates the shared static PlayerInfo fields and skips exact
 * repeats. It then rereads the target port from a sync file under APPDATA and sends a 64-byte
 * packet unless a screen was opened recently. Opening any screen sets a pause flag that later
 * position changes clear. The socket and address are created once in the constructor and reused
 * for every send.
 */
package com.example.craftalot;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("craftalot")
public class Craftalot {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Created once by initUdpCom and reused by every send; it binds to any free local port.
     */
    static DatagramSocket datagramSocket;
    static InetAddress address;
    /**
     * Starts at 2525 and changes only when the sync file's first line parses as an integer.
     */
    static int currentPort = 2525;

    private static PlayerInfo playerInf = new PlayerInfo();

    // game related params
    static boolean inventoryEvent = false;
    /**
     * Counts events with a changed position since the last screen opened; onGuiOpen resets it to
     * zero.
     */
    static int inventoryEventDudCounter = 0;

    /**
     * Always 64 bytes: eight doubles of eight bytes each, refilled by rebuildByteArray before each
     * send.
     */
    static byte[] byteArray = new byte[64];

    public Craftalot(){

        try{
            // Any failure here is swallowed, so registration with the event bus still happens.
            initUdpCom();
        }catch (Exception ignore){}

        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent e){
        if (e != null && e.getGui() != null)
        {
            LOGGER.info("gui focused: " + e.getGui().m_7222_());
            LOGGER.info("screen: " + Minecraft.m_91087_().f_91080_);
            // any opened screen pauses the position updates
            LOGGER.info("inventory detected, stop GPS updates!");
            // Sends stop from here until onMove has counted more than ten position changes.
            inventoryEvent = true;
            inventoryEventDudCounter = 0;
        }
    }

    /**
     * Position recorded while health was at or below zero; it stays 0,0,0 until that happens.
     */
    double corpseX = 0;
    double corpseY = 0;
    double corpseZ = 0;

    @SubscribeEvent
    public void onMove(PlayerEvent e){
        try {
            // PlayerEvent covers every player event subtype; if the player isn't a LocalPlayer,
            // the cast throws and the outer catch drops the event.
            LocalPlayer player = (LocalPlayer) e.getPlayer();

            float health = player.m_21223_();
            float foodLevel = player.m_36324_().m_38702_();

            double x = e.getPlayer().f_19854_;
            double y = e.getPlayer().f_19855_;
            double z = e.getPlayer().f_19856_;
            double pitch = e.getPlayer().m_146909_();
            double yaw = e.getPlayer().m_146908_();

            // remember where the player died
            if (health <= 0.0F) {
                corpseX = x;
                corpseY = y;
                corpseZ = z;
            }

            //don't update on the same values
            if (PlayerInfo.rotP == pitch && PlayerInfo.rotY == yaw && PlayerInfo.posx == x && PlayerInfo.posy == y && PlayerInfo.posz == z && PlayerInfo.bodyX == corpseX && PlayerInfo.bodyY == corpseY && PlayerInfo.bodyZ == corpseZ) return;

            // Only events whose position differs from the stored one count toward resuming. For
            // example, the eleventh such event after a screen opens makes the counter 11, which
            // clears the flag.
            if (!inventoryEvent || (PlayerInfo.posx == x && PlayerInfo.posy == y && PlayerInfo.posz == z)){
                // do nothing...
            } else {
                inventoryEventDudCounter++;
                if (inventoryEventDudCounter > 10){
                    inventoryEvent = false;
                }
            }

            // Stored before the port read and the send, so the next repeat check compares against
            // these values even if the send fails.
            PlayerInfo.rotP = pitch;
            PlayerInfo.rotY = yaw;
            PlayerInfo.posx = x;
            PlayerInfo.posy = y;
            PlayerInfo.posz = z;

            PlayerInfo.bodyX = corpseX;
            PlayerInfo.bodyY = corpseY;
            PlayerInfo.bodyZ = corpseZ;

            //Upd port from AppData
            String udpSyncFile = System.getenv("APPDATA") + "\\craft-a-lot\\sync.txt";

            LOGGER.info("ROT: " + pitch + ", " + yaw );

            // If the file is absent, the current port is kept.
            File syncFile = new File(udpSyncFile);

            if(syncFile.exists()) {
                BufferedReader fileReader = new BufferedReader(new FileReader(udpSyncFile));
                int port = 2525;
                try {
                    // Only the first line is read; on a parse failure, currentPort keeps its
                    // previous value.
                    port = Integer.parseInt(fileReader.readLine());
                    if (currentPort != port) {
                        currentPort = port;
                    }
                    LOGGER.info("port sync success: " + port);
                } catch (Exception ex) {
                    LOGGER.info("cant parse port number rolling back to: " + port);
                    LOGGER.info(ex);
                }
                fileReader.close();
            }

            LOGGER.info("POS" + x + ", " + y + ", " + z);

            // The flag is checked after the counter update, so the event that clears it is sent.
            if (!inventoryEvent) {
                try {
                    udpSend();
                } catch (IOException ex) {
                    LOGGER.info("failed to send UDP packet");
                    LOGGER.info(ex);
                }
            }
        } catch (Exception ex){}
    }

    /**
     * Holds the last sent values in static fields, so all instances share one snapshot.
     */
    public static class PlayerInfo {
        public static double posx =0;
        public static double posy =0;
        public static double posz =0;

        public static double rotP =0;
        public static double rotY =0;

        public static double bodyX =0;
        public static double bodyY =0;
        public static double bodyZ =0;

        static  List<Byte> datagramArray = new ArrayList<Byte>();

        /**
         * Packet order is posx, posy, posz, pitch, yaw, then the death x, y and z, each as an
         * 8-byte double; for example, bytes 32 to 39 hold yaw.
         */
        public static void rebuildByteArray(){
            datagramArray.clear();
            listAddDouble(datagramArray, posx);
            listAddDouble(datagramArray, posy);
            listAddDouble(datagramArray, posz);
            listAddDouble(datagramArray, rotP);
            listAddDouble(datagramArray, rotY);

            //dead
            listAddDouble(datagramArray, bodyX);
            listAddDouble(datagramArray, bodyY);
            listAddDouble(datagramArray, bodyZ);


            // Copies exactly 64 list entries, matching the eight doubles appended above.
            for (int i = 0; i < byteArray.length; i++){
                byteArray[i] = datagramArray.get(i);
            }
        }
    }

    /**
     * Sends to the loopback address on whatever port the last sync-file read left in currentPort.
     */
    private static void udpSend() throws IOException{
        PlayerInfo.rebuildByteArray();

        DatagramPacket packet
                = new DatagramPacket(byteArray, byteArray.length, address, currentPort);
        datagramSocket.send(packet);
    }

    public static void listAddDouble(List<Byte> list, double x){
        byte[] arr =  toByteArrayDbl(x);
        listAdder(list,arr);
    }

    public static void listAdder(List<Byte> list, byte[] array){
        for (int i = 0; i < array.length; i++){
            list.add(array[i]);
        }
    }

    private static void initUdpCom() throws SocketException, UnknownHostException {
        address = InetAddress.getLoopbackAddress();
        datagramSocket = new DatagramSocket();
    }

    public static byte[] toByteArrayDbl(double value) {
        byte[] bytes = new byte[Double.BYTES];
        // ByteBuffer writes big-endian by default, so the most significant byte lands at index 0.
        ByteBuffer.wrap(bytes).putDouble(value);
        return bytes;
    }
}
