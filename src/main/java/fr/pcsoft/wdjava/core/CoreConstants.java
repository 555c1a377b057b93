package fr.pcsoft.wdjava.core;

/**
 * The runtime's common constants (none that the code uses yet).
 */
public interface CoreConstants
{
}
