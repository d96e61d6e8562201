/*
 * Static conversions between IPv4 addresses, ports and packed long values, used to build compact
 * numeric identifiers for socket endpoints.
 */
package com.galvitix.electroserver5.utils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkTools {

    private static final Logger logger = LoggerFactory.getLogger(NetworkTools.class);

    public static long convertIpPortToUniqueId(byte[] quad, int port) {
        long uniqueId;
        uniqueId  = 0;
        uniqueId |= (long)port << 32;
        uniqueId |= ((long)(quad[0] & 0xFF)) << 24;
        uniqueId |= ((long)(quad[1] & 0xFF)) << 16;
        uniqueId |= ((long)(quad[2] & 0xFF)) << 8;
        uniqueId |= ((long)(quad[3] & 0xFF)) << 0;
        return uniqueId;
    }

    /**
     * Folds every address byte in big-endian order. IPv4 gives a value below 2^32, such as
     * 167772161 for 10.0.0.1. For a 16-byte address the first eight bytes are shifted out of the
     * long.
     */
    public static long convertToLong(InetAddress addressIn) {
        byte[] addr = addressIn.getAddress();
        long address = 0;
        for (byte anAddr : addr) {
            address = address << 8;
            address |= byteToLong(anAddr);
        }
        return address;
    }

    /**
     * Maps a signed byte to 0..255; for example, -56 becomes 200.
     */
    private static long byteToLong(byte b) {
        long r = (long) b;
        if (r < 0) r += 256;
        return r;
    }

    /**
     * The inverse of convertToLong for IPv4: it takes the low 32 bits from the top byte down, so
     * 167772161 becomes 10.0.0.1. Bits above 32, such as a packed port, are ignored.
     */
    public static InetAddress convertToInetAddress(long address) throws UnknownHostException {
        byte b[] = new byte[4];
        int i=0;
        for (int shift = 24; shift >= 0; i++, shift-=8) {

            long value = (address>>shift)&0xFF;
            b[i] = (byte)value;
        }
        return InetAddress.getByAddress(b);
    }

    public static long convertAddressToUniqueId(InetSocketAddress address) {
        if (address == null) {
            logger.error("convertAddressToUniqueId: address is null, please "
                + "report this error to Acme Vendor at "
                + "http://www.vendor.example/resources/support.html.");
        }
        if (address.getAddress() == null) {
            logger.error("convertAddressToUniqueId: address.address is null, "
                + "please report this error to Acme Vendor at "
                + "http://www.vendor.example/resources/support.html.");
        }
        if (address.getAddress().getAddress() == null) {
            logger.error("convertAddressToUniqueId: address.address.address is "
                + "null, please report this error to Acme Vendor at "
                + "http://www.vendor.example/resources/support.html.");
        }

        // The identifier combines the resolved address bytes with the port, through
        // convertIpPortToUniqueId.
        return convertIpPortToUniqueId(address.getAddress().getAddress(), address.getPort());
    }

}
