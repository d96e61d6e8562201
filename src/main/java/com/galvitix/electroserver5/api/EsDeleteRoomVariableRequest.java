/*
 * Converts a delete-room-variable request between ClientDeleteRoomVariableRequestMessage and
 * ThriftDeleteRoomVariableRequest for the message codec. Each of the three fields (zone id, room
 * id and variable name) has a companion _set_ flag. Every conversion copies a field only when its
 * flag says it is present, and for the name only when the value is also non-null. codecWrite runs
 * message, fromOriginal, writer; codecRead runs reader, fromThrift, then toOriginal into a new
 * message.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientDeleteRoomVariableRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftDeleteRoomVariableRequest;

import org.apache.thrift.TBase;

public class EsDeleteRoomVariableRequest extends EsRequest
{
    public EsDeleteRoomVariableRequest()
    {
        setMessageType( EsMessageType.DeleteRoomVariableRequest );
    }

    public EsDeleteRoomVariableRequest( TBase t )
    {
        fromThrift(t);
    }

    public EsDeleteRoomVariableRequest( ClientDeleteRoomVariableRequestMessage t )
    {
        fromOriginal(t);
    }




    public ThriftDeleteRoomVariableRequest toThrift()
    {
        ThriftDeleteRoomVariableRequest t_ = new ThriftDeleteRoomVariableRequest();
    
        // The ids are ints, so the flag alone decides, and a zone id of 0 that was set is still
        // written.
        if( zoneId_set_ )
        {
            int zoneId_ = getZoneId();
            t_.setZoneId( zoneId_ );
        }
    
        if( roomId_set_ )
        {
            int roomId_ = getRoomId();
            t_.setRoomId( roomId_ );
        }
    
        if( name_set_ && name_ != null )
        {
            String name_ = getName();
            t_.setName( name_ );
        }
    
        return t_;
    }

    public ThriftDeleteRoomVariableRequest newThrift()
    {
        ThriftDeleteRoomVariableRequest t_ = new ThriftDeleteRoomVariableRequest();
    
        return t_;
    }
    
    public void fromThrift( TBase t_ )
    {
        // The cast throws ClassCastException if any other Thrift struct is passed in.
        ThriftDeleteRoomVariableRequest t = (ThriftDeleteRoomVariableRequest)t_;
    
        // Thrift tracks presence of primitive fields apart from their values, so an unset zone id
        // leaves both zoneId_ and its flag untouched here.
        if( t.isSetZoneId() )
        {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
    
        if( t.isSetRoomId() )
        {
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }
    
        if( t.isSetName() && t.getName() != null )
        {
            name_ = t.getName();
            name_set_ = true;
        }
    }
    

    public void toOriginal( ClientDeleteRoomVariableRequestMessage t_ )
    {
    
        if( zoneId_set_ )
        {
            int zoneId_ = getZoneId();
            t_.setZoneId( zoneId_ );
        }
    
        if( roomId_set_ )
        {
            int roomId_ = getRoomId();
            t_.setRoomId( roomId_ );
        }
    
        if( name_set_ && name_ != null )
        {
            String name_ = getName();
            t_.setName( name_ );
        }
    
    }
    

    public void fromOriginal( ClientDeleteRoomVariableRequestMessage t )
    {
    
        // The message getters return ints with no way to signal absence, so both ids are always
        // marked set. A message whose ids were never assigned sends whatever its getters return.
        zoneId_ = t.getZoneId() ;
        zoneId_set_ = true;
    
        roomId_ = t.getRoomId() ;
        roomId_set_ = true;
    
            // Only the name can be absent: a null name leaves name_set_ false and keeps it out of
            // the Thrift struct.
            if( t.getName() != null )
            {
                name_ = t.getName() ;
                name_set_ = true;
            }
    
    }
    
    public static void codecWrite( MessageWriter writer, Message m )
    {
        ClientDeleteRoomVariableRequestMessage o = (ClientDeleteRoomVariableRequestMessage)m;
        EsDeleteRoomVariableRequest o1 = new EsDeleteRoomVariableRequest( o );
        writer.write( o1 );
    }

    public static ClientDeleteRoomVariableRequestMessage codecRead( MessageReader reader )
    {
        ClientDeleteRoomVariableRequestMessage o = new ClientDeleteRoomVariableRequestMessage();
        // Fields missing from the incoming struct stay unset here, so toOriginal leaves the
        // matching fields of the new message at their initial values.
        EsDeleteRoomVariableRequest o1 = new EsDeleteRoomVariableRequest( (ThriftDeleteRoomVariableRequest)reader.nextThrift(ThriftDeleteRoomVariableRequest.class) );
        o1.toOriginal(o);
        return o;
    }
    
    private int zoneId_;
    private boolean zoneId_set_;

    public int getZoneId() 
    { 
        return zoneId_;
    }

    public void setZoneId( int v ) 
    { 
       zoneId_ = v;
       zoneId_set_ = true;
    }

    private int roomId_;
    private boolean roomId_set_;

    public int getRoomId() 
    { 
        return roomId_;
    }

    public void setRoomId( int v ) 
    { 
       roomId_ = v;
       roomId_set_ = true;
    }

    private String name_;
    private boolean name_set_;

    public String getName() 
    { 
        return name_;
    }

    /**
     * Passing null still sets name_set_, but the null checks in toThrift and toOriginal then skip
     * the name.
     */
    public void setName( String v ) 
    { 
       name_ = v;
       name_set_ = true;
    }

}
