package com.bixolon.commonlib.connectivity.searcher;

import java.util.Arrays;

/**
 * A printer's answer to a search broadcast: the reply tag ("IMIN" or "__[I_F]__[REG_RSP]"), then
 * the printer's IPv4 address in 4 bytes and its TCP port in 2 bytes, high byte first. The
 * address is read from the payload, not the datagram's sender.
 */
class SearchResponse {

    private final boolean tagMatches;
    private final CharSequence ipAddress;
    private final short port;

    SearchResponse(byte[] expectedTag, byte[] datagram) {
        int at = expectedTag.length;
        tagMatches = datagram.length >= at + 6
                && Arrays.equals(Arrays.copyOf(datagram, at), expectedTag);
        if (tagMatches) {
            ipAddress = (datagram[at] & 0xFF) + "." + (datagram[at + 1] & 0xFF) + "."
                    + (datagram[at + 2] & 0xFF) + "." + (datagram[at + 3] & 0xFF);
            port = (short) (((datagram[at + 4] & 0xFF) << 8) | (datagram[at + 5] & 0xFF));
        } else {
            ipAddress = null;
            port = 0;
        }
    }

    CharSequence getIpAddress() {
        return ipAddress;
    }

    short getPort() {
        return port;
    }

    @Override
    public String toString() {
        return tagMatches ? ipAddress + ":" + port : "not a search reply";
    }
}
