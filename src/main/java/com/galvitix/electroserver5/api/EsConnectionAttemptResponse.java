/*
 * Converts a connection-attempt response between the ConnectionAttemptResponse message class and
 * its Thrift form. codecWrite turns a message into this wrapper through fromOriginal and hands the
 * wrapper to MessageWriter. codecRead pulls a ThriftConnectionAttemptResponse from MessageReader,
 * loads it with fromThrift, and copies it into a new message with toOriginal. Each value has a set
 * flag, and the copy methods carry a value across only when its flag is on, so an unset field
 * stays unset on the other side.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ConnectionAttemptResponse;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftConnectionAttemptResponse;
import com.galvitix.electroserver5.thrift.ThriftErrorType;

import org.apache.thrift.TBase;

public class EsConnectionAttemptResponse extends EsResponse {

   public EsConnectionAttemptResponse() {
       setMessageType(EsMessageType.ConnectionAttemptResponse);
   }

   /**
    * Expects a ThriftConnectionAttemptResponse. Any other TBase fails the cast in fromThrift with
    * a ClassCastException.
    */
   public EsConnectionAttemptResponse(TBase t) {
       fromThrift(t);
   }

   public EsConnectionAttemptResponse(ConnectionAttemptResponse t) {
       fromOriginal(t);
   } 

    /**
     * Copies only flagged fields into a new Thrift object. For example, after only
     * setConnectionId(42), the result holds connectionId 42 and has neither successful nor error
     * set.
     */
    public ThriftConnectionAttemptResponse toThrift() {
        ThriftConnectionAttemptResponse t_ = new ThriftConnectionAttemptResponse();
        if (successful_set_) {
            boolean successful_ = isSuccessful();
            t_.setSuccessful(successful_);        
        }

        if (connectionId_set_) {
            int connectionId_ = getConnectionId();
            t_.setConnectionId(connectionId_);        
        }

        if (error_set_) {
            // An error flagged but null is skipped, so setError(null) leaves the Thrift error
            // unset.
            if (error_==null) {
            } else {
                // Enums map by constant name. The EsErrorType name must exist in ThriftErrorType,
                // or valueOf throws IllegalArgumentException.
                ThriftErrorType error_ = ThriftErrorType.valueOf(getError().name());
                t_.setError(error_);                            
            }
        }

        return t_; 
    }

    public ThriftConnectionAttemptResponse newThrift() {
        ThriftConnectionAttemptResponse t_ = new ThriftConnectionAttemptResponse();
        return t_; 
    }

    /**
     * Loads only the fields the Thrift object reports as set. A field it lacks keeps its current
     * value and flag here.
     */
    public void fromThrift(TBase t_) {
        ThriftConnectionAttemptResponse t = (ThriftConnectionAttemptResponse) t_;
        if (t.isSetSuccessful()) {
            successful_ = t.isSuccessful();
            successful_set_ = true;
        }

        if (t.isSetConnectionId()) {
            connectionId_ = t.getConnectionId();
            connectionId_set_ = true;
        }

        if (t.isSetError()) {
            if (t.getError()==null) {
            } else {
                error_ = EsErrorType.valueOf(t.getError().name());
                error_set_ = true;
            }
        }

    } 

    /**
     * Fills a caller-supplied message, so any field not flagged here keeps whatever the message
     * already held.
     */
    public void toOriginal(ConnectionAttemptResponse t_) {
        if (successful_set_) {
            boolean successful_ = isSuccessful();
            t_.setSuccessful(successful_);        
        }

        if (connectionId_set_) {
            int connectionId_ = getConnectionId();
            t_.setConnectionId(connectionId_);        
        }

        if (error_set_) {
            if (error_==null) {
            } else {
                ErrorType error_ = ErrorType.valueOf(getError().name());
                t_.setError(error_);                            
            }
        }

    } 

    /**
     * successful and connectionId are copied and flagged unconditionally. The error is flagged
     * only when the message holds one, so a null error stays unset and toOriginal will not touch
     * it.
     */
    public void fromOriginal(ConnectionAttemptResponse t) {
        successful_ = t.isSuccessful();
        successful_set_ = true;
        connectionId_ = t.getConnectionId();
        connectionId_set_ = true;
        if (t.getError()==null) {
        } else {
            error_ = EsErrorType.valueOf(t.getError().name());
            error_set_ = true;
        }
    } 

    public static void codecWrite(MessageWriter writer, Message m) {
        ConnectionAttemptResponse o = (ConnectionAttemptResponse) m;
        EsConnectionAttemptResponse o1 = new EsConnectionAttemptResponse(o);
        writer.write(o1);
   }

    /**
     * The Thrift object is read first and then copied into a new message. Fields absent on the
     * wire keep the message's defaults.
     */
    public static ConnectionAttemptResponse codecRead(MessageReader reader) {
        ConnectionAttemptResponse o = new ConnectionAttemptResponse();
        EsConnectionAttemptResponse o1 = new EsConnectionAttemptResponse(reader.nextThrift(ThriftConnectionAttemptResponse.class));
        o1.toOriginal(o);
        return o;
   }

    /**
     * Each value has a _set_ flag that the setters and from-methods turn on. The flags, not the
     * values, decide what toThrift and toOriginal copy.
     */
    private boolean successful_;
    private boolean successful_set_;
    private int connectionId_;
    private boolean connectionId_set_;
    private EsErrorType error_;
    private boolean error_set_;

    /**
     * <pre>
     * If true, the server connection was successful.
     * Type: boolean
     * </pre>
     */
    public boolean isSuccessful() {
        return successful_;
    }

    /**
     * <pre>
     * If true, the server connection was successful.
     * Type: boolean
     * </pre>
     */
    public void setSuccessful(boolean v) {
        successful_ = v;
        successful_set_ = true;
    }

    /**
     * <pre>
     * The unique identification number of the connection.
     * Type: int
     * </pre>
     */
    public int getConnectionId() {
        return connectionId_;
    }

    /**
     * <pre>
     * The unique identification number of the connection.
     * Type: int
     * </pre>
     */
    public void setConnectionId(int v) {
        connectionId_ = v;
        connectionId_set_ = true;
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

}
