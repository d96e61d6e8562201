/*
 * Holds a word list's id, name and words, and builds one association record per word that links
 * this list's id to that word's id.
 */
package com.galvitix.electroserver5.servers.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class WordList {
	
	private int wordListId;
	private String wordListName;
	/**
	 * Null until setWords runs; the setter keeps the caller's collection reference, not a copy.
	 */
	private Collection<Word> words;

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

	public Collection<Word> getWords() {
		return words;
	}

	public void setWords(Collection<Word> words) {
		this.words = words;
	}
	
	/**
	 * Reads words.size() first, so it throws if words was never set; list 3 with words 10 and 11
	 * gives (3,10) and (3,11).
	 */
	public Collection<WordListToWordAssociation> getWordListAssociations(){
		final Collection<WordListToWordAssociation> associations=new ArrayList<WordListToWordAssociation>(words.size());
		for (final Iterator<Word> iter = words.iterator(); iter.hasNext();) {
			final Word word = iter.next();
			final WordListToWordAssociation association=new WordListToWordAssociation(wordListId, word.getWordId());
			associations.add(association);
		}
		return associations;
	}
}
