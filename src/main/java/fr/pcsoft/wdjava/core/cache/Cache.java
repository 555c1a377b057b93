/*
 * Keyed store contract: lookup, insert returning the replaced value, removal and clear.
 */
package fr.pcsoft.wdjava.core.cache;

public interface Cache<C, V> {
    public V get(C aKey);

    public V put(C aKey, V aValue);

    public void clear();

    public V remove(C aKey);
}
