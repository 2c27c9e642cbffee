/*
 * Command-line entry point: it starts the backend, runs LaunchSpec's launch method through JUnit,
 * prints any failure traces, stops the server, and exits with 0 on success or 1 otherwise.
 */
package com.example.atm.buildingmaterials.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

import server.BackendServer;

/**
 * The start: runs the backend replacement on 127.0.0.1 (port from -Dserver.port, default 8090), then
 * boots the manifest's LAUNCHER activity under Robolectric (LaunchSpec), prints its view tree and writes a
 * PNG (-Dshot, default target/launch.png).
 */
public class Launch {
    public static void main(String[] args) {
        BackendServer server = BackendServer.start(Integer.getInteger("server.port", 8090));
        // Set before the JUnit run, so the app's code finds the address.
        System.setProperty("buildingmaterials.server", server.baseUrl());
        System.out.println("backend replacement on " + server.baseUrl());
        Result result = new JUnitCore().run(Request.method(LaunchSpec.class, "launch"));
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Stopped before System.exit, because exit ends the JVM without returning here.
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
