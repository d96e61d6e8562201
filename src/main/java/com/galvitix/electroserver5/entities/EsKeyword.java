/*
 * Holds a keyword string and its numeric id, and the one-argument constructor sets only the
 * keyword, so the id stays 0 until setKeywordId.
 */
package com.galvitix.electroserver5.entities;

public class EsKeyword {

    private int keywordId;
    private String keyword;

    public EsKeyword() {
    }

    public EsKeyword(String name) {
        setKeyword(name);
    }

    public int getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(int id) {
        this.keywordId = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String name) {
        this.keyword = name;
    }
}
