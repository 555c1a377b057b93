/*
 * A growable array of floats: add doubles the backing array when it is full, and a starting
 * capacity of 0 first grows to 1.
 */
package fr.pcsoft.wdjava.core.collections;

import java.util.Arrays;

/**
 * A list of floats that grows as they are added.
 */
public final class FloatList
{
	private float[] values;
	private int size;

	public FloatList(int capacity)
	{
		values = new float[capacity];
	}

	public void add(float value)
	{
		if (size == values.length)
			values = Arrays.copyOf(values, Math.max(1, size * 2));
		values[size++] = value;
	}

	public int size()
	{
		return size;
	}

	public float get(int index)
	{
		return values[index];
	}
}
