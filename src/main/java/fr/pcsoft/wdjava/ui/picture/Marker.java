package fr.pcsoft.wdjava.ui.picture;

interface Marker {
    public static final IntMarker NONE = new IntMarker(-1);
    public static final IntMarker ZERO = new IntMarker(0);

    void clear();
}
