/*
 * Describes a request to join or create a game of a given type in a named zone, and converts it to
 * and from ThriftQuickJoinGameRequest. Strings, the locked, hidden and createOnly options, an
 * EsObject of game details and an EsSearchCriteria each have a presence flag that the setters and
 * fromThrift raise. toThrift emits only the present fields. It flattens the game details through
 * ThriftUtil and delegates the criteria to EsSearchCriteria.toThrift, while fromThrift reverses
 * both conversions.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftQuickJoinGameRequest;
import com.galvitix.electroserver5.thrift.ThriftSearchCriteria;

import org.apache.thrift.TBase;

public class EsQuickJoinGameRequest extends EsRequest {

    /**
     * Every value field pairs with a _set_ flag that starts false; the boolean options need the
     * flag because false is also their default value.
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
     * The message type used for this request is EsMessageType.CreateOrJoinGameRequest.
     */
    public EsQuickJoinGameRequest() {
        setMessageType(EsMessageType.CreateOrJoinGameRequest);
    }

    public EsQuickJoinGameRequest(TBase t) {
        fromThrift(t);
    }

    public ThriftQuickJoinGameRequest toThrift() {
        ThriftQuickJoinGameRequest t_ = new ThriftQuickJoinGameRequest();
        if (gameType_set_ && gameType_ != null) {
            String gameType_ = this.getGameType();
            t_.setGameType(gameType_);
        }
        if (zoneName_set_ && zoneName_ != null) {
            String zoneName_ = this.getZoneName();
            t_.setZoneName(zoneName_);
        }
        // The password goes out only when it is set and non-null, so setPassword(null) yields a
        // struct without a password field.
        if (password_set_ && password_ != null) {
            String password_ = this.getPassword();
            t_.setPassword(password_);
        }
        // With locked_set_ true, setLocked(false) sends an explicit false; if setLocked was never
        // called, the struct carries no locked value at all.
        if (locked_set_) {
            boolean locked_ = this.isLocked();
            t_.setLocked(locked_);
        }
        if (hidden_set_) {
            boolean hidden_ = this.isHidden();
            t_.setHidden(hidden_);
        }
        if (createOnly_set_) {
            boolean createOnly_ = this.isCreateOnly();
            t_.setCreateOnly(createOnly_);
        }
        // Game details are flattened into a ThriftFlattenedEsObject; a set but null EsObject is
        // skipped.
        if (gameDetails_set_ && gameDetails_ != null) {
            ThriftFlattenedEsObject gameDetails_ = ThriftUtil.flattenEsObject(this.getGameDetails()).toThrift();
            t_.setGameDetails(gameDetails_);
        }
        // The criteria object converts itself; a set but null criteria is skipped rather than
        // dereferenced.
        if (criteria_set_ && criteria_ != null) {
            ThriftSearchCriteria criteria_ = this.getCriteria().toThrift();
            t_.setCriteria(criteria_);
        }
        return t_;
    }

    public ThriftQuickJoinGameRequest newThrift() {
        ThriftQuickJoinGameRequest t_ = new ThriftQuickJoinGameRequest();
        return t_;
    }

    /**
     * Reads only the fields that t marks as set and non-null and leaves the others untouched, so
     * repeated calls accumulate values instead of clearing earlier ones.
     */
    public void fromThrift(TBase t_) {
        com.galvitix.electroserver5.thrift.ThriftQuickJoinGameRequest t = (com.galvitix.electroserver5.thrift.ThriftQuickJoinGameRequest) t_;
        if (t.isSetGameType() && t.getGameType() != null) {
            gameType_ = t.getGameType();
            gameType_set_ = true;
        }
        if (t.isSetZoneName() && t.getZoneName() != null) {
            zoneName_ = t.getZoneName();
            zoneName_set_ = true;
        }
        if (t.isSetPassword() && t.getPassword() != null) {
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
        // Game details arrive flattened and are rebuilt into an EsObject by wrapping them in
        // EsFlattenedEsObject before unflattening.
        if (t.isSetGameDetails() && t.getGameDetails() != null) {
            gameDetails_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getGameDetails()));
            gameDetails_set_ = true;
        }
        // The criteria are wrapped in a new EsSearchCriteria built from the Thrift criteria.
        if (t.isSetCriteria() && t.getCriteria() != null) {
            criteria_ = new EsSearchCriteria(t.getCriteria());
            criteria_set_ = true;
        }
    }

    public String getGameType() {
        return gameType_;
    }

    public void setGameType(String v) {
        this.gameType_ = v;
        this.gameType_set_ = true;
    }

    public String getZoneName() {
        return zoneName_;
    }

    public void setZoneName(String v) {
        this.zoneName_ = v;
        this.zoneName_set_ = true;
    }

    public String getPassword() {
        return password_;
    }

    public void setPassword(String v) {
        this.password_ = v;
        this.password_set_ = true;
    }

    public boolean isLocked() {
        return locked_;
    }

    public void setLocked(boolean v) {
        this.locked_ = v;
        this.locked_set_ = true;
    }

    public boolean isHidden() {
        return hidden_;
    }

    public void setHidden(boolean v) {
        this.hidden_ = v;
        this.hidden_set_ = true;
    }

    public boolean isCreateOnly() {
        return createOnly_;
    }

    public void setCreateOnly(boolean v) {
        this.createOnly_ = v;
        this.createOnly_set_ = true;
    }

    public EsObject getGameDetails() {
        return gameDetails_;
    }

    public void setGameDetails(EsObject v) {
        this.gameDetails_ = v;
        this.gameDetails_set_ = true;
    }

    /**
     * Returns the stored criteria object itself, so changes made through it show up in a later
     * toThrift.
     */
    public EsSearchCriteria getCriteria() {
        return criteria_;
    }

    public void setCriteria(EsSearchCriteria v) {
        this.criteria_ = v;
        this.criteria_set_ = true;
    }
}
