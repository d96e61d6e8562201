/*
 * Enumerates server error kinds, each with a numeric code from 0 to 55 in declaration order, and
 * resolves a code back to its constant. Each constructor registers its constant in a static map
 * during enum initialization, so the map is complete once the class has loaded.
 */
package com.galvitix.electroserver5.enumerations;

import com.galvitix.electroserver5.annotations.ApiEnum;

import java.util.HashMap;
import java.util.Map;

@ApiEnum
public enum ErrorType {

    UserNameExists(0),
    UserAlreadyLoggedIn(1),
    InvalidMessageNumber(2),
    InboundMessageFailedValidation(3),
    MaximumClientConnectionsReached(4),
    ZoneNotFound(5),
    RoomNotFound(6),
    RoomAtCapacity(7),
    RoomPasswordMismatch(8),
    GatewayPaused(9),
    AccessDenied(10),
    RoomVariableLocked(11),
    RoomVariableAlreadyExists(12),
    DuplicateRoomName(13),
    DuplicateZoneName(14),
    UserVariableAlreadyExists(15),
    UserVariableDoesNotExist(16),
    ZoneAllocationFailure(17),
    RoomAllocationFailure(18),
    UserBanned(19),
    UserAlreadyInRoom(20),
    LanguageFilterCheckFailed(21),
    RegistryTransactionEncounteredError(22),
    ActionRequiresLogin(23),
    GenericError(24),
    PluginNotFound(25),
    LoginEventHandlerFailure(26),
    InvalidUserName(27),
    ExtensionNotFound(28),
    PluginInitializationFailed(29),
    EventNotFound(30),
    FloodingFilterCheckFailed(31),
    UserNotJoinedToRoom(32),
    ManagedObjectNotFound(33),
    IdleTimeReached(34),
    ServerError(35),
    OperationNotSupported(36),
    InvalidLanguageFilterSettings(37),
    InvalidFloodingFilterSettings(38),
    ExtensionForcedReload(39),
    UserLogOutRequested(40),
    OnlyRtmpConnectionRemains(41),
    GameDoesntExist(42),
    FailedToJoinGameRoom(43),
    GameIsLocked(44),
    InvalidParameters(45),
    PublicMessageRejected(46),
    UserKickedFromServer(47),
    LanguageFilterNotFound(48),
    InvalidCryptoState(49),
    FloodingFilterNotFound(50),
    ConnectionFailed(51),
    MultipleZonesFound(52),
    MultipleRoomsFound(53),
    LoginsAreDisabled(54),
    ClientDroppedConnection(55);
    /**
     * This code is both the value getErrorNumber exposes and the lookup key. Codes must stay
     * unique, because registerEnum overwrites silently and a duplicate would leave only the later
     * constant findable.
     */
    private final int errorNumber;
    private static Map<Integer, ErrorType> errors;

    ErrorType(int errorNumber) {
        this.errorNumber = errorNumber;
        registerEnum(this);
    }

    public int getErrorNumber() {
        return errorNumber;
    }

    private static void registerEnum(ErrorType type) {
        // The null check creates the map on first registration, since constant constructors run
        // before static field initialization; errors has no initializer that could reset it
        // afterwards.
        if (errors == null) {
            errors = new HashMap<Integer, ErrorType>();
        }
        errors.put(type.getErrorNumber(), type);
    }

    /**
     * Example: findEnumById(10) returns AccessDenied, and a code outside 0 to 55 returns null
     * rather than throwing.
     */
    public static ErrorType findEnumById(int id) {
        return errors.get(id);
    }
}
