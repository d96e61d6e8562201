package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * <p>
 * Contains a list of player names which are to be added as the current user 
 * session's buddy list.
 * </p>
 *
*/
public class EsAddBuddiesRequest extends com.galvitix.electroserver5.api.helper.EsRequest {

   // variable declarations
   private List<String> buddyNames_ = new ArrayList<String>();
   /**
    * Set flags start true for lists and booleans. An untouched request therefore still sends an
    * empty list and false, rather than leaving those fields unset.
    */
   private boolean buddyNames_set_ = true;

   private EsObject esObject_;
   /**
    * No EsObject is sent until one is assigned by the setter or by a conversion.
    */
   private boolean esObject_set_;

   /**
    * <p>
    * Specify whether the user wants to not get the first set of logged out 
    * events.
    * </p>
    *
   */
   private boolean skipInitialLoggedOutEvents_ = false;
   private boolean skipInitialLoggedOutEvents_set_ = true;

   public EsAddBuddiesRequest() {
      setMessageType( com.galvitix.electroserver5.api.EsMessageType.AddBuddiesRequest );
   }

   /**
    * Only the no-argument constructor sets the message type; this one and the next just copy
    * fields.
    */
   public EsAddBuddiesRequest(TBase t) {
      fromThrift(t);
   }

   public EsAddBuddiesRequest(com.galvitix.electroserver5.messages.client.request.ClientAddBuddiesRequestMessage t) {
      fromOriginal(t);
   }

   public com.galvitix.electroserver5.thrift.ThriftAddBuddiesRequest toThrift( ) {
      com.galvitix.electroserver5.thrift.ThriftAddBuddiesRequest t_ = new com.galvitix.electroserver5.thrift.ThriftAddBuddiesRequest();
      // Copies element by element into a new list, so later changes to this object's list do not
      // reach the Thrift struct. A null list is skipped even when it is flagged as set.
      if ( buddyNames_set_ && (this.buddyNames_ != null) ) {
         List<String> buddyNames_ = new ArrayList<String>();
         for ( String tValVar_3_ : getBuddyNames() ) {
            String listDestVar_3_ = tValVar_3_;
            buddyNames_.add(listDestVar_3_);
         }
         t_.setBuddyNames( buddyNames_ );
      }
      if ( esObject_set_ && (this.esObject_ != null) ) {
         // The Thrift struct carries the EsObject in flattened form; fromThrift reverses this with
         // unflattenEsObject.
         ThriftFlattenedEsObject esObject_ = com.galvitix.electroserver5.api.helper.ThriftUtil.flattenEsObject(getEsObject()).toThrift();
         t_.setEsObject( esObject_ );
      }
      if ( skipInitialLoggedOutEvents_set_  ) {
         boolean skipInitialLoggedOutEvents_ = isSkipInitialLoggedOutEvents();
         t_.setSkipInitialLoggedOutEvents( skipInitialLoggedOutEvents_ );
      }
      return t_;
   }

   /**
    * This method returns a new instance of the corresponding {@link TBase}.
    */
   public com.galvitix.electroserver5.thrift.ThriftAddBuddiesRequest newThrift( ) {
      com.galvitix.electroserver5.thrift.ThriftAddBuddiesRequest t_ = new com.galvitix.electroserver5.thrift.ThriftAddBuddiesRequest();
      return t_;
   }

   @SuppressWarnings("unchecked")
   public void fromThrift(TBase t_ ) {
      // Any other TBase subclass fails here with ClassCastException.
      com.galvitix.electroserver5.thrift.ThriftAddBuddiesRequest t = (com.galvitix.electroserver5.thrift.ThriftAddBuddiesRequest)t_;
      // Fields not set in the Thrift struct leave this object's values as they are, e.g. the empty
      // default list.
      if ( t.isSetBuddyNames() ) {
         if ( t.getBuddyNames() != null ) {
            buddyNames_ = new ArrayList<String>();
            for ( String tValVar_3_ : t.getBuddyNames() ) {
               String listDestVar_3_ = tValVar_3_;
               buddyNames_.add(listDestVar_3_);
            }
            buddyNames_set_ = true;
         }
      }
      if ( t.isSetEsObject() ) {
         if ( t.getEsObject() != null ) {
            esObject_ = com.galvitix.electroserver5.api.helper.ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getEsObject()));
            esObject_set_ = true;
         }
      }
      if ( t.isSetSkipInitialLoggedOutEvents() ) {
         skipInitialLoggedOutEvents_ = t.isSkipInitialLoggedOutEvents();
         skipInitialLoggedOutEvents_set_ = true;
      }
   }

   public void toOriginal(com.galvitix.electroserver5.messages.client.request.ClientAddBuddiesRequestMessage t_) {
      if ( buddyNames_set_ && (this.buddyNames_ != null) ) {
         List<String> buddyNames_ = new ArrayList<String>();
         for ( String tValVar_3_ : getBuddyNames() ) {
            String listDestVar_3_ = tValVar_3_;
            buddyNames_.add(listDestVar_3_);
         }
         t_.setBuddyNames( buddyNames_ );
      }
      if ( esObject_set_ && (this.esObject_ != null) ) {
         // The same EsObject instance is handed over, not a copy, so both messages share it.
         EsObject esObject_ = getEsObject();
         t_.setEsObject( esObject_ );
      }
      if ( skipInitialLoggedOutEvents_set_  ) {
         boolean skipInitialLoggedOutEvents_ = isSkipInitialLoggedOutEvents();
         t_.setSkipInitialLoggedOutEvents( skipInitialLoggedOutEvents_ );
      }
   }

   /**
    * A null list or EsObject in the message keeps the current value. The boolean is always copied,
    * since it cannot be null.
    */
   public void fromOriginal(com.galvitix.electroserver5.messages.client.request.ClientAddBuddiesRequestMessage t ) {
      if ( t.getBuddyNames() != null ) {
         buddyNames_ = new ArrayList<String>();
         for ( String tValVar_3_ : t.getBuddyNames() ) {
            String listDestVar_3_ = tValVar_3_;
            buddyNames_.add(listDestVar_3_);
         }
         buddyNames_set_ = true;
      }
      if ( t.getEsObject() != null ) {
         esObject_ = t.getEsObject();
         esObject_set_ = true;
      }
      skipInitialLoggedOutEvents_ = t.isSkipInitialLoggedOutEvents();
      skipInitialLoggedOutEvents_set_ = true;
   }

   /**
    * Encoding goes from the client message to this wrapper, then to the writer.
    */
   public static void codecWrite(MessageWriter writer, Message m) {
      com.galvitix.electroserver5.messages.client.request.ClientAddBuddiesRequestMessage message = (com.galvitix.electroserver5.messages.client.request.ClientAddBuddiesRequestMessage) m;
      EsAddBuddiesRequest shell = new EsAddBuddiesRequest(message);
      writer.write(shell);
   }

   public static com.galvitix.electroserver5.messages.client.request.ClientAddBuddiesRequestMessage codecRead(MessageReader reader) {
      com.galvitix.electroserver5.messages.client.request.ClientAddBuddiesRequestMessage message = new com.galvitix.electroserver5.messages.client.request.ClientAddBuddiesRequestMessage();
      // The result of nextThrift is cast to ThriftAddBuddiesRequest, so any other type coming back
      // fails with ClassCastException.
      EsAddBuddiesRequest shell = new EsAddBuddiesRequest((com.galvitix.electroserver5.thrift.ThriftAddBuddiesRequest)reader.nextThrift(com.galvitix.electroserver5.thrift.ThriftAddBuddiesRequest.class));
      shell.toOriginal(message);
      return message;
   }

   /**
    * List of buddy names to try to add to the user list for
    * the client's session.
    * 
    *
   */
   public java.util.List<String> getBuddyNames( ) {
      return buddyNames_;
   }

   /**
    * List of buddy names to try to add to the user list for
    * the client's session.
    * 
    *
   */
   public void setBuddyNames( java.util.List<String> v ) {
      // Stores the caller's list itself, so later changes to it show up here. Null keeps the flag
      // set but is then skipped when converting.
      buddyNames_ = v;
      buddyNames_set_ = true;
   }

   /**
    * Object sent along with the request.
    * 
    *
   */
   public EsObject getEsObject( ) {
      return esObject_;
   }

   /**
    * Object sent along with the request.
    * 
    *
   */
   public void setEsObject( EsObject v ) {
      esObject_ = v;
      esObject_set_ = true;
   }

   /**
    * Specify whether the user wants to not get the first set of logged out 
    * events.
    * 
    * The default value of this field is false.
    * 
    *
   */
   public boolean isSkipInitialLoggedOutEvents( ) {
      return skipInitialLoggedOutEvents_;
   }

   /**
    * Specify whether the user wants to not get the first set of logged out 
    * events.
    * 
    * The default value of this field is false.
    * 
    *
   */
   public void setSkipInitialLoggedOutEvents( boolean v ) {
      skipInitialLoggedOutEvents_ = v;
      skipInitialLoggedOutEvents_set_ = true;
   }
}
