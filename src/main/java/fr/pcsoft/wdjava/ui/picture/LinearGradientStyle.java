/*
 * Holds the four PictureLength endpoints of a linear gradient: setProperty fills them one at a
 * time by PropertyKind, and release frees each one that is set. Unrecognized kinds are reported
 * through DebugAssert and leave the fields unchanged.
 */
package fr.pcsoft.wdjava.ui.picture;

import fr.pcsoft.wdjava.core.debug.DebugAssert;

final class LinearGradientStyle extends PropertyHolder {
    /**
     * Built once at class load by passing the literal through toXorChars and then decodeChars;
     * used as the prefix of the unknown-property assertion.
     */
    private static final String message = decodeChars(toXorChars(""));
    PictureLength x1;
    PictureLength x2;
    PictureLength y1;
    PictureLength y2;

    /**
     * Changes the string only when it is exactly one character long, XORing that character with a
     * fixed key; any other length is returned as a plain char array.
     */
    private static char[] toXorChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ '+');
        }
        return charArray;
    }

    /**
     * XORs each character in place with a key picked by its index modulo 5, so the keys repeat
     * every five characters, then interns the result.
     */
    private static String decodeChars(char[] cArr) {
        for (int i = 0; cArr.length > i; i++) {
            char c = cArr[i];
            int i2 = 14;
            switch (i % 5) {
                case 0:
                    i2 = 14;
                    break;
                case 1:
                    i2 = 119;
                    break;
                case 2:
                    i2 = 46;
                    break;
                case 3:
                    i2 = 92;
                    break;
                default:
                    i2 = 43;
                    break;
            }
            cArr[i] = (char) (i2 ^ c);
        }
        return new String(cArr).intern();
    }

    LinearGradientStyle() {
    }

    @Override // fr.pcsoft.wdjava.ui.picture.PropertyHolder
    public void release() {
        // Base-class state is released first, then each endpoint; null checks skip endpoints that
        // were never set.
        super.release();
        if (this.x1 != null) {
            this.x1.release();
            this.x1 = null;
        }
        if (this.y1 != null) {
            this.y1.release();
            this.y1 = null;
        }
        if (this.x2 != null) {
            this.x2.release();
            this.x2 = null;
        }
        if (this.y2 != null) {
            this.y2.release();
            this.y2 = null;
        }
    }

    @Override // fr.pcsoft.wdjava.ui.picture.PropertyHolder
    public void setProperty(PropertyKind propertyKind, PictureLength pictureLength) throws PictureException {
        // Stores the reference without validating it; a later call with the same kind replaces the
        // earlier length without releasing it.
        switch (propertyKind) {
            case x1:
                this.x1 = pictureLength;
                return;
            case y1:
                this.y1 = pictureLength;
                return;
            case x2:
                this.x2 = pictureLength;
                return;
            case y2:
                this.y2 = pictureLength;
                return;
            // Unknown kinds are only asserted, not thrown, so parsing continues.
            default:
                DebugAssert.fail(message + propertyKind.name());
                return;
        }
    }
}
