package com.galvitix.electroserver5.services.languagefilter.trie;

import java.util.Collection;

/**
 * This is a class that is used by the language filter to look up words.
 *
 */
public class Trie {

    /**
     * Node with one child slot per printable ASCII character, 32 to 126, at index letter - 32.
     */
    private class TrieEntry {

        private TrieEntry[] nodes;
        /**
         * 0 marks a node where no word ends; addWord assigns ids from 1.
         */
        private int wordId;

        public TrieEntry() {
            nodes = new TrieEntry[95];
            wordId = 0;
        }

        public TrieEntry getOrAddEntry(char letter) {
            TrieEntry node = getEntry(letter);
            if (node == null) {
                node = createEntry(letter);
            }
            return node;
        }

        public TrieEntry getEntry(char letter) {
            // The caller must keep letter within 32 to 126, or the index falls outside the array.
            return nodes[letter - LOWER_ASCII_RANGE];
        }

        public TrieEntry createEntry(char letter) {
            TrieEntry node = new TrieEntry();
            nodes[letter - LOWER_ASCII_RANGE] = node;
            return node;
        }

        public void setWordId(int wordId) {
            this.wordId = wordId;
        }

        public boolean isWord() {
            return (wordId != 0);
        }
    }
    private Trie.TrieEntry root;
    private int wordCnt;
    private static final int LOWER_ASCII_RANGE = 32; // space
    private static final int UPPER_ASCII_RANGE = 126; // ~

    /**
     * Constructs a Trie dictionary.
     */
    public Trie() {
        root = new TrieEntry();
        wordCnt = 0;
    }

    /**
     * Constructs a Trie dictionary with the words specified in the collection.
     *
     * @param words words to be loaded in the dictionary
     */
    public Trie(Collection<String> words) {
        this();
        for (String word : words) {
            addWord(word);
        }
    }

    /**
     * This is a method that adds a word to the dictionary.
     *
     * @param word this is a string that needs to be added to the list.
     */
    public void addWord(String word) {
        // Null words are ignored and not counted.
        if (word == null) {
            return;
        }

        ++wordCnt;
        int wordLength = word.length();

        // check the first letter, then the second, etc
        TrieEntry currentNode = root;
        for (int i = 0; i < wordLength; ++i) {
            char letter = word.charAt(i);
            // Characters outside 32 to 126 are skipped, so "a\tb" is stored as "ab"; lookups skip
            // them the same way.
            if ((letter >= LOWER_ASCII_RANGE) && (letter <= UPPER_ASCII_RANGE)) {
                currentNode = currentNode.getOrAddEntry(letter);
            }
        }
        // An empty word marks the root itself, which findWord then matches for an empty string.
        currentNode.setWordId(wordCnt);
    }

    /**
     * This method searches the dictionary for any of the words provided.
     *
     * @param words a collection of strings to be searched
     * @return true if any of the strings are found in the dictionary
     */
    public boolean findAnyWord(Collection<String> words) {
        for (String word : words) {
            if (findWord(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is a method that checks if the word passed in is in the tree.
     *
     * @param word this is a string to be checked for in the tree.
     * @return this true if a word is found in the tree.
     */
    public boolean findWord(String word) {
        int wordLength = word.length();

        // check the first letter, then the second, etc
        TrieEntry currentNode = root;
        for (int i = 0; i < wordLength; ++i) {
            char letter = word.charAt(i);
            if ((letter >= LOWER_ASCII_RANGE) && (letter <= UPPER_ASCII_RANGE)) {
                currentNode = currentNode.getEntry(letter);
            }
            if (currentNode == null) {
                return false;
            }
        }

        // A prefix of a stored word matches only if it was added as a word too.
        if (currentNode.isWord()) {
            return true;
        }
        return false;
    }

    /**
     * This method searches the dictionary for a occurrence of any substring of
     * the concatenated collection of strings.
     *
     * @param words a collection of strings to be searched
     * @return true if any of the strings are found in the dictionary
     */
    public boolean findAnyOccurrence(Collection<String> words) {
        // Joined without separators so a match can span tokens.
        StringBuffer word = new StringBuffer();
        for (String str : words) {
            word.append(str);
        }

        int length = word.length();
        for (int currentStartPosition = 0; currentStartPosition < length; ++currentStartPosition) {
            // check the first letter, then the second, etc
            int currentSearchPosition = currentStartPosition;
            TrieEntry node = root;
            // Tries every start position and returns at the first stored word reached, e.g. "cat"
            // in "concat" from position 3. Cost grows with text length times word length.
            while ((node != null) && (currentSearchPosition < length)) {
                char letter = word.charAt(currentSearchPosition);
                if ((letter >= LOWER_ASCII_RANGE) && (letter <= UPPER_ASCII_RANGE)) {
                    node = node.getEntry(letter);
                }
                if (node != null) {
                    if (node.isWord()) {
                        return true;
                    }
                    ++currentSearchPosition;
                }
            }
        }
        return false;
    }
}
