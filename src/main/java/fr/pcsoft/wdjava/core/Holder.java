/*
 * A mutable box for one value, null until set, read back with get.
 */
package fr.pcsoft.wdjava.core;

/**
 * A value that a method hands back to its caller beside its result.
 */
public class Holder<T>
{
	private T value;

	public void set(T value)
	{
		this.value = value;
	}

	public T get()
	{
		return value;
	}
}
