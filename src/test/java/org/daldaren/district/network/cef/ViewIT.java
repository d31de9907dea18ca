/*
 * Creates the view in a Shell and pumps SWT events until the browser shows the served page. It
 * then checks the URL and that destroy disposes the browser, and repeats create and destroy.
 */
package org.daldaren.district.network.cef;

import static org.junit.Assert.*;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class ViewIT {

    @Test(timeout = 60000)
    public void viewShowsServedClient() throws Exception {
        DistrictHost.start();
        Shell shell = new Shell();
        var view = new DistrictDiagramCefChromiumViewer();
        view.createComposite(shell);
        var browser = (Browser) shell.getChildren()[0];
        // If the page never loads, only the 60-second test timeout ends this loop.
        while (!browser.getText().contains("<title>District Diagram")) {
            shell.getDisplay().readAndDispatch();
        }
        assertEquals("http://localhost:" + Activator.getServer().get().getAddress().getPort() + "/",
            browser.getUrl());
        view.destroy();
        assertTrue(browser.isDisposed());
        view.createComposite(shell);
        view.destroy();
        // Drains pending events so any work queued by the second destroy runs before the test
        // ends.
        while (shell.getDisplay().readAndDispatch()) {
        }
    }
}
