/*
 * Converts a create-or-join-game response between ClientCreateOrJoinGameResponseMessage, this
 * wrapper and ThriftCreateOrJoinGameResponse. codecWrite builds the wrapper from the message with
 * fromOriginal and passes it to MessageWriter. codecRead reads the Thrift object, loads it with
 * fromThrift, and copies it into a new message with toOriginal. Six values each carry a set flag
 * that decides whether they are copied. The game details are held as an EsObjectRO, and only on
 * the Thrift side do they pass through ThriftUtil's flatten and unflatten steps.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientCreateOrJoinGameResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftCreateOrJoinGameResponse;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO;

import org.apache.thrift.TBase;

public class EsCreateOrJoinGameResponse extends EsResponse {

   public EsCreateOrJoinGameResponse() {
       setMessageType(EsMessageType.CreateOrJoinGameResponse);
   }

   public EsCreateOrJoinGameResponse(TBase t) {
       fromThrift(t);
   }

   public EsCreateOrJoinGameResponse(ClientCreateOrJoinGameResponseMessage t) {
       fromOriginal(t);
   } 

    /**
     * Copies only flagged fields. An id that was never set is absent from the Thrift object rather
     * than 0, and a flagged null error or null game details is skipped.
     */
    public ThriftCreateOrJoinGameResponse toThrift() {
        ThriftCreateOrJoinGameResponse t_ = new ThriftCreateOrJoinGameResponse();
        if (successful_set_) {
            boolean successful_ = isSuccessful();
            t_.setSuccessful(successful_);        
        }

        if (error_set_) {
            if (error_==null) {
            } else {
                // Maps the error by constant name. A name missing from ThriftErrorType makes
                // valueOf throw IllegalArgumentException.
                ThriftErrorType error_ = ThriftErrorType.valueOf(getError().name());
                t_.setError(error_);                            
            }
        }

        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);        
        }

        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);        
        }

        if (gameId_set_) {
            int gameId_ = getGameId();
            t_.setGameId(gameId_);        
        }

        if (gameDetails_set_) {
            if (gameDetails_==null) {
            } else {
                // ThriftUtil.flattenEsObject flattens the details, and the flattened result then
                // produces the ThriftFlattenedEsObjectRO that the Thrift field holds.
                ThriftFlattenedEsObjectRO gameDetails_ = ThriftUtil.flattenEsObject(getGameDetails()).toThrift();
                t_.setGameDetails(gameDetails_);                            
            }
        }

        return t_; 
    }

    public ThriftCreateOrJoinGameResponse newThrift() {
        ThriftCreateOrJoinGameResponse t_ = new ThriftCreateOrJoinGameResponse();
        return t_; 
    }

    /**
     * Casts to ThriftCreateOrJoinGameResponse. Fields the Thrift object lacks, or holds as null,
     * keep their earlier values and flags.
     */
    public void fromThrift(TBase t_) {
        ThriftCreateOrJoinGameResponse t = (ThriftCreateOrJoinGameResponse) t_;
        if (t.isSetSuccessful()) {
            successful_ = t.isSuccessful();
            successful_set_ = true;
        }

        if (t.isSetError()) {
            if (t.getError()==null) {
            } else {
                error_ = EsErrorType.valueOf(t.getError().name());
                error_set_ = true;
            }
        }

        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }

        if (t.isSetRoomId()) {
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }

        if (t.isSetGameId()) {
            gameId_ = t.getGameId();
            gameId_set_ = true;
        }

        if (t.isSetGameDetails()) {
            if (t.getGameDetails()==null) {
            } else {
                // Reverses the flatten in toThrift: the Thrift value is wrapped in
                // EsFlattenedEsObjectRO, and ThriftUtil.unflattenEsObjectRO rebuilds the
                // EsObjectRO.
                gameDetails_ = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(t.getGameDetails()));
                gameDetails_set_ = true;
            }
        }

    } 

    /**
     * Writes into a caller-supplied message and leaves unflagged fields as they were.
     */
    public void toOriginal(ClientCreateOrJoinGameResponseMessage t_) {
        if (successful_set_) {
            boolean successful_ = isSuccessful();
            t_.setSuccessful(successful_);        
        }

        if (error_set_) {
            if (error_==null) {
            } else {
                ErrorType error_ = ErrorType.valueOf(getError().name());
                t_.setError(error_);                            
            }
        }

        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);        
        }

        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);        
        }

        if (gameId_set_) {
            int gameId_ = getGameId();
            t_.setGameId(gameId_);        
        }

        if (gameDetails_set_) {
            if (gameDetails_==null) {
            } else {
                // This side has no flatten step, and the EsObjectRO held here goes to the
                // message's setter as is.
                com.galvitix.electroserver5.extensions.api.value.EsObjectRO gameDetails_ = getGameDetails();
                t_.setGameDetails(gameDetails_);                            
            }
        }

    } 

    /**
     * The success value and the three ids are copied and flagged unconditionally, while error and
     * game details are flagged only when non-null. For example, a message with roomId 3 and no
     * game details yields roomId 3 flagged and gameDetails_ unset, so a later toThrift sends no
     * details.
     */
    public void fromOriginal(ClientCreateOrJoinGameResponseMessage t) {
        successful_ = t.isSuccessful();
        successful_set_ = true;
        if (t.getError()==null) {
        } else {
            error_ = EsErrorType.valueOf(t.getError().name());
            error_set_ = true;
        }
        zoneId_ = t.getZoneId();
        zoneId_set_ = true;
        roomId_ = t.getRoomId();
        roomId_set_ = true;
        gameId_ = t.getGameId();
        gameId_set_ = true;
        if (t.getGameDetails()==null) {
        } else {
            // Keeps the EsObjectRO the message returns, and no flattening happens until toThrift.
            gameDetails_ = t.getGameDetails();
            gameDetails_set_ = true;
        }
    } 

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientCreateOrJoinGameResponseMessage o = (ClientCreateOrJoinGameResponseMessage) m;
        EsCreateOrJoinGameResponse o1 = new EsCreateOrJoinGameResponse(o);
        writer.write(o1);
   }

    /**
     * Reads the Thrift form, converts it through this wrapper, and returns a new message with only
     * the received fields applied.
     */
    public static ClientCreateOrJoinGameResponseMessage codecRead(MessageReader reader) {
        ClientCreateOrJoinGameResponseMessage o = new ClientCreateOrJoinGameResponseMessage();
        EsCreateOrJoinGameResponse o1 = new EsCreateOrJoinGameResponse(reader.nextThrift(ThriftCreateOrJoinGameResponse.class));
        o1.toOriginal(o);
        return o;
   }

    /**
     * Each value has a _set_ flag that the setters and from-methods turn on. The copy methods
     * check these flags, not the values.
     */
    private boolean successful_;
    private boolean successful_set_;
    private EsErrorType error_;
    private boolean error_set_;
    private int zoneId_;
    private boolean zoneId_set_;
    private int roomId_;
    private boolean roomId_set_;
    private int gameId_;
    private boolean gameId_set_;
    private EsObjectRO gameDetails_;
    private boolean gameDetails_set_;

    /**
     * <pre>
     * If true, the game was created or joined successfully.
     * Type: boolean
     * </pre>
     */
    public boolean isSuccessful() {
        return successful_;
    }

    /**
     * <pre>
     * If true, the game was created or joined successfully.
     * Type: boolean
     * </pre>
     */
    public void setSuccessful(boolean v) {
        successful_ = v;
        successful_set_ = true;
    }

    /**
     * <pre>
     * The error type if there was a failure
     * Type: EsErrorType 
     * </pre>
     */
    public EsErrorType getError() {
        return error_;
    }


    /**
     * <pre>
     * The error type if there was a failure
     * Type: EsErrorType 
     * </pre>
     */
    public void setError(EsErrorType v) {
        error_ = v;
        error_set_ = true;
    }

    /**
     * <pre>
     * The zone id where the game was hosted
     * Type: int
     * </pre>
     */
    public int getZoneId() {
        return zoneId_;
    }

    /**
     * <pre>
     * The zone id where the game was hosted
     * Type: int
     * </pre>
     */
    public void setZoneId(int v) {
        zoneId_ = v;
        zoneId_set_ = true;
    }

    /**
     * <pre>
     * The room id where the game was hosted
     * Type: int
     * </pre>
     */
    public int getRoomId() {
        return roomId_;
    }

    /**
     * <pre>
     * The room id where the game was hosted
     * Type: int
     * </pre>
     */
    public void setRoomId(int v) {
        roomId_ = v;
        roomId_set_ = true;
    }

    /**
     * <pre>
     * The game id
     * Type: int
     * </pre>
     */
    public int getGameId() {
        return gameId_;
    }

    /**
     * <pre>
     * The game id
     * Type: int
     * </pre>
     */
    public void setGameId(int v) {
        gameId_ = v;
        gameId_set_ = true;
    }

    /**
     * <pre>
     * The game details for the game
     * Type: EsObjectRO 
     * </pre>
     */
    public EsObjectRO getGameDetails() {
        return gameDetails_;
    }


    /**
     * <pre>
     * The game details for the game
     * Type: EsObjectRO 
     * </pre>
     */
    public void setGameDetails(EsObjectRO v) {
        gameDetails_ = v;
        gameDetails_set_ = true;
    }

}
