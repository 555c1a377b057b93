/*
 * A field whose descriptor address is set at construction, so getDescriptorAddress asks the engine
 * only when that address is -1.
 */
package fr.pcsoft.wdjava.database.hf.proxy;

/**
 * A field as the engine describes it, with the address of its descriptor already known.
 */
public class HFDescriptor extends HFField
{
	public HFDescriptor(String name, int type, int index, long address)
	{
		super(name, type, index);
		position = address;
	}
}
