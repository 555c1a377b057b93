package fr.pcsoft.wdjava.ui.picture;

/**
 * Marks a node whose matrix applies as it is, with no child under it.
 */
interface TransformTarget {
}
