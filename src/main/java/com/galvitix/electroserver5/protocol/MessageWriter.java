package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.api.helper.EsMessage;

/**
 * Counterpart of MessageReader. Values must be written in the same order in which the matching
 * reader will read them. T is the type of the finished output that getMessage returns.
 */
public interface MessageWriter<T> {

   public void writeCharacter( char aChar );

   /**
    * Write the specified string value to the underlying buffer(s), prefixed with a length value
    * of the given number of bits.
    *
    * @param value
    *    The value to write.
    * @param bits
    *    The number of bits to use to write the length.
    */
   public void writePrefixedString( String value, int bits );

   /**
    * Write an integer to the underlying buffer(s) using the given number of bits.
    * @param value
    *    The value to write.
    * @param bits
    *    Number of bits to use to write the integer.
    */
   public void writeInteger( int value, int bits );

   /**
    * Same as writeInteger(int, int), but for a long value.
    */
   public void writeLong( long value, int bits );

   public void writeDouble( double value, int bits );

   public void writeBoolean( boolean value );

   /**
    * Same as writeInteger(int, int), but for a short value.
    */
   public void writeShort( short value, int bits );

   public void writeInteger( int value );

   public void writeString( String value );

   public void writeLong( long value );

   public void writeFloat( float value );

   public void writeDouble( double value );

   public void writeShort( short value );

   public void writeByte( byte value );

   public void writeIntegerArray( int[] value);

   public void writeStringArray( String[] value );

   public void writeLongArray( long[] value );

   public void writeFloatArray( float[] value );

   public void writeDoubleArray( double[] value );

   public void writeShortArray( short[] value );

   public void writeByteArray( byte[] value );

   /**
    * Write the specified array of char values to the underlying buffer(s).
    *
    * @param value
    *    The value to write.
    */
   public void writeCharacterArray( char[] value );

   /**
    * Write the specified array of boolean values to the underlying buffer(s).
    *
    * @param value
    *    The value to write.
    */
   public void writeBooleanArray( boolean[] value );

   /**
    * Write the specified EsMessage instance to the underlying buffer(s).
    * @param value
    *    The value to write.
    */
   public void write( EsMessage value );


   /**
    * Returns the output built from everything written so far, in the writer's output type.
    */
   public T getMessage();

   /**
    * Write a length value to the underlying buffer(s) in the default format for the protocol.
    *
    * @param value
    *    The value to write.
    */
   public void writeLength( int value );

}
