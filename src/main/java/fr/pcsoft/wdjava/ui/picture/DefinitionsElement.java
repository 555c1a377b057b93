/*
 * A container of definitions, with a base holder that takes no geometry.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * The definitions of a picture (defs): elements kept to be referred to, not drawn where they stand.
 */
final class DefinitionsElement extends ContainerElement {
	DefinitionsElement() {
		super(new PropertyHolder());
	}
}
