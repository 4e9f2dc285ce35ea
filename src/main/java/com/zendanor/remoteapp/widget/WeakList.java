package com.zendanor.remoteapp.widget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * List that holds its items weakly, so a registered listener or child view can still be collected.
 * Iteration runs over a copy of the live items, so the loop body may add or remove items.
 */
public class WeakList<T> implements Iterable<T> {

	private final ArrayList<WeakReference<T>> mItems = new ArrayList<WeakReference<T>>();

	public synchronized void add(T item) {
		mItems.add(new WeakReference<T>(item));
	}

	public synchronized boolean remove(Object item) {
		for (Iterator<WeakReference<T>> it = mItems.iterator(); it.hasNext(); ) {
			T value = it.next().get();
			if (value == null || value.equals(item)) {
				it.remove();
				if (value != null) {
					return true;
				}
			}
		}
		return false;
	}

	public synchronized boolean contains(Object item) {
		for (WeakReference<T> ref : mItems) {
			T value = ref.get();
			if (value != null && value.equals(item)) {
				return true;
			}
		}
		return false;
	}

	public synchronized void clear() {
		mItems.clear();
	}

	@Override
	public synchronized Iterator<T> iterator() {
		ArrayList<T> live = new ArrayList<T>();
		for (Iterator<WeakReference<T>> it = mItems.iterator(); it.hasNext(); ) {
			T value = it.next().get();
			if (value == null) {
				it.remove();
			} else {
				live.add(value);
			}
		}
		return live.iterator();
	}
}
