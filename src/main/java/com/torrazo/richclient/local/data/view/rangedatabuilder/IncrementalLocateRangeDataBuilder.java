package com.torrazo.richclient.local.data.view.rangedatabuilder;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.torrazo.richclient.local.data.gatewaytypes.FieldValue;
import com.torrazo.richclient.local.data.gatewaytypes.RangeData;
import com.torrazo.richclient.local.data.gatewaytypes.RangeType;
import com.torrazo.richclient.local.data.view.boundaries.BoudariesFlags;
import com.torrazo.richclient.local.data.view.boundaries.ViewBoundaries;
import com.torrazo.richclient.local.data.view.fields.IFieldView;
import com.torrazo.unipaas.management.data.NUM_TYPE;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;
import com.torrazo.util.StrUtil;

import java.util.ArrayList;
import java.util.EnumSet;

import junit.framework.Assert;

/**
 * Builds the range list for an incremental locate: the view's own range boundaries plus one extra
 * range on the located field, from minValue up to the largest value with that prefix.
 */
public class IncrementalLocateRangeDataBuilder implements IRangeDataBuilder {
  private ViewBoundaries viewBoundaries;
  private String minValue;
  private IFieldView fieldView;
    
  public IncrementalLocateRangeDataBuilder(ViewBoundaries viewBoundaries, String minValue, IFieldView fieldView) {
    this.viewBoundaries = viewBoundaries;
    this.minValue = minValue;
    this.fieldView = fieldView;
  }
    
  /**
   * The flags argument is not used; only the RANGE boundaries are computed. The locate range is
   * appended last.
   */
  @Override
  public final ArrayList<RangeData> build(EnumSet<BoudariesFlags> boundariesFlag) {
    // Compute the view's range boundaries
    ArrayList<RangeData> rangesData = viewBoundaries.computeBoundariesData(EnumSet.of(BoudariesFlags.RANGE));
    // Add the incremental locate range
    rangesData.add(buildRangeData(minValue));
    return rangesData;   
  }
            
  private RangeData buildRangeData(String minVal) {
    // Get the field's index at view
    int indexInView = viewBoundaries.getRuntimeViewBase().getFieldIndexInViewByIndexInRecord(fieldView.getId());

    // Create new range data 
    RangeData rangeData = new RangeData();
    rangeData.setFieldIndex(indexInView);

    // Evaluate min value
    Object mgMinVal = stringToMgVal(fieldView.getStorageAttribute(), minVal, fieldView.getLength());            
    // For Alpha/Unicode types, replace the wildcard characters in the padded value
    Object minFieldVal = (fieldView.getStorageAttribute() == StorageAttribute.ALPHA || fieldView.getStorageAttribute() == StorageAttribute.UNICODE) ?
      StrUtil.searchAndReplaceWildChars((String)mgMinVal, fieldView.getLength(), '\0') : mgMinVal;
    FieldValue minFieldValue = new FieldValue();
    minFieldValue.setValue(minFieldVal);
    minFieldValue.setIsNull(false);
    // The min bound gets the wildcard-replaced value; the max bound below is built from it too.
    rangeData.getMin().setValue(minFieldValue);
    rangeData.getMin().setType(RangeType.RANGE_PARAM);

    // Evaluate max value: for Alpha/Unicode types, the null padding is replaced with the highest character
    Object maxFieldVal = (fieldView.getStorageAttribute() == StorageAttribute.ALPHA || fieldView.getStorageAttribute() == StorageAttribute.UNICODE) ?
      ((String)minFieldVal).replace('\0', '\uFFFF') : mgMinVal;
    
    // Set max range parameter value
    FieldValue fieldValue = new FieldValue();
    // For Numeric fields, min and max hold the same NUM_TYPE instance, so the range matches that
    // one number.
    fieldValue.setValue(maxFieldVal);
    fieldValue.setIsNull(false);
    rangeData.getMax().setValue(fieldValue);
    rangeData.getMax().setType(RangeType.RANGE_PARAM);

    return rangeData;
  }
    
  /**
   * Only Alpha, Unicode and Numeric are converted. Any other type fails the assertion.
   */
  private Object stringToMgVal(StorageAttribute type, String value, int length) {
    Object mgVal;
    switch (type) {
      case ALPHA:
      case UNICODE:
        // Pad with null characters up to the field size
        mgVal = DotNetToJavaStringHelper.padRight(value, length, '\0');
        break;
      // The text is parsed as a long and stored as a NUM_TYPE.
      case NUMERIC:
        NUM_TYPE numType = new NUM_TYPE();
        numType.NUM_4_LONG(numType.a_2_long(value));
        mgVal = numType;
        break;
      default:
        Assert.assertTrue("Unhandled case in incremental locate", false);
        mgVal = value;
        break;
    }
    return mgVal;
  }
}
