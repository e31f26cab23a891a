/*
 * Starts the local game server as a child JVM that runs stubs/GameServer.java with a port and a
 * games file. It waits until the port accepts connections and stops only a server it started
 * itself.
 */
package com.m3839.auxs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Runs the stand-in game server (stubs/GameServer.java) on the port of the hykb.api setting. One
 * that already answers there, started by hand, is used as it is.
 */
final class StandIn {
    private static Process process;

    static void start() throws Exception {
        // hykb.api must be set to a URI with an explicit port.
        int port = URI.create(System.getProperty("hykb.api")).getPort();
        if (answers(port)) {
            return;
        }
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GameServer.java",
                String.valueOf(port), "stubs/games.properties").inheritIO().start();
        // Polls every 100 ms for up to 60 seconds. It gives up early if the child process has
        // exited.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!answers(port)) {
            if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the stand-in did not start on port " + port);
            }
            Thread.sleep(100);
        }
    }

    static void stop() throws InterruptedException {
        // process is null when an already running server was reused, so that server is never
        // stopped here.
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            // A plain TCP connect with a 500 ms timeout; any IOException counts as not answering.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
