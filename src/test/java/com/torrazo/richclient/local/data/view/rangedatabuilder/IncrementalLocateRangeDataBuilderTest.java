/*
 * Checks the range list built for an incremental locate. The view's own range comes first, as the
 * same object, and a second range on the located field follows it. An alpha prefix becomes a min
 * and max padded to the field's length with the lowest and highest characters. A numeric text
 * becomes one NUM_TYPE used for both bounds. The boundaries and a one-field IFieldView stub are
 * built here, so each test only supplies the storage type and the typed text.
 */
package com.torrazo.richclient.local.data.view.rangedatabuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.torrazo.richclient.local.data.gatewaytypes.RangeData;
import com.torrazo.richclient.local.data.view.RuntimeReadOnlyView;
import com.torrazo.richclient.local.data.view.boundaries.BoudariesFlags;
import com.torrazo.richclient.local.data.view.boundaries.ViewBoundaries;
import com.torrazo.richclient.local.data.view.fields.IFieldView;
import com.torrazo.unipaas.management.data.NUM_TYPE;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;

/** The ranges of an incremental locate, on the located field, after the view's own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IncrementalLocateRangeDataBuilderTest {
	/**
	 * Kept as a field so the tests can check by identity that the builder passes this exact range
	 * through.
	 */
	private final RangeData viewRange = new RangeData();
	/**
	 * The view is given the list 0, 2; the located field below has id 2, and the alpha test
	 * expects field index 1 for it.
	 */
	private final ViewBoundaries boundaries = new ViewBoundaries(new RuntimeReadOnlyView(Arrays.asList(0, 2)),
			Arrays.asList(viewRange));

	/**
	 * Stub field with id 2 and length 5; the length sets how far an alpha prefix is padded.
	 */
	private static IFieldView field(final StorageAttribute type) {
		return new IFieldView() {
			public int getId() {
				return 2;
			}

			public StorageAttribute getStorageAttribute() {
				return type;
			}

			public int getLength() {
				return 5;
			}
		};
	}

	@Test
	public void alphaPrefixIsPaddedToTheLowestAndHighestValues() {
		ArrayList<RangeData> ranges = new IncrementalLocateRangeDataBuilder(boundaries, "Ab", field(StorageAttribute.ALPHA))
				.build(EnumSet.of(BoudariesFlags.RANGE));
		assertEquals(2, ranges.size());
		assertSame(viewRange, ranges.get(0));
		assertEquals(1, ranges.get(1).getFieldIndex());
		// Ab plus three NUL characters fills length 5 with the lowest character value; the max
		// uses U+FFFF, the highest, so every value starting with Ab lies between them.
		assertEquals("Ab\0\0\0", ranges.get(1).getMin().getValue().getValue());
		assertEquals("Ab\uFFFF\uFFFF\uFFFF", ranges.get(1).getMax().getValue().getValue());
		// Neither bound is discarded, so both of them limit the locate.
		assertFalse(ranges.get(1).getMin().getDiscard() || ranges.get(1).getMax().getDiscard());
	}

	@Test
	public void numericValueIsMatchedExactly() {
		RangeData range = new IncrementalLocateRangeDataBuilder(boundaries, "42", field(StorageAttribute.NUMERIC))
				.build(EnumSet.of(BoudariesFlags.RANGE)).get(1);
		assertEquals(42, ((NUM_TYPE) range.getMin().getValue().getValue()).to_double(), 0);
		// The same object serves as both bounds, so only the value 42 itself matches.
		assertSame(range.getMin().getValue().getValue(), range.getMax().getValue().getValue());
	}
}
