package com.galvitix.electroserver5.protocol.rtmp.messages;

/**
 * Control message of type 0x04: an event code, an int, and up to two more ints. -1 marks an
 * absent int2 or int3.
 */
public class Ping {
    private final short short1;
    private final int int1;
    private int int2 = -1;
    private int int3 = -1;

    public Ping(short short1, int int1) {
        this.short1 = short1;
        this.int1 = int1;
    }

    public short getShort1() {
        return short1;
    }

    public int getInt1() {
        return int1;
    }

    public int getInt2() {
        return int2;
    }

    public void setInt2(int int2) {
        this.int2 = int2;
    }

    public int getInt3() {
        return int3;
    }

    public void setInt3(int int3) {
        this.int3 = int3;
    }

    @Override
    public String toString() {
        return "Ping{" + short1 + ", " + int1 + ", " + int2 + ", " + int3 + '}';
    }
}
