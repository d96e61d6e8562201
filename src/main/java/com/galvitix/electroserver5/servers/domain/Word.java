package com.galvitix.electroserver5.servers.domain;

/**
 * One word of the language filters. A word row is shared by every word list that holds it.
 */
public class Word {

    private int wordId;
    private String word;

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
