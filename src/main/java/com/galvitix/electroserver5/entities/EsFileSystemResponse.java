package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.api.value.EsObject;

import java.util.Collection;

/**
 * What a read from the file store returns: the stored EsObject and the file's keywords.
 */
public class EsFileSystemResponse {

    private EsObject esObject;
    private Collection<String> keywords;

    public EsObject getEsObject() {
        return esObject;
    }

    public void setEsObject(EsObject esObject) {
        this.esObject = esObject;
    }

    public Collection<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(Collection<String> keywords) {
        this.keywords = keywords;
    }
}
