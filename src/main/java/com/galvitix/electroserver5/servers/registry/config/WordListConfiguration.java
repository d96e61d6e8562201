/*
 * Keeps word lists in a map keyed by string id. The collection constructor fills it from stored
 * WordList objects by copying each word's text into a list under the list's numeric id.
 * addWordList replaces a whole list, and addWord grows one, creating it on first use.
 */
package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.servers.domain.Word;
import com.galvitix.electroserver5.servers.domain.WordList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class WordListConfiguration {
	
	//key = id, value = list of words
	private final Map<String, Collection<String>> wordLists = new HashMap<String, Collection<String>>();
	
	public WordListConfiguration(Collection<WordList> lists){
		for (WordList wordList : lists) {
			Collection<Word> words = wordList.getWords();
			Collection<String> strings = new ArrayList<String>(words.size());
			for (Word word : words) {
				strings.add(word.getWord());
			}			
			// The numeric id becomes a decimal string, so list 7 is stored under "7" and must be
			// looked up with that same key.
			this.addWordList(Integer.toString(wordList.getWordListId()), strings);
		}
	}
	
	public WordListConfiguration(){
	}
	
	/**
	 * Returns null for an unknown key, otherwise the stored list itself, so a caller's changes
	 * alter this configuration.
	 */
	public Collection<String> getWordList(String key){
		return wordLists.get(key);
	}
	
	public void addWordList(String key, Collection<String> words){
		// Copies the words, so later changes to the passed collection do not show here; any list
		// already stored under the key is replaced.
		Collection<String> wordList = new LinkedList<String>(words);
		wordLists.put(key, wordList);
	}
	
	public void addWord(String key, String word){
		Collection<String> wordList;
		// The first word for a key creates an empty list and stores it under the key before the
		// word is added.
		if(wordLists.containsKey(key)){
			wordList = wordLists.get(key);
		}else{
			wordList = new LinkedList<String>();
			wordLists.put(key, wordList);
		}
		wordList.add(word);
	}
}
