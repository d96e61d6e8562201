/*
 * Holds one create-room request and converts it between three forms: this flat holder, a generated
 * Thrift struct, and a client message object. On the write path, codecWrite wraps the client
 * message through fromOriginal and passes the holder to the writer. On the read path, codecRead
 * pulls a Thrift struct from the reader, loads it through fromThrift, then copies it into a fresh
 * client message with toOriginal. Every value has a matching `_set_` flag, and toThrift and
 * toOriginal copy a value only while its flag is true. String values start unflagged, while
 * numbers, booleans and lists start flagged with defaults, so those are always emitted.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.entities.PluginListEntry;
import com.galvitix.electroserver5.entities.RoomVariable;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientCreateRoomRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftCreateRoomRequest;
import com.galvitix.electroserver5.thrift.ThriftPluginListEntry;
import com.galvitix.electroserver5.thrift.ThriftRoomVariable;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * Each option is a value field paired with a boolean flag. The setters raise the flag, and the two
 * export methods read it. No member clears a flag once it is raised, so after a value is flagged
 * it stays emitted for the life of the object.
 */
public class EsCreateRoomRequest extends EsRequest {

  /**
   * Starts null and unflagged, so a request built with the no-argument constructor carries no zone
   * name unless setZoneName is called.
   */
  private String zoneName_;
  private boolean zoneName_set_;

  /**
   * Flagged from the start, so toThrift and toOriginal always write a zone id; a caller who never
   * sets it sends -1.
   */
  private int zoneId_ = -1;
  private boolean zoneId_set_ = true;

  /**
   * Same scheme as zoneName_: omitted from both exports until a non-null value is stored and
   * flagged.
   */
  private String roomName_;
  private boolean roomName_set_;

  /**
   * Always emitted like zoneId_, with -1 going out when the caller leaves it alone.
   */
  private int capacity_ = -1;
  private boolean capacity_set_ = true;

  /**
   * Unflagged by default; toThrift forwards it only after setPassword stores a non-null string.
   */
  private String password_;
  private boolean password_set_;

  /**
   * Unflagged until setRoomDescription or one of the import methods supplies a non-null value.
   */
  private String roomDescription_;
  private boolean roomDescription_set_;

  /**
   * Because the flag starts true, an untouched request still sends persistent=false explicitly
   * rather than leaving the field absent.
   */
  private boolean persistent_ = false;
  private boolean persistent_set_ = true;

  /**
   * Always emitted; false unless changed.
   */
  private boolean hidden_ = false;
  private boolean hidden_set_ = true;

  /**
   * The receiving* options all default to true and are flagged, so a new request asks for every
   * update stream unless a setter turns one off.
   */
  private boolean receivingRoomListUpdates_ = true;
  private boolean receivingRoomListUpdates_set_ = true;

  private boolean receivingRoomAttributeUpdates_ = true;
  private boolean receivingRoomAttributeUpdates_set_ = true;

  private boolean receivingUserListUpdates_ = true;
  private boolean receivingUserListUpdates_set_ = true;

  private boolean receivingUserVariableUpdates_ = true;
  private boolean receivingUserVariableUpdates_set_ = true;

  private boolean receivingRoomVariableUpdates_ = true;
  private boolean receivingRoomVariableUpdates_set_ = true;

  private boolean receivingVideoEvents_ = true;
  private boolean receivingVideoEvents_set_ = true;

  /**
   * Both non-operator permissions default to true and are always sent.
   */
  private boolean nonOperatorUpdateAllowed_ = true;
  private boolean nonOperatorUpdateAllowed_set_ = true;

  private boolean nonOperatorVariableUpdateAllowed_ = true;
  private boolean nonOperatorVariableUpdateAllowed_set_ = true;

  /**
   * Defaults to true and is always sent with the request.
   */
  private boolean createOrJoinRoom_ = true;
  private boolean createOrJoinRoom_set_ = true;

  /**
   * Starts as an empty list with the flag set, so toThrift sends an empty plugin list rather than
   * omitting it. If setPlugins stores null, the flag stays true but both export methods skip the
   * list.
   */
  private List<EsPluginListEntry> plugins_ = new ArrayList<EsPluginListEntry>();
  private boolean plugins_set_ = true;

  /**
   * Same rules as plugins_: an empty list is emitted by default, and a null list is skipped even
   * though it is flagged.
   */
  private List<EsRoomVariable> variables_ = new ArrayList<EsRoomVariable>();
  private boolean variables_set_ = true;

  /**
   * The language-filter settings default to off (false) but are flagged, so they are always
   * written out.
   */
  private boolean usingLanguageFilter_ = false;
  private boolean usingLanguageFilter_set_ = true;

  private boolean languageFilterSpecified_ = false;
  private boolean languageFilterSpecified_set_ = true;

  /**
   * Only this string in the language-filter group starts unflagged; the numeric and boolean
   * settings around it are always emitted.
   */
  private String languageFilterName_;
  private boolean languageFilterName_set_;

  private boolean languageFilterDeliverMessageOnFailure_ = false;
  private boolean languageFilterDeliverMessageOnFailure_set_ = true;

  /**
   * Emitted as 3 unless changed.
   */
  private int languageFilterFailuresBeforeKick_ = 3;
  private boolean languageFilterFailuresBeforeKick_set_ = true;

  /**
   * Also defaults to 3 and is always emitted.
   */
  private int languageFilterKicksBeforeBan_ = 3;
  private boolean languageFilterKicksBeforeBan_set_ = true;

  /**
   * Defaults to -1 and is always emitted.
   */
  private int languageFilterBanDuration_ = -1;
  private boolean languageFilterBanDuration_set_ = true;

  private boolean languageFilterResetAfterKick_ = false;
  private boolean languageFilterResetAfterKick_set_ = true;

  /**
   * The flooding-filter group mirrors the language-filter group field for field. The one default
   * that differs is floodingFilterFailuresBeforeKick_, which is 1 instead of 3.
   */
  private boolean usingFloodingFilter_ = false;
  private boolean usingFloodingFilter_set_ = true;

  private boolean floodingFilterSpecified_ = false;
  private boolean floodingFilterSpecified_set_ = true;

  /**
   * Unflagged until a non-null name arrives, like languageFilterName_.
   */
  private String floodingFilterName_;
  private boolean floodingFilterName_set_;

  /**
   * Defaults to 1, lower than the language filter's 3, and is always emitted.
   */
  private int floodingFilterFailuresBeforeKick_ = 1;
  private boolean floodingFilterFailuresBeforeKick_set_ = true;

  private int floodingFilterKicksBeforeBan_ = 3;
  private boolean floodingFilterKicksBeforeBan_set_ = true;

  /**
   * Defaults to -1 like the language-filter duration.
   */
  private int floodingFilterBanDuration_ = -1;
  private boolean floodingFilterBanDuration_set_ = true;

  private boolean floodingFilterResetAfterKick_ = false;
  private boolean floodingFilterResetAfterKick_set_ = true;

  /**
   * Only this constructor sets the message type here; the field values keep their declared
   * defaults.
   */
  public EsCreateRoomRequest() {
    setMessageType(EsMessageType.CreateRoomRequest);
  }

  /**
   * Loads from a Thrift struct by delegating to fromThrift, so the argument must really be a
   * ThriftCreateRoomRequest or the cast there throws ClassCastException. Fields the struct leaves
   * unset keep their declared defaults.
   */
  public EsCreateRoomRequest(TBase t) {
    fromThrift(t);
  }

  /**
   * Loads from a client message through fromOriginal, which overwrites every primitive and boolean
   * field.
   */
  public EsCreateRoomRequest(ClientCreateRoomRequestMessage t) {
    fromOriginal(t);
  }

  /**
   * Builds a new struct and copies each flagged value into it. Example: a default holder after
   * setRoomName("Lobby") yields a struct with roomName set, zoneId and capacity at -1, and all
   * booleans and both empty lists set. The zone name, password, description and both filter names
   * stay unset.
   */
  public ThriftCreateRoomRequest toThrift() {
    ThriftCreateRoomRequest t_ = new ThriftCreateRoomRequest();
    if (zoneName_set_) {
      // The extra null test means setZoneName(null) raises the flag but still leaves the struct's
      // zone name unset.
      if (this.zoneName_ != null) {
        String zoneName_ = getZoneName();
        t_.setZoneName(zoneName_);
      }
    }
    // Primitive values have no null state, so only the flag is checked.
    if (zoneId_set_) {
      int zoneId_ = getZoneId();
      t_.setZoneId(zoneId_);
    }
    if (roomName_set_) {
      if (this.roomName_ != null) {
        String roomName_ = getRoomName();
        t_.setRoomName(roomName_);
      }
    }
    if (capacity_set_) {
      int capacity_ = getCapacity();
      t_.setCapacity(capacity_);
    }
    // Same double check as the other strings: the password needs both the flag and a non-null
    // value.
    if (password_set_) {
      if (this.password_ != null) {
        String password_ = getPassword();
        t_.setPassword(password_);
      }
    }
    if (roomDescription_set_) {
      if (this.roomDescription_ != null) {
        String roomDescription_ = getRoomDescription();
        t_.setRoomDescription(roomDescription_);
      }
    }
    // From here through createOrJoinRoom, each boolean is copied whenever its flag is raised,
    // which by default is every one of them.
    if (persistent_set_) {
      boolean persistent_ = isPersistent();
      t_.setPersistent(persistent_);
    }
    if (hidden_set_) {
      boolean hidden_ = isHidden();
      t_.setHidden(hidden_);
    }
    if (receivingRoomListUpdates_set_) {
      boolean receivingRoomListUpdates_ = isReceivingRoomListUpdates();
      t_.setReceivingRoomListUpdates(receivingRoomListUpdates_);
    }
    if (receivingRoomAttributeUpdates_set_) {
      boolean receivingRoomAttributeUpdates_ = isReceivingRoomAttributeUpdates();
      t_.setReceivingRoomAttributeUpdates(receivingRoomAttributeUpdates_);
    }
    if (receivingUserListUpdates_set_) {
      boolean receivingUserListUpdates_ = isReceivingUserListUpdates();
      t_.setReceivingUserListUpdates(receivingUserListUpdates_);
    }
    if (receivingUserVariableUpdates_set_) {
      boolean receivingUserVariableUpdates_ = isReceivingUserVariableUpdates();
      t_.setReceivingUserVariableUpdates(receivingUserVariableUpdates_);
    }
    if (receivingRoomVariableUpdates_set_) {
      boolean receivingRoomVariableUpdates_ = isReceivingRoomVariableUpdates();
      t_.setReceivingRoomVariableUpdates(receivingRoomVariableUpdates_);
    }
    if (receivingVideoEvents_set_) {
      boolean receivingVideoEvents_ = isReceivingVideoEvents();
      t_.setReceivingVideoEvents(receivingVideoEvents_);
    }
    if (nonOperatorUpdateAllowed_set_) {
      boolean nonOperatorUpdateAllowed_ = isNonOperatorUpdateAllowed();
      t_.setNonOperatorUpdateAllowed(nonOperatorUpdateAllowed_);
    }
    if (nonOperatorVariableUpdateAllowed_set_) {
      boolean nonOperatorVariableUpdateAllowed_ = isNonOperatorVariableUpdateAllowed();
      t_.setNonOperatorVariableUpdateAllowed(nonOperatorVariableUpdateAllowed_);
    }
    if (createOrJoinRoom_set_) {
      boolean createOrJoinRoom_ = isCreateOrJoinRoom();
      t_.setCreateOrJoinRoom(createOrJoinRoom_);
    }
    // The plugin list goes out only when it is flagged and non-null. An empty list still produces
    // an empty, set list in the struct.
    if (plugins_set_) {
      if (this.plugins_ != null) {
        // A fresh Thrift list is built and each entry is converted through its own toThrift. Order
        // is kept, and this holder's list is left untouched.
        List<ThriftPluginListEntry> plugins_ = new ArrayList<ThriftPluginListEntry>();
        for ( EsPluginListEntry element : getPlugins() ) {
          ThriftPluginListEntry converted = element.toThrift();
          plugins_.add(converted);
        }
        t_.setPlugins(plugins_);
      }
    }
    if (variables_set_) {
      if (this.variables_ != null) {
        // Room variables are converted one by one in list order, just like the plugins.
        List<ThriftRoomVariable> variables_ = new ArrayList<ThriftRoomVariable>();
        for ( EsRoomVariable element : getVariables() ) {
          ThriftRoomVariable converted = element.toThrift();
          variables_.add(converted);
        }
        t_.setVariables(variables_);
      }
    }
    // The language-filter values follow; all of them are flagged by default except the name.
    if (usingLanguageFilter_set_) {
      boolean usingLanguageFilter_ = isUsingLanguageFilter();
      t_.setUsingLanguageFilter(usingLanguageFilter_);
    }
    if (languageFilterSpecified_set_) {
      boolean languageFilterSpecified_ = isLanguageFilterSpecified();
      t_.setLanguageFilterSpecified(languageFilterSpecified_);
    }
    // The filter name, like the other strings, is written only if it is both flagged and non-null.
    if (languageFilterName_set_) {
      if (this.languageFilterName_ != null) {
        String languageFilterName_ = getLanguageFilterName();
        t_.setLanguageFilterName(languageFilterName_);
      }
    }
    if (languageFilterDeliverMessageOnFailure_set_) {
      boolean languageFilterDeliverMessageOnFailure_ = isLanguageFilterDeliverMessageOnFailure();
      t_.setLanguageFilterDeliverMessageOnFailure(languageFilterDeliverMessageOnFailure_);
    }
    if (languageFilterFailuresBeforeKick_set_) {
      int languageFilterFailuresBeforeKick_ = getLanguageFilterFailuresBeforeKick();
      t_.setLanguageFilterFailuresBeforeKick(languageFilterFailuresBeforeKick_);
    }
    if (languageFilterKicksBeforeBan_set_) {
      int languageFilterKicksBeforeBan_ = getLanguageFilterKicksBeforeBan();
      t_.setLanguageFilterKicksBeforeBan(languageFilterKicksBeforeBan_);
    }
    if (languageFilterBanDuration_set_) {
      int languageFilterBanDuration_ = getLanguageFilterBanDuration();
      t_.setLanguageFilterBanDuration(languageFilterBanDuration_);
    }
    if (languageFilterResetAfterKick_set_) {
      boolean languageFilterResetAfterKick_ = isLanguageFilterResetAfterKick();
      t_.setLanguageFilterResetAfterKick(languageFilterResetAfterKick_);
    }
    // The flooding-filter block repeats the language-filter pattern, field for field.
    if (usingFloodingFilter_set_) {
      boolean usingFloodingFilter_ = isUsingFloodingFilter();
      t_.setUsingFloodingFilter(usingFloodingFilter_);
    }
    if (floodingFilterSpecified_set_) {
      boolean floodingFilterSpecified_ = isFloodingFilterSpecified();
      t_.setFloodingFilterSpecified(floodingFilterSpecified_);
    }
    if (floodingFilterName_set_) {
      if (this.floodingFilterName_ != null) {
        String floodingFilterName_ = getFloodingFilterName();
        t_.setFloodingFilterName(floodingFilterName_);
      }
    }
    if (floodingFilterFailuresBeforeKick_set_) {
      int floodingFilterFailuresBeforeKick_ = getFloodingFilterFailuresBeforeKick();
      t_.setFloodingFilterFailuresBeforeKick(floodingFilterFailuresBeforeKick_);
    }
    if (floodingFilterKicksBeforeBan_set_) {
      int floodingFilterKicksBeforeBan_ = getFloodingFilterKicksBeforeBan();
      t_.setFloodingFilterKicksBeforeBan(floodingFilterKicksBeforeBan_);
    }
    if (floodingFilterBanDuration_set_) {
      int floodingFilterBanDuration_ = getFloodingFilterBanDuration();
      t_.setFloodingFilterBanDuration(floodingFilterBanDuration_);
    }
    if (floodingFilterResetAfterKick_set_) {
      boolean floodingFilterResetAfterKick_ = isFloodingFilterResetAfterKick();
      t_.setFloodingFilterResetAfterKick(floodingFilterResetAfterKick_);
    }
    // Returns the new struct; the holder's own state is not changed by the export.
    return t_;
  }

  /**
   * Returns a blank struct with nothing copied from this holder, unlike toThrift.
   */
  public ThriftCreateRoomRequest newThrift() {
    ThriftCreateRoomRequest t_ = new ThriftCreateRoomRequest();
    return t_;
  }

  /**
   * Copies only the fields the struct reports as set, raising the matching flag for each. Fields
   * the struct leaves unset keep whatever this holder already had, defaults included.
   */
  public void fromThrift(TBase t_) {
    // An unchecked downcast: passing any other TBase type throws ClassCastException.
    ThriftCreateRoomRequest t = (ThriftCreateRoomRequest)t_;
    if (t.isSetZoneName()) {
      // A string is taken only if it is both reported as set and non-null; otherwise the existing
      // value and flag are kept.
      if (t.getZoneName() != null) {
        zoneName_ = t.getZoneName();
        zoneName_set_ = true;
      }
    }
    // For primitives, the isSet test alone decides whether the holder's default is replaced.
    if (t.isSetZoneId()) {
      zoneId_ = t.getZoneId();
      zoneId_set_ = true;
    }
    if (t.isSetRoomName()) {
      if (t.getRoomName() != null) {
        roomName_ = t.getRoomName();
        roomName_set_ = true;
      }
    }
    if (t.isSetCapacity()) {
      capacity_ = t.getCapacity();
      capacity_set_ = true;
    }
    if (t.isSetPassword()) {
      if (t.getPassword() != null) {
        password_ = t.getPassword();
        password_set_ = true;
      }
    }
    if (t.isSetRoomDescription()) {
      if (t.getRoomDescription() != null) {
        roomDescription_ = t.getRoomDescription();
        roomDescription_set_ = true;
      }
    }
    if (t.isSetPersistent()) {
      persistent_ = t.isPersistent();
      persistent_set_ = true;
    }
    if (t.isSetHidden()) {
      hidden_ = t.isHidden();
      hidden_set_ = true;
    }
    if (t.isSetReceivingRoomListUpdates()) {
      receivingRoomListUpdates_ = t.isReceivingRoomListUpdates();
      receivingRoomListUpdates_set_ = true;
    }
    if (t.isSetReceivingRoomAttributeUpdates()) {
      receivingRoomAttributeUpdates_ = t.isReceivingRoomAttributeUpdates();
      receivingRoomAttributeUpdates_set_ = true;
    }
    if (t.isSetReceivingUserListUpdates()) {
      receivingUserListUpdates_ = t.isReceivingUserListUpdates();
      receivingUserListUpdates_set_ = true;
    }
    if (t.isSetReceivingUserVariableUpdates()) {
      receivingUserVariableUpdates_ = t.isReceivingUserVariableUpdates();
      receivingUserVariableUpdates_set_ = true;
    }
    if (t.isSetReceivingRoomVariableUpdates()) {
      receivingRoomVariableUpdates_ = t.isReceivingRoomVariableUpdates();
      receivingRoomVariableUpdates_set_ = true;
    }
    if (t.isSetReceivingVideoEvents()) {
      receivingVideoEvents_ = t.isReceivingVideoEvents();
      receivingVideoEvents_set_ = true;
    }
    if (t.isSetNonOperatorUpdateAllowed()) {
      nonOperatorUpdateAllowed_ = t.isNonOperatorUpdateAllowed();
      nonOperatorUpdateAllowed_set_ = true;
    }
    if (t.isSetNonOperatorVariableUpdateAllowed()) {
      nonOperatorVariableUpdateAllowed_ = t.isNonOperatorVariableUpdateAllowed();
      nonOperatorVariableUpdateAllowed_set_ = true;
    }
    if (t.isSetCreateOrJoinRoom()) {
      createOrJoinRoom_ = t.isCreateOrJoinRoom();
      createOrJoinRoom_set_ = true;
    }
    // A set, non-null plugin list replaces the holder's list with a new one, so earlier entries
    // are dropped rather than merged. Each entry is wrapped through the EsPluginListEntry(Thrift)
    // constructor.
    if (t.isSetPlugins()) {
      if (t.getPlugins() != null) {
        plugins_ = new ArrayList<EsPluginListEntry>();
        for ( ThriftPluginListEntry element : t.getPlugins() ) {
          EsPluginListEntry converted = new EsPluginListEntry(element);
          plugins_.add(converted);
        }
        plugins_set_ = true;
      }
    }
    // Variables are replaced wholesale in the same way, one EsRoomVariable per Thrift entry,
    // keeping their order.
    if (t.isSetVariables()) {
      if (t.getVariables() != null) {
        variables_ = new ArrayList<EsRoomVariable>();
        for ( ThriftRoomVariable element : t.getVariables() ) {
          EsRoomVariable converted = new EsRoomVariable(element);
          variables_.add(converted);
        }
        variables_set_ = true;
      }
    }
    // The remaining filter settings are copied under the same isSet rules as above.
    if (t.isSetUsingLanguageFilter()) {
      usingLanguageFilter_ = t.isUsingLanguageFilter();
      usingLanguageFilter_set_ = true;
    }
    if (t.isSetLanguageFilterSpecified()) {
      languageFilterSpecified_ = t.isLanguageFilterSpecified();
      languageFilterSpecified_set_ = true;
    }
    // The language-filter name is taken only if it is both set and non-null.
    if (t.isSetLanguageFilterName()) {
      if (t.getLanguageFilterName() != null) {
        languageFilterName_ = t.getLanguageFilterName();
        languageFilterName_set_ = true;
      }
    }
    if (t.isSetLanguageFilterDeliverMessageOnFailure()) {
      languageFilterDeliverMessageOnFailure_ = t.isLanguageFilterDeliverMessageOnFailure();
      languageFilterDeliverMessageOnFailure_set_ = true;
    }
    if (t.isSetLanguageFilterFailuresBeforeKick()) {
      languageFilterFailuresBeforeKick_ = t.getLanguageFilterFailuresBeforeKick();
      languageFilterFailuresBeforeKick_set_ = true;
    }
    if (t.isSetLanguageFilterKicksBeforeBan()) {
      languageFilterKicksBeforeBan_ = t.getLanguageFilterKicksBeforeBan();
      languageFilterKicksBeforeBan_set_ = true;
    }
    if (t.isSetLanguageFilterBanDuration()) {
      languageFilterBanDuration_ = t.getLanguageFilterBanDuration();
      languageFilterBanDuration_set_ = true;
    }
    if (t.isSetLanguageFilterResetAfterKick()) {
      languageFilterResetAfterKick_ = t.isLanguageFilterResetAfterKick();
      languageFilterResetAfterKick_set_ = true;
    }
    if (t.isSetUsingFloodingFilter()) {
      usingFloodingFilter_ = t.isUsingFloodingFilter();
      usingFloodingFilter_set_ = true;
    }
    if (t.isSetFloodingFilterSpecified()) {
      floodingFilterSpecified_ = t.isFloodingFilterSpecified();
      floodingFilterSpecified_set_ = true;
    }
    // Handled the same way as the language-filter name.
    if (t.isSetFloodingFilterName()) {
      if (t.getFloodingFilterName() != null) {
        floodingFilterName_ = t.getFloodingFilterName();
        floodingFilterName_set_ = true;
      }
    }
    if (t.isSetFloodingFilterFailuresBeforeKick()) {
      floodingFilterFailuresBeforeKick_ = t.getFloodingFilterFailuresBeforeKick();
      floodingFilterFailuresBeforeKick_set_ = true;
    }
    if (t.isSetFloodingFilterKicksBeforeBan()) {
      floodingFilterKicksBeforeBan_ = t.getFloodingFilterKicksBeforeBan();
      floodingFilterKicksBeforeBan_set_ = true;
    }
    if (t.isSetFloodingFilterBanDuration()) {
      floodingFilterBanDuration_ = t.getFloodingFilterBanDuration();
      floodingFilterBanDuration_set_ = true;
    }
    if (t.isSetFloodingFilterResetAfterKick()) {
      floodingFilterResetAfterKick_ = t.isFloodingFilterResetAfterKick();
      floodingFilterResetAfterKick_set_ = true;
    }
  }

  /**
   * Writes flagged values into a caller-supplied message using the same flag and null gates as
   * toThrift. Anything left unflagged or null is not touched, so the message keeps whatever value
   * it already held for that field.
   */
  public void toOriginal(ClientCreateRoomRequestMessage t_) {
    // Strings need both the flag and a non-null value, just as in toThrift.
    if (zoneName_set_) {
      if (this.zoneName_ != null) {
        String zoneName_ = getZoneName();
        t_.setZoneName(zoneName_);
      }
    }
    if (zoneId_set_) {
      int zoneId_ = getZoneId();
      t_.setZoneId(zoneId_);
    }
    if (roomName_set_) {
      if (this.roomName_ != null) {
        String roomName_ = getRoomName();
        t_.setRoomName(roomName_);
      }
    }
    if (capacity_set_) {
      int capacity_ = getCapacity();
      t_.setCapacity(capacity_);
    }
    if (password_set_) {
      if (this.password_ != null) {
        String password_ = getPassword();
        t_.setPassword(password_);
      }
    }
    if (roomDescription_set_) {
      if (this.roomDescription_ != null) {
        String roomDescription_ = getRoomDescription();
        t_.setRoomDescription(roomDescription_);
      }
    }
    // Booleans are always flagged by default, so toOriginal overwrites every one of them in the
    // message.
    if (persistent_set_) {
      boolean persistent_ = isPersistent();
      t_.setPersistent(persistent_);
    }
    if (hidden_set_) {
      boolean hidden_ = isHidden();
      t_.setHidden(hidden_);
    }
    if (receivingRoomListUpdates_set_) {
      boolean receivingRoomListUpdates_ = isReceivingRoomListUpdates();
      t_.setReceivingRoomListUpdates(receivingRoomListUpdates_);
    }
    if (receivingRoomAttributeUpdates_set_) {
      boolean receivingRoomAttributeUpdates_ = isReceivingRoomAttributeUpdates();
      t_.setReceivingRoomAttributeUpdates(receivingRoomAttributeUpdates_);
    }
    if (receivingUserListUpdates_set_) {
      boolean receivingUserListUpdates_ = isReceivingUserListUpdates();
      t_.setReceivingUserListUpdates(receivingUserListUpdates_);
    }
    if (receivingUserVariableUpdates_set_) {
      boolean receivingUserVariableUpdates_ = isReceivingUserVariableUpdates();
      t_.setReceivingUserVariableUpdates(receivingUserVariableUpdates_);
    }
    if (receivingRoomVariableUpdates_set_) {
      boolean receivingRoomVariableUpdates_ = isReceivingRoomVariableUpdates();
      t_.setReceivingRoomVariableUpdates(receivingRoomVariableUpdates_);
    }
    if (receivingVideoEvents_set_) {
      boolean receivingVideoEvents_ = isReceivingVideoEvents();
      t_.setReceivingVideoEvents(receivingVideoEvents_);
    }
    if (nonOperatorUpdateAllowed_set_) {
      boolean nonOperatorUpdateAllowed_ = isNonOperatorUpdateAllowed();
      t_.setNonOperatorUpdateAllowed(nonOperatorUpdateAllowed_);
    }
    if (nonOperatorVariableUpdateAllowed_set_) {
      boolean nonOperatorVariableUpdateAllowed_ = isNonOperatorVariableUpdateAllowed();
      t_.setNonOperatorVariableUpdateAllowed(nonOperatorVariableUpdateAllowed_);
    }
    if (createOrJoinRoom_set_) {
      boolean createOrJoinRoom_ = isCreateOrJoinRoom();
      t_.setCreateOrJoinRoom(createOrJoinRoom_);
    }
    // Each entry is converted into a new PluginListEntry filled by element.toOriginal. The message
    // then receives a new list, not this holder's list object.
    if (plugins_set_) {
      if (this.plugins_ != null) {
        List<PluginListEntry> plugins_ = new ArrayList<PluginListEntry>();
        for ( EsPluginListEntry element : getPlugins() ) {
          PluginListEntry converted = new PluginListEntry();
          element.toOriginal(converted);
          plugins_.add(converted);
        }
        t_.setPlugins(plugins_);
      }
    }
    if (variables_set_) {
      if (this.variables_ != null) {
        // Room variables get the same per-element treatment, each one a new RoomVariable filled in
        // place.
        List<RoomVariable> variables_ = new ArrayList<RoomVariable>();
        for ( EsRoomVariable element : getVariables() ) {
          RoomVariable converted = new RoomVariable();
          element.toOriginal(converted);
          variables_.add(converted);
        }
        t_.setVariables(variables_);
      }
    }
    if (usingLanguageFilter_set_) {
      boolean usingLanguageFilter_ = isUsingLanguageFilter();
      t_.setUsingLanguageFilter(usingLanguageFilter_);
    }
    if (languageFilterSpecified_set_) {
      boolean languageFilterSpecified_ = isLanguageFilterSpecified();
      t_.setLanguageFilterSpecified(languageFilterSpecified_);
    }
    // The language-filter name needs both the flag and a non-null value.
    if (languageFilterName_set_) {
      if (this.languageFilterName_ != null) {
        String languageFilterName_ = getLanguageFilterName();
        t_.setLanguageFilterName(languageFilterName_);
      }
    }
    if (languageFilterDeliverMessageOnFailure_set_) {
      boolean languageFilterDeliverMessageOnFailure_ = isLanguageFilterDeliverMessageOnFailure();
      t_.setLanguageFilterDeliverMessageOnFailure(languageFilterDeliverMessageOnFailure_);
    }
    if (languageFilterFailuresBeforeKick_set_) {
      int languageFilterFailuresBeforeKick_ = getLanguageFilterFailuresBeforeKick();
      t_.setLanguageFilterFailuresBeforeKick(languageFilterFailuresBeforeKick_);
    }
    if (languageFilterKicksBeforeBan_set_) {
      int languageFilterKicksBeforeBan_ = getLanguageFilterKicksBeforeBan();
      t_.setLanguageFilterKicksBeforeBan(languageFilterKicksBeforeBan_);
    }
    if (languageFilterBanDuration_set_) {
      int languageFilterBanDuration_ = getLanguageFilterBanDuration();
      t_.setLanguageFilterBanDuration(languageFilterBanDuration_);
    }
    if (languageFilterResetAfterKick_set_) {
      boolean languageFilterResetAfterKick_ = isLanguageFilterResetAfterKick();
      t_.setLanguageFilterResetAfterKick(languageFilterResetAfterKick_);
    }
    if (usingFloodingFilter_set_) {
      boolean usingFloodingFilter_ = isUsingFloodingFilter();
      t_.setUsingFloodingFilter(usingFloodingFilter_);
    }
    if (floodingFilterSpecified_set_) {
      boolean floodingFilterSpecified_ = isFloodingFilterSpecified();
      t_.setFloodingFilterSpecified(floodingFilterSpecified_);
    }
    // The flooding-filter name follows the same rule.
    if (floodingFilterName_set_) {
      if (this.floodingFilterName_ != null) {
        String floodingFilterName_ = getFloodingFilterName();
        t_.setFloodingFilterName(floodingFilterName_);
      }
    }
    if (floodingFilterFailuresBeforeKick_set_) {
      int floodingFilterFailuresBeforeKick_ = getFloodingFilterFailuresBeforeKick();
      t_.setFloodingFilterFailuresBeforeKick(floodingFilterFailuresBeforeKick_);
    }
    if (floodingFilterKicksBeforeBan_set_) {
      int floodingFilterKicksBeforeBan_ = getFloodingFilterKicksBeforeBan();
      t_.setFloodingFilterKicksBeforeBan(floodingFilterKicksBeforeBan_);
    }
    if (floodingFilterBanDuration_set_) {
      int floodingFilterBanDuration_ = getFloodingFilterBanDuration();
      t_.setFloodingFilterBanDuration(floodingFilterBanDuration_);
    }
    if (floodingFilterResetAfterKick_set_) {
      boolean floodingFilterResetAfterKick_ = isFloodingFilterResetAfterKick();
      t_.setFloodingFilterResetAfterKick(floodingFilterResetAfterKick_);
    }
  }

  /**
   * The client message has no presence flags, so every primitive and boolean is copied and flagged
   * unconditionally. Strings and lists are taken only when non-null; otherwise the holder's
   * earlier value and flag stay as they were. On a fresh holder that means unflagged strings and
   * the default empty lists.
   */
  public void fromOriginal(ClientCreateRoomRequestMessage t) {
    if (t.getZoneName() != null) {
      zoneName_ = t.getZoneName();
      zoneName_set_ = true;
    }
    // Copied even if the message's zone id was never assigned; whatever number the message holds
    // becomes the flagged value.
    zoneId_ = t.getZoneId();
    zoneId_set_ = true;
    if (t.getRoomName() != null) {
      roomName_ = t.getRoomName();
      roomName_set_ = true;
    }
    // Capacity is copied and flagged unconditionally, just like the zone id.
    capacity_ = t.getCapacity();
    capacity_set_ = true;
    if (t.getPassword() != null) {
      password_ = t.getPassword();
      password_set_ = true;
    }
    if (t.getRoomDescription() != null) {
      roomDescription_ = t.getRoomDescription();
      roomDescription_set_ = true;
    }
    // From here on, each boolean is copied straight across and its flag is raised.
    persistent_ = t.isPersistent();
    persistent_set_ = true;
    hidden_ = t.isHidden();
    hidden_set_ = true;
    receivingRoomListUpdates_ = t.isReceivingRoomListUpdates();
    receivingRoomListUpdates_set_ = true;
    receivingRoomAttributeUpdates_ = t.isReceivingRoomAttributeUpdates();
    receivingRoomAttributeUpdates_set_ = true;
    receivingUserListUpdates_ = t.isReceivingUserListUpdates();
    receivingUserListUpdates_set_ = true;
    receivingUserVariableUpdates_ = t.isReceivingUserVariableUpdates();
    receivingUserVariableUpdates_set_ = true;
    receivingRoomVariableUpdates_ = t.isReceivingRoomVariableUpdates();
    receivingRoomVariableUpdates_set_ = true;
    receivingVideoEvents_ = t.isReceivingVideoEvents();
    receivingVideoEvents_set_ = true;
    nonOperatorUpdateAllowed_ = t.isNonOperatorUpdateAllowed();
    nonOperatorUpdateAllowed_set_ = true;
    nonOperatorVariableUpdateAllowed_ = t.isNonOperatorVariableUpdateAllowed();
    nonOperatorVariableUpdateAllowed_set_ = true;
    createOrJoinRoom_ = t.isCreateOrJoinRoom();
    createOrJoinRoom_set_ = true;
    // A non-null plugin list replaces the holder's list with freshly wrapped entries, one
    // EsPluginListEntry per PluginListEntry. A null list leaves the existing list in place.
    if (t.getPlugins() != null) {
      plugins_ = new ArrayList<EsPluginListEntry>();
      for ( PluginListEntry element : t.getPlugins() ) {
        EsPluginListEntry converted = new EsPluginListEntry(element);
        plugins_.add(converted);
      }
      plugins_set_ = true;
    }
    // Variables follow the same rule: replaced when the message's list is non-null, left alone
    // when it is null.
    if (t.getVariables() != null) {
      variables_ = new ArrayList<EsRoomVariable>();
      for ( RoomVariable element : t.getVariables() ) {
        EsRoomVariable converted = new EsRoomVariable(element);
        variables_.add(converted);
      }
      variables_set_ = true;
    }
    // The filter settings below are copied unconditionally, except for the two names.
    usingLanguageFilter_ = t.isUsingLanguageFilter();
    usingLanguageFilter_set_ = true;
    languageFilterSpecified_ = t.isLanguageFilterSpecified();
    languageFilterSpecified_set_ = true;
    // The language-filter name is taken only when non-null.
    if (t.getLanguageFilterName() != null) {
      languageFilterName_ = t.getLanguageFilterName();
      languageFilterName_set_ = true;
    }
    languageFilterDeliverMessageOnFailure_ = t.isLanguageFilterDeliverMessageOnFailure();
    languageFilterDeliverMessageOnFailure_set_ = true;
    languageFilterFailuresBeforeKick_ = t.getLanguageFilterFailuresBeforeKick();
    languageFilterFailuresBeforeKick_set_ = true;
    languageFilterKicksBeforeBan_ = t.getLanguageFilterKicksBeforeBan();
    languageFilterKicksBeforeBan_set_ = true;
    languageFilterBanDuration_ = t.getLanguageFilterBanDuration();
    languageFilterBanDuration_set_ = true;
    languageFilterResetAfterKick_ = t.isLanguageFilterResetAfterKick();
    languageFilterResetAfterKick_set_ = true;
    usingFloodingFilter_ = t.isUsingFloodingFilter();
    usingFloodingFilter_set_ = true;
    floodingFilterSpecified_ = t.isFloodingFilterSpecified();
    floodingFilterSpecified_set_ = true;
    // The flooding-filter name is likewise taken only when non-null.
    if (t.getFloodingFilterName() != null) {
      floodingFilterName_ = t.getFloodingFilterName();
      floodingFilterName_set_ = true;
    }
    floodingFilterFailuresBeforeKick_ = t.getFloodingFilterFailuresBeforeKick();
    floodingFilterFailuresBeforeKick_set_ = true;
    floodingFilterKicksBeforeBan_ = t.getFloodingFilterKicksBeforeBan();
    floodingFilterKicksBeforeBan_set_ = true;
    floodingFilterBanDuration_ = t.getFloodingFilterBanDuration();
    floodingFilterBanDuration_set_ = true;
    floodingFilterResetAfterKick_ = t.isFloodingFilterResetAfterKick();
    floodingFilterResetAfterKick_set_ = true;
  }

  /**
   * The write half of the codec. It casts the generic message, so anything other than a
   * ClientCreateRoomRequestMessage throws ClassCastException. It then snapshots the message into a
   * new holder and hands that holder to the writer.
   */
  public static void codecWrite(MessageWriter writer, Message m) {
    ClientCreateRoomRequestMessage o = (ClientCreateRoomRequestMessage)m;
    EsCreateRoomRequest o1 = new EsCreateRoomRequest(o);
    writer.write(o1);
  }

  /**
   * The read half of the codec. It asks the reader for the next ThriftCreateRoomRequest, loads it
   * through fromThrift, and copies the result into a new client message. Any field the Thrift data
   * left unset arrives as this holder's default, such as zoneId -1 or an empty plugin list.
   */
  public static ClientCreateRoomRequestMessage codecRead(MessageReader reader) {
    ClientCreateRoomRequestMessage o = new ClientCreateRoomRequestMessage();
    EsCreateRoomRequest o1 = new EsCreateRoomRequest(reader.nextThrift(ThriftCreateRoomRequest.class));
    o1.toOriginal(o);
    return o;
  }

    public String getZoneName() {
      return zoneName_;
    }

    /**
     * Raises the flag even when v is null; the export methods then skip the value because of their
     * own null checks.
     */
    public void setZoneName(String v) {
      zoneName_ = v;
      zoneName_set_ = true;
    }

    public int getZoneId() {
      return zoneId_;
    }

    /**
     * Any int is accepted; no range is checked here.
     */
    public void setZoneId(int v) {
      zoneId_ = v;
      zoneId_set_ = true;
    }

    public String getRoomName() {
      return roomName_;
    }

    /**
     * Flags the name even when v is null; a null name is still skipped on export.
     */
    public void setRoomName(String v) {
      roomName_ = v;
      roomName_set_ = true;
    }

    public int getCapacity() {
      return capacity_;
    }

    /**
     * Stores the value without checking it, so zero or negative capacities pass through to the
     * exports unchanged.
     */
    public void setCapacity(int v) {
      capacity_ = v;
      capacity_set_ = true;
    }

    public String getPassword() {
      return password_;
    }

    /**
     * Stores the password with no validation beyond the null check done later at export time.
     */
    public void setPassword(String v) {
      password_ = v;
      password_set_ = true;
    }

    public String getRoomDescription() {
      return roomDescription_;
    }

    /**
     * Flags the description; it is exported only if non-null.
     */
    public void setRoomDescription(String v) {
      roomDescription_ = v;
      roomDescription_set_ = true;
    }

    public boolean isPersistent() {
      return persistent_;
    }

    /**
     * The flag is already true by default, so this setter changes only the value that is sent.
     */
    public void setPersistent(boolean v) {
      persistent_ = v;
      persistent_set_ = true;
    }

    public boolean isHidden() {
      return hidden_;
    }

    public void setHidden(boolean v) {
      hidden_ = v;
      hidden_set_ = true;
    }

    public boolean isReceivingRoomListUpdates() {
      return receivingRoomListUpdates_;
    }

    public void setReceivingRoomListUpdates(boolean v) {
      receivingRoomListUpdates_ = v;
      receivingRoomListUpdates_set_ = true;
    }

    public boolean isReceivingRoomAttributeUpdates() {
      return receivingRoomAttributeUpdates_;
    }

    public void setReceivingRoomAttributeUpdates(boolean v) {
      receivingRoomAttributeUpdates_ = v;
      receivingRoomAttributeUpdates_set_ = true;
    }

    public boolean isReceivingUserListUpdates() {
      return receivingUserListUpdates_;
    }

    public void setReceivingUserListUpdates(boolean v) {
      receivingUserListUpdates_ = v;
      receivingUserListUpdates_set_ = true;
    }

    public boolean isReceivingUserVariableUpdates() {
      return receivingUserVariableUpdates_;
    }

    public void setReceivingUserVariableUpdates(boolean v) {
      receivingUserVariableUpdates_ = v;
      receivingUserVariableUpdates_set_ = true;
    }

    public boolean isReceivingRoomVariableUpdates() {
      return receivingRoomVariableUpdates_;
    }

    public void setReceivingRoomVariableUpdates(boolean v) {
      receivingRoomVariableUpdates_ = v;
      receivingRoomVariableUpdates_set_ = true;
    }

    public boolean isReceivingVideoEvents() {
      return receivingVideoEvents_;
    }

    public void setReceivingVideoEvents(boolean v) {
      receivingVideoEvents_ = v;
      receivingVideoEvents_set_ = true;
    }

    public boolean isNonOperatorUpdateAllowed() {
      return nonOperatorUpdateAllowed_;
    }

    public void setNonOperatorUpdateAllowed(boolean v) {
      nonOperatorUpdateAllowed_ = v;
      nonOperatorUpdateAllowed_set_ = true;
    }

    public boolean isNonOperatorVariableUpdateAllowed() {
      return nonOperatorVariableUpdateAllowed_;
    }

    public void setNonOperatorVariableUpdateAllowed(boolean v) {
      nonOperatorVariableUpdateAllowed_ = v;
      nonOperatorVariableUpdateAllowed_set_ = true;
    }

    public boolean isCreateOrJoinRoom() {
      return createOrJoinRoom_;
    }

    /**
     * The create-or-join choice is always sent; this setter changes only its value.
     */
    public void setCreateOrJoinRoom(boolean v) {
      createOrJoinRoom_ = v;
      createOrJoinRoom_set_ = true;
    }

    /**
     * Returns the live list, not a copy, so adding entries to it changes what the next toThrift or
     * toOriginal sends.
     */
    public List<EsPluginListEntry> getPlugins() {
      return plugins_;
    }

    /**
     * Stores the caller's list by reference, so later edits the caller makes to it are picked up
     * at export time. Passing null keeps the flag raised, but the list is then skipped by both
     * export methods.
     */
    public void setPlugins(List<EsPluginListEntry> v) {
      plugins_ = v;
      plugins_set_ = true;
    }

    /**
     * Returns the live variable list; changes to it appear in later exports.
     */
    public List<EsRoomVariable> getVariables() {
      return variables_;
    }

    /**
     * Keeps a reference to v rather than copying it; a null value is flagged but skipped on
     * export.
     */
    public void setVariables(List<EsRoomVariable> v) {
      variables_ = v;
      variables_set_ = true;
    }

    public boolean isUsingLanguageFilter() {
      return usingLanguageFilter_;
    }

    public void setUsingLanguageFilter(boolean v) {
      usingLanguageFilter_ = v;
      usingLanguageFilter_set_ = true;
    }

    public boolean isLanguageFilterSpecified() {
      return languageFilterSpecified_;
    }

    public void setLanguageFilterSpecified(boolean v) {
      languageFilterSpecified_ = v;
      languageFilterSpecified_set_ = true;
    }

    public String getLanguageFilterName() {
      return languageFilterName_;
    }

    /**
     * Flagging the name is the only way to get it into the exports, because its flag starts false.
     */
    public void setLanguageFilterName(String v) {
      languageFilterName_ = v;
      languageFilterName_set_ = true;
    }

    public boolean isLanguageFilterDeliverMessageOnFailure() {
      return languageFilterDeliverMessageOnFailure_;
    }

    public void setLanguageFilterDeliverMessageOnFailure(boolean v) {
      languageFilterDeliverMessageOnFailure_ = v;
      languageFilterDeliverMessageOnFailure_set_ = true;
    }

    public int getLanguageFilterFailuresBeforeKick() {
      return languageFilterFailuresBeforeKick_;
    }

    /**
     * No bounds are applied; the stored int is exported exactly as given, including zero or
     * negative values.
     */
    public void setLanguageFilterFailuresBeforeKick(int v) {
      languageFilterFailuresBeforeKick_ = v;
      languageFilterFailuresBeforeKick_set_ = true;
    }

    public int getLanguageFilterKicksBeforeBan() {
      return languageFilterKicksBeforeBan_;
    }

    public void setLanguageFilterKicksBeforeBan(int v) {
      languageFilterKicksBeforeBan_ = v;
      languageFilterKicksBeforeBan_set_ = true;
    }

    public int getLanguageFilterBanDuration() {
      return languageFilterBanDuration_;
    }

    /**
     * The duration is passed through unchanged; -1 remains the default when this setter is never
     * called.
     */
    public void setLanguageFilterBanDuration(int v) {
      languageFilterBanDuration_ = v;
      languageFilterBanDuration_set_ = true;
    }

    public boolean isLanguageFilterResetAfterKick() {
      return languageFilterResetAfterKick_;
    }

    public void setLanguageFilterResetAfterKick(boolean v) {
      languageFilterResetAfterKick_ = v;
      languageFilterResetAfterKick_set_ = true;
    }

    public boolean isUsingFloodingFilter() {
      return usingFloodingFilter_;
    }

    public void setUsingFloodingFilter(boolean v) {
      usingFloodingFilter_ = v;
      usingFloodingFilter_set_ = true;
    }

    public boolean isFloodingFilterSpecified() {
      return floodingFilterSpecified_;
    }

    public void setFloodingFilterSpecified(boolean v) {
      floodingFilterSpecified_ = v;
      floodingFilterSpecified_set_ = true;
    }

    public String getFloodingFilterName() {
      return floodingFilterName_;
    }

    /**
     * Like setLanguageFilterName, this raises a flag that starts false, so the name is exported
     * from then on if it is non-null.
     */
    public void setFloodingFilterName(String v) {
      floodingFilterName_ = v;
      floodingFilterName_set_ = true;
    }

    public int getFloodingFilterFailuresBeforeKick() {
      return floodingFilterFailuresBeforeKick_;
    }

    /**
     * Overrides the default of 1; the value is stored and exported as given.
     */
    public void setFloodingFilterFailuresBeforeKick(int v) {
      floodingFilterFailuresBeforeKick_ = v;
      floodingFilterFailuresBeforeKick_set_ = true;
    }

    public int getFloodingFilterKicksBeforeBan() {
      return floodingFilterKicksBeforeBan_;
    }

    public void setFloodingFilterKicksBeforeBan(int v) {
      floodingFilterKicksBeforeBan_ = v;
      floodingFilterKicksBeforeBan_set_ = true;
    }

    public int getFloodingFilterBanDuration() {
      return floodingFilterBanDuration_;
    }

    /**
     * No validation here; the default of -1 applies until this setter is called.
     */
    public void setFloodingFilterBanDuration(int v) {
      floodingFilterBanDuration_ = v;
      floodingFilterBanDuration_set_ = true;
    }

    public boolean isFloodingFilterResetAfterKick() {
      return floodingFilterResetAfterKick_;
    }

    public void setFloodingFilterResetAfterKick(boolean v) {
      floodingFilterResetAfterKick_ = v;
      floodingFilterResetAfterKick_set_ = true;
    }

}
