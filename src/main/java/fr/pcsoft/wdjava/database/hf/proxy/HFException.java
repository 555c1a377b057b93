package fr.pcsoft.wdjava.database.hf.proxy;

/**
 * An error of an HF connection.
 */
public class HFException extends Exception
{
}
