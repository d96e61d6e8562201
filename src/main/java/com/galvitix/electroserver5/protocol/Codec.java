/*
 * Turns Message objects into wire output and back, using the codec a ProtocolHandler gives for
 * each MessageType. encode takes its writer from the reader/writer factory, sized by the encoder's
 * default message size, except for CrossDomainResponse, whose writer comes from a supplied
 * callable. decode reads a one-character type indicator, then a fixed-width message number, then
 * hands the rest to that type's decoder, recording type and request id on the session if one is
 * given.
 */
package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.constants.MessageConstants;

import java.util.concurrent.Callable;

public class Codec {

	private final ProtocolHandler handler;
	
	public Codec(ProtocolHandler handler) {
		this.handler = handler;
	}
	
	@SuppressWarnings("unchecked")
	public <I, O> O encode(Message message, MessageReaderWriterFactory<I, O> readerWriterFactory, Callable<MessageWriter<O>> crossDomainWriter) {
		MessageType type = message.getMessageType();
		MessageEncoder messageEncoder = handler.getMessageEncoder(type);
		MessageWriter<O> writer;
		if (type == MessageType.CrossDomainResponse) {
			// encode declares no checked exceptions, so a checked failure from the callable is
			// wrapped in RuntimeException, while a RuntimeException is rethrown unchanged rather
			// than wrapped twice.
			try{
				writer = crossDomainWriter.call();
			}catch(RuntimeException e) {
				throw e;
			}catch(Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			writer = readerWriterFactory.newWriter(messageEncoder.getDefaultMessageSize());
		}
		messageEncoder.encode(writer, message);
		return writer.getMessage();
	}
	
	public <I, O> Message decode(I messageIn, MessageReaderWriterFactory<I,O> readerWriterFactory, ClientIOSession session) {
		MessageReader reader = readerWriterFactory.newReader(messageIn);
		char indicator = reader.nextCharacter();
		
		MessageType type = MessageType.findEnumByIndicator(indicator);
		
		// The type is set on the session before the Unknown check, so even a rejected message
		// leaves its type recorded there.
		if (session != null){
			session.setMessageType(type);
		}
		if (type == MessageType.Unknown){
			throw new RuntimeException("Failed to determine message type for message '"+messageIn+"' where the indicator character is '"+indicator+"'");
		}
		// Returns null for a cross-domain request, so callers must check for null before using the
		// result.
		if(type == MessageType.CrossDomainRequest) {
			// nothing more to do with this message
			return null;
		}
		MessageDecoder decoder = handler.getMessageDecoder(type);
		int messageNumber = reader.nextInteger(MessageConstants.MESSAGE_NUMBER_LENGTH);
		int requestId = -1;
		if (session != null){
			session.setRequestId(requestId);
		}
		Message message = decoder.decode(reader);
		message.setMessageNumber(messageNumber);
		message.setRequestId(requestId);
		return message;
	}
	
}
