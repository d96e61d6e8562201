/*
 * Converts an event announcing whether encryption is on between ClientEncryptionStateChangeEvent
 * and ThriftEncryptionStateChangeEvent. The only field is a boolean with an encryptionOn_set_
 * flag. fromThrift honours Thrift's presence tracking, while fromOriginal always marks the flag
 * because the message getter returns a plain boolean. codecWrite and codecRead chain these
 * conversions with the MessageWriter and MessageReader in opposite directions.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientEncryptionStateChangeEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftEncryptionStateChangeEvent;

import org.apache.thrift.TBase;

public class EsEncryptionStateChangeEvent extends EsEvent
{
    public EsEncryptionStateChangeEvent()
    {
        setMessageType( EsMessageType.EncryptionStateChange );
    }

    public EsEncryptionStateChangeEvent( TBase t )
    {
        fromThrift(t);
    }

    public EsEncryptionStateChangeEvent( ClientEncryptionStateChangeEvent t )
    {
        fromOriginal(t);
    }




    public ThriftEncryptionStateChangeEvent toThrift()
    {
        ThriftEncryptionStateChangeEvent t_ = new ThriftEncryptionStateChangeEvent();
    
        // Since the value is a primitive, only the flag decides: a false that was set is written
        // as false, while an unset field is left absent from the struct.
        if( encryptionOn_set_ )
        {
            boolean encryptionOn_ = isEncryptionOn();
            t_.setEncryptionOn( encryptionOn_ );
        }
    
        return t_;
    }

    public ThriftEncryptionStateChangeEvent newThrift()
    {
        ThriftEncryptionStateChangeEvent t_ = new ThriftEncryptionStateChangeEvent();
    
        return t_;
    }
    
    public void fromThrift( TBase t_ )
    {
        ThriftEncryptionStateChangeEvent t = (ThriftEncryptionStateChangeEvent)t_;
    
        // An absent field leaves encryptionOn_ at false and the flag unset, so toOriginal will not
        // touch the message's field.
        if( t.isSetEncryptionOn() )
        {
            encryptionOn_ = t.isEncryptionOn();
            encryptionOn_set_ = true;
        }
    }
    

    public void toOriginal( ClientEncryptionStateChangeEvent t_ )
    {
    
        if( encryptionOn_set_ )
        {
            boolean encryptionOn_ = isEncryptionOn();
            t_.setEncryptionOn( encryptionOn_ );
        }
    
    }
    

    public void fromOriginal( ClientEncryptionStateChangeEvent t )
    {
    
        // Always taken as set, so an event built from a message is always written with an explicit
        // true or false.
        encryptionOn_ = t.isEncryptionOn() ;
        encryptionOn_set_ = true;
    
    }
    
    public static void codecWrite( MessageWriter writer, Message m )
    {
        ClientEncryptionStateChangeEvent o = (ClientEncryptionStateChangeEvent)m;
        EsEncryptionStateChangeEvent o1 = new EsEncryptionStateChangeEvent( o );
        writer.write( o1 );
    }

    public static ClientEncryptionStateChangeEvent codecRead( MessageReader reader )
    {
        ClientEncryptionStateChangeEvent o = new ClientEncryptionStateChangeEvent();
        EsEncryptionStateChangeEvent o1 = new EsEncryptionStateChangeEvent( (ThriftEncryptionStateChangeEvent)reader.nextThrift(ThriftEncryptionStateChangeEvent.class) );
        o1.toOriginal(o);
        return o;
    }
    
    private boolean encryptionOn_;
    private boolean encryptionOn_set_;

    public boolean isEncryptionOn() 
    { 
        return encryptionOn_;
    }

    public void setEncryptionOn( boolean v ) 
    { 
       encryptionOn_ = v;
       encryptionOn_set_ = true;
    }

}
