/*
 * Describes an inclusive span of IP addresses. Each end is kept both as an InetAddress and as the
 * long produced by NetworkTools.convertToLong. The constructor puts the ends in order so that the
 * numeric start never exceeds the end. Membership tests and enumeration work only on the two
 * longs, and the addresses are used for display and the getters.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.utils.NetworkTools;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashSet;

public class IpAddressRange {

    private InetAddress startAddress;
    private InetAddress endAddress;
    /**
     * Numeric bounds used by isAddressInRange and getAddressesInRange; only the constructor sets
     * them.
     */
    private long startLong;
    private long endLong;

    public IpAddressRange(InetAddress startAddress, InetAddress endAddress) {
        // Check that we are starting at the low IP and moving to high, otherwise swap.
        long startLong = NetworkTools.convertToLong(startAddress);
        long endLong = NetworkTools.convertToLong(endAddress);

        if (startLong > endLong) {
            setStartLong(endLong);
            setEndLong(startLong);
            setStartAddress(endAddress);
            setEndAddress(startAddress);
        } else {
            setStartLong(startLong);
            setEndLong(endLong);
            setStartAddress(startAddress);
            setEndAddress(endAddress);
        }
    }

    /**
     * Both bounds are inclusive, so an address equal to either end is in range, and a range whose
     * ends are equal matches exactly one address.
     */
    public boolean isAddressInRange(InetAddress address) {
        long testing = NetworkTools.convertToLong(address);
        boolean results = false;
        if (testing >= startLong && testing <= endLong) {
            results = true;
        }
        return results;
    }

    public InetAddress getStartAddress() {
        return startAddress;
    }

    /**
     * Changes only the address returned by the getter and shown by toString; the numeric bounds
     * keep the values set in the constructor.
     */
    public void setStartAddress(InetAddress startAddress) {
        this.startAddress = startAddress;
    }

    public InetAddress getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(InetAddress endAddress) {
        this.endAddress = endAddress;
    }

    private long getStartLong() {
        return startLong;
    }

    private void setStartLong(long startLong) {
        this.startLong = startLong;
    }

    private long getEndLong() {
        return endLong;
    }

    private void setEndLong(long endLong) {
        this.endLong = endLong;
    }

    /**
     * Builds one InetAddress for every value from startLong to endLong, which is endLong -
     * startLong + 1 entries, so a range from x.x.x.0 to x.x.x.255 yields 256. Wide ranges produce
     * very large sets. An UnknownHostException from the conversion is rethrown wrapped in a
     * RuntimeException.
     */
    public Collection<InetAddress> getAddressesInRange() {
        Collection<InetAddress> addresses = new HashSet<InetAddress>();
        try {
            for (long i = getStartLong(); i <= getEndLong(); i++) {
                addresses.add(NetworkTools.convertToInetAddress(i));
            }
        } catch (UnknownHostException e) {
            throw new RuntimeException(e);
        }
        return addresses;
    }

    @Override
    public String toString() {
        // Formats the range as the two host addresses joined by " - ", in ascending order after
        // the constructor's swap.
        return startAddress.getHostAddress() + " - " + endAddress.getHostAddress();
    }
}
