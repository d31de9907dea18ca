// Does the Eclipse host's part: Equinox through Atomos, the view in an SWT Shell.
package org.daldaren.district.network.cef;

import java.nio.file.Files;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.launch.Framework;

public class DistrictHost {

    static Framework start() throws Exception {
        String dir = Files.createTempDirectory("district").toString();
        // Eclipse provides these; here no bundle can.
        Framework framework = Atomos.newAtomos().newFramework(Map.of("org.osgi.framework.storage", dir,
            "osgi.instance.area", dir, "org.osgi.framework.system.packages.extra",
            "io.grpc,org.eclipse.ui.plugin,org.slf4j"));
        framework.start();
        // Class path loading never fires the lazy policy.
        FrameworkUtil.getBundle(Activator.class).start();
        return framework;
    }

    public static void main(String[] args) throws Exception {
        var framework = start();
        Shell shell = new Shell();
        new DistrictDiagramCefChromiumViewer().createComposite(shell);
        shell.open();
        while (!shell.isDisposed()) {
            if (!shell.getDisplay().readAndDispatch()) {
                shell.getDisplay().sleep();
            }
        }
        framework.stop();
    }
}
