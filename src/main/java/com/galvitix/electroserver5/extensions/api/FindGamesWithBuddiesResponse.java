/*
 * Collects games found through a user's buddies: a flat list of every game added plus a list per
 * buddy, with a random pick over the flat list.
 */
package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.entities.GameRO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FindGamesWithBuddiesResponse {

	private List<GameRO> gamesFound = new ArrayList<GameRO>();
	private Map<String, List<GameRO>> buddyToGamesMap = new HashMap<String, List<GameRO>>();
	private Random rnd = new Random();

	public void addBuddy(String name) {
		if (!buddyToGamesMap.containsKey(name)) {
			getBuddyToGamesMap().put(name, new ArrayList<GameRO>());
		}
	}

	public boolean isBuddy(String name) {
		return buddyToGamesMap.containsKey(name);
	}

	/**
	 * addBuddy runs first so the map lookup below never returns null; a game added for two buddies
	 * appears twice in gamesFound.
	 */
	public void addGame(String buddyName, GameRO game) {
		addBuddy(buddyName);
		List<GameRO> list = getBuddyToGamesMap().get(buddyName);
		list.add(game);
		gamesFound.add(game);
	}

	public List<GameRO> getGamesFound() {
		return gamesFound;
	}

	public Map<String, List<GameRO>> getBuddyToGamesMap() {
		return buddyToGamesMap;
	}

	/**
	 * Returns null when no game was added; otherwise it picks a uniform index in 0..size-1, so a
	 * size of 3 gives 0, 1 or 2.
	 */
	public GameRO getRandomGame() {
		int size = gamesFound.size();
		if (size < 1) {
			return null;
		}
		int ptr = rnd.nextInt(size);
		return gamesFound.get(ptr);
	}
}
