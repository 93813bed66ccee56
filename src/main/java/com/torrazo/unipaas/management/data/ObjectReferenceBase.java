package com.torrazo.unipaas.management.data;

/**
 * A reference from one runtime object to another (its referent).
 */
public abstract class ObjectReferenceBase
{
	private final Object _referent;

	public ObjectReferenceBase(Object referent)
	{
		_referent = referent;
	}

	public Object getReferent()
	{
		return _referent;
	}

	@Override
	public abstract ObjectReferenceBase clone();
}
