/*
 * Stand-in for the MagTek Bluetooth card swiper, a device that can't be had here. It plays the
 * swiper at the far end of the classic-Bluetooth serial link (SPP) that the app's
 * orders/BluetoothController opens, on Robolectric's Bluetooth shadows:
 *   pair()     turns the phone's Bluetooth on and bonds a device named "MAGTEK eDynamo" to it;
 *   swipe(..)  sends the record a swiper sends for a card: the two tracks with the card number
 *              masked (first and last four shown), the tracks' "encrypted" copies (here only
 *              hex-encoded: nothing is encrypted), a MagnePrint value, the device serial and key
 *              serial number, ending in "|0000\r", in two chunks as a serial link delivers them;
 *   powerOff() ends the swiper's side of the link, as the device going away does.
 * Robolectric's shadow API is reached by reflection: the main build does not carry Robolectric.
 */
package swiper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class MagTekSwiper {
    public static final String NAME = "MAGTEK eDynamo";
    public static final String ADDRESS = "00:1C:97:10:20:30";
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String SERIAL = "B0F5E41";

    private final BluetoothDevice device;
    private final BlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
    private Thread link;
    private int swipes;

    private MagTekSwiper(BluetoothDevice device) {
        this.device = device;
    }

    /** Bluetooth on, and the swiper bonded to the phone. */
    @SuppressWarnings("unchecked")
    public static MagTekSwiper pair() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        call(shadow(adapter), "setEnabled", boolean.class, true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        call(shadow(device), "setName", String.class, NAME);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        call(shadow(adapter), "setBondedDevices", Set.class, bonded);
        return new MagTekSwiper(device);
    }

    /** A card swiped through the swiper: its record goes down the link to the phone. */
    public synchronized void swipe(String cardNumber, String holder, String expiryYymm) {
        String track1 = "%B" + cardNumber + "^" + holder + "^" + expiryYymm + "1010000000000000000000000000?";
        String track2 = ";" + cardNumber + "=" + expiryYymm + "101000000000000?";
        String masked = mask(cardNumber);
        swipes++;
        String record = "%B" + masked + "^" + holder + "^" + expiryYymm + "0000000000000000000000000000?"
                + ";" + masked + "=" + expiryYymm + "000000000000000?"
                + "|0600|" + hex(track1) + "|" + hex(track2) + "||61403000|" + hex(track2 + track2).substring(0, 112)
                + "|" + SERIAL + "|" + String.format("9011400%s%06d", SERIAL, swipes) + "|0000\r";
        byte[] bytes = record.getBytes(StandardCharsets.US_ASCII);
        int split = Math.min(300, bytes.length / 2);
        outgoing.add(java.util.Arrays.copyOfRange(bytes, 0, split));
        outgoing.add(java.util.Arrays.copyOfRange(bytes, split, bytes.length));
        if (link == null) {
            link = new Thread(this::serve, "MagTekSwiper");
            link.setDaemon(true);
            link.start();
        }
    }

    /** The swiper switched off: its end of the link goes away. */
    public synchronized void powerOff() {
        if (link != null) {
            link.interrupt();
            link = null;
        }
    }

    /** The swiper's side of the serial link: writes what is swiped into the phone's socket. */
    private void serve() {
        try {
            // The phone's socket to this device; the shadow feeds what is written here to its input.
            Object socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            OutputStream toPhone = (OutputStream) call(shadow(socket), "getInputStreamFeeder", null, null);
            while (!Thread.currentThread().isInterrupted()) {
                byte[] chunk = outgoing.take();
                toPhone.write(chunk);
                toPhone.flush();
                Thread.sleep(50);
            }
        } catch (InterruptedException off) {
            // powered off
        } catch (Exception e) {
            throw new IllegalStateException("swiper link failed", e);
        }
    }

    private static String mask(String number) {
        StringBuilder out = new StringBuilder(number.substring(0, 4));
        for (int i = 4; i < number.length() - 4; i++) out.append('*');
        return out.append(number.substring(number.length() - 4)).toString();
    }

    private static String hex(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.US_ASCII)) out.append(String.format("%02X", b));
        return out.toString();
    }

    private static Object shadow(Object instance) {
        try {
            return Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("runs only under Robolectric", e);
        }
    }

    private static Object call(Object target, String method, Class<?> type, Object arg) {
        try {
            return type == null ? target.getClass().getMethod(method).invoke(target)
                    : target.getClass().getMethod(method, type).invoke(target, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method, e);
        }
    }
}
