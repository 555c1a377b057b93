/*
 * Unbounded cache that holds its values through SoftReference, so the garbage collector may
 * reclaim them under memory pressure. Every access to the key map is synchronized on the instance.
 * A reclaimed value reads as null while its key stays mapped until put or remove replaces it, so
 * callers cannot tell a reclaimed value from a missing key. get and remove return null for a null
 * key. put refuses a null key or value through a debug assertion and returns null.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugAssert;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftCache<C, V> implements Cache<C, V>
{

    private static final String nullArgMessage;
    /**
     * Maps each key to a reference object rather than to the value itself. Entries whose referent
     * was reclaimed stay here.
     */
    private final HashMap<C, SoftReference<V>> references = new HashMap<C, SoftReference<V>>();

    @Override
    public V get(final C aKey) {
        V rValorized = null;
        if (aKey != null) {
            synchronized (this) {
                if (references.containsKey(aKey)) {
                    // get() on the SoftReference returns null once the collector has cleared it.
                    rValorized = references.get(aKey).get();
                }
            } // synchronized
        } // if
        return rValorized;
    }

    @Override
    public V put(final C aKey, V aValue) {
        V rOldObject = null;

        if (aKey != null && aValue != null) {
            synchronized (this) {
                if (references.containsKey(aKey)) {
                    // The previous value is reported only if it has not been reclaimed. The old
                    // reference is overwritten either way.
                    rOldObject = references.get(aKey).get();
                }
                references.put(aKey, new SoftReference<V>(aValue));
            } // synchronized
        } else {
            DebugAssert.check(nullArgMessage);
        }

        return rOldObject;
    }

    @Override
    public synchronized void clear() {
        if (references != null) {
            references.clear();
        } // if
    }

    @Override
    public V remove(final C aKey) {
        V rValorized = null;
        if (aKey != null) {
            synchronized (this) {
                if (references.containsKey(aKey)) {
                    // The key is dropped whether or not its value survived. The result is null
                    // when the value did not survive.
                    rValorized = references.remove(aKey).get();
                }
            } // synchronized
        } // if
        return rValorized;
    }

    static {
        // Assertion text is decoded once at class load.
        nullArgMessage = decrypt(stringToChars(""));
    }

    /**
     * Only a one-character input is altered, by XOR with a fixed key.
     */
    private static char[] stringToChars(final String str) {
        final char[] caracteres = str.toCharArray();
        final int nbCaracteres = caracteres.length;

        final char xorKey = 1034 - 1024;

        if (nbCaracteres == 1) {
            caracteres[0] ^= xorKey;
        } // if

        return caracteres;

    }

    /**
     * Position-keyed XOR over a five-key cycle, done in place. The result is interned.
     */
    private static String decrypt(final char[] aString) {
        final int nbCaracteres = aString.length;
        int xor;
        for (int i = 0; nbCaracteres > i; i++) {
            switch (i % 5) {
                case 4:
                    xor = 353 - 343;
                    break;
                case 3:
                    xor = 69 - 17;
                    break;
                case 2:
                    xor = 184 - 153;
                    break;
                case 1:
                    xor = 219 - 193;
                    break;
                default:
                    xor = 163 - 146;
                    break;
            } // switch

            aString[i] = (char) (aString[i] ^ xor);
        } // for
        return new String(aString).intern();
    }
}
