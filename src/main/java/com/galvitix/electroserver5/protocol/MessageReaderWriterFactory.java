package com.galvitix.electroserver5.protocol;

import java.nio.charset.Charset;

/**
 * Factory for {@link MessageReader} and {@link MessageWriter} implementations.
 *
 */
public interface MessageReaderWriterFactory<I, O> {

   /**
    * Character set the readers and writers use to convert strings.
    */
   Charset getCharacterSet();

   /**
    * Return a new {@link MessageReader} for the given buffer.
    * @param readBuffer
    *    The buffer to use for reading.
    * @return
    *    A new {@link MessageReader} instance.
    */
   MessageReader newReader( I readBuffer );

   /**
    * Create a new writer for the specified size in bytes.
    * @param messageSize
    *    The initial message size.
    * @return
    *    A new {@link MessageWriter} instance.
    */
   MessageWriter<O> newWriter( int messageSize );
}
