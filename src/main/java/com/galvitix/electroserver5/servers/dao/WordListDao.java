/*
 * Declares persistence for word lists, for words, and for association objects that link a word to
 * a word list, so list membership is stored apart from the words.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.Word;
import com.galvitix.electroserver5.servers.domain.WordList;
import com.galvitix.electroserver5.servers.domain.WordListToWordAssociation;

import java.util.Collection;

public interface WordListDao {

    Collection<WordList> loadWordLists();
    WordList loadWordList(int id);

    void saveWordList(WordList wordList);
    void updateWordList(WordList wordList);
    void deleteWordList(WordList wordList);

    Collection<Word> loadAllWords();
    /**
     * Looks a word up by its text rather than by id.
     */
    Word findWord(String word);
    void saveWord(Word word);
    void updateWord(Word word);
    void deleteWord(Word word);

    /**
     * Associations have only save and delete here; there is no update.
     */
    void saveWordListToWordAssociation(WordListToWordAssociation wlw);
    void deleteWordListToWordAssociation(WordListToWordAssociation wlw);

}
