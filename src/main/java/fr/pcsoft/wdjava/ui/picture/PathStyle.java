/*
 * Stores the Path for a path element and checks its pathLength attribute, with char constants for
 * each path command letter. setPath accepts only PropertyKind.d; setFloat accepts only
 * PropertyKind.pathLength and rejects negative values by throwing PictureException. Other kinds go
 * to DebugAssert. getPath returns whatever was last stored, or null before setPath or after
 * release.
 */
package fr.pcsoft.wdjava.ui.picture;

import android.graphics.Path;
import fr.pcsoft.wdjava.core.debug.DebugAssert;

final class PathStyle extends PropertyHolder {
    /**
     * Each command has an uppercase letter for its ABS constant and a lowercase letter for its REL
     * constant.
     */
    public static final char ARC_ABS = 'A';
    public static final char ARC_REL = 'a';
    public static final char CLOSE_ABS = 'Z';
    public static final char CLOSE_REL = 'z';
    public static final char CUBIC_ABS = 'C';
    public static final char CUBIC_REL = 'c';
    public static final char HORIZONTAL_ABS = 'H';
    public static final char HORIZONTAL_REL = 'h';
    public static final char LINE_ABS = 'L';
    public static final char LINE_REL = 'l';
    /**
     * Index 0 prefixes unknown-property assertions and index 1 is the negative pathLength error;
     * both are built at class load by the two helpers.
     */
    private static final String[] messages = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
    public static final char MOVE_ABS = 'M';
    public static final char MOVE_REL = 'm';
    public static final char QUAD_ABS = 'Q';
    public static final char QUAD_REL = 'q';
    public static final char SMOOTH_CUBIC_ABS = 'S';
    public static final char SMOOTH_CUBIC_REL = 's';
    public static final char SMOOTH_QUAD_ABS = 'T';
    public static final char SMOOTH_QUAD_REL = 't';
    public static final char VERTICAL_ABS = 'V';
    public static final char VERTICAL_REL = 'v';
    /**
     * Null until setPath receives kind d, and reset to null by release.
     */
    private Path path = null;

    /**
     * Alters the input only when it is a single character, XORing it with a fixed key.
     */
    private static char[] toXorChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ '@');
        }
        return charArray;
    }

    /**
     * XORs each character with a key that cycles every five positions by index, then interns the
     * string.
     */
    private static String decodeChars(char[] cArr) {
        for (int i = 0; cArr.length > i; i++) {
            char c = cArr[i];
            int i2 = 25;
            switch (i % 5) {
                case 0:
                    i2 = 25;
                    break;
                case 1:
                    i2 = 38;
                    break;
                case 2:
                    i2 = 14;
                    break;
                case 3:
                    i2 = 24;
                    break;
                default:
                    i2 = 64;
                    break;
            }
            cArr[i] = (char) (i2 ^ c);
        }
        return new String(cArr).intern();
    }

    PathStyle() {
    }

    @Override // fr.pcsoft.wdjava.ui.picture.PropertyHolder
    public void release() {
        // Only the reference is dropped; the Path object itself is not reset here.
        super.release();
        this.path = null;
    }

    @Override // fr.pcsoft.wdjava.ui.picture.PropertyHolder
    public void setPath(PropertyKind propertyKind, Path path) throws PictureException {
        // Any other kind is asserted, and the stored path is left unchanged.
        if (propertyKind == PropertyKind.d) {
            this.path = path;
        } else {
            DebugAssert.fail(messages[0] + propertyKind.name());
        }
    }

    @Override // fr.pcsoft.wdjava.ui.picture.PropertyHolder
    public void setFloat(PropertyKind propertyKind, float value) throws PictureException {
        // The kind is checked before the value, so a wrong kind never triggers the negative-value
        // error.
        if (propertyKind != PropertyKind.pathLength) {
            DebugAssert.fail(messages[0] + propertyKind.name());
            return;
        }
        // Zero is accepted; only values strictly below 0 throw.
        if (value < 0.0f) {
            throw new PictureException(messages[1]);
        }
    }

    public final Path getPath() {
        return this.path;
    }
}
