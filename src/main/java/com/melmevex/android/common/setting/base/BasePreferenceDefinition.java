/*
 * Base for typed preference definitions: it holds the preference key and bases identity on that
 * key alone, while subclasses supply the typed read.
 */
package com.melmevex.android.common.setting.base;

import android.content.SharedPreferences;

import com.melmevex.android.QKApplication;

/**
 * A preference key definition, which is for bind specific preference key and value types(T)
 * 
 * @param <T>
 *            The type of the preference value
 */
public abstract class BasePreferenceDefinition<T> {
	public final String key;

	public BasePreferenceDefinition(int keyId) {
		// The key is resolved from a string resource once, at construction, so QKApplication's
		// context must be available when the interface constants are first initialized.
		this.key = QKApplication.getAppContext().getString(keyId);
	}
	
	public BasePreferenceDefinition(String key) {
		this.key = key;
	}

	public abstract T getPreferenceValue(SharedPreferences sp);

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o instanceof BasePreferenceDefinition<?>) {
			BasePreferenceDefinition<?> other = (BasePreferenceDefinition<?>) o;
			// Only the key is compared, so definitions of different value types that share a key
			// are equal.
			return key.equals(other.key);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return key;
	}
}
