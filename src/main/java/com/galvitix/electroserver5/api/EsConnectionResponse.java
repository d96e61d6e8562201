/*
 * Converts a connection response between ClientConnectionResponseMessage, this wrapper and
 * ThriftConnectionResponse. Writing goes from the message through fromOriginal to MessageWriter.
 * Reading goes from MessageReader through fromThrift, then toOriginal into a new message. Five
 * values each carry a set flag, and only flagged ones are copied out. The protocol configuration
 * is the one nested object, and it is rebuilt through EsProtocolConfiguration in each direction
 * rather than handed across as is.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.entities.ProtocolConfiguration;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientConnectionResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftConnectionResponse;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftProtocolConfiguration;

import org.apache.thrift.TBase;

public class EsConnectionResponse extends EsResponse {

   public EsConnectionResponse() {
       setMessageType(EsMessageType.ConnectionResponse);
   }

   public EsConnectionResponse(TBase t) {
       fromThrift(t);
   }

   public EsConnectionResponse(ClientConnectionResponseMessage t) {
       fromOriginal(t);
   } 

    /**
     * Adds fields only when flagged. For the three reference fields a flagged null is skipped too,
     * so setServerVersion(null) sends no version at all.
     */
    public ThriftConnectionResponse toThrift() {
        ThriftConnectionResponse t_ = new ThriftConnectionResponse();
        if (successful_set_) {
            boolean successful_ = isSuccessful();
            t_.setSuccessful(successful_);        
        }

        if (hashId_set_) {
            int hashId_ = getHashId();
            t_.setHashId(hashId_);        
        }

        if (error_set_) {
            if (error_==null) {
            } else {
                // Maps the error by constant name. A name with no match in ThriftErrorType makes
                // valueOf throw IllegalArgumentException.
                ThriftErrorType error_ = ThriftErrorType.valueOf(getError().name());
                t_.setError(error_);                            
            }
        }

        if (protocolConfiguration_set_) {
            if (protocolConfiguration_==null) {
            } else {
                // The nested configuration converts itself, and the Thrift side receives the
                // object built by EsProtocolConfiguration.toThrift.
                ThriftProtocolConfiguration protocolConfiguration_ = getProtocolConfiguration().toThrift();
                t_.setProtocolConfiguration(protocolConfiguration_);                            
            }
        }

        if (serverVersion_set_) {
            if (serverVersion_==null) {
            } else {
                String serverVersion_ = getServerVersion();
                t_.setServerVersion(serverVersion_);                            
            }
        }

        return t_; 
    }

    public ThriftConnectionResponse newThrift() {
        ThriftConnectionResponse t_ = new ThriftConnectionResponse();
        return t_; 
    }

    /**
     * Casts to ThriftConnectionResponse. Fields absent from the Thrift object, or present but
     * null, keep their earlier values and flags.
     */
    public void fromThrift(TBase t_) {
        ThriftConnectionResponse t = (ThriftConnectionResponse) t_;
        if (t.isSetSuccessful()) {
            successful_ = t.isSuccessful();
            successful_set_ = true;
        }

        if (t.isSetHashId()) {
            hashId_ = t.getHashId();
            hashId_set_ = true;
        }

        if (t.isSetError()) {
            if (t.getError()==null) {
            } else {
                error_ = EsErrorType.valueOf(t.getError().name());
                error_set_ = true;
            }
        }

        if (t.isSetProtocolConfiguration()) {
            if (t.getProtocolConfiguration()==null) {
            } else {
                // Wraps the Thrift configuration in an EsProtocolConfiguration, so that toThrift
                // and toOriginal can later convert it either way.
                protocolConfiguration_ = new EsProtocolConfiguration(t.getProtocolConfiguration());
                protocolConfiguration_set_ = true;
            }
        }

        if (t.isSetServerVersion()) {
            if (t.getServerVersion()==null) {
            } else {
                serverVersion_ = t.getServerVersion();
                serverVersion_set_ = true;
            }
        }

    } 

    /**
     * Fills a caller-supplied message and leaves unflagged fields as the message had them.
     */
    public void toOriginal(ClientConnectionResponseMessage t_) {
        if (successful_set_) {
            boolean successful_ = isSuccessful();
            t_.setSuccessful(successful_);        
        }

        if (hashId_set_) {
            int hashId_ = getHashId();
            t_.setHashId(hashId_);        
        }

        if (error_set_) {
            if (error_==null) {
            } else {
                ErrorType error_ = ErrorType.valueOf(getError().name());
                t_.setError(error_);                            
            }
        }

        if (protocolConfiguration_set_) {
            if (protocolConfiguration_==null) {
            } else {
                // A new ProtocolConfiguration is created and filled by the wrapper's toOriginal
                // before it is attached, so the message gets that object and not the wrapper.
                ProtocolConfiguration protocolConfiguration_ = new ProtocolConfiguration();
                getProtocolConfiguration().toOriginal(protocolConfiguration_);
                t_.setProtocolConfiguration(protocolConfiguration_);                            
            }
        }

        if (serverVersion_set_) {
            if (serverVersion_==null) {
            } else {
                String serverVersion_ = getServerVersion();
                t_.setServerVersion(serverVersion_);                            
            }
        }

    } 

    /**
     * successful and hashId are copied and flagged unconditionally. Error, configuration and
     * version are flagged only when non-null. For example, a message with hashId 7 and no server
     * version yields hashId 7 flagged and serverVersion_ unset, so toThrift later sends no
     * version.
     */
    public void fromOriginal(ClientConnectionResponseMessage t) {
        successful_ = t.isSuccessful();
        successful_set_ = true;
        hashId_ = t.getHashId();
        hashId_set_ = true;
        if (t.getError()==null) {
        } else {
            error_ = EsErrorType.valueOf(t.getError().name());
            error_set_ = true;
        }
        if (t.getProtocolConfiguration()==null) {
        } else {
            protocolConfiguration_ = new EsProtocolConfiguration(t.getProtocolConfiguration());
            protocolConfiguration_set_ = true;
        }
        if (t.getServerVersion()==null) {
        } else {
            serverVersion_ = t.getServerVersion();
            serverVersion_set_ = true;
        }
    } 

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientConnectionResponseMessage o = (ClientConnectionResponseMessage) m;
        EsConnectionResponse o1 = new EsConnectionResponse(o);
        writer.write(o1);
   }

    /**
     * Reads the Thrift form, converts it through this wrapper, and returns a new message with only
     * the received fields applied.
     */
    public static ClientConnectionResponseMessage codecRead(MessageReader reader) {
        ClientConnectionResponseMessage o = new ClientConnectionResponseMessage();
        EsConnectionResponse o1 = new EsConnectionResponse(reader.nextThrift(ThriftConnectionResponse.class));
        o1.toOriginal(o);
        return o;
   }

    /**
     * Each value has a _set_ flag that the setters and from-methods turn on. toThrift and
     * toOriginal consult these flags before copying anything.
     */
    private boolean successful_;
    private boolean successful_set_;
    private int hashId_;
    private boolean hashId_set_;
    private EsErrorType error_;
    private boolean error_set_;
    private EsProtocolConfiguration protocolConfiguration_;
    private boolean protocolConfiguration_set_;
    private String serverVersion_;
    private boolean serverVersion_set_;

    /**
     * <pre>
     * True if everything succeeded
     * Type: boolean
     * </pre>
     */
    public boolean isSuccessful() {
        return successful_;
    }

    /**
     * <pre>
     * True if everything succeeded
     * Type: boolean
     * </pre>
     */
    public void setSuccessful(boolean v) {
        successful_ = v;
        successful_set_ = true;
    }

    /**
     * <pre>
     * The hash id
     * Type: int
     * </pre>
     */
    public int getHashId() {
        return hashId_;
    }

    /**
     * <pre>
     * The hash id
     * Type: int
     * </pre>
     */
    public void setHashId(int v) {
        hashId_ = v;
        hashId_set_ = true;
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
     * The configuration of the protocol
     * Type: EsProtocolConfiguration 
     * </pre>
     */
    public EsProtocolConfiguration getProtocolConfiguration() {
        return protocolConfiguration_;
    }


    /**
     * <pre>
     * The configuration of the protocol
     * Type: EsProtocolConfiguration 
     * </pre>
     */
    public void setProtocolConfiguration(EsProtocolConfiguration v) {
        protocolConfiguration_ = v;
        protocolConfiguration_set_ = true;
    }

    /**
     * <pre>
     * The version of the server
     * Type: String 
     * </pre>
     */
    public String getServerVersion() {
        return serverVersion_;
    }


    /**
     * <pre>
     * The version of the server
     * Type: String 
     * </pre>
     */
    public void setServerVersion(String v) {
        serverVersion_ = v;
        serverVersion_set_ = true;
    }

}
