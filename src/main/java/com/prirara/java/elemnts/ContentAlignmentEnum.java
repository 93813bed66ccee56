package com.prirara.java.elemnts;

import android.view.Gravity;

/**
 * Holder of the ContentAlignment enum.
 */
public class ContentAlignmentEnum {

	/**
	 * Where a control's content sits inside the control.
	 */
	public enum ContentAlignment {
		TOP_LEFT(Gravity.TOP | Gravity.LEFT),
		TOP_CENTER(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
		TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
		MIDDLE_LEFT(Gravity.CENTER_VERTICAL | Gravity.LEFT),
		MIDDLE_CENTER(Gravity.CENTER),
		MIDDLE_RIGHT(Gravity.CENTER_VERTICAL | Gravity.RIGHT),
		BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT),
		BOTTOM_CENTER(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
		BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT);

		private final int _gravity;

		ContentAlignment(int gravity) {
			_gravity = gravity;
		}

		/**
		 * @return the Android gravity of this alignment
		 */
		public int ToGravity() {
			return _gravity;
		}
	}
}
