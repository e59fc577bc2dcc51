package com.melnolia.cuberacer.utils;

/**
 * A mutable key and value pair.
 */
public class Entry<K, V> {
	private K key;
	private V value;

	public Entry(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}

	/**
	 * Replaces both at once, so holders of this entry see the new pair.
	 */
	public void set(K key, V value) {
		this.key = key;
		this.value = value;
	}
}
