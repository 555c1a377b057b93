/*
 * Collects a flat list of floats for the points attribute. Each setFloat call with
 * PropertyKind.points appends one value, and any other kind is asserted. release drops the list.
 * Subclasses such as PolylineStyle inherit this behavior.
 */
package fr.pcsoft.wdjava.ui.picture;

import fr.pcsoft.wdjava.core.collections.FloatList;
import fr.pcsoft.wdjava.core.debug.DebugAssert;

class PointsStyle extends PropertyHolder {
    private static final String message = decodeChars(toXorChars(""));
    /**
     * Values are kept in arrival order, so a point (10, 20) is stored as 10 followed by 20.
     */
    FloatList points = new FloatList(8);

    /**
     * Returns the chars unchanged unless the string is one character long, in which case that
     * character is XORed with a fixed key.
     */
    private static char[] toXorChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ '2');
        }
        return charArray;
    }

    /**
     * Each character is XORed with a key chosen by index modulo 5, and the result is interned.
     */
    private static String decodeChars(char[] cArr) {
        for (int i = 0; cArr.length > i; i++) {
            char c = cArr[i];
            int i2 = 5;
            switch (i % 5) {
                case 0:
                    i2 = 5;
                    break;
                case 1:
                    i2 = 117;
                    break;
                case 2:
                    i2 = 41;
                    break;
                case 3:
                    i2 = 100;
                    break;
                default:
                    i2 = 50;
                    break;
            }
            cArr[i] = (char) (i2 ^ c);
        }
        return new String(cArr).intern();
    }

    PointsStyle() {
    }

    @Override // fr.pcsoft.wdjava.ui.picture.PropertyHolder
    public void release() {
        super.release();
        // Once released, points is null, so setFloat must not be called afterwards.
        this.points = null;
    }

    @Override // fr.pcsoft.wdjava.ui.picture.PropertyHolder
    public void setFloat(PropertyKind propertyKind, float value) throws PictureException {
        // There is no check for a negative value or an odd count; every float is appended as
        // given.
        if (propertyKind == PropertyKind.points) {
            this.points.add(value);
        } else {
            DebugAssert.fail(message + propertyKind.name());
        }
    }
}
