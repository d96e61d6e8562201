package com.galvitix.electroserver5.protocol.rtmp.messages;

/**
 * Control message of type 0x04: an event code, an int, and up to two more ints. -1 marks an
 * absent value2 or value3.
 */
public class Ping {
    private final short eventType;
    private final int value1;
    private int value2 = -1;
    private int value3 = -1;

    public Ping(short eventType, int value1) {
        this.eventType = eventType;
        this.value1 = value1;
    }

    public short getEventType() {
        return eventType;
    }

    public int getValue1() {
        return value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    @Override
    public String toString() {
        return "Ping{" + eventType + ", " + value1 + ", " + value2 + ", " + value3 + '}';
    }
}
