/*
 * Wraps a single double between the extension API's Number value and ThriftEsNumber. It implements
 * EsEntity rather than a request or event type, so it has no message type and no codec methods.
 * The value moves only through the four conversion methods, each guarded by value_set_.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;
import com.galvitix.electroserver5.thrift.ThriftEsNumber;

import org.apache.thrift.TBase;

public class EsEsNumber implements EsEntity
{
    public EsEsNumber()
    {
    }

    public EsEsNumber( TBase t )
    {
        fromThrift(t);
    }

    public EsEsNumber( com.galvitix.electroserver5.extensions.api.value.Number t )
    {
        fromOriginal(t);
    }




    public ThriftEsNumber toThrift()
    {
        ThriftEsNumber t_ = new ThriftEsNumber();
    
        if( value_set_ )
        {
            double value_ = getValue();
            t_.setValue( value_ );
        }
    
        return t_;
    }

    public ThriftEsNumber newThrift()
    {
        ThriftEsNumber t_ = new ThriftEsNumber();
    
        return t_;
    }
    
    public void fromThrift( TBase t_ )
    {
        ThriftEsNumber t = (ThriftEsNumber)t_;
    
        // An unset Thrift value leaves value_ at 0.0 with value_set_ false, so toOriginal will not
        // overwrite the target.
        if( t.isSetValue() )
        {
            value_ = t.getValue();
            value_set_ = true;
        }
    }
    

    public void toOriginal( com.galvitix.electroserver5.extensions.api.value.Number t_ )
    {
    
        if( value_set_ )
        {
            double value_ = getValue();
            t_.setValue( value_ );
        }
    
    }
    

    public void fromOriginal( com.galvitix.electroserver5.extensions.api.value.Number t )
    {
    
        // A double cannot be absent, so the value, even 0.0 or NaN, is always marked set here.
        value_ = t.getValue() ;
        value_set_ = true;
    
    }
    
    
    private double value_;
    private boolean value_set_;

    public double getValue() 
    { 
        return value_;
    }

    public void setValue( double v ) 
    { 
       value_ = v;
       value_set_ = true;
    }

}
