/*
 * Tracks an original value and a current one, both starting as the constructor argument, so
 * callers can ask whether the value changed or was empty.
 */
package com.elterix.android.bookerobject;

public class ObjectChecker<T> {

	private T original;
	private T current;

	public ObjectChecker(T orig) {
		this.original = orig;
		this.current = orig;
	}

	public T getCurrent() {
		return this.current;
	}

	public T getOriginal() {
		return this.original;
	}

	/**
	 * Both null gives false, exactly one null gives true, and otherwise current.equals(original)
	 * decides.
	 */
	public boolean hasChanged() {
		if (this.original == null && this.current == null) {
			return !(original == current);
		} else if (this.original == null ^ this.current == null) {
			return true;
		} else {
			return !current.equals(original);
		}
	}

	public boolean isEmpty() {
		return this.current == null;
	}

	public void setCurrent(T current) {
		this.current = current;
	}

	public void setOriginal(T original) {
		this.original = original;
	}

	public boolean wasEmpty() {
		return this.original == null;
	}
}
