/*
 * Starts a gRPC server on the fixed port 50051 in the background when the class is first
 * initialized. startServers returns that same future to every caller, and it fails with the
 * wrapped IOException if the port cannot be bound.
 */
package org.daldaren.district.network.grpc;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.CompletableFuture;

import io.grpc.ServerBuilder;

public class Activator {

    // Started once; bundle restarts reuse it.
    private static final CompletableFuture<Void> SERVERS = CompletableFuture.runAsync(() -> {
        try {
            ServerBuilder.forPort(50051).build().start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    });

    public static CompletableFuture<Void> startServers() {
        return SERVERS;
    }
}
