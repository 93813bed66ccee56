package com.torrazo.richclient.local.data.gatewaytypes;

/**
 * Kind of a range boundary: RANGE_PARAM bounds the field by the boundary's value.
 */
public enum RangeType {
	RANGE_PARAM
}
