/*
 * Holds a list adapter's rows in one list that the add, insert and clear methods change in place.
 * None of them calls notifyDataSetChanged, so the caller must do that after a change for the list
 * view to redraw.
 */
package com.melmevex.android.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a List of T. Subclasses set context in their constructors and write getView.
 * The id of a row is its position, so callers that get an id past a list header can index with it.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	/**
	 * Replaced wholesale by setItems; the add methods write into whatever list was set, so that
	 * list must accept additions.
	 */
	private List<T> items = new ArrayList<T>();

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the given list itself, not a copy, so changes the caller makes to it show here. Null
	 * gives an empty list.
	 */
	public void setItems(List<T> items) {
		this.items = items == null ? new ArrayList<T>() : items;
	}

	public void addItems(List<T> items) {
		if (items != null) {
			this.items.addAll(items);
		}
	}

	public void addItem(T item) {
		items.add(item);
	}

	/**
	 * position runs from 0 to getCount(); any other value throws from the list.
	 */
	public void addItem(int position, T item) {
		items.add(position, item);
	}

	public void clearItems() {
		items.clear();
	}

	public List<T> getItems() {
		return items;
	}
}
