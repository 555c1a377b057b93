/*
 * Wraps an int as a Marker; clear() does nothing, so the value never changes after construction.
 */
package fr.pcsoft.wdjava.ui.picture;

final class IntMarker implements Marker {
    int value = 0;

    IntMarker(int i) {
        this.value = i;
    }

    public static final IntMarker of(int i) {
        // Zero maps to the shared Marker.ZERO rather than a new instance.
        return i == 0 ? Marker.ZERO : new IntMarker(i);
    }

    final int getValue() {
        return this.value;
    }

    @Override // fr.pcsoft.wdjava.ui.picture.Marker
    public void clear() {
    }
}
