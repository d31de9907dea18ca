package org.daldaren.district.network.cef;

import static org.junit.Assert.assertThrows;

import java.net.ServerSocket;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

public class GrpcIT {

    @Test
    public void serverFailsWhenGrpcPortIsTaken() throws Exception {
        try (var taken = new ServerSocket(0)) {
            System.setProperty("district.grpc.port", "" + taken.getLocalPort());
            DistrictHost.start();
            assertThrows(ExecutionException.class, Activator.getServer()::get);
        }
    }
}
