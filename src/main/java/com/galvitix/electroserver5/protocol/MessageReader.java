package com.galvitix.electroserver5.protocol;

import org.apache.thrift.TBase;

/**
 * Each call consumes the next value, so calls must follow the order in which the message was
 * written.
 */
public interface MessageReader {

   /**
    * Reads a string that is preceded by a length field of the given size.
    */
   public String nextPrefixedString( int numberOfByteSymobls );

   /**
    * Obtain the next integer from the message reader, using the given number of bytes.
    *
    * @param numberOfLengthBytes
    *    The number of bytes to read.
    */
   public int nextInteger( int numberOfLengthBytes );

   /**
    * Reads a long using the given size, in the same way nextInteger(int) does.
    */
   public long nextLong( int length );

   public double nextDouble( int length );

   public int[] nextIntegerArray( int length, int optimal );

   public short nextShort( int optimal );

   public char nextCharacter();

   public boolean nextBoolean();

   /**
    * Obtain the next string as the default type for the MessageReader implementation.
    *
    * @return
    *    A string of some length, or the empty string.
    */
   public String nextString();

   /**
    * Return the next 16 bit integer.
    *
    * @return
    *    The next 16 bit integer.
    */
   public short nextShort();

   /**
    * Return the next 32 bit integer.
    *
    * @return
    *    The next 32 bit integer.
    */
   public int nextInteger();

   /**
    * Return the next 64 bit integer.
    *
    * @return
    *    The next 64 bit integer.
    */
   public long nextLong();

   /**
    * Return the next 64 bit floating point number.
    *
    * @return
    *    The next 64 bit floating point number.
    */
   public double nextDouble();

   /**
    * Return the next 32 bit floating point number.
    *
    * @return
    *    The next 32 bit floating point number.
    */
   public float nextFloat();

   public byte nextByte();

   public int[] nextIntegerArray();

   public String[] nextStringArray();

   public char[] nextCharacterArray();

   public boolean[] nextBooleanArray();

   public short[] nextShortArray();

   public long[] nextLongArray();

   public double[] nextDoubleArray();

   public float[] nextFloatArray();

   public byte[] nextByteArray();

   /**
    * Reads the next value into a new instance of the given Thrift class.
    */
   public <T extends TBase> T nextThrift( Class<T> thriftClass );

   /**
    * Retrieve the array length from the stream.
    */
   public int nextLength();

}
