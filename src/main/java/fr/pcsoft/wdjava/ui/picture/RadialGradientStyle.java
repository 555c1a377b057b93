/*
 * Holds the center and radii of a radial gradient as PictureLengths. setProperty assigns cx, cy,
 * rx and ry and rejects negative radii, while release frees and clears each one that is set.
 * Unknown kinds are asserted.
 */
package fr.pcsoft.wdjava.ui.picture;

import fr.pcsoft.wdjava.core.debug.DebugAssert;

final class RadialGradientStyle extends PropertyHolder {
    /**
     * Index 0 is the negative-radius error, shared by rx and ry; index 1 prefixes unknown-kind
     * assertions.
     */
    private static final String[] messages = {decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
    PictureLength centerX;
    PictureLength centerY;
    PictureLength radiusX;
    PictureLength radiusY;

    /**
     * XORs the only character with a fixed key when the string has length 1; otherwise the string
     * passes through unchanged.
     */
    private static char[] toXorChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 'V');
        }
        return charArray;
    }

    /**
     * Applies a five-key XOR cycle by character index and interns the decoded string.
     */
    private static String decodeChars(char[] cArr) {
        for (int i = 0; cArr.length > i; i++) {
            char c = cArr[i];
            int i2 = 77;
            switch (i % 5) {
                case 0:
                    i2 = 77;
                    break;
                case 1:
                    i2 = 52;
                    break;
                case 2:
                    i2 = 119;
                    break;
                case 3:
                    i2 = 106;
                    break;
                default:
                    i2 = 86;
                    break;
            }
            cArr[i] = (char) (i2 ^ c);
        }
        return new String(cArr).intern();
    }

    RadialGradientStyle() {
    }

    @Override // fr.pcsoft.wdjava.ui.picture.PropertyHolder
    public void release() {
        // Releases base state before the four lengths, skipping any that are null.
        super.release();
        if (this.centerX != null) {
            this.centerX.release();
            this.centerX = null;
        }
        if (this.centerY != null) {
            this.centerY.release();
            this.centerY = null;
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
        // Center values are stored without any check on their sign.
        switch (propertyKind) {
            case cx:
                this.centerX = pictureLength;
                return;
            case cy:
                this.centerY = pictureLength;
                return;
            case rx:
                // The radius is stored before the check, so after the exception the field still
                // holds the negative length. A null argument fails with NullPointerException at
                // getValue.
                this.radiusX = pictureLength;
                if (pictureLength.getValue() < 0.0f) {
                    throw new PictureException(messages[0]);
                }
                return;
            case ry:
                this.radiusY = pictureLength;
                if (pictureLength.getValue() < 0.0f) {
                    throw new PictureException(messages[0]);
                }
                return;
            // Unknown kinds are reported and ignored, not thrown.
            default:
                DebugAssert.fail(messages[1] + propertyKind.name());
                return;
        }
    }
}
