package org.daldaren.district.network.grpc;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.CompletableFuture;

import io.grpc.ServerBuilder;

public class Activator {

    public static CompletableFuture<Void> startServers() {
        return CompletableFuture.runAsync(() -> {
            try {
                ServerBuilder.forPort(Integer.getInteger("district.grpc.port", 50051)).build().start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
