// Stand-in for the Chromium widget, on SWT's own Browser.
package org.eclipse.swt.chromium;

import org.eclipse.swt.widgets.Composite;

public class Browser extends org.eclipse.swt.browser.Browser {

    public Browser(Composite parent, int style) {
        super(parent, style);
    }

    @Override
    protected void checkSubclass() {
    }
}
