/*
 * Converts a create-or-join-game request between three forms: the client message object, this
 * object's own fields, and the Thrift struct used on the wire. Each field has a _set_ flag. Every
 * conversion out of this object copies a field only when that flag is raised, so a field nobody
 * supplied stays absent instead of being sent as a default. codecWrite loads the message through
 * fromOriginal and passes this object to the writer. codecRead goes the other way: it fills fields
 * from the next Thrift struct with fromThrift, then copies them into a fresh message with
 * toOriginal.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.entities.SearchCriteria;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientCreateOrJoinGameRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftQuickJoinGameRequest;
import com.galvitix.electroserver5.thrift.ThriftSearchCriteria;

import org.apache.thrift.TBase;

public class EsQuickJoinGameRequest extends EsRequest {

    /**
     * Each value field has a companion _set_ flag recording whether it was assigned. The flag, not
     * the value, decides whether toThrift and toOriginal copy the field, because a false boolean
     * or a null string cannot otherwise be told apart from a value that was never given.
     */
    private String gameType_;
    private boolean gameType_set_;
    private String zoneName_;
    private boolean zoneName_set_;
    private String password_;
    private boolean password_set_;
    private boolean locked_;
    private boolean locked_set_;
    private boolean hidden_;
    private boolean hidden_set_;
    private boolean createOnly_;
    private boolean createOnly_set_;
    private EsObject gameDetails_;
    private boolean gameDetails_set_;
    private EsSearchCriteria criteria_;
    private boolean criteria_set_;

    /**
     * Only this constructor sets the message type; the two converting constructors below fill
     * fields alone.
     */
    public EsQuickJoinGameRequest() {
        setMessageType(EsMessageType.CreateOrJoinGameRequest);
    }

    /**
     * Expects a ThriftQuickJoinGameRequest, because fromThrift casts its argument; any other TBase
     * raises ClassCastException.
     */
    public EsQuickJoinGameRequest(TBase t) {
        fromThrift(t);
    }

    public EsQuickJoinGameRequest(ClientCreateOrJoinGameRequestMessage t) {
        fromOriginal(t);
    }

    /**
     * Builds a fresh Thrift struct and copies each field whose flag is set. Reference fields also
     * need a non-null value, so setGameType(null) raises the flag yet leaves the Thrift game type
     * unset. The three booleans need only their flags.
     */
    public ThriftQuickJoinGameRequest toThrift() {
        ThriftQuickJoinGameRequest t_ = new ThriftQuickJoinGameRequest();
        if (gameType_set_ && (gameType_ != null)) {
            String gameType_ = getGameType();
            t_.setGameType(gameType_);
        }

        if (zoneName_set_ && (zoneName_ != null)) {
            String zoneName_ = getZoneName();
            t_.setZoneName(zoneName_);
        }

        if (password_set_ && (password_ != null)) {
            String password_ = getPassword();
            t_.setPassword(password_);
        }

        if (locked_set_) {
            boolean locked_ = isLocked();
            t_.setLocked(locked_);
        }

        if (hidden_set_) {
            boolean hidden_ = isHidden();
            t_.setHidden(hidden_);
        }

        if (createOnly_set_) {
            boolean createOnly_ = isCreateOnly();
            t_.setCreateOnly(createOnly_);
        }

        if (gameDetails_set_ && (gameDetails_ != null)) {
            // Game details are flattened by ThriftUtil before conversion, the reverse of the
            // unflatten step in fromThrift.
            ThriftFlattenedEsObject gameDetails_ = ThriftUtil.flattenEsObject(getGameDetails()).toThrift();
            t_.setGameDetails(gameDetails_);
        }

        if (criteria_set_ && (criteria_ != null)) {
            // Criteria convert through EsSearchCriteria's own toThrift, so nested fields follow
            // that class's rules.
            ThriftSearchCriteria criteria_ = getCriteria().toThrift();
            t_.setCriteria(criteria_);
        }


        return t_;
    }

    /**
     * Returns an empty struct of the matching Thrift type without copying any field from this
     * object.
     */
    public ThriftQuickJoinGameRequest newThrift() {
        return new ThriftQuickJoinGameRequest();
    }

    /**
     * Copies only fields the Thrift struct reports as set, and reference fields only when they are
     * non-null. Fields absent from the struct keep their current values and flags, so calling this
     * on an already populated object merges rather than replaces.
     */
    public void fromThrift(TBase t_) {
        ThriftQuickJoinGameRequest t = (ThriftQuickJoinGameRequest) t_;
        if (t.isSetGameType() && (t.getGameType() != null)) {
            gameType_ = t.getGameType();
            gameType_set_ = true;
        }
        if (t.isSetZoneName() && (t.getZoneName() != null)) {
            zoneName_ = t.getZoneName();
            zoneName_set_ = true;
        }
        if (t.isSetPassword() && (t.getPassword() != null)) {
            password_ = t.getPassword();
            password_set_ = true;
        }
        if (t.isSetLocked()) {
            locked_ = t.isLocked();
            locked_set_ = true;
        }
        if (t.isSetHidden()) {
            hidden_ = t.isHidden();
            hidden_set_ = true;
        }
        if (t.isSetCreateOnly()) {
            createOnly_ = t.isCreateOnly();
            createOnly_set_ = true;
        }
        if (t.isSetGameDetails() && (t.getGameDetails() != null)) {
            // Wraps the Thrift details in EsFlattenedEsObject and unflattens them back into an
            // EsObject.
            gameDetails_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getGameDetails()));
            gameDetails_set_ = true;
        }
        if (t.isSetCriteria() && (t.getCriteria() != null)) {
            criteria_ = new EsSearchCriteria(t.getCriteria());
            criteria_set_ = true;
        }

    }

    /**
     * Writes set, non-null fields into an existing message; message fields with no flag raised
     * here are left as the message already had them.
     */
    public void toOriginal(ClientCreateOrJoinGameRequestMessage t_) {
        if (gameType_set_ && (gameType_ != null)) {
            String gameType_ = getGameType();
            t_.setGameType(gameType_);
        }
        if (zoneName_set_ && (zoneName_ != null)) {
            String zoneName_ = getZoneName();
            t_.setZoneName(zoneName_);
        }
        if (password_set_ && (password_ != null)) {
            String password_ = getPassword();
            t_.setPassword(password_);
        }
        if (locked_set_) {
            boolean locked_ = isLocked();
            t_.setLocked(locked_);
        }
        if (hidden_set_) {
            boolean hidden_ = isHidden();
            t_.setHidden(hidden_);
        }
        if (createOnly_set_) {
            boolean createOnly_ = isCreateOnly();
            t_.setCreateOnly(createOnly_);
        }
        if (gameDetails_set_ && (gameDetails_ != null)) {
            EsObject gameDetails_ = getGameDetails();
            t_.setGameDetails(gameDetails_);
        }
        if (criteria_set_ && (criteria_ != null)) {
            // A new SearchCriteria is built and filled by EsSearchCriteria, so the message
            // receives its own criteria type rather than the wrapper.
            SearchCriteria criteria_ = new SearchCriteria();
            getCriteria().toOriginal(criteria_);
            t_.setCriteria(criteria_);
        }
    }


    /**
     * Reference fields are taken only when non-null, but the three booleans are always copied and
     * flagged, since a primitive has no missing state. So a message whose locked value was never
     * touched still sends locked=false through toThrift.
     */
    public void fromOriginal(ClientCreateOrJoinGameRequestMessage t) {
        if (t.getGameType() != null) {
            gameType_ = t.getGameType();
            gameType_set_ = true;
        }
        if (t.getZoneName() != null) {
            zoneName_ = t.getZoneName();
            zoneName_set_ = true;
        }
        if (t.getPassword() != null) {
            password_ = t.getPassword();
            password_set_ = true;
        }
        locked_ = t.isLocked();
        locked_set_ = true;
        hidden_ = t.isHidden();
        hidden_set_ = true;
        createOnly_ = t.isCreateOnly();
        createOnly_set_ = true;
        if (t.getGameDetails() != null) {
            gameDetails_ = t.getGameDetails();
            gameDetails_set_ = true;
        }
        if (t.getCriteria() != null) {
            criteria_ = new EsSearchCriteria(t.getCriteria());
            criteria_set_ = true;
        }

    }

    /**
     * Encoding entry point. The message must be a ClientCreateOrJoinGameRequestMessage, otherwise
     * the cast throws ClassCastException before anything is written.
     */
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientCreateOrJoinGameRequestMessage o = (ClientCreateOrJoinGameRequestMessage) m;
        EsQuickJoinGameRequest o1 = new EsQuickJoinGameRequest(o);
        writer.write(o1);
    }

    /**
     * Decoding entry point: reads the next Thrift struct of this type, loads it through
     * fromThrift, then copies it into a new message with toOriginal.
     */
    public static ClientCreateOrJoinGameRequestMessage codecRead(MessageReader reader) {
        ClientCreateOrJoinGameRequestMessage o = new ClientCreateOrJoinGameRequestMessage();
        EsQuickJoinGameRequest o1 = new EsQuickJoinGameRequest(reader.nextThrift(ThriftQuickJoinGameRequest.class));
        o1.toOriginal(o);
        return o;
    }

    public String getGameType() {
        return gameType_;
    }

    /**
     * Every setter raises its field's flag even for null, and toThrift and toOriginal still skip
     * such null values.
     */
    public void setGameType(String v) {
        gameType_ = v;
        gameType_set_ = true;
    }

    public String getZoneName() {
        return zoneName_;
    }

    public void setZoneName(String v) {
        zoneName_ = v;
        zoneName_set_ = true;
    }

    public String getPassword() {
        return password_;
    }

    public void setPassword(String v) {
        password_ = v;
        password_set_ = true;
    }

    public boolean isLocked() {
        return locked_;
    }

    public void setLocked(boolean v) {
        locked_ = v;
        locked_set_ = true;
    }

    public boolean isHidden() {
        return hidden_;
    }

    public void setHidden(boolean v) {
        hidden_ = v;
        hidden_set_ = true;
    }

    public boolean isCreateOnly() {
        return createOnly_;
    }

    public void setCreateOnly(boolean v) {
        createOnly_ = v;
        createOnly_set_ = true;
    }

    public EsObject getGameDetails() {
        return gameDetails_;
    }

    public void setGameDetails(EsObject v) {
        gameDetails_ = v;
        gameDetails_set_ = true;
    }

    public EsSearchCriteria getCriteria() {
        return criteria_;
    }

    public void setCriteria(EsSearchCriteria v) {
        criteria_ = v;
        criteria_set_ = true;
    }

}
