/*
 * Injected view that fills its parent with a Chromium browser, points it at the local HTML server
 * once Activator's server future completes, and disposes the browser when the part is destroyed.
 */
package org.daldaren.district.network.cef;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.chromium.Browser;
import org.eclipse.swt.widgets.Composite;

public class DistrictDiagramCefChromiumViewer {

    private Browser browser;

    @PostConstruct
    public final void createComposite(Composite parent) {
        GridLayoutFactory.fillDefaults().applyTo(parent);
        browser = new Browser(parent, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(browser);

        // The callback may run on whichever thread completes the future rather than the UI thread,
        // so the URL is set through asyncExec and each widget is checked for disposal first.
        Activator.getServer().thenAccept(server -> {
            if (!parent.isDisposed()) {
                int port = server.getAddress().getPort();
                parent.getDisplay().asyncExec(() -> {
                    if (!browser.isDisposed()) {
                        browser.setUrl("http://localhost:" + port);
                    }
                });
            }
        }).exceptionally(thr -> {
            // Startup failures are only printed, and the browser stays blank.
            thr.printStackTrace();
            return null;
        });
    }

    @PreDestroy
    public void destroy() {
        if (!browser.isDisposed()) {
            browser.dispose();
        }
    }
}
