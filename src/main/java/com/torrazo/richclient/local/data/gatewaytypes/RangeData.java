package com.torrazo.richclient.local.data.gatewaytypes;

/**
 * A range on one field of a cursor: the records whose value lies between min and max.
 */
public class RangeData {
	private int fieldIndex;
	private Boundary min = new Boundary();
	private Boundary max = new Boundary();

	/**
	 * One end of a range; a discarded boundary (one without a value) does not limit the field.
	 */
	public static class Boundary {
		private RangeType type;
		private boolean discard = true;
		private FieldValue value;

		public RangeType getType() {
			return type;
		}

		public void setType(RangeType type) {
			this.type = type;
		}

		public boolean getDiscard() {
			return discard;
		}

		public void setDiscard(boolean discard) {
			this.discard = discard;
		}

		public FieldValue getValue() {
			return value;
		}

		public void setValue(FieldValue value) {
			this.value = value;
			discard = false;
		}
	}

	public int getFieldIndex() {
		return fieldIndex;
	}

	public void setFieldIndex(int fieldIndex) {
		this.fieldIndex = fieldIndex;
	}

	public Boundary getMin() {
		return min;
	}

	public Boundary getMax() {
		return max;
	}
}
