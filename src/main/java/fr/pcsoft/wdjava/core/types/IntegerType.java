package fr.pcsoft.wdjava.core.types;

/**
 * The integer types of values.
 */
public interface IntegerType
{
}
