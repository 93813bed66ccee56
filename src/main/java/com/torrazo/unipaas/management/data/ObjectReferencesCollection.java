package com.torrazo.unipaas.management.data;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The references an object holds, in the order they were added.
 */
public class ObjectReferencesCollection implements Iterable<ObjectReferenceBase>
{
	private final ArrayList<ObjectReferenceBase> _refs = new ArrayList<ObjectReferenceBase>();

	public void add(ObjectReferenceBase ref)
	{
		_refs.add(ref);
	}

	@Override
	public Iterator<ObjectReferenceBase> iterator()
	{
		return _refs.iterator();
	}
}
