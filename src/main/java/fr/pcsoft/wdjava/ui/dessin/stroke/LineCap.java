/*
 * The three kinds of end that a stroked line can take.
 */
package fr.pcsoft.wdjava.ui.dessin.stroke;

/**
 * How the ends of a line are drawn.
 */
public enum LineCap
{
	BUTT, ROUNDED, SQUARE
}
