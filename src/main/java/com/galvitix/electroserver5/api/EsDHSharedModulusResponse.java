/*
 * Carries a single large integer between the client message SharedModulusResponseMessage and its
 * Thrift form ThriftDHSharedModulusResponse. codecWrite wraps an outgoing message through
 * fromOriginal and hands the wrapper to the MessageWriter. codecRead pulls a Thrift struct from
 * the MessageReader, loads it with fromThrift and copies it into a fresh message with toOriginal.
 * On the wire the number is a decimal string. Here it is held as a BigInteger, and number_set_
 * records whether it was ever supplied.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.SharedModulusResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftDHSharedModulusResponse;

import java.math.BigInteger;

import org.apache.thrift.TBase;

public class EsDHSharedModulusResponse extends EsResponse
{
    public EsDHSharedModulusResponse()
    {
        setMessageType( EsMessageType.DHSharedModulusResponse );
    }

    public EsDHSharedModulusResponse( TBase t )
    {
        fromThrift(t);
    }

    public EsDHSharedModulusResponse( SharedModulusResponseMessage t )
    {
        fromOriginal(t);
    }




    public ThriftDHSharedModulusResponse toThrift()
    {
        ThriftDHSharedModulusResponse t_ = new ThriftDHSharedModulusResponse();
    
        // Skipped when the number was never set or was set to null, so the struct's number field
        // stays unset. The local below shadows the field. BigInteger.toString gives base 10, so 23
        // becomes "23".
        if( number_set_ && number_ != null )
        {
            String number_ = getNumber().toString();
            t_.setNumber( number_ );
        }
    
        return t_;
    }

    public ThriftDHSharedModulusResponse newThrift()
    {
        ThriftDHSharedModulusResponse t_ = new ThriftDHSharedModulusResponse();
    
        return t_;
    }
    
    public void fromThrift( TBase t_ )
    {
        ThriftDHSharedModulusResponse t = (ThriftDHSharedModulusResponse)t_;
    
        if( t.isSetNumber() && t.getNumber() != null )
        {
            // Parses the string as base 10, the reverse of toThrift, so "23" gives 23 again. A
            // string that is not a decimal integer makes the BigInteger constructor throw
            // NumberFormatException.
            number_ = new BigInteger( t.getNumber() );
            number_set_ = true;
        }
    }
    

    public void toOriginal( SharedModulusResponseMessage t_ )
    {
    
        if( number_set_ && number_ != null )
        {
            BigInteger number_ = getNumber();
            t_.setNumber( number_ );
        }
    
    }
    

    public void fromOriginal( SharedModulusResponseMessage t )
    {
        // A null number leaves number_set_ false, so toThrift and toOriginal later skip it.
        if( t.getNumber() != null )
        {
            number_ = t.getNumber() ;
            number_set_ = true;
        }
    }
    
    public static void codecWrite( MessageWriter writer, Message m )
    {
        SharedModulusResponseMessage o = (SharedModulusResponseMessage)m;
        EsDHSharedModulusResponse o1 = new EsDHSharedModulusResponse( o );
        writer.write( o1 );
    }

    public static SharedModulusResponseMessage codecRead( MessageReader reader )
    {
        SharedModulusResponseMessage o = new SharedModulusResponseMessage();
        EsDHSharedModulusResponse o1 = new EsDHSharedModulusResponse( (ThriftDHSharedModulusResponse)reader.nextThrift(ThriftDHSharedModulusResponse.class) );
        o1.toOriginal(o);
        return o;
    }
    
    private BigInteger number_;
    private boolean number_set_;

    public BigInteger getNumber() 
    { 
        return number_;
    }

    public void setNumber( BigInteger v ) 
    { 
       number_ = v;
       number_set_ = true;
    }

}
