package com.galvitix.electroserver5.services.languagefilter;

import com.galvitix.electroserver5.services.languagefilter.trie.Trie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This is a filter that accepts only strings made of words from its
 * dictionary.
 *
 */
public class InclusiveFilter implements LanguageFilter {

    private Collection<String> words;
    private Trie wordDictionary;
    private boolean stripHtml;

    /**
     * Constructs a language filter.
     */
    public InclusiveFilter() {
        words = new ArrayList<String>();
        wordDictionary = null;
        stripHtml = false;
    }

    /**
     * Sets the words that are allowed.
     *
     * @param words a collection of words to be included.
     * @param stripHtml indicates if HTML should be removed or treated as words.
     */
    public void loadDictionary(Collection<String> words, boolean stripHtml) {
        // Keeps the caller's collection itself rather than copying into the list built in the
        // constructor.
        setWords(words);
        setWordDictionary(new Trie(words));
        setStripHtml(stripHtml);
    }

    /**
     * loadDictionary must run first, and message must not be null, since both are dereferenced
     * here.
     */
    @Override
    public boolean isStringValid(String message) {
        List<String> stringsToSearch = LanguageFilterUtils.formatForCheck(message, areStrippingHtml());

        Trie wordDictionary = getWordDictionary();
        // Every token must be a dictionary word; a message with no tokens, such as only digits, is
        // valid. With HTML kept, tag tokens like "<b" must be in the dictionary too.
        for (String word : stringsToSearch) {
            if (!wordDictionary.findWord(word)) {
                return false;
            }
        }

        return true;
    }

    private boolean areStrippingHtml() {
        return stripHtml;
    }

    private void setStripHtml(boolean stripHtml) {
        this.stripHtml = stripHtml;
    }

    private Trie getWordDictionary() {
        return wordDictionary;
    }

    private void setWordDictionary(Trie wordDictionary) {
        this.wordDictionary = wordDictionary;
    }

    private Collection<String> getWords() {
        return words;
    }

    private void setWords(Collection<String> words) {
        this.words = words;
    }
}
