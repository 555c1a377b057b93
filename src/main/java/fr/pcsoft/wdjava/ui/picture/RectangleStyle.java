/*
 * Holds the position, size and corner radii of a rectangle as PictureLengths. setProperty routes
 * each PropertyKind to its field and rejects a negative width, height or radius with
 * PictureException. release frees every length that is set and nulls it. Unknown kinds go to
 * DebugAssert.
 */
package fr.pcsoft.wdjava.ui.picture;

import fr.pcsoft.wdjava.core.debug.DebugAssert;

final class RectangleStyle extends PropertyHolder {
    /**
     * The indexes are used as follows: 0 for negative width, 1 for negative height, 2 as the
     * prefix of unknown-kind assertions, and 3 for negative rx or ry.
     */
    private static final String[] messages = {decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
    PictureLength height;
    PictureLength radiusX;
    PictureLength radiusY;
    PictureLength width;
    PictureLength x;
    PictureLength y;

    /**
     * Only a one-character string is changed, by XORing that character with a fixed key.
     */
    private static char[] toXorChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 'C');
        }
        return charArray;
    }

    /**
     * XORs each character with a key that repeats every five indexes, then interns the result.
     */
    private static String decodeChars(char[] cArr) {
        for (int i = 0; cArr.length > i; i++) {
            char c = cArr[i];
            int i2 = 60;
            switch (i % 5) {
                case 0:
                    i2 = 60;
                    break;
                case 1:
                    i2 = 53;
                    break;
                case 2:
                    i2 = 16;
                    break;
                case 3:
                    i2 = 126;
                    break;
                default:
                    i2 = 67;
                    break;
            }
            cArr[i] = (char) (i2 ^ c);
        }
        return new String(cArr).intern();
    }

    RectangleStyle() {
    }

    @Override // fr.pcsoft.wdjava.ui.picture.PropertyHolder
    public void release() {
        // Releases base state first, then x, y, width, height, radiusX and radiusY in that order;
        // unset fields are skipped.
        super.release();
        if (this.x != null) {
            this.x.release();
            this.x = null;
        }
        if (this.y != null) {
            this.y.release();
            this.y = null;
        }
        if (this.width != null) {
            this.width.release();
            this.width = null;
        }
        if (this.height != null) {
            this.height.release();
            this.height = null;
        }
        if (this.radiusX != null) {
            this.radiusX.release();
            this.radiusX = null;
        }
        if (this.radiusY != null) {
            this.radiusY.release();
            this.radiusY = null;
        }
    }

    @Override // fr.pcsoft.wdjava.ui.picture.PropertyHolder
    public void setProperty(PropertyKind propertyKind, PictureLength pictureLength) throws PictureException {
        // x and y may be negative; only size and radii are range-checked.
        switch (propertyKind) {
            case x:
                this.x = pictureLength;
                return;
            case y:
                this.y = pictureLength;
                return;
            case width:
                // The field is assigned before validation, so a rejected negative width stays
                // stored. A null argument throws NullPointerException at getValue.
                this.width = pictureLength;
                if (pictureLength.getValue() < 0.0f) {
                    throw new PictureException(messages[0]);
                }
                return;
            case height:
                // A height of 0 passes, because only values below 0.0f throw.
                this.height = pictureLength;
                if (pictureLength.getValue() < 0.0f) {
                    throw new PictureException(messages[1]);
                }
                return;
            case rx:
                // rx and ry share messages[3], so the error text does not say which radius failed.
                this.radiusX = pictureLength;
                if (pictureLength.getValue() < 0.0f) {
                    throw new PictureException(messages[3]);
                }
                return;
            case ry:
                this.radiusY = pictureLength;
                if (pictureLength.getValue() < 0.0f) {
                    throw new PictureException(messages[3]);
                }
                return;
            // Kinds with no matching field are asserted and leave all fields unchanged.
            default:
                DebugAssert.fail(messages[2] + propertyKind.name());
                return;
        }
    }
}
