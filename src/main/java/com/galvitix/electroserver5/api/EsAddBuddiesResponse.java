/*
 * Carries an add-buddies reply between three forms: the ClientAddBuddiesResponseMessage, this
 * shell, and the ThriftAddBuddiesResponse struct. codecWrite fills a shell from a message through
 * fromOriginal and hands it to the writer. codecRead pulls a struct from the reader, fills a shell
 * through fromThrift, and copies it into a fresh message with toOriginal. Each conversion method
 * copies the two name lists into new ArrayLists element by element, so the shell shares no list
 * with the message or struct it was filled from or copied into.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * <p>
 * Sent from the server, this message contains the names of the buddies 
 * that were added to the user's buddy list as well as the names of buddies
 * that were not added.
 * </p>
 *
*/
public class EsAddBuddiesResponse extends com.galvitix.electroserver5.api.helper.EsResponse {

   // variable declarations
   private List<String> buddiesAdded_ = new ArrayList<String>();
   /**
    * The set flags start true and are only ever assigned true, so the null checks alone decide
    * whether a list is copied. A fresh shell therefore converts with two empty lists rather than
    * unset ones.
    */
   private boolean buddiesAdded_set_ = true;

   private List<String> buddiesNotAdded_ = new ArrayList<String>();
   private boolean buddiesNotAdded_set_ = true;

   /**
    * Only this constructor sets the message type; the two converting constructors just copy
    * fields.
    */
   public EsAddBuddiesResponse() {
      setMessageType( com.galvitix.electroserver5.api.EsMessageType.AddBuddiesResponse );
   }

   public EsAddBuddiesResponse(TBase t) {
      fromThrift(t);
   }

   public EsAddBuddiesResponse(com.galvitix.electroserver5.messages.client.response.ClientAddBuddiesResponseMessage t) {
      fromOriginal(t);
   }

   /**
    * Builds a new struct each call. A null list leaves the matching struct field unset, while an
    * empty list is sent as an empty list.
    */
   public com.galvitix.electroserver5.thrift.ThriftAddBuddiesResponse toThrift( ) {
      com.galvitix.electroserver5.thrift.ThriftAddBuddiesResponse t_ = new com.galvitix.electroserver5.thrift.ThriftAddBuddiesResponse();
      if ( buddiesAdded_set_ && (this.buddiesAdded_ != null) ) {
         List<String> buddiesAdded_ = new ArrayList<String>();
         for ( String tValVar_3_ : getBuddiesAdded() ) {
            String listDestVar_3_ = tValVar_3_;
            buddiesAdded_.add(listDestVar_3_);
         }
         t_.setBuddiesAdded( buddiesAdded_ );
      }
      if ( buddiesNotAdded_set_ && (this.buddiesNotAdded_ != null) ) {
         List<String> buddiesNotAdded_ = new ArrayList<String>();
         for ( String tValVar_3_ : getBuddiesNotAdded() ) {
            String listDestVar_3_ = tValVar_3_;
            buddiesNotAdded_.add(listDestVar_3_);
         }
         t_.setBuddiesNotAdded( buddiesNotAdded_ );
      }
      return t_;
   }

   /**
    * This method returns a new instance of the corresponding {@link TBase}.
    */
   public com.galvitix.electroserver5.thrift.ThriftAddBuddiesResponse newThrift( ) {
      com.galvitix.electroserver5.thrift.ThriftAddBuddiesResponse t_ = new com.galvitix.electroserver5.thrift.ThriftAddBuddiesResponse();
      return t_;
   }

   @SuppressWarnings("unchecked")
   public void fromThrift(TBase t_ ) {
      // The argument must be a ThriftAddBuddiesResponse or the cast throws ClassCastException.
      com.galvitix.electroserver5.thrift.ThriftAddBuddiesResponse t = (com.galvitix.electroserver5.thrift.ThriftAddBuddiesResponse)t_;
      // A field missing from the struct, or present but null, leaves the shell's current list in
      // place, which for a new shell is the empty default.
      if ( t.isSetBuddiesAdded() ) {
         if ( t.getBuddiesAdded() != null ) {
            buddiesAdded_ = new ArrayList<String>();
            for ( String tValVar_3_ : t.getBuddiesAdded() ) {
               String listDestVar_3_ = tValVar_3_;
               buddiesAdded_.add(listDestVar_3_);
            }
            buddiesAdded_set_ = true;
         }
      }
      if ( t.isSetBuddiesNotAdded() ) {
         if ( t.getBuddiesNotAdded() != null ) {
            buddiesNotAdded_ = new ArrayList<String>();
            for ( String tValVar_3_ : t.getBuddiesNotAdded() ) {
               String listDestVar_3_ = tValVar_3_;
               buddiesNotAdded_.add(listDestVar_3_);
            }
            buddiesNotAdded_set_ = true;
         }
      }
   }

   /**
    * Writes into the given message and calls a setter only for non-null lists, so a null list
    * leaves the message's existing value untouched.
    */
   public void toOriginal(com.galvitix.electroserver5.messages.client.response.ClientAddBuddiesResponseMessage t_) {
      if ( buddiesAdded_set_ && (this.buddiesAdded_ != null) ) {
         List<String> buddiesAdded_ = new ArrayList<String>();
         for ( String tValVar_3_ : getBuddiesAdded() ) {
            String listDestVar_3_ = tValVar_3_;
            buddiesAdded_.add(listDestVar_3_);
         }
         t_.setBuddiesAdded( buddiesAdded_ );
      }
      if ( buddiesNotAdded_set_ && (this.buddiesNotAdded_ != null) ) {
         List<String> buddiesNotAdded_ = new ArrayList<String>();
         for ( String tValVar_3_ : getBuddiesNotAdded() ) {
            String listDestVar_3_ = tValVar_3_;
            buddiesNotAdded_.add(listDestVar_3_);
         }
         t_.setBuddiesNotAdded( buddiesNotAdded_ );
      }
   }

   public void fromOriginal(com.galvitix.electroserver5.messages.client.response.ClientAddBuddiesResponseMessage t ) {
      // A null list in the message keeps the shell's current list rather than storing null.
      if ( t.getBuddiesAdded() != null ) {
         buddiesAdded_ = new ArrayList<String>();
         for ( String tValVar_3_ : t.getBuddiesAdded() ) {
            String listDestVar_3_ = tValVar_3_;
            buddiesAdded_.add(listDestVar_3_);
         }
         buddiesAdded_set_ = true;
      }
      if ( t.getBuddiesNotAdded() != null ) {
         buddiesNotAdded_ = new ArrayList<String>();
         for ( String tValVar_3_ : t.getBuddiesNotAdded() ) {
            String listDestVar_3_ = tValVar_3_;
            buddiesNotAdded_.add(listDestVar_3_);
         }
         buddiesNotAdded_set_ = true;
      }
   }

   public static void codecWrite(MessageWriter writer, Message m) {
      com.galvitix.electroserver5.messages.client.response.ClientAddBuddiesResponseMessage message = (com.galvitix.electroserver5.messages.client.response.ClientAddBuddiesResponseMessage) m;
      EsAddBuddiesResponse shell = new EsAddBuddiesResponse(message);
      writer.write(shell);
   }

   /**
    * The reader is asked for a struct of this exact class, and the steps must run in this order:
    * fromThrift through the constructor, then toOriginal into the newly created message.
    */
   public static com.galvitix.electroserver5.messages.client.response.ClientAddBuddiesResponseMessage codecRead(MessageReader reader) {
      com.galvitix.electroserver5.messages.client.response.ClientAddBuddiesResponseMessage message = new com.galvitix.electroserver5.messages.client.response.ClientAddBuddiesResponseMessage();
      EsAddBuddiesResponse shell = new EsAddBuddiesResponse((com.galvitix.electroserver5.thrift.ThriftAddBuddiesResponse)reader.nextThrift(com.galvitix.electroserver5.thrift.ThriftAddBuddiesResponse.class));
      shell.toOriginal(message);
      return message;
   }

   /**
    * List of buddy names added to the user list for the client's session.
    * 
    *
   */
   public java.util.List<String> getBuddiesAdded( ) {
      // Returns the live list, so changes made by the caller show up in the next toThrift or
      // toOriginal.
      return buddiesAdded_;
   }

   /**
    * List of buddy names added to the user list for the client's session.
    * 
    *
   */
   public void setBuddiesAdded( java.util.List<String> v ) {
      // Stores the caller's list without copying; passing null makes later conversions skip this
      // field.
      buddiesAdded_ = v;
      buddiesAdded_set_ = true;
   }

   /**
    * List of buddy names not added to the user list for the client's session.
    * 
    *
   */
   public java.util.List<String> getBuddiesNotAdded( ) {
      return buddiesNotAdded_;
   }

   /**
    * List of buddy names not added to the user list for the client's session.
    * 
    *
   */
   public void setBuddiesNotAdded( java.util.List<String> v ) {
      buddiesNotAdded_ = v;
      buddiesNotAdded_set_ = true;
   }
}
