package com.galvitix.electroserver5.servers.domain;

/**
 * Links one word to one word list.
 */
public class WordListToWordAssociation {

    private final int wordListId;
    private final int wordId;

    public WordListToWordAssociation(int wordListId, int wordId) {
        this.wordListId = wordListId;
        this.wordId = wordId;
    }

    public int getWordListId() {
        return wordListId;
    }

    public int getWordId() {
        return wordId;
    }
}
