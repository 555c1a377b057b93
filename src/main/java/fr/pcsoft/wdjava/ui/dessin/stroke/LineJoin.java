/*
 * The three ways that two stroked segments can meet at a corner.
 */
package fr.pcsoft.wdjava.ui.dessin.stroke;

/**
 * How the segments of a line meet.
 */
public enum LineJoin
{
	MITER, ROUND, BEVEL
}
