package com.bixolon.commonlib.listener;

import java.util.EventListener;

/**
 * Receives the bytes a connection reads from the printer, on the connection's reader thread.
 */
public interface PortReadListener extends EventListener {
    void portReadOccurred(PortReadEvent event);
}
