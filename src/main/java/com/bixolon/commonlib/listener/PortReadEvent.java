package com.bixolon.commonlib.listener;

import java.util.EventObject;

/**
 * One read from a connection: getObject() returns the bytes read, as a byte[].
 */
public class PortReadEvent extends EventObject {

    private final byte[] data;

    public PortReadEvent(Object source, byte[] data) {
        super(source);
        this.data = data;
    }

    public Object getObject() {
        return data;
    }
}
