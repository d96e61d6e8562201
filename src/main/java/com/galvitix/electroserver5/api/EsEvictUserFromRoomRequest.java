/*
 * Converts a request to remove a user from a room between ClientEvictUserFromRoomRequestMessage
 * and ThriftEvictUserFromRoomRequest. It carries six fields: zone id, room id, user name, reason,
 * a ban flag and a duration. Each is paired with a _set_ flag that every conversion checks before
 * copying. codecWrite builds this wrapper from the outgoing message with fromOriginal and passes
 * it to the MessageWriter. codecRead reads the struct from the MessageReader, loads it with
 * fromThrift and copies it into a new message with toOriginal.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientEvictUserFromRoomRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftEvictUserFromRoomRequest;

import org.apache.thrift.TBase;

public class EsEvictUserFromRoomRequest extends EsRequest
{
    public EsEvictUserFromRoomRequest()
    {
        setMessageType( EsMessageType.EvictUserFromRoomRequest );
    }

    public EsEvictUserFromRoomRequest( TBase t )
    {
        fromThrift(t);
    }

    public EsEvictUserFromRoomRequest( ClientEvictUserFromRoomRequestMessage t )
    {
        fromOriginal(t);
    }




    public ThriftEvictUserFromRoomRequest toThrift()
    {
        ThriftEvictUserFromRoomRequest t_ = new ThriftEvictUserFromRoomRequest();
    
        // The four primitive fields are written whenever their flags are set, including values of
        // 0 or false. The two strings also need a non-null value.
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
    
        if( userName_set_ && userName_ != null )
        {
            String userName_ = getUserName();
            t_.setUserName( userName_ );
        }
    
        if( reason_set_ && reason_ != null )
        {
            String reason_ = getReason();
            t_.setReason( reason_ );
        }
    
        if( ban_set_ )
        {
            boolean ban_ = isBan();
            t_.setBan( ban_ );
        }
    
        // Duration is copied whether or not ban is true, since nothing here ties the two together.
        // A request with ban false and duration 30 still carries 30.
        if( duration_set_ )
        {
            int duration_ = getDuration();
            t_.setDuration( duration_ );
        }
    
        return t_;
    }

    public ThriftEvictUserFromRoomRequest newThrift()
    {
        ThriftEvictUserFromRoomRequest t_ = new ThriftEvictUserFromRoomRequest();
    
        return t_;
    }
    
    public void fromThrift( TBase t_ )
    {
        // Casting to the concrete struct throws ClassCastException for any other type.
        ThriftEvictUserFromRoomRequest t = (ThriftEvictUserFromRoomRequest)t_;
    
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
    
        // A missing or null user name leaves userName_ null and userName_set_ false.
        if( t.isSetUserName() && t.getUserName() != null )
        {
            userName_ = t.getUserName();
            userName_set_ = true;
        }
    
        if( t.isSetReason() && t.getReason() != null )
        {
            reason_ = t.getReason();
            reason_set_ = true;
        }
    
        if( t.isSetBan() )
        {
            ban_ = t.isBan();
            ban_set_ = true;
        }
    
        if( t.isSetDuration() )
        {
            duration_ = t.getDuration();
            duration_set_ = true;
        }
    }
    

    public void toOriginal( ClientEvictUserFromRoomRequestMessage t_ )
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
    
        if( userName_set_ && userName_ != null )
        {
            String userName_ = getUserName();
            t_.setUserName( userName_ );
        }
    
        if( reason_set_ && reason_ != null )
        {
            String reason_ = getReason();
            t_.setReason( reason_ );
        }
    
        if( ban_set_ )
        {
            boolean ban_ = isBan();
            t_.setBan( ban_ );
        }
    
        if( duration_set_ )
        {
            int duration_ = getDuration();
            t_.setDuration( duration_ );
        }
    
    }
    

    public void fromOriginal( ClientEvictUserFromRoomRequestMessage t )
    {
    
        // Ids, ban and duration are ints and a boolean on the message, with no null to mark
        // absence, so each is always copied and flagged set.
        zoneId_ = t.getZoneId() ;
        zoneId_set_ = true;
    
        roomId_ = t.getRoomId() ;
        roomId_set_ = true;
    
            // Only the two strings can be absent. A message with a user name and a null reason
            // gives a struct with a user name but no reason. codecRead then leaves the new
            // message's reason at its initial value.
            if( t.getUserName() != null )
            {
                userName_ = t.getUserName() ;
                userName_set_ = true;
            }
    
            if( t.getReason() != null )
            {
                reason_ = t.getReason() ;
                reason_set_ = true;
            }
    
        ban_ = t.isBan() ;
        ban_set_ = true;
    
        duration_ = t.getDuration() ;
        duration_set_ = true;
    
    }
    
    public static void codecWrite( MessageWriter writer, Message m )
    {
        ClientEvictUserFromRoomRequestMessage o = (ClientEvictUserFromRoomRequestMessage)m;
        EsEvictUserFromRoomRequest o1 = new EsEvictUserFromRoomRequest( o );
        writer.write( o1 );
    }

    public static ClientEvictUserFromRoomRequestMessage codecRead( MessageReader reader )
    {
        ClientEvictUserFromRoomRequestMessage o = new ClientEvictUserFromRoomRequestMessage();
        // Any field the struct lacks is skipped by both fromThrift and toOriginal, so the new
        // message keeps its initial value for it.
        EsEvictUserFromRoomRequest o1 = new EsEvictUserFromRoomRequest( (ThriftEvictUserFromRoomRequest)reader.nextThrift(ThriftEvictUserFromRoomRequest.class) );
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

    private String userName_;
    private boolean userName_set_;

    public String getUserName() 
    { 
        return userName_;
    }

    /**
     * A null argument still sets userName_set_, and the null checks in toThrift and toOriginal are
     * what drop it.
     */
    public void setUserName( String v ) 
    { 
       userName_ = v;
       userName_set_ = true;
    }

    private String reason_;
    private boolean reason_set_;

    public String getReason() 
    { 
        return reason_;
    }

    public void setReason( String v ) 
    { 
       reason_ = v;
       reason_set_ = true;
    }

    private boolean ban_;
    private boolean ban_set_;

    public boolean isBan() 
    { 
        return ban_;
    }

    /**
     * Like the other primitive setters, this marks the flag, so even setBan(false) makes the ban
     * field appear in the struct.
     */
    public void setBan( boolean v ) 
    { 
       ban_ = v;
       ban_set_ = true;
    }

    private int duration_;
    private boolean duration_set_;

    public int getDuration() 
    { 
        return duration_;
    }

    /**
     * The duration passes through unchanged, and no range is checked here, so zero or negative
     * values are copied as given.
     */
    public void setDuration( int v ) 
    { 
       duration_ = v;
       duration_set_ = true;
    }

}
