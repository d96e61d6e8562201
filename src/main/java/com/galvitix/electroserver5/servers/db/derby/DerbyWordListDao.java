/*
 * Stores word lists, words and the WordListWords links between them. Reading a list fills in its
 * words with a second query through the link table. Writes touch the list or word row, and deletes
 * clear the links first. Words are shared: deleting a list leaves its words in place, while
 * deleting a word removes it from every list.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.WordListDao;
import com.galvitix.electroserver5.servers.domain.Word;
import com.galvitix.electroserver5.servers.domain.WordList;
import com.galvitix.electroserver5.servers.domain.WordListToWordAssociation;

import java.util.Collection;

/**
 * The WordLists and Words tables, linked through WordListWords.
 */
class DerbyWordListDao extends JdbcDao implements WordListDao {

    DerbyWordListDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public Collection<WordList> loadWordLists() {
        // One query fetches the lists and then one more runs per list for its words, so 20 lists
        // cost 21 queries, all inside one execute call.
        return execute(c -> {
            Collection<WordList> wordLists = query(WordList.class, "SELECT * FROM WordLists ORDER BY wordListId");
            for (WordList wordList : wordLists) {
                loadWords(wordList);
            }
            return wordLists;
        });
    }

    @Override
    public WordList loadWordList(int id) {
        return execute(c -> {
            WordList wordList = queryOne(WordList.class, "SELECT * FROM WordLists WHERE wordListId = ?", id);
            if (wordList != null) {
                loadWords(wordList);
            }
            return wordList;
        });
    }

    private void loadWords(WordList wordList) {
        // The inner join through the links gives a list with no links an empty result, and words
        // come back ordered by wordId rather than by link order.
        wordList.setWords(query(Word.class, "SELECT w.* FROM Words w JOIN WordListWords a ON w.wordId = a.wordId"
                + " WHERE a.wordListId = ? ORDER BY w.wordId", wordList.getWordListId()));
    }

    /**
     * Inserts the list and links it to its words, if it has any; the words must be saved already.
     */
    @Override
    public void saveWordList(final WordList wordList) {
        execute(c -> {
            insertRow(wordList, "WordLists");
            // The null test is on getWords(), but the links come from getWordListAssociations(),
            // so both must reflect the same words.
            if (wordList.getWords() != null) {
                for (WordListToWordAssociation association : wordList.getWordListAssociations()) {
                    saveWordListToWordAssociation(association);
                }
            }
            return null;
        });
    }

    @Override
    public void updateWordList(WordList wordList) {
        // Writes only the list row; links to words are added and removed with the association
        // methods.
        updateRow(wordList, "WordLists");
    }

    @Override
    public void deleteWordList(final WordList wordList) {
        execute(c -> {
            // Links go first and the list row second; the Words rows themselves stay for other
            // lists.
            update("DELETE FROM WordListWords WHERE wordListId = ?", wordList.getWordListId());
            return update("DELETE FROM WordLists WHERE wordListId = ?", wordList.getWordListId());
        });
    }

    @Override
    public Collection<Word> loadAllWords() {
        return query(Word.class, "SELECT * FROM Words ORDER BY wordId");
    }

    @Override
    public Word findWord(String word) {
        // Tests the word column for equality, so the text must match the stored value; the result
        // of queryOne is returned as is.
        return queryOne(Word.class, "SELECT * FROM Words WHERE word = ?", word);
    }

    @Override
    public void saveWord(Word word) {
        insertRow(word, "Words");
    }

    @Override
    public void updateWord(Word word) {
        updateRow(word, "Words");
    }

    /**
     * Removes the word from every list, then the word itself.
     */
    @Override
    public void deleteWord(final Word word) {
        execute(c -> {
            update("DELETE FROM WordListWords WHERE wordId = ?", word.getWordId());
            return update("DELETE FROM Words WHERE wordId = ?", word.getWordId());
        });
    }

    @Override
    public void saveWordListToWordAssociation(WordListToWordAssociation wlw) {
        insertRow(wlw, "WordListWords");
    }

    @Override
    public void deleteWordListToWordAssociation(WordListToWordAssociation wlw) {
        update("DELETE FROM WordListWords WHERE wordListId = ? AND wordId = ?", wlw.getWordListId(), wlw.getWordId());
    }
}
