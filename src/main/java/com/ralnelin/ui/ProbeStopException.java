/*
 * A message-less SAXException that RootElementProbe throws to halt a parse.
 */
package com.ralnelin.ui;

import org.xml.sax.SAXException;

class ProbeStopException extends SAXException {
    
    private static final long serialVersionUID = 1L;

    public ProbeStopException() {
        super((String) null);
    }

}
