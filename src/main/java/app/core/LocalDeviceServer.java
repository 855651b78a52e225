/*
 * Owns the LAN sockets for phone controllers and the three daemon threads that serve them. start
 * creates one ServerLoop per job (TCP, UDP, sweep); stop closes the sockets, interrupts the
 * threads and resets the controller slots. Both methods are synchronized and guarded by running,
 * so repeated calls do nothing. The registry of senders is shared with the UDP handler made in the
 * constructor.
 */
package app.core;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LAN server the phone controllers talk to: controller packets (ping, input) over UDP, a TCP
 * socket that answers a handshake, and a once-per-second sweep that evicts senders whose pings
 * stopped. Both ports are 9528, the port the login page hands to the mini program.
 */
public final class LocalDeviceServer {
    public static final int PORT = 9528;

    /** Last-seen times of the senders, swept for expired ones. */
    public final OpenIdProvider connectionRegistry;
    /** Player slots of the connected controllers, fed by every UDP packet. */
    public final UdpPingHandler controllerConnections;
    /** Set by start, cleared by stop; the loops run while it is set. */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /** Whether start was called (and stop not since). */
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Resolved once when the server is created; both endpoint strings use this value.
     */
    public volatile String bindAddress = LanIpResolver.resolveLanIp();
    public final int udpPort = PORT;
    public final int tcpPort = PORT;
    public volatile ServerSocket tcpServerSocket;
    public volatile DatagramSocket udpSocket;
    private final List<Thread> threads = new ArrayList<>();

    public LocalDeviceServer(OpenIdProvider connectionRegistry) {
        this.connectionRegistry = connectionRegistry;
        // The handler gets the same registry, so it and this server see one set of senders.
        this.controllerConnections = new UdpPingHandler(connectionRegistry);
    }

    public static ServerSocket createTcpServer(int port, String bindAddress) throws IOException {
        ServerSocket socket = new ServerSocket();
        // Reuse is set before bind, where it takes effect, so a restart can bind the port while an
        // old socket lingers.
        socket.setReuseAddress(true);
        // getByName parses a literal address without a name lookup.
        socket.bind(new InetSocketAddress(InetAddress.getByName(bindAddress), port));
        return socket;
    }

    public static DatagramSocket createUdpSocket(int port, String bindAddress) throws IOException {
        // Constructed unbound, so the reuse option can be set before binding.
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(bindAddress), port));
        return socket;
    }

    public String getUdpEndpoint() {
        // The bind address, a colon and the port.
        return bindAddress + ":" + udpPort;
    }

    public String getTcpEndpoint() {
        return bindAddress + ":" + tcpPort;
    }

    /** Starts the TCP, UDP and sweep loops once; a second call while running does nothing. */
    public synchronized void start() {
        // compareAndSet lets only the first caller through; after stop, a new start works again.
        if (!running.compareAndSet(false, true)) {
            return;
        }
        started.set(true);
        // Threads from an earlier run are dropped from the list before new ones are made.
        threads.clear();
        threads.add(new Thread(new ServerLoop(this, 0), "zl-tcp-server"));
        threads.add(new Thread(new ServerLoop(this, 1), "zl-udp-server"));
        threads.add(new Thread(new ServerLoop(this, 2), "zl-udp-sweep"));
        for (Thread thread : threads) {
            // Daemon threads do not keep the process alive.
            thread.setDaemon(true);
            thread.start();
        }
        DiagLog.log(4, "WpsUdpDiag", "LocalDeviceServer.start udp=" + getUdpEndpoint() + " tcp=" + getTcpEndpoint(), null);
    }

    /** Stops the loops: closing the sockets unblocks accept and receive. Players are released. */
    public synchronized void stop() {
        // stop on a server that is not running returns at once.
        if (!running.compareAndSet(true, false)) {
            return;
        }
        started.set(false);
        ServerSocket tcp = tcpServerSocket;
        // Each socket field is nulled before its socket is closed, so the field never holds a
        // closed socket.
        tcpServerSocket = null;
        if (tcp != null) {
            try {
                tcp.close();
            } catch (IOException ignored) {
            }
        }
        DatagramSocket udp = udpSocket;
        udpSocket = null;
        if (udp != null) {
            // DatagramSocket.close throws no checked exception, unlike ServerSocket.close above.
            udp.close();
        }
        for (Thread thread : threads) {
            // Interrupt wakes a thread blocked in sleep or wait; waits on the sockets end through
            // the closes above.
            thread.interrupt();
        }
        threads.clear();
        // The controller slots are released after the loops have been told to end.
        controllerConnections.reset();
        DiagLog.log(4, "WpsUdpDiag", "LocalDeviceServer.stop", null);
    }
}
