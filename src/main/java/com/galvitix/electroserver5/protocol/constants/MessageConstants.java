package com.galvitix.electroserver5.protocol.constants;

/**
 * Contains static fields that define the lengths of the different protocol values
 */

public class MessageConstants {


    /**
     * number of bytes for the gatewayId field
     */
    public static final int GATEWAY_ID_LENGTH = 13;

    /**
     * number of bytes for the GatewayState field
     */
    public static final int GATEWAY_STATE_LENGTH = 2;

    /**
     * number of bytes for the userId field
     */
    public static final int USER_ID_LENGTH = 13;

    /**
     * number of bytes for length prefix on the userName field
     */
    public static final int USER_NAME_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the UserCount field
     */
    public static final int USER_COUNT_LENGTH = 4;

    /**
     * number of bytes for the FullUserCount field
     */
    public static final int FULL_USER_COUNT_LENGTH = 6;

    /**
     * number of bytes for the userVariableCount field
     */
    public static final int USER_VARIABLE_COUNT_LENGTH = 2;

    /**
     *number of bytes for length prefix on the UserVariableName field
     */
    public static final int USER_VARIABLE_NAME_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the length prefix on the UserVariableValue field
     */
    public static final int USER_VARIABLE_VALUE_PREFIX_LENGTH = 4;

    /**
     * number of bytes for the PasswordPrefix field
     */
    public static final int PASSWORD_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the VideoStreamNamePrefix field
     */
    public static final int VIDEO_STREAM_NAME_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the VariableCountLength field
     */
    public static final int VARIABLE_COUNT_LENGTH = 2;

    /**
     * number of bytes for the VariableNamePrefix field
     */
    public static final int VARIABLE_NAME_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the prefix before the Variable Value field
     */
    public static final int VARIABLE_VALUE_PREFIX_LENGTH = 5;

    /**
     * number of bytes for the ZoneCount field
     */
    public static final int ZONE_COUNT_LENGTH = 5;

    /**
     * number of bytes for the ZoneId field
     */
    public static final int ZONE_ID_LENGTH = 5;

    /**
     * number of bytes for the ZoneNamePrefix field
     */
    public static final int ZONE_NAME_PREFIX_LENGTH = 3;

    /**
     * number of bytes for the UpdateAction field
     */
    public static final int UPDATE_ACTION_LENGTH = 1;

    /**
     * number of bytes for the RoomId field
     */
    public static final int ROOM_ID_LENGTH = 5;

    /**
     * number of bytes for the RoomNamePrefix field
     */
    public static final int ROOM_NAME_PREFIX_LENGTH = 3;

    /**
     * number of bytes for the RoomCount field
     */
    public static final int ROOM_COUNT_LENGTH = 5;

    /**
     * number of bytes for the RoomCapacity field
     */
    public static final int ROOM_CAPACITY_LENGTH = 3;

    /**
     * number of bytes for the RoomPasswordPrefix field
     */
    public static final int ROOM_PASSWORD_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the RoomDescriptionPrefix field
     */
    public static final int ROOM_DESCRIPTION_PREFIX_LENGTH = 3;

    /**
     * number of bytes for the RoomEvictionReasonPrefix field
     */
    public static final int ROOM_EVICTION_REASON_PREFIX_LENGTH = 3;

    /**
     * number of bytes for the RoomBanDuration field
     */
    public static final int ROOM_BAN_DURATION_LENGTH = 6;

    /**
     * number of bytes for the RoomVariableCount field
     */
    public static final int ROOM_VARIABLE_COUNT_LENGTH = 2;

    /**
     * number of bytes for the RoomVariableNamePrefix field
     */
    public static final int ROOM_VARIABLE_NAME_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the FilterNamePrefix field
     */
    public static final int FILTER_NAME_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the FilterFailuresBeforeKick field
     */
    public static final int FILTER_FAILURES_BEFORE_KICK_LENGTH = 2;

    /**
     * number of bytes for the FilterKicksBeforeBan field
     */
    public static final int FILTER_KICKS_BEFORE_BAN_LENGTH = 2;

    /**
     * number of bytes for the FloodingFilterMaxDupMessages field
     */
    public static final int FLOODING_FILTER_MAX_DUP_MESSAGES_LENGTH = 2;

    /**
     * number of bytes for the FloodingFilterWindowDuration field
     */
    public static final int FLOODING_FILTER_WINDOW_DURATION_LENGTH = 3;

    /**
     * number of bytes for the FloodingFilterMaxMessagesInWindow field
     */
    public static final int FLOODING_FILTER_MAX_MESSAGE_IN_WINDOW_LENGTH = 2;

    /**
     * number of bytes for the prefix before the PublicMessage field
     */
    public static final int PUBLIC_MESSAGE_PREFIX_LENGTH = 4;

    /**
     * number of bytes for the prefix before the PrivateMessage field
     */
    public static final int PRIVATE_MESSAGE_PREFIX_LENGTH = 4;

    /**
     * number of bytes for the MessageNumber field
     */
    public static final int MESSAGE_NUMBER_LENGTH = 4;

    /**
     * number of bytes for the RequestId field
     */
    public static final int REQUEST_ID_LENGTH = 4;

    /**
     * number of bytes for the ErrorId field
     */
    public static final int ERROR_ID_LENGTH = 3;

    /**
     * default length for long values
     */
    public static final int DEFAULT_LONG_LENGTH = 64;

    /**
     * default length for double values
     */
    public static final int DEFAULT_DOUBLE_LENGTH = 64;

    /**
     * number of bytes for the prefix before the PassPhrase field
     */
    public static final int PASSPHRASE_PREFIX_LENGTH = 4;

    /**
     * number of bytes for the prefix before the zone and room id list field
     */
    public static final int ZONE_AND_ROOM_ID_LIST_LENGTH = 2;

    /**
     * number of bytes for the prefix before the shared secret field
     */
    public static final int SHARED_SECRET_LENGTH = 2;

    /**
     * number of bytes for the PluginCount field
     */
    public static final int PLUGIN_COUNT_LENGTH = 2;

    /**
     * number of bytes for the prefix before the ExtensionName field
     */
    public static final int EXTENSION_NAME_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the prefix before the PluginName field
     */
    public static final int PLUGIN_NAME_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the prefix before the PluginHandle field
     */
    public static final int PLUGIN_HANDLE_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the PluginParmCount field
     */
    public static final int PLUGIN_PARM_COUNT_LENGTH = 2;

    /**
     * number of bytes for the prefix before the PluginParmName field
     */
    public static final int PLUGIN_PARM_NAME_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the prefix before the PluginParmValue field
     */
    public static final int PLUGIN_PARM_VALUE_PREFIX_LENGTH = 4;

    /**
     * number of bytes for the ProtocolCount field
     */
    public static final int PROTOCOL_COUNT_LENGTH = 3;

    /**
     * number of bytes for the prefix before the ProtocolHost field
     */
    public static final int PROTOCOL_HOST_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the ProtocolPort field
     */
    public static final int PROTOCOL_PORT_LENGTH = 5;

    /**
     * number of bytes for the Protocol field
     */
    public static final int PROTOCOL_LENGTH = 2;


    /**
     * number of bytes for the prefix before the CustomPolicyFileContents field
     */
    public static final int CUSTOM_POLICY_FILE_CONTENTS_PREFIX_LENGTH = 4;

    /**
     * number of bytes for the prefix before the CompositeEsObjectArray field
     */
    public static final int COMPOSITE_ESOBJECT_ARRAY_PREFIX_LENGTH = 2;

    /**
     * number of bytes for the HashId field
     */
    public static final int HASH_ID_LENGTH = 11;
    
    /**
     * number of bytes for the AggregateRequestCount field
     */
    public static final int AGGREGATE_REQUEST_COUNT_LENGTH = 2;

}
