package com.selbelor.score_server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the global score service, a game's server that can't be had here. It keeps the
 * submitted entries per game code in memory, for as long as the process lives, and gives them
 * back sorted by score.
 */
public class GlobalScoreServer {

	public static class Entry {
		public final String mName;
		public final int mScore;
		public final String mCountry;

		Entry(String aName, int aScore, String aCountry) {
			mName = aName;
			mScore = aScore;
			mCountry = aCountry;
		}
	}

	private static final Map<String, List<Entry>> mEntries = new HashMap<String, List<Entry>>();

	public static synchronized void Submit(String aGameCode, String aName, int aScore, String aCountry) {
		List<Entry> entries = mEntries.get(aGameCode);
		if (entries == null) {
			entries = new ArrayList<Entry>();
			mEntries.put(aGameCode, entries);
		}
		entries.add(new Entry(aName, aScore, aCountry));
	}

	/**
	 * The game's entries, the highest score first when aDescending, else the lowest first.
	 */
	public static synchronized List<Entry> GetEntries(String aGameCode, final boolean aDescending) {
		List<Entry> entries = mEntries.get(aGameCode);
		List<Entry> sorted = entries == null ? new ArrayList<Entry>() : new ArrayList<Entry>(entries);
		Collections.sort(sorted, new Comparator<Entry>() {
			@Override
			public int compare(Entry aFirst, Entry aSecond) {
				return aDescending ? Integer.compare(aSecond.mScore, aFirst.mScore)
						: Integer.compare(aFirst.mScore, aSecond.mScore);
			}
		});
		return sorted;
	}
}
