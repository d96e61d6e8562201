/*
 * Holds one cookie. Name and value are fixed at construction, while the optional attributes are
 * filled in afterwards through setters. Since the class has no getters, those attributes are
 * visible only through toString.
 */
package com.galvitix.electroserver5.protocol.http;

import java.util.Date;

/**
 * A cookie read from a Cookie header, with the attributes that may follow its name and value.
 */
public class Cookie {
    private final String name;
    private final String value;
    /**
     * Attributes never set stay null, false or 0, and toString prints them that way.
     */
    private String comment;
    private String domain;
    private String path;
    private Date expires;
    private boolean secure;
    private int version;

    public Cookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setExpires(Date expires) {
        this.expires = expires;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // For example, new Cookie("sid", "x") with nothing else set prints "Cookie{sid=x,
        // comment=null, domain=null, path=null, expires=null, secure=false, version=0}".
        return "Cookie{" + name + "=" + value
                + ", comment=" + comment
                + ", domain=" + domain
                + ", path=" + path
                + ", expires=" + expires
                + ", secure=" + secure
                + ", version=" + version + '}';
    }
}
