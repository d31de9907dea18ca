/*
 * Boots the host and checks several things in turn: the root page carries the diagram title,
 * unknown paths get a 404, the plugin metadata path sits under the instance area, and port 50051
 * accepts connections.
 */
package org.daldaren.district.network.cef;

import static org.junit.Assert.*;

import java.net.*;
import java.nio.file.Path;

import org.junit.Test;

public class ActivatorIT {

    @Test
    public void startsServesAndStops() throws Exception {
        var framework = DistrictHost.start();
        int port = Activator.getServer().get().getAddress().getPort();
        URL url = new URL("http://localhost:" + port);
        assertTrue(new String(url.openStream().readAllBytes()).contains("<title>District Diagram"));
        assertEquals(404, ((HttpURLConnection) new URL(url, "/x").openConnection()).getResponseCode());
        String instanceArea = framework.getBundleContext().getProperty("osgi.instance.area");
        assertEquals(Path.of(URI.create(instanceArea + ".metadata/.plugins/" + Activator.PLUGIN_ID)),
            Activator.getPluginMetadataPath());
        new Socket("localhost", 50051).close();
        var bundle = Activator.getDefault().getBundle();
        bundle.stop();
        // Stopping the bundle must close the HTTP server, so its old port now refuses connections.
        assertThrows(ConnectException.class, () -> new Socket("localhost", port));
        bundle.start();
        // The server is looked up again after the restart because it may have been given a new
        // port.
        new Socket("localhost", Activator.getServer().get().getAddress().getPort()).close();
    }
}
