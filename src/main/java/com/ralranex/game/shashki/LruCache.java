package com.ralranex.game.shashki;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> extends LinkedHashMap<K, V> {

	private int maxSize;

	public LruCache(int initialCapacity, int maxSize, float loadFactor) {
		// Access order (true) moves an entry to the tail on each get, so the eldest entry is the
		// least recently used.
		super(initialCapacity, loadFactor, true);
		this.maxSize = maxSize;
	}

	// Evicts the least recently accessed entry once the size limit is exceeded.
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > maxSize;
	}

}
