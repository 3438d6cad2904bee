/*
 * Maps each key to a list of values, backed by a HashMap of ArrayLists. Besides access by key, it
 * offers a flat view in which values are counted across keys in the order getKeys returns them,
 * which is the HashMap's iteration order. The index methods number values in that flat sequence,
 * so an index holds only while the map is unchanged.
 */
package com.elterix.android.bookerobject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiMap<E, T> {
	Map<E, List<T>> map = new HashMap<E, List<T>>();

	/**
	 * Returns the stored list itself, so changes to it change the map. An absent key gets a fresh
	 * empty list that is not stored.
	 */
	public List<T> getValues(E key) {
		if (this.map.containsKey(key)) {
			return this.map.get(key);
		}
		return new ArrayList<T>();
	}

	public int getValuesTotal(E key) {
		return getValues(key).size();
	}

	/**
	 * Appends the value. The remove and put that follow leave the same list under the key, so the
	 * net effect is a plain append, and duplicates are kept.
	 */
	public void put(E key, T value) {
		if (this.map.containsKey(key)) {
			List<T> list = this.map.get(key);
			list.add(value);
			this.map.remove(key);
			this.map.put(key, list);
		} else {
			List<T> list = new ArrayList<T>();
			list.add(value);
			this.map.put(key, list);
		}
	}

	public int getValuesTotal() {
		return getValues().size();
	}

	public List<T> getValues() {
		List<E> list = getKeys();
		List<T> values = new ArrayList<T>();
		for (E key : list) {
			List<T> tempValues = getValues(key);
			for (T t : tempValues) {
				values.add(t);
			}
		}
		return values;
	}

	public void put(E key, List<T> values) {
		for (T t : values) {
			put(key, t);
		}
	}

	public boolean containsKey(E key) {
		return this.map.containsKey(key);
	}

	public boolean containsValue(T vaule) {
		List<T> list = getValues();
		for (T t : list) {
			if (t.equals(vaule)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Suppose keys iterate as a then b, with a holding [x, y] and b holding [z]. Then getIndex(b,
	 * z) is 2, getValueByIndex(1) is y and getKeyByValueIndex(2) is b; a pair that is not found
	 * gives -1.
	 */
	public int getIndex(E key, T value) {
		List<E> list1 = getKeys();
		int count = -1;
		for (E e : list1) {
			List<T> list2 = getValues(e);
			for (T t : list2) {
				count++;
				if (e.equals(key)) {
					if (t.equals(value)) {
						return count;
					}
				}
			}
		}
		return -1;

	}

	public E getKeyByValueIndex(int index) {
		List<E> keys = getKeys();
		int count = -1;
		for (E e : keys) {
			List<T> list2 = getValues(e);
			for (T t : list2) {
				count++;
				if (count == index) {
					return e;
				}
			}

		}
		return null;

	}

	public int getKeyIndex(E key) {
		List<E> keys = getKeys();
		int count = -1;
		for (E e : keys) {
			count++;
			if (e.equals(key)) {
				return count;
			}
		}
		return -1;
	}

	public List<E> getKeys() {
		List<E> array = new ArrayList<E>();
		for (Map.Entry<E, List<T>> entry : this.map.entrySet()) {
			array.add(entry.getKey());
		}
		return array;

	}

	public int getKeysTotal() {
		return getKeys().size();
	}

	public T getValueByIndex(int index) {
		List<E> list = getKeys();
		int count = -1;
		for (E e : list) {
			List<T> getValues = getValues(e);
			for (T t : getValues) {
				count++;
				if (count == index) {
					return t;
				}
			}
		}
		return null;
	}

	public int getValueIndex(T value) {
		List<E> list = getKeys();
		int count = -1;
		for (E e : list) {
			List<T> getValues = getValues(e);
			for (T t : getValues) {
				count++;
				if (t.equals(value)) {
					return count;
				}
			}
		}
		return -1;

	}

	public void removeAll() {
		List<E> keys = getKeys();
		for (E e : keys) {
			this.map.remove(e);
		}
	}

	public void removeKey(E key) {
		if (containsKey(key)) {
			this.map.remove(key);

		}
	}

	/**
	 * Removes only the first equal value. The key is dropped and its remaining values are added
	 * back one by one, so removing the last value leaves no entry for that key.
	 */
	public void removeValue(E key, T value) {
		if (containsKey(key)) {
			List<T> getValues = getValues(key);
			for (T t : getValues) {
				if (t.equals(value)) {
					getValues.remove(t);
					removeKey(key);
					put(key, getValues);
					// the list was modified, so iteration cannot go on
					break;
				}

			}
		}

	}
}
