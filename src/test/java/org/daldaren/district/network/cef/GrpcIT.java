/*
 * Holds port 50051 so the gRPC start fails. The server future from Activator.getServer should then
 * fail too, and no HTTP dispatcher thread should be left running.
 */
package org.daldaren.district.network.cef;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

public class GrpcIT {

    @Test
    public void serverFailsWhenGrpcPortIsTaken() throws Exception {
        try (var taken = new ServerSocket(50051)) {
            DistrictHost.start();
            assertThrows(ExecutionException.class, Activator.getServer()::get);
            assertFalse(Thread.getAllStackTraces().keySet().toString().contains("HTTP-Dispatcher"));
        }
    }
}
