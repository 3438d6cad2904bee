/*
 * Finds a bonded Bluetooth device whose name contains "MAGTEK", connects to it over an RFCOMM
 * socket and passes the text it sends to a BluetoothControllerListener. After newInstance, init or
 * readCard either asks the listener to enable Bluetooth or starts a ConnectThread for each
 * matching device. That thread connects, retrying up to MAX_RETRIES, and on success runs the
 * ConnectedThread read loop itself. Status goes out as int codes through onMessage, and
 * cancelThreads closes both sockets and clears the thread fields that the retry path checks.
 */
package com.elterix.android.orders;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.UUID;

public class BluetoothController {

    public static final int REQUEST_ENABLE_BT = 1;
    public static final int CARD_READ = 2;
    public static final int SEARCHING_FOR_SWIPER = 3;
    public static final int SWIPER_CONNECTED = 4;
    public static final int SWIPER_DISCOVERED = 5;
    public static final int DISCOVERY_TIMEOUT = 6;
    public static final int DEVICE_NOT_PAIRED = 7;

    /**
     * Total attempts, the first included: a device that never accepts gets four retries before
     * DISCOVERY_TIMEOUT.
     */
    private static final int MAX_RETRIES = 5;

    private BluetoothControllerListener listener;
    private WeakReference<Context> context;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice swiperDevice;

    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * ConnectThread reads connectThread after a failed connect; null there means cancelThreads
     * closed the socket.
     */
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;

    /**
     * Set to 0 only in newInstance and raised by every ConnectThread.run, so all connections made
     * through one controller share the attempt budget.
     */
    private int retryCount;

    /** Public Functions */
    public static BluetoothController newInstance(WeakReference<Context> context, BluetoothControllerListener listener) {
        BluetoothController controller = new BluetoothController();
        controller.listener = listener;
        controller.context = context;
        controller.retryCount = 0;
        return controller;
    }

    /**
     * With no adapter this returns without telling the listener. When the adapter is off, only the
     * listener is asked; nothing here rescans once it is enabled, so init or readCard has to run
     * again.
     */
    public void init() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) return;

        if (!bluetoothAdapter.isEnabled()) {
            listener.requestPermissionForBluetooth();
        } else {
            queryPairedDevices();
        }
    }

    public void cancelThreads() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    public void readCard() {
        init();
    }

    /**
     * Each bonded device whose name contains "MAGTEK" gets its own ConnectThread, and swiperDevice
     * and connectThread keep only the last one started; devices with null names are skipped.
     * DEVICE_NOT_PAIRED is sent when nothing is bonded or nothing matched.
     */
    private void queryPairedDevices() {
        boolean foundSwiper = false;
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        // If there are paired devices
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if (device.getName() != null && device.getName().contains("MAGTEK")) {
                    foundSwiper = true;
                    startConnectThread(device);
                }
            }

            if (!foundSwiper) listener.onMessage(DEVICE_NOT_PAIRED);

        } else {
            listener.onMessage(DEVICE_NOT_PAIRED);
        }
    }

    /**
     * A found device with a matching name only produces SWIPER_DISCOVERED; nothing here connects
     * to it.
     */
    private void discoverOtherDevices() {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Discovery has found a device. Get the BluetoothDevice
                    // object and its info from the Intent.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device.getName() != null && device.getName().contains("MAGTEK")) {
                        listener.onMessage(SWIPER_DISCOVERED);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        context.get().registerReceiver(receiver, filter);
        bluetoothAdapter.startDiscovery();
    }

    /**
     * The thread is started, so connecting and the following read loop execute on a background
     * thread and this returns at once.
     */
    private void startConnectThread(BluetoothDevice device) {
        swiperDevice = device;
        connectThread = new ConnectThread(swiperDevice);
        connectThread.start();
    }

    /**
     * run() is called directly, not start(), so the read loop executes on the calling
     * ConnectThread's thread and this does not return until the loop ends. Assigning
     * connectedThread first lets cancelThreads close the socket and end the loop.
     */
    private void manageConnectedSocket(BluetoothSocket mmSocket) {
        connectedThread = new ConnectedThread(mmSocket);
        connectedThread.run();
    }

    /** Threaded Classes */
    public class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        /**
         * True while a short first chunk is held in mmCurrentBuffer and further reads must be
         * appended to it.
         */
        private boolean mmWaitForMoreData = false;
        private StringBuffer mmCurrentBuffer;

        public ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;

            InputStream inStream = null;
            try {
                inStream = socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mmInStream = inStream;
        }

        /**
         * Clearing the flag makes the next read start a new message rather than extend the one
         * just delivered.
         */
        private void dataReady(String readString) {
            listener.cardRead(readString);
            mmWaitForMoreData = false;
        }

        @Override
        public void run() {
            listener.onMessage(SWIPER_CONNECTED);
            byte[] buffer = new byte[1024];  // buffer store for the stream
            int bytes; // bytes returned from read()

            // Keep listening to the InputStream until an exception occurs
            while (true) {
                try {
                    // Read from the InputStream
                    bytes = mmInStream.read(buffer);
                    if (mmWaitForMoreData) {
                        mmCurrentBuffer.append(new String(buffer, 0, bytes));
                        if (mmCurrentBuffer.toString().endsWith("|0000\r")) {
                            dataReady(mmCurrentBuffer.toString());
                        }
                        continue;
                    }

                    if (bytes < 400) {
                        mmCurrentBuffer = new StringBuffer(new String(buffer, 0, bytes));
                        mmWaitForMoreData = true;
                    } else {
                        String readString = new String(buffer, 0, bytes);
                        if (readString.endsWith("|0000\r")) {
                            dataReady(readString);
                        }
                    }
                } catch (IOException e) {
                    cancel();
                    cancelThreads();
                    e.printStackTrace();
                    break;
                }
            }
        }

        /* Shuts down the connection */
        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public class ConnectThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;

        /**
         * Discovery is cancelled because it slows connection attempts. If socket creation throws,
         * mmSocket stays null and run reports DISCOVERY_TIMEOUT without connecting.
         */
        public ConnectThread(BluetoothDevice device) {
            bluetoothAdapter.cancelDiscovery();
            BluetoothSocket tmp = null;
            mmDevice = device;

            try {
                tmp = device.createRfcommSocketToServiceRecord(MY_UUID);
            } catch (IOException e) { }
            mmSocket = tmp;
        }

        @Override
        public void run() {
            // Every attempt, including the retries below, each on a new socket, counts toward
            // MAX_RETRIES. The attempt that reaches the limit sends DISCOVERY_TIMEOUT.
            retryCount++;
            listener.onMessage(SEARCHING_FOR_SWIPER);

            if (mmSocket == null) {
                listener.onMessage(DISCOVERY_TIMEOUT);
                return;
            }

            try {
                mmSocket.connect();
            } catch (IOException connectException) {
                // Closed by cancelThreads: neither retried nor reported.
                if (connectThread == null) return;
                // With a fresh controller, attempts 1 to 4 each start a retry; attempt 5, where
                // retryCount reaches 5, reports DISCOVERY_TIMEOUT instead.
                if (retryCount < MAX_RETRIES) {
                    // The retry gets a new thread and socket and replaces connectThread, so
                    // cancelThreads then targets the retry; this thread still closes its own
                    // failed socket below.
                    startConnectThread(mmDevice);
                } else {
                    listener.onMessage(DISCOVERY_TIMEOUT);
                }
                try {
                    mmSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
            manageConnectedSocket(mmSocket);
        }

        /** Will cancel an in-progress connection, and close the socket */
        public void cancel() {
            if (mmSocket == null) return;
            try {
                mmSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
