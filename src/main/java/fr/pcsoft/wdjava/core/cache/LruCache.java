/*
 * Bounded cache that drops the least recently accessed entries once the summed sizeOf weights
 * exceed maxSize. put adds the new weight, then trimToSize evicts from the head of an
 * access-ordered LinkedHashMap until the total fits. Subclasses may override sizeOf to weigh
 * entries and onEvict to react to values that are replaced, removed or evicted. The map and the
 * size total are updated together under the instance lock, while onEvict runs after the lock is
 * released. For example, with maxSize 2 and weight 1: put a, put b, get a, then put c evicts b,
 * because a was touched more recently.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugAssert;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<C, V> implements Cache<C, V>{
	/**
	 * Assertion texts are filled once at class load. Index 0 is used by the constructor check,
	 * index 1 by the trimToSize reset and index 2 by the null-argument check in put.
	 */
	private static final String[] messages;
	
    private final LinkedHashMap<C, V> map;
    /**
     * Running sum of sizeOf weights for the entries currently mapped. It is compared against
     * maxSize.
     */
    private int size = 0;
    private int maxSize = 0;

    public LruCache(int maxSize) {
    	DebugAssert.check(maxSize > 0,messages[0]);
        this.maxSize = maxSize;
        // Access order (third argument true) makes every get move its entry to the tail, so the
        // iterator's first entry is always the least recently used.
        this.map = new LinkedHashMap<C, V>(0, 0.75f, true);
    }

    private void trimToSize() {
        while (true) {
            C key;
            V value;
            synchronized (this) {
                // A negative total, or a nonzero total with an empty map, means the sizeOf weights
                // did not balance. The whole state is reset instead of looping forever.
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    DebugAssert.check(messages[1]);
                    size = 0;
                    map.clear();
                    return;
                }
                if (size <= maxSize || map.isEmpty()) {
                    return;
                }
                // The head of the access-ordered map is the eviction victim.
                final Map.Entry<C, V> toEvict = map.entrySet().iterator().next();
				key = toEvict.getKey();
                value = toEvict.getValue();
                map.remove(key);
                size -= sizeOf(key, value);
            }
            // Runs outside the synchronized block so the callback does not hold the cache lock.
            // The loop then re-checks the total under the lock.
            onEvict(value);
        }
    }

    @Override
    public V get(final C aKey) {
    	V rValorized;
    	// A null key returns null without taking the lock. A hit also refreshes the entry's
    	// recency.
    	if (aKey == null)
            rValorized = null;
        else
        	synchronized (this) {
        	     rValorized = map.get(aKey);
        	} // synchronized
        return rValorized;
    }

    @Override
    public V put(C key, V value) {
        V rPreviousValue;
        // Null keys and null values are refused through a debug assertion, and the method returns
        // null without storing anything.
        if (key == null || value == null) {
            rPreviousValue = null;
        	DebugAssert.check(messages[2]);
        }
        else {
            synchronized (this) {
                // Replacing an existing key adds the new weight and subtracts the old one, so with
                // weight 1 the total stays unchanged.
                size += Math.abs(sizeOf(key, value));
                rPreviousValue = map.put(key, value);
                if (rPreviousValue != null)
                    size -= Math.abs(sizeOf(key, rPreviousValue));
            }
            // A replaced value is reported to onEvict just like an evicted one.
            if (rPreviousValue != null)
                onEvict(rPreviousValue);
            // Trimming also runs after a replacement, because a heavier new value can push the
            // total over maxSize.
            trimToSize();
        }
        return rPreviousValue;
    }
    
    @Override
    public synchronized void clear() {
        if (map != null) {
            map.clear();
        } // if
        size = 0;
    }

    /**
     * The default weight of 1 makes maxSize a plain entry count.
     */
    protected int sizeOf(C key, V value) {
        return 1;
    }

    /**
     * No-op hook. It receives values leaving through put, remove or trimming, but not through
     * clear.
     */
    protected void onEvict(V value) {
    }

    @Override
    public V remove(final C key) {
    	V rValorized;
        if (key == null)
            rValorized = null;
        else {
            synchronized (this) {
            	rValorized= map.remove(key);
                if (rValorized != null) {
                    // The weight is taken back only when a mapping actually existed.
                    size -=sizeOf(key, rValorized);
                }
            } // synchronized
            if(rValorized != null) {
            	onEvict(rValorized);
            }
        }
        return rValorized;
       
    }
    

	static {
		messages = new String[] {
				decrypt(stringToChars("")),
				decrypt(stringToChars("")),
				decrypt(stringToChars(""))
							};

	}
	
	
	

    /**
     * Returns the characters unchanged unless the string has exactly one, which is then XORed with
     * a fixed key.
     */
    private static char[] stringToChars(final String str) {
        final char[] caracteres = str.toCharArray();
        final int nbCaracteres = caracteres.length;

        final char xorKey = 954-887;

        if (nbCaracteres == 1) {
            caracteres[0] ^= xorKey;
        } // if

        return caracteres;

    }

    /**
     * XORs each character in place with one of five keys chosen by index modulo 5, then returns
     * the interned string.
     */
    private static String decrypt(final char[] aString) {
        final int nbCaracteres = aString.length;
        int xor;
        for (int i = 0; nbCaracteres > i; i++) {
            switch (i % 5) {
                case 4:
                    xor = 233-166;
                    break;
                case 3:
                    xor = 143-79;
                    break;
                case 2:
                    xor = 176-119;
                    break;
                case 1:
                    xor = 141-29;
                    break;
                default:
                    xor = 188-90;
                    break;
            } // switch

            aString[i] = (char) (aString[i] ^ xor);
        } // for
        return new String(aString).intern();
    }
}
