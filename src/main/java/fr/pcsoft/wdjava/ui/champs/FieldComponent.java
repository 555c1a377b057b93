package fr.pcsoft.wdjava.ui.champs;

/**
 * A component that a field is made of.
 */
public interface FieldComponent
{
}
