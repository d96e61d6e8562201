/*
 * Pairs a numeric word list id with its name; the id starts at 0 and the name at null until their
 * setters run.
 */
package com.galvitix.electroserver5.servers.registry.mbeans.dto;

public class WordListDto {
    
    private int wordListId;
    private String wordListName;

    public int getWordListId() {
        return wordListId;
    }

    public void setWordListId(int wordListId) {
        this.wordListId = wordListId;
    }

    public String getWordListName() {
        return wordListName;
    }

    public void setWordListName(String wordListName) {
        this.wordListName = wordListName;
    }
    
}
