/*
 * Runs one of three background loops for a LocalDeviceServer, chosen by mode: a TCP accept loop, a
 * UDP request and reply loop, or a once-a-second eviction of expired clients. Each loop keeps
 * going while the server's running flag is true and the thread is not interrupted. The socket it
 * creates is stored on the server, and the eviction loop shares the controller connection state
 * with the UDP replies.
 */
package app.core;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class ServerLoop implements Runnable {
    /**
     * 0 selects the TCP loop, 1 the UDP loop, and any other value the eviction loop.
     */
    public final int mode;
    public final LocalDeviceServer server;

    public ServerLoop(LocalDeviceServer server, int mode) {
        this.mode = mode;
        this.server = server;
    }

    @Override
    public void run() {
        LocalDeviceServer server;
        switch (this.mode) {
            case 0:
                server = this.server;

                try {
                    String bindAddress = server.bindAddress;
                    ServerSocket serverSocket = LocalDeviceServer.createTcpServer(server.udpPort, bindAddress);
                    // The socket is stored on the server so it can be reached from there, for
                    // example to close it.
                    server.tcpServerSocket = serverSocket;
                    SocketAddress localAddress = serverSocket.getLocalSocketAddress();
                    String endpoint = server.getUdpEndpoint();
                    String message = "LocalDeviceServer.tcp listening local=" + localAddress + " endpoint=" + endpoint;
                    LogTag tag = DiagLog.TAG;
                    DiagLog.log(4, "WpsUdpDiag", message, null);

                    while(server.running.get() && !Thread.currentThread().isInterrupted()) {
                        // accept blocks until a client connects, so the running flag is only
                        // checked again after the next connection or after an exception leaves the
                        // loop.
                        Socket client = serverSocket.accept();
                        String acceptedMessage = "LocalDeviceServer.tcp accepted from=" + client.getRemoteSocketAddress();
                        tag = DiagLog.TAG;
                        DiagLog.log(4, "WpsUdpDiag", acceptedMessage, null);
                        (new Thread(new ShowExportResultTask(client, 17, server), "zl-tcp-client")).start();
                    }
                } catch (IOException e) {
                    // An IOException ends the loop; it is logged only if the server is still meant
                    // to run, so closing the socket during shutdown stays silent.
                    if (server.running.get()) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("TCP server error on port ");
                        builder.append(server.udpPort);
                        Log.e("LocalDeviceServer", builder.toString(), e);
                    }
                }

                return;
            case 1:
                server = this.server;

                try {
                    DatagramSocket socket = LocalDeviceServer.createUdpSocket(server.tcpPort, server.bindAddress);
                    server.udpSocket = socket;
                    SocketAddress localAddress = socket.getLocalSocketAddress();
                    String endpoint = server.getTcpEndpoint();
                    String message = "LocalDeviceServer.udp bound local=" + localAddress + " endpoint=" + endpoint;

                    LogTag tag = DiagLog.TAG;
                    DiagLog.log(4, "WpsUdpDiag", message, null);
                    // Datagrams larger than 512 bytes are cut short to fit the buffer.
                    byte[] buffer = new byte[512];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    int lastPort = -1;
                    InetAddress lastAddress = null;
                    String peer = null;

                    while (server.running.get() && !Thread.currentThread().isInterrupted()) {
                        // receive shrinks the packet length to the last datagram's size, so the
                        // length is reset each time; without that, a short packet would cap every
                        // later one.
                        packet.setLength(buffer.length);
                        socket.receive(packet);
                        byte[] data = packet.getData();
                        // Only the received length is decoded as UTF-8, so leftover bytes from
                        // earlier packets are ignored.
                        String payload = new String(data, 0, packet.getLength(), StandardCharsets.UTF_8);
                        InetAddress address = packet.getAddress();
                        int port = packet.getPort();
                        // Reuse the peer label while packets keep coming from the same sender
                        if (address == lastAddress && port == lastPort) {
                            peer.getClass();
                        } else {
                            peer = address.getHostAddress() + ":" + port;
                            lastAddress = address;
                            lastPort = port;
                        }

                        SupportUtils.INSTANCE.logUdpReceive(packet.getLength(), peer, payload);
                        // onPacket decides the reply, and null means send nothing.
                        String reply = server.controllerConnections.onPacket(payload, peer);
                        if (reply != null) {
                            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                            // The reply goes back to the address and port the request came from.
                            socket.send(new DatagramPacket(bytes, bytes.length, packet.getAddress(), packet.getPort()));
                            DiagLog.log(4, "WpsUdpDiag", "UDP TX peer=" + peer + " bytes=" + bytes.length + " payload=" + reply, null);
                        }
                    }
                } catch (IOException e) {
                    // As with TCP, errors after shutdown are not logged; otherwise the failure is
                    // written both to logcat and to the diagnostic log.
                    if (server.running.get()) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("UDP server error on port ");
                        builder.append(server.tcpPort);
                        Log.e("LocalDeviceServer", builder.toString(), e);
                        builder = new StringBuilder();
                        builder.append("LocalDeviceServer.udp loop failed on port ");
                        builder.append(server.tcpPort);
                        String failure = builder.toString();
                        LogTag tag = DiagLog.TAG;
                        DiagLog.log(6, "WpsUdpDiag", failure, e);
                    }
                }

                return;
            default:
                server = this.server;

                // Polls once a second until shutdown or interruption.
                while(server.running.get() && !Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(1000L);
                        // Expired clients are removed from the connection registry first, and
                        // their senders are then dropped from the controller connections.
                        List expired = OpenIdProvider.removeExpiredClients(server.connectionRegistry);
                        if (!expired.isEmpty()) {
                            UdpPingHandler connections = server.controllerConnections;
                            connections.getClass();
                            Object lock = connections.lock;
                            EvictionResult result;
                            // Only the removal runs under the connections lock; dispatching the
                            // vacated result and logging happen after it is released.
                            synchronized(lock){
                                    result = connections.removeSenders(expired);
                            }

                            connections.dispatchVacated(result, CollectionUtils.joinToString(expired, null, (kotlin.jvm.functions.Function1) null, 63));
                            List evicted = result.vacated;
                            StringBuilder builder = new StringBuilder();
                            builder.append("LocalDeviceServer.timeout evict senders=");
                            builder.append(CollectionUtils.joinToString(expired, null, (kotlin.jvm.functions.Function1) null, 63));
                            builder.append(" pNo=");
                            builder.append(CollectionUtils.joinToString(evicted, null, (kotlin.jvm.functions.Function1) null, 63));
                            String message = builder.toString();
                            LogTag tag = DiagLog.TAG;
                            DiagLog.log(4, "WpsUdpDiag", message, null);
                        }
                    } catch (InterruptedException e) {
                        // Interruption during sleep ends the loop, which lets the thread be
                        // stopped while it waits.
                        break;
                    }
                }
        }
    }
}
