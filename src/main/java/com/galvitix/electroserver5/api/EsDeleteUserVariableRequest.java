/*
 * Converts a delete-user-variable request, whose only content is a variable name, between
 * ClientDeleteUserVariableRequestMessage and ThriftDeleteUserVariableRequest. In all four
 * conversion directions, the name is copied only when name_set_ is true and the value is non-null,
 * so a null name is never written and never read back. codecWrite wraps the outgoing message
 * through fromOriginal before passing it to the MessageWriter. codecRead reads the struct from the
 * MessageReader and copies it into a new message through toOriginal.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientDeleteUserVariableRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftDeleteUserVariableRequest;

import org.apache.thrift.TBase;

public class EsDeleteUserVariableRequest extends EsRequest
{
    public EsDeleteUserVariableRequest()
    {
        setMessageType( EsMessageType.DeleteUserVariableRequest );
    }

    public EsDeleteUserVariableRequest( TBase t )
    {
        fromThrift(t);
    }

    public EsDeleteUserVariableRequest( ClientDeleteUserVariableRequestMessage t )
    {
        fromOriginal(t);
    }




    public ThriftDeleteUserVariableRequest toThrift()
    {
        ThriftDeleteUserVariableRequest t_ = new ThriftDeleteUserVariableRequest();
    
        // A name set to null through setName leaves name_set_ true, so this null check is what
        // keeps it out of the struct.
        if( name_set_ && name_ != null )
        {
            String name_ = getName();
            t_.setName( name_ );
        }
    
        return t_;
    }

    /**
     * Returns a struct with no fields set, unlike toThrift, which fills it from this object.
     */
    public ThriftDeleteUserVariableRequest newThrift()
    {
        ThriftDeleteUserVariableRequest t_ = new ThriftDeleteUserVariableRequest();
    
        return t_;
    }
    
    public void fromThrift( TBase t_ )
    {
        ThriftDeleteUserVariableRequest t = (ThriftDeleteUserVariableRequest)t_;
    
        if( t.isSetName() && t.getName() != null )
        {
            name_ = t.getName();
            name_set_ = true;
        }
    }
    

    public void toOriginal( ClientDeleteUserVariableRequestMessage t_ )
    {
    
        if( name_set_ && name_ != null )
        {
            String name_ = getName();
            t_.setName( name_ );
        }
    
    }
    

    public void fromOriginal( ClientDeleteUserVariableRequestMessage t )
    {
    
        if( t.getName() != null )
        {
            name_ = t.getName() ;
            name_set_ = true;
        }
    
    }
    
    public static void codecWrite( MessageWriter writer, Message m )
    {
        ClientDeleteUserVariableRequestMessage o = (ClientDeleteUserVariableRequestMessage)m;
        EsDeleteUserVariableRequest o1 = new EsDeleteUserVariableRequest( o );
        writer.write( o1 );
    }

    public static ClientDeleteUserVariableRequestMessage codecRead( MessageReader reader )
    {
        ClientDeleteUserVariableRequestMessage o = new ClientDeleteUserVariableRequestMessage();
        // The reader is given the exact struct class, and the result is cast back to it before the
        // constructor runs fromThrift.
        EsDeleteUserVariableRequest o1 = new EsDeleteUserVariableRequest( (ThriftDeleteUserVariableRequest)reader.nextThrift(ThriftDeleteUserVariableRequest.class) );
        o1.toOriginal(o);
        return o;
    }
    
    private String name_;
    private boolean name_set_;

    public String getName() 
    { 
        return name_;
    }

    public void setName( String v ) 
    { 
       name_ = v;
       name_set_ = true;
    }

}
