/*
 * Carries an idle-timeout warning event that has no fields, so each conversion between the client
 * event, this wrapper and ThriftIdleTimeoutWarningEvent has nothing to copy. codecWrite wraps a
 * client event and passes it to the writer; codecRead reads a Thrift struct of this type and
 * returns a new, empty client event.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientIdleTimeoutWarningEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftIdleTimeoutWarningEvent;

import org.apache.thrift.TBase;

public class EsIdleTimeoutWarningEvent extends EsEvent {

  public EsIdleTimeoutWarningEvent() {
    setMessageType(EsMessageType.IdleTimeoutWarningEvent);
  }

  public EsIdleTimeoutWarningEvent(TBase t) {
    fromThrift(t);
  }

  public EsIdleTimeoutWarningEvent(ClientIdleTimeoutWarningEvent t) {
    fromOriginal(t);
  }

  /**
   * With no fields to copy, the result is the same blank struct that newThrift returns.
   */
  public ThriftIdleTimeoutWarningEvent toThrift() {
    ThriftIdleTimeoutWarningEvent t_ = new ThriftIdleTimeoutWarningEvent();

    return t_;
  }

  public ThriftIdleTimeoutWarningEvent newThrift() {
    ThriftIdleTimeoutWarningEvent t_ = new ThriftIdleTimeoutWarningEvent();

    return t_;
  }

  public void fromThrift(TBase t_) {
    // The cast is the only work done; passing another Thrift type throws ClassCastException.
    ThriftIdleTimeoutWarningEvent t = (ThriftIdleTimeoutWarningEvent)t_;

  }

  public void toOriginal(ClientIdleTimeoutWarningEvent t_) {
  }

  public void fromOriginal(ClientIdleTimeoutWarningEvent t) {
  }

  public static void codecWrite(MessageWriter writer, Message m) {
    ClientIdleTimeoutWarningEvent o = (ClientIdleTimeoutWarningEvent) m;
    EsIdleTimeoutWarningEvent o1 = new EsIdleTimeoutWarningEvent(o);
    writer.write(o1);
  }

  /**
   * The Thrift struct is still requested from the reader even though nothing in it is copied.
   */
  public static ClientIdleTimeoutWarningEvent codecRead(MessageReader reader) {
    ClientIdleTimeoutWarningEvent o = new ClientIdleTimeoutWarningEvent();
    EsIdleTimeoutWarningEvent o1 = new EsIdleTimeoutWarningEvent(reader.nextThrift(ThriftIdleTimeoutWarningEvent.class));
    o1.toOriginal(o);
    return o;
  }

}
