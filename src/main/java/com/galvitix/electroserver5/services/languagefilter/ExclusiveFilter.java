package com.galvitix.electroserver5.services.languagefilter;

import com.galvitix.electroserver5.services.languagefilter.trie.Trie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This is a filter that rejects strings containing excluded words or
 * occurrences of root words.
 *
 */
public class ExclusiveFilter implements LanguageFilter {

    private Collection<String> rootWords;
    private Trie rootWordDictionary;
    private Collection<String> words;
    private Trie wordDictionary;
    private boolean stripHtml;

    /**
     * Constructs a language filter.
     */
    public ExclusiveFilter() {
        rootWords = new ArrayList<String>();
        rootWordDictionary = null;
        words = new ArrayList<String>();
        wordDictionary = null;
        stripHtml = false;
    }

    /**
     * Adds provided root words and words to be excluded.
     *
     * @param rootWords a collection of root words to be excluded.
     * @param words a collection of words to be excluded.
     * @param stripHtml indicates if HTML should be removed or treated as words.
     */
    public void loadDictionary(Collection<String> rootWords, Collection<String> words, boolean stripHtml) {
        // The word collections accumulate across calls, but each trie is built from this call's
        // arguments only, so lookups use the latest lists.
        setRootWords(rootWords);
        setRootWordDictionary(new Trie(rootWords));
        setWords(words);
        setWordDictionary(new Trie(words));
        setStripHtml(stripHtml);
    }

    /**
     * loadDictionary must run first; the tries are null until then.
     */
    @Override
    public boolean isStringValid(String message) {
        return !containsExcludedWords(message);
    }

    private boolean containsExcludedWords(String originalString) {
        // A null message counts as valid.
        if (originalString == null) {
            return false;
        }

        List<String> stringsToSearch = LanguageFilterUtils.formatForCheck(originalString, areStrippingHtml());
        boolean containsBadWords = false;

        Trie badWordDictionary = getWordDictionary();
        // Cheapest first: exact token matches against words, then against root words, then root
        // words anywhere in the text.
        containsBadWords = badWordDictionary.findAnyWord(stringsToSearch);
        if (!containsBadWords) {
            Trie rootWordDictionary = getRootWordDictionary();
            containsBadWords = rootWordDictionary.findAnyWord(stringsToSearch);
            if (!containsBadWords) {
                // Tokens are joined without separators, so a root word such as "cat" matches
                // inside "concat" or across "ca" and "t".
                containsBadWords = rootWordDictionary.findAnyOccurrence(stringsToSearch);
            }
        }

        return containsBadWords;
    }

    private void setRootWords(Collection<String> rootWords) {
        this.rootWords.addAll(rootWords);
    }

    private void setWords(Collection<String> words) {
        this.words.addAll(words);
    }

    private Trie getRootWordDictionary() {
        return rootWordDictionary;
    }

    private void setRootWordDictionary(Trie rootWordDictionary) {
        this.rootWordDictionary = rootWordDictionary;
    }

    private Trie getWordDictionary() {
        return wordDictionary;
    }

    private void setWordDictionary(Trie wordDictionary) {
        this.wordDictionary = wordDictionary;
    }

    private boolean areStrippingHtml() {
        return stripHtml;
    }

    private void setStripHtml(boolean stripHtml) {
        this.stripHtml = stripHtml;
    }
}
