/*
 * Maps the element names of a picture file to kinds and tells which kinds hold children.
 */
package fr.pcsoft.wdjava.ui.picture;

/**
 * The elements of a picture file, each under its name in the file; any other element is {@link #unsupported}.
 */
enum ElementKind {
	unsupported(false),
	defs(true),
	svg(true),
	g(true),
	use(false),
	rect(false),
	circle(false),
	ellipse(false),
	line(false),
	polyline(false),
	polygon(false),
	path(false),
	text(true),
	tspan(true),
	linearGradient(true),
	radialGradient(true),
	stop(false),
	solidColor(false);

	private final boolean container;

	ElementKind(final boolean container) {
		this.container = container;
	}

	/** Whether the element holds others, so that its end goes back to its parent. */
	final boolean isContainer() {
		return container;
	}

	static ElementKind getElementByName(final String name) {
		try {
			// The name must match exactly, case included: "linearGradient" is found, while
			// "lineargradient" gives unsupported.
			return valueOf(name);
		} catch(final IllegalArgumentException e) {
			return unsupported;
		}
	}
}
