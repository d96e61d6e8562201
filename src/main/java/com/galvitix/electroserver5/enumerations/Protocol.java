/*
 * Enumerates client transport protocols, each with a numeric id from 1 to 5 and a name equal to
 * its constant name, resolvable either by id or by name.
 */
package com.galvitix.electroserver5.enumerations;

import com.galvitix.electroserver5.annotations.ApiEnum;

import java.util.HashMap;
import java.util.Map;

@ApiEnum
public enum Protocol {
    BinaryTCP(1,"BinaryTCP"),
    RTMP(2,"RTMP"),
    BinaryHTTP(3,"BinaryHTTP"),
    TextTCP(4,"TextTCP"),
    BinaryUDP(5,"BinaryUDP");
    private static Map<Integer, Protocol> protocolMap;
    private final int id;
    private final String name;

    Protocol(int protocolId, String name) {
        this.id = protocolId;
        this.name = name;
        registerEnum(this);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    private static void registerEnum(Protocol protocol) {
        if (protocolMap == null) {
            protocolMap = new HashMap<Integer, Protocol>();
        }
        protocolMap.put(protocol.getId(), protocol);
    }

    /**
     * A table lookup, so an id outside 1 to 5 returns null.
     */
    public static Protocol findEnumById(int protocolId) {
        return protocolMap.get(protocolId);
    }
    
    /**
     * A linear scan with a case-sensitive match: forName("RTMP") returns RTMP, while "rtmp", an
     * unknown name or null returns null.
     */
    public static Protocol forName(String protocolName){
        for(Protocol protocol : values()){
            if(protocol.getName().equals(protocolName)) return protocol;
        }
        return null;
    }
}
