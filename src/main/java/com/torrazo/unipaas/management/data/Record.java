package com.torrazo.unipaas.management.data;

import android.util.Xml;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.prirara.java.elemnts.RefObject;
import com.torrazo.richclient.util.Base64;
import com.torrazo.unipaas.Manager;
import com.torrazo.unipaas.management.gui.DisplayConvertor;
import com.torrazo.unipaas.management.gui.PIC;
import com.torrazo.util.Enums.FldStorage;
import com.torrazo.util.StorageAttribute_Class.StorageAttribute;
import com.torrazo.util.StrUtil;
import com.torrazo.util.UtilStrByteMode;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;

/*Record holds the data part of a row in the task record data structure.
 */
public abstract class Record implements IRecord, Comparable 
 {					
	//The id of this record.
	protected int _id;

	// indicates whether this record is new
	protected boolean _newRec;

	// The type of modifications performed on this record
	protected DataModificationTypes _mode = DataModificationTypes.NONE;

	// data-control refs (vector of DcValuesReference)
	protected ObjectReferencesCollection _dcRefs;

	// the data view owning the data-control values referenced by this record
	protected com.torrazo.richclient.data.DataView _dataview;

	// <value> indication that there is a field value that has been changed
	// by compute
	protected boolean _inCompute;
	// <value> indication that there is a field value that has been changed
	// by recompute
	protected boolean _inRecompute;

	
	public Record() 
 {
		// getId returns Integer.MIN_VALUE until an id is assigned.
		_id = Integer.MIN_VALUE;
	}
		
	public final boolean getInCompute () { 	return _inCompute; 	}
	public final boolean getInRecompute (){ 	return _inRecompute;   }

	public static Object deSerializeItemVal(byte[] itemVal,
			FieldDef sourceField, StorageAttribute destinationItemAttr,
			FldStorage destinationFieldStorage, RefObject<Integer> offset) {
		int len=0;
		Object val=null;
		String encodingForAlpha;
		if(UtilStrByteMode.isLocaleDefLangDBCS())
			encodingForAlpha = UtilStrByteMode.getDefaultEncoding();
		else
			encodingForAlpha = Manager.getEnvironment().GetEncoding();
		
		try
		{
			int moveOffset = 0;
			String strLen;
					
			//get the length
			switch (sourceField.getType())
			{
				case ALPHA:
				case UNICODE:
				case NUMERIC:
				case DATE:
				case TIME:
				case BOOLEAN:
					moveOffset = 4;
				  
					//from ASCII(0xXX) => current charset(0xXX)
					strLen = new String(itemVal, offset.argvalue, moveOffset, Manager.getEnvironment().GetEncoding().toString());
					len = DotNetToJavaStringHelper.ConvertStringToNumberByBase(strLen, 16);
					offset.argvalue += moveOffset;
					moveOffset = len;
					break;
				default:
					break;
			}
				  
			//read the value
			switch (sourceField.getType())
			{
				case ALPHA:
					val = new String(itemVal, offset.argvalue, len, encodingForAlpha);
					break;
					
				case UNICODE:
					// the length is given in characters of two bytes each
					moveOffset = len * 2;
					val = new String(itemVal, offset.argvalue, moveOffset, "UTF-16LE");
					break;
					
				case NUMERIC:
					// A source field without a storage passes the runtime's own number (NUM_TYPE).
					if (sourceField.getStorage() == null) {
						NUM_TYPE num = new NUM_TYPE();
						System.arraycopy(itemVal, offset.argvalue, num._data, 0, len);
						val = num;
						break;
					}
					// The listed storages decode with the source's own layout. Any other source
					// storage falls back to the destination's storage.
					switch(sourceField.getStorage())
					{
						case NUMERIC_SIGNED:
						case NUMERIC_FLOAT:
						case NUMERIC_PACKED_DEC:
						case NUMERIC_STRING:	
							val = convertNumericField(itemVal, len, sourceField.getStorage(),offset);
							break;
						default:
							val = convertNumericField(itemVal, len, destinationFieldStorage, offset);
							break;
					}
					break;
					
				case DATE:
				case TIME:
					switch(sourceField.getStorage())
					{
						case DATE_INTEGER:
						case DATE_INTEGER_1901:
						case DATE_YYMD:
						case DATE_MAGIC:
						case DATE_MAGIC_1901:
						case DATE_STRING:
						case TIME_INTEGER:
						case TIME_HMSH:
						case TIME_MAGIC:
						case TIME_STRING:
							Object sourceVal = convertDateTimeField(itemVal, len, sourceField.getStorage(),offset);
							DisplayConvertor displayConvertor=DisplayConvertor.getInstance();
							switch (sourceField.getStorage()) {
								case DATE_INTEGER:
								case DATE_INTEGER_1901:
								case DATE_YYMD:
								case DATE_MAGIC:
								case DATE_MAGIC_1901:
									// Integer-stored dates become 8-char "YYYYMMDD" text only when
									// the destination is DATE_STRING. Otherwise the integer is
									// kept.
									if (destinationFieldStorage == FldStorage.DATE_STRING)
										val = displayConvertor.to_a(null, 8, (Integer) sourceVal, "YYYYMMDD", 0);
									else
										val = sourceVal;
									break;
								case DATE_STRING:		
									val = sourceVal;
									// String dates are converted back to an integer only for a
									// DATE_INTEGER destination.
									if (destinationFieldStorage == FldStorage.DATE_INTEGER)
										val = displayConvertor.a_2_date((String) val, "YYYYMMDD", 0);
									break;
								case TIME_INTEGER:
								case TIME_HMSH:
								case TIME_MAGIC:
									if (destinationFieldStorage == FldStorage.TIME_STRING)
										val = displayConvertor.time_2_a(null, 6, (Integer) sourceVal,"HHMMSS", 0, false);
									else
										val = sourceVal;
									break;
								case TIME_STRING:
									val = sourceVal;
									if (destinationFieldStorage == FldStorage.TIME_INTEGER)
										val = displayConvertor.a_2_time((String) val,new PIC("HHMMSS", StorageAttribute.TIME, 0), false);
									break;
								
							}
							break;
						default:
							val = convertDateTimeField(itemVal, len, destinationFieldStorage, offset);
							break;
					}	
				  
					break;
					
				case BOOLEAN:
					byte[] array = new byte[len];
					System.arraycopy(itemVal, offset.argvalue, array, 0, array.length);
					// getShort reads the first 2 bytes, so the boolean length must be at least 2.
					val = ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN).getShort();
					break;
					
				// A blob starts with a 2-byte little-endian packet count, followed by a 4-digit
				// hex length for the first packet.
				case BLOB:
					short noOfPackets = 0;
					
					strLen = new String(itemVal, offset.argvalue, 2, Manager.getEnvironment().GetEncoding().toString());
					array = new byte[2];
					System.arraycopy(itemVal, offset.argvalue, array, 0, array.length);
					noOfPackets = ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN).getShort();
					offset.argvalue+= 2;

					moveOffset = 4;
					strLen = new String(itemVal, offset.argvalue, moveOffset, Manager.getEnvironment().GetEncoding().toString());
					len = DotNetToJavaStringHelper.ConvertStringToNumberByBase(strLen, 16);
					offset.argvalue += moveOffset;
					moveOffset = len;
					
					String blobVal;
					
					// A set 0x8000 bit means the blob spans several packets, which are gathered by
					// the byte-array getSpannedField.
					if((len & 0x8000) > 0)
					{
						StringBuilder suffixBuf = new StringBuilder();
						moveOffset = getSpannedField(itemVal, len, offset.argvalue, sourceField.getType(), suffixBuf, false, noOfPackets);
						blobVal = suffixBuf.toString();
					}
					else
					{
						blobVal = new String(itemVal, offset.argvalue, moveOffset, Manager.getEnvironment().GetEncoding().toString());
					}
					
					// A source field without a storage passes the runtime's own blob.
					if (sourceField.getStorage() == null)
						val = blobVal;
					else switch(sourceField.getStorage())
					{
						case BLOB:   
							  		 val = BlobType.removeBlobPrefix(blobVal).getBytes(Manager.getEnvironment().GetEncoding().toString());
							 		 break;
						
						case ANSI_BLOB : val = BlobType.getString(blobVal);
											break;
						
						case UNICODE_BLOB: val = BlobType.getString(blobVal);
											break;
					}
					
					break;
				default:
					break;				   
			}

			// Moves offset past the value just read, so the next call starts at the following
			// item.
			offset.argvalue += moveOffset;
		}
		catch(Exception e)
		{
			
		}
		return val;

	}

	@Override
	public final DataModificationTypes getMode() {
		return _mode;
	}

	@Override
	public final int getId() {
		return _id;
	}

	@Override
	public final boolean isNewRec() {

		return _newRec;
	}

	/*
		 * For a given DIT control index, returns a DC's id, if any. If there is no
		 * corresponding DC, -2 is returned.
		 */
	@Override
	public final int getDcId(int ditIdx) {
		// The first reference whose ditIdx matches wins. The result is -2 when _dcRefs is null or
		// nothing matches.
		int dcId = -2; // by default, none

		if (_dcRefs != null) {
			Iterator<ObjectReferenceBase> iterator = _dcRefs.iterator();
			while (iterator.hasNext()) {
				DcValuesReference dcRef = (DcValuesReference) iterator.next();

				if (ditIdx == dcRef.ditIdx) {
					dcId = dcRef.getDcValues().getId();
					break;
				}
			}
		}

		return dcId;
	}

	@Override
	public String getFieldDataXML(int fldIdx, boolean getOldVal) throws Exception {
		return null;
	}

	private static String byteStreamToString(StringBuilder stream)
	{
		int indx = 0;
		StringBuilder result = new StringBuilder(stream.length()/2);
		while(indx < stream.length()) {
			// Each pair of hex digits becomes one char. For example, "4142" becomes "AB". An
			// odd-length stream throws on the last pair.
			char currChar = (char)DotNetToJavaStringHelper.ConvertStringToNumberByBase(""+stream.charAt(indx)+stream.charAt(indx+1), 16);
			result.append(currChar);
			indx+=2;
		}
		return result.toString();
	}
	public static String byteStreamToString(String stream)
	{
		return byteStreamToString(new StringBuilder(stream));
	}

	public static byte[] serializeItemVal(String itemVal, StorageAttribute itemAttr){

		assert 	itemVal != null;
		int len=0;
		String strLen = new String();
		String tmpBufLen=new String();
		String valueSize;
		byte[] tmpBuf = null;
		byte[] data;
		
		String encodingForAlpha;
		if(UtilStrByteMode.isLocaleDefLangDBCS())
			encodingForAlpha = UtilStrByteMode.getDefaultEncoding();
		else
			encodingForAlpha = Manager.getEnvironment().GetEncoding();
		
		try
		{
			switch (itemAttr) {

			case DATE:
			case TIME:
			case NUMERIC:
				// Numbers, dates and times go out as the raw NUM_TYPE bytes, with no length
				// prefix.
				NUM_TYPE numType = new NUM_TYPE(itemVal);
				tmpBuf = numType._data;
				
				break;
			
			case ALPHA:
				itemVal = StrUtil.rtrim(itemVal);
				
				// The prefix counts bytes in the locale's byte mode, not chars. For example,
				// "Hello" gives "0005".
				len = UtilStrByteMode.lenB(itemVal);
				valueSize = DotNetToJavaStringHelper.ConvertNumberToStringInBase(len, 16);
				valueSize = valueSize.toUpperCase();
				
				for (int j = 0; j < 4-valueSize.length(); j++)
				{
					tmpBufLen += "0";
				}
				tmpBufLen += valueSize;
				
				data = tmpBufLen.getBytes(Manager.getEnvironment().GetEncoding().toString());
				byte[] valueBytes = itemVal.getBytes(encodingForAlpha);
				
				tmpBuf=new byte[data.length + valueBytes.length];
				System.arraycopy(data, 0, tmpBuf, 0, data.length);
				System.arraycopy(valueBytes, 0, tmpBuf, data.length, valueBytes.length);
				
				break;
				
			case UNICODE:
				itemVal = StrUtil.rtrim(itemVal);
				
				len = UtilStrByteMode.lenB(itemVal); 
				valueSize = DotNetToJavaStringHelper.ConvertNumberToStringInBase(len, 16);
				valueSize = valueSize.toUpperCase();

				for (int j = 0; j < 4-valueSize.length(); j++)
				{
					tmpBufLen += "0";
				}
				tmpBufLen += valueSize;
				
				data = tmpBufLen.getBytes(Manager.getEnvironment().GetEncoding().toString());
				byte[] utf16Bytes = itemVal.getBytes("UTF-16LE");
				
				tmpBuf=new byte[data.length + utf16Bytes.length];
				System.arraycopy(data, 0, tmpBuf, 0, data.length);
				System.arraycopy(utf16Bytes, 0, tmpBuf, data.length, utf16Bytes.length);

				break;
				
			case BLOB:
				String tempItemVal;
				
				// Blobs are split into packets of at most 0xFFFF bytes. The layout is a 4-char hex
				// packet count (written last, at offset 0), then each packet as a 4-char hex
				// length plus its data. For example, 70000 bytes become "0002", "FFFF" + 65535
				// bytes, "1171" + 4465 bytes.
				len = itemVal.getBytes(Xml.Encoding.ISO_8859_1.toString()).length;
				int noOfPackets = len/0xFFFF;
				
				int pos = 0;
				
				tmpBuf=new byte[(noOfPackets+1)*4+len+4];
				int dataOffset = 4 ;

				tmpBufLen = "FFFF";
				data = tmpBufLen.getBytes(Manager.getEnvironment().GetEncoding().toString());
				
				for(int i=0;i<noOfPackets;i++)
				{
					tempItemVal = itemVal.substring(pos, pos+0xFFFF);
					pos = pos+0xFFFF;
					valueBytes= tempItemVal.getBytes(Xml.Encoding.ISO_8859_1.toString());
					
					System.arraycopy(data, 0, tmpBuf, dataOffset, data.length);
					dataOffset += data.length;
					System.arraycopy(valueBytes, 0, tmpBuf, dataOffset, valueBytes.length);
					dataOffset += valueBytes.length;
				}
				
				if(len%0xFFFF > 0)
				{
					tempItemVal = itemVal.substring(pos, pos+len-pos);
					valueBytes = tempItemVal.getBytes(Xml.Encoding.ISO_8859_1.toString());
					
					strLen = Integer.toHexString(valueBytes.length);
					// Left-pads to 4 hex digits: "2" becomes "0002" and "1171" stays "1171".
					strLen = ("0000"+strLen).substring(strLen.length());
					data= strLen.getBytes(Manager.getEnvironment().GetEncoding().toString());
	
					System.arraycopy(data, 0, tmpBuf, dataOffset, data.length);
					dataOffset += data.length;
					System.arraycopy(valueBytes, 0, tmpBuf, dataOffset, valueBytes.length);
					dataOffset += valueBytes.length;
					
					noOfPackets++;
				}
				
				strLen = Integer.toHexString(noOfPackets);
				strLen = ("0000"+strLen).substring(strLen.length());
				data= strLen.getBytes(Manager.getEnvironment().GetEncoding().toString());
				System.arraycopy(data, 0, tmpBuf, 0, data.length);
				
				break;
			
			case BOOLEAN:
				// Booleans are written as raw encoded text, with no length prefix.
				tmpBuf=itemVal.getBytes(Manager.getEnvironment().GetEncoding().toString());
				break;
			
			default:
				break;
			}
		}
		catch(Exception e)
		{
			
		}
		return tmpBuf;
	}
	
	/*
	 * given a string that represents the data-value of an item/field. if the it
	 * fits into a single segment then return a string representation of the
	 * length of the segment should be put before the item or 0xFFxx if requires
	 * spanning if requires spanning,the length of the segment should present in
	 * the lines,contain the item followed by the size of the other segments -
	 * each segment must be complete and padded to be multiple of 2 characters. we
	 * assume that before using this function the string was converted into the
	 * 'general' code-page
	 */
	public static String serializeItemVal(String itemVal,StorageAttribute itemAttr,StorageAttribute cellAttr, boolean toBase64) {

		assert itemVal != null;
		// Doubled because the hex form uses two digits per byte. Only that many leading digits are
		// kept.
		int significantNumSize = Manager.getEnvironment().GetSignificantNumSize() * 2;//size of num in bytes
		StringBuilder tmpBuf = new StringBuilder();//buffer for the output

		String valueSize;//length of cur block

		switch (itemAttr) {

			case DATE:
			case TIME:
			case NUMERIC:
				if (toBase64)
					itemVal = Base64.encode(byteStreamToString(itemVal.substring(0, significantNumSize)) , Manager.getEnvironment().GetEncoding());
				else
					itemVal = itemVal.substring(0, significantNumSize);
				break;
			case ALPHA:
			case UNICODE:
				itemVal = StrUtil.rtrim(itemVal);
				int pos = 0;//the position we are handling
				int nullChrPos = 0;//position of null char
				int fldValLen = itemVal.length();//length of the field
	
				//add length of first block
				do {
					nullChrPos = itemVal.indexOf(0, pos);
	
					if (nullChrPos == -1)  { //we no longer have null chars
						valueSize = DotNetToJavaStringHelper.ConvertNumberToStringInBase(fldValLen-pos, 16);
						valueSize = valueSize.toUpperCase();
						for (int j = 0; j < 4-valueSize.length(); j++){
							tmpBuf.append('0');
						}
						tmpBuf.append(valueSize);
						if (pos > 0)
							itemVal =itemVal.substring(pos, fldValLen); //get relevant part of itemVal
						pos = fldValLen;
					} else {//spanned segment ending at a null char
						// Text up to a null char gets its length with the 0x8000 bit set, then a
						// 4-digit hex count of the null run, then each null as two hex digits. For
						// "AB\0\0C" this writes "8002AB" + "0002" + "0000", and the next pass
						// writes "0001" before the trailing "C" is appended.
						valueSize = DotNetToJavaStringHelper.ConvertNumberToStringInBase(nullChrPos-pos+0x8000,16);
						valueSize = valueSize.toUpperCase();//convert to hex
						tmpBuf.append(valueSize);
						tmpBuf.append(itemVal.substring(pos, (nullChrPos)));//add string
						int j = 1;//we already have one nullChar
	
						//while we have more null chars
						while (j<fldValLen-nullChrPos && (itemVal.charAt(nullChrPos+j) == '\0'))
						{
							j++;
						}
						
						  //build correct length of null-chars to be in our buffer
						  valueSize = "0000"+DotNetToJavaStringHelper.ConvertNumberToStringInBase(j, 16).toUpperCase();
						  tmpBuf.append(valueSize.substring(valueSize.length() - 4));
						  pos = nullChrPos;
						  while (j>0){
							valueSize = "0"+DotNetToJavaStringHelper.ConvertNumberToStringInBase(itemVal.charAt(nullChrPos), 16);
							tmpBuf.append(valueSize.substring(valueSize.length() - 2));
							j--;
							pos++;
						}
						// When the value ends in nulls, the closing "0000" length ends the field,
						// and itemVal is emptied so the final append adds nothing.
						if (pos >= fldValLen){
							tmpBuf.append("0000");
							itemVal = "";
							break;
						} 
					}
				} while (!(pos >= fldValLen));
				break;
				case BLOB:
				case BLOB_VECTOR:
				case DOTNET:
					pos = 0;
					fldValLen = itemVal.length();
					
					if(!UtilStrByteMode.isLocaleDefLangDBCS() || itemAttr != StorageAttribute.BLOB_VECTOR || !(cellAttr == StorageAttribute.ALPHA || cellAttr == StorageAttribute.MEMO)){
						do {
							// Values up to pos+0x7FFF go out as one last segment with a
							// plain 4-digit hex length. Only that segment is hex-dumped or
							// Base64-encoded into itemVal, which is appended after the loop.
							if (fldValLen <= pos+0x7FFF) {//last segment
								valueSize = DotNetToJavaStringHelper.ConvertNumberToStringInBase(fldValLen-pos, 16);
								valueSize = valueSize.toUpperCase();
								for (int j = 0; j < 4-valueSize.length(); j++){
									tmpBuf.append('0');
								}
								tmpBuf.append(valueSize);
								if (pos > 0) {
									itemVal =itemVal.substring(pos, fldValLen); //get relevant part of itemVal
								}
								if (!toBase64)
									itemVal = StrUtil.stringToHexaDump(itemVal, 4);
								else
									itemVal =Base64.encode(itemVal, Manager.getEnvironment().GetEncoding());
								pos = fldValLen;
			
							} else {//spanned segment
								// "FFFF" is the 0x8000 spanned flag combined with a 0x7FFF segment
								// length. Each full segment is followed by a "0000" placeholder
								// length.
								valueSize = "FFFF";
								tmpBuf.append(valueSize);
								if (!toBase64)
										tmpBuf.append(StrUtil.stringToHexaDump(itemVal.substring(pos, pos+0x7FFF), 4));
								else
										tmpBuf.append(Base64.encode(itemVal.substring(pos, pos+0x7FFF),Manager.getEnvironment().GetEncoding()));
								tmpBuf.append("0000");
								pos +=0x7FFF;
							}
						} while (!(pos >= fldValLen));	
					}
					else{
						// DBCS vectors of alpha cells are cut into 0x3FFF-char pieces. The header
						// is the piece's byte length (lenB), plus 0x8000 when more pieces follow.
						itemVal = VectorType.adjustAlphaStringsInFlatData(itemVal);
						do {
							if (itemVal.length() <= pos+0x3FFF) {//last segment
								if (pos > 0) {
									itemVal =itemVal.substring(pos); //get relevant part of itemVal
								}
								
								valueSize = DotNetToJavaStringHelper.ConvertNumberToStringInBase(UtilStrByteMode.lenB(itemVal),16);
								valueSize = valueSize.toUpperCase();
								//add length of first block
								for (int j = 0; j < 4-valueSize.length(); j++){
									tmpBuf.append('0');
								}
								tmpBuf.append(valueSize);
								try
								{
									if (!toBase64)
										itemVal = StrUtil.stringToHexaDump(itemVal, 4);
									else
										itemVal =Base64.encode(itemVal, true, Manager.getEnvironment().GetEncoding());
									pos = fldValLen;
								}catch(Exception e)
								{
									e.printStackTrace();
								}
			
							} else {//spanned segment
								
								String strSub = itemVal.substring(pos, pos+0x3FFF);
								
								valueSize = DotNetToJavaStringHelper.ConvertNumberToStringInBase(UtilStrByteMode.lenB(strSub)+0x8000,16);
								valueSize = valueSize.toUpperCase();
								tmpBuf.append(valueSize);
								try
								{
									tmpBuf.append(!toBase64 ? StrUtil.stringToHexaDump(strSub, 4) : Base64.encode(strSub, true, Manager.getEnvironment().GetEncoding()));
									tmpBuf.append("0000"); //To indicate end of spanned field
									pos += 0x3FFF;
								}catch(Exception e)
								{
									e.printStackTrace();
								}
							}
						} while (!(pos >= fldValLen));	
						
					}
					break;
				default:
					break;
		}
		tmpBuf.append(itemVal);

		return tmpBuf.toString();
	}
		
	
	public static Object convertNumericField(byte[] itemVal, int count,  FldStorage fieldStorage,RefObject<Integer> offset) throws UnsupportedEncodingException
	{
		Object val = null;
		switch(fieldStorage)
		{
			case NUMERIC_SIGNED:
				byte[] array = new byte[count];
				System.arraycopy(itemVal, offset.argvalue, array, 0, array.length);
				// getInt needs count of at least 4, and getDouble below needs at least 8. Any
				// extra bytes are ignored.
				val = ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN).getInt();
				break;
			case NUMERIC_FLOAT: 
				array = new byte[count];
				System.arraycopy(itemVal, offset.argvalue, array, 0, array.length);
				val = ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN).getDouble();
				break;
			case NUMERIC_PACKED_DEC:
			case NUMERIC_STRING:
				val= new String(itemVal, offset.argvalue, count, Manager.getEnvironment().GetEncoding().toString());
				break;
			default:
				break;
		}
		
		return val;

	}
	
	public static Object convertDateTimeField(byte[] itemVal, int count,  FldStorage fieldStorage,RefObject<Integer> offset) throws UnsupportedEncodingException 
	{
		Object val = null;
		switch(fieldStorage)
		{
			case DATE_INTEGER:
			case DATE_INTEGER_1901:
			case DATE_YYMD:
			case DATE_MAGIC:
			case DATE_MAGIC_1901:
			case TIME_INTEGER:
			case TIME_HMSH:
			case TIME_MAGIC:
				byte[] array = new byte[count];
				System.arraycopy(itemVal, offset.argvalue, array, 0, array.length);
				val = ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN).getInt();
				break;
			case DATE_STRING:
			case TIME_STRING:
				val= new String(itemVal, offset.argvalue, count, Manager.getEnvironment().GetEncoding().toString());
				break;
			default:
				break;
		}

		return val;

	}


	
	/*
		* parses a serialized item value: reads the segment length(s), decodes
		* the value and, for spanned values, concatenates all segments.
		* the length consumed by parsing is returned in parsedLen.
		*/

	public static String deSerializeItemVal(String itemVal,
											StorageAttribute itemAttr, int itemLen, boolean useHex,
											StorageAttribute cellAttr, RefObject<Integer> parsedLen)
			throws Exception {

		int idx = 0; // offset of the idx while parsing fieldVal
		String val;
		int endIdx;
		int len; // a segment is represented by a 2byte it's len

		if (itemAttr == StorageAttribute.ALPHA
				|| itemAttr == StorageAttribute.UNICODE
				|| itemAttr == StorageAttribute.BLOB
				|| itemAttr == StorageAttribute.BLOB_VECTOR
				|| itemAttr == StorageAttribute.DOTNET) {

			// step 1. get len of segment
			endIdx = idx + 4; // every len of segment take 4 bytes (0xXXXX)
			String segmentSize = itemVal.substring(idx, endIdx);
			len = DotNetToJavaStringHelper.ConvertStringToNumberByBase(segmentSize,16);
			idx = endIdx;
		} else if (itemAttr == StorageAttribute.BOOLEAN)
			len = 1;
		else {
			int significantNumSize = Manager.getEnvironment()
					.GetSignificantNumSize();
			if (useHex)
				len = significantNumSize * 2;
			else
				len = ((significantNumSize + 2) / 3) * 4;
		}

		// if there are no spanned record => val = GetString(fldsVal, idx,
		// len);
		if ((len & 0x8000) > 0) {
			StringBuilder tmp = new StringBuilder();
			// mask the most significant bit
			len = len & 0x7FFF; // only the following 15 bit will be the length
			if (itemAttr == StorageAttribute.BLOB
					|| itemAttr == StorageAttribute.BLOB_VECTOR
					|| itemAttr == StorageAttribute.DOTNET) {
				// Blob lengths count bytes, so they are scaled to text length: n*2 hex digits, or
				// ((n+2)/3)*4 Base64 chars. For example, 10 bytes take 20 hex digits or 16 Base64
				// chars.
				if (useHex)
					len = len * 2;
				else
					len = ((len + 2) / 3) * 4;
			}

			parsedLen.argvalue = getSpannedField(itemVal, len, idx, itemAttr, tmp,
					useHex);
			val = tmp.toString();
			endIdx = idx + parsedLen.argvalue;
		} else {
			if (itemAttr == StorageAttribute.BLOB
					|| itemAttr == StorageAttribute.BLOB_VECTOR
					|| itemAttr == StorageAttribute.DOTNET) {
				if (useHex)
					len = len * 2;
				else {
					len = ((len + 2) / 3) * 4;
				}
			}
			endIdx = idx + len;

			if (endIdx > itemVal.length()) {
				throw new Exception(
						"in Record.fillFieldsData() data string too short:\n"
								+ itemVal);
			}

			if(UtilStrByteMode.isLocaleDefLangDBCS()){ 
				if(itemAttr != StorageAttribute.BLOB_VECTOR){ 
					val = getString(itemVal.substring(idx, endIdx), itemAttr, useHex);
				}
				else{
					val = getString(itemVal.substring(idx, endIdx), itemAttr,
							useHex, cellAttr == StorageAttribute.ALPHA);
				}
			} else {

				val = getString(itemVal.substring(idx, endIdx), itemAttr,
						useHex);
			} 
			
		}

		// ALPHA and UNICODE results are padded to itemLen. Under a DBCS locale, ALPHA is also cut
		// to itemLen bytes, because one char may take two bytes.
		if (itemAttr == StorageAttribute.ALPHA
				|| itemAttr == StorageAttribute.UNICODE) {
			len = itemLen;
			val = StrUtil.padStr(val, len);
			if(itemAttr == StorageAttribute.ALPHA && UtilStrByteMode.isLocaleDefLangDBCS())
				val = UtilStrByteMode.leftB(val,len);
		}

		// Overwrites any value set by getSpannedField: parsedLen is always the total text consumed
		// from the start of itemVal.
		parsedLen.argvalue = endIdx;

		return val;
	}


	public static String getString(String str, StorageAttribute type, boolean useHex) throws Exception
	{
		return getString(str, type, useHex, false);
	}
	
	protected static String getString(String str, StorageAttribute type, boolean useHex, boolean useEnvCharset) throws Exception {
		String result;
		
		// Hex blobs are decoded to one char per byte, and other hex values are returned unchanged.
		// Base64 blobs are decoded to text, and other Base64 values are decoded to hex digits.
		if (useHex)
		{
			if (type == StorageAttribute.BLOB || type == StorageAttribute.BLOB_VECTOR || type == StorageAttribute.DOTNET)
			{
				result = byteStreamToString(str);
			}
			else
			{
				result = str;
			}
		}
		else
		{
			if (type == StorageAttribute.BLOB || type == StorageAttribute.BLOB_VECTOR || type == StorageAttribute.DOTNET)
			{
				result = Base64.decode(str);
			}
			else
			{
				result = Base64.decodeToHex(str);
			}
		}
		
		return result;
	}

	/*
		 * extract field that it's value is spanned on several segments. The result
		 * is a 'general' charset string including all concatenated segments returns
		 * the length consumed by parsing this field : = total length containing
		 * last segment length indication (4 bytes) */
	public static int getSpannedField(String fldsVal, int firstSegLen, int idx,
			StorageAttribute type, StringBuilder result, boolean useHex)
			throws Exception {

		// firstSegLen is the Len of first segment without the following 4bytes
		// of Len of next segment

		int endIdx = idx + firstSegLen;
		int begin = idx;

		if (endIdx > fldsVal.length()) {
			throw new Exception(
					"in Record.getSpannedField() data string too short:\n"
							+ fldsVal);
		}

		// add the first-segment
		result.delete(0, result.length());
		result.append(getString(fldsVal.substring(idx, endIdx), type, useHex));

		// After the first segment comes a 4-digit hex count, followed by that many two-digit hex
		// chars. This matches the null-char runs written by serializeItemVal for ALPHA/UNICODE.
		int lenPos = (idx + firstSegLen);
		endIdx = lenPos + 4;
		String segmentSize = fldsVal.substring(lenPos, endIdx);
		int len;
		len = DotNetToJavaStringHelper.ConvertStringToNumberByBase(segmentSize, 16);

		int dataPos = endIdx;

		if (useHex)
			endIdx = dataPos + len * 2;
		else
			endIdx = dataPos + ((len + 2) / 3) * 4;

		if (endIdx > fldsVal.length()) {
			throw new Exception(
					"in Record.getSpannedField() data string too short:\n"
							+ fldsVal);
		}
		for (; dataPos < endIdx; dataPos += 2) {
			char asciiCode = (char) DotNetToJavaStringHelper.ConvertStringToNumberByBase(fldsVal
					.substring(dataPos, dataPos + 2), 16);
			result.append(asciiCode);
		}

		endIdx = dataPos + 4;
		len = DotNetToJavaStringHelper.ConvertStringToNumberByBase(fldsVal.substring(dataPos,endIdx), 16);

		int nextPos = endIdx;

		// if we are still spanned then call recursively to get next field
		if ((len & 0x8000) > 0) {
			StringBuilder tmp = new StringBuilder();
			// mask the most significant bit
			len = len & 0x7FFF;
			if (type == StorageAttribute.BLOB
					|| type == StorageAttribute.BLOB_VECTOR
					|| type == StorageAttribute.DOTNET) {
				if (useHex)
					len = len * 2;
				else
					len = ((len + 2) / 3) * 4;
			}

			int parsedLen = getSpannedField(fldsVal, len, nextPos, type, tmp,
					useHex);
			result.append(tmp.toString());
			endIdx = nextPos + parsedLen; // we already move over the first
											// segment-len
		} else {

			if (type == StorageAttribute.BLOB
					|| type == StorageAttribute.BLOB_VECTOR
					|| type == StorageAttribute.DOTNET) {
				if (useHex)
					len = len * 2;
				else
					len = ((len + 2) / 3) * 4;
			}

			endIdx = nextPos + len;

			if (endIdx > fldsVal.length()) {
				throw new Exception(
						"in Record.fillFieldsData() data string too short:\n"
								+ fldsVal);
			}

			// The Len's of the following segments are already indicated, so
			// we won't
			// move to get that info
			result.append(getString(fldsVal.substring(nextPos, endIdx), type,
					useHex));
		}

		// return Len of Field+Len of next segment
		return (endIdx - begin);
	}
	
	public static int getSpannedField(byte[] fldsVal, int firstSegLen, int idx, StorageAttribute type, StringBuilder result, boolean useHex, short noOfPackets) throws Exception
	{
	
		int endIdx = idx + firstSegLen;
		int begin = idx;

		if (endIdx > fldsVal.length)
		{
			throw new Exception("in Record.getSpannedField() data string too short:\n" + fldsVal);
		}

		//add the first-segment
		result.delete(0, result.length());
		result.append(new String(fldsVal, idx, firstSegLen, Manager.getEnvironment().GetEncoding().toString()));
			
		// With one packet or fewer, only the first segment is read and 0 is returned, so the
		// caller advances offset by nothing for the data.
		short packetsLeft = (short) (noOfPackets-1);
		// no further packets: nothing more is consumed
		if (packetsLeft <= 0)
			return 0;

		int lenPos = (idx+firstSegLen);
		endIdx = lenPos+4;
		
		String segmentSize = new String(fldsVal, lenPos, 4, Manager.getEnvironment().GetEncoding().toString());
		int len;
		len = Integer.valueOf(segmentSize, 16);
		
		int dataLenPos=endIdx;
		
		if (endIdx > fldsVal.length)
		{
			throw new Exception("in Record.getSpannedField() data string too short:\n" + fldsVal);
		}
		
		endIdx = dataLenPos+4;
		segmentSize = new String(fldsVal, dataLenPos, 4, Manager.getEnvironment().GetEncoding().toString());
		len = Integer.valueOf(segmentSize, 16);
		
		int segPos=endIdx;
		
		// if we are still spanned then call recursively to get next field
		if((len & 0x8000) > 0)
		{
			StringBuilder tmp = new StringBuilder();
			int parsedLen = getSpannedField(fldsVal, len, segPos, type, tmp, useHex, packetsLeft);
			result.append(tmp.toString());
			endIdx = segPos + parsedLen; //we already move over the first segment-len
		}
		else
		{
			endIdx = segPos + len;
		
			if (endIdx > fldsVal.length)
			{
				throw new Exception("in Record.fillFieldsData() data string too short:\n" + fldsVal);
			}

			//The Len's of the following segments are already indicated, so we won't
			//move to get that info
			result.append(new String(fldsVal, segPos, len, Manager.getEnvironment().GetEncoding().toString()));
		}
		
		//return Len of Field+Len of next segment
		return (endIdx - begin);
	}


	
	/*
		* From a String "DitIdx1,DcId1$DitIdx2,DcId2$DitIdx3,DcId3", fills the m_dcRefs member.
		*/
	public void fillDCRef(String valueStr) {

		String []couples ;
		// Null or empty input adds nothing. Otherwise _dcRefs must already exist. For example,
		// "3,7$5,9" adds refs for dit 3 to DC 7 and dit 5 to DC 9.
		if (!DotNetToJavaStringHelper.isNullOrEmpty(valueStr)) {
			couples = StrUtil.tokenize(valueStr,"$");
			int size = couples.length;

			for (int i= 0; i < size; i++) {

				// convert couple string into a reference from this Record
				// to a DcValues object.
				_dcRefs.add(DcValuesReference.Parse(couples[i], _dataview));
			}
		}
	}
	/**
	 * Links a data-control tree index to the DcValues held by the owning data view.
	 */
	public static class DcValuesReference extends ObjectReferenceBase {

		// <summary>
		// index of the data-control tree-node this pair refers to
		// </summary>
		public final int ditIdx;

		public DcValuesReference(int controlId, DcValues referencedDcValues) {
			super(referencedDcValues);
			ditIdx = controlId;
		}

		public DcValues getDcValues() {
			return (DcValues) getReferent();
		}

		// make a copy of this object
		@Override
		public ObjectReferenceBase clone() {
			// The copy shares the same DcValues referent.
			return new DcValuesReference(ditIdx, (DcValues) getReferent());
		}

		public static DcValuesReference Parse(String couple,
											  com.torrazo.richclient.data.DataView dcValuesOwner) {
			// Each couple must hold a comma with an integer on each side. Otherwise substring or
			// parseInt throws.
			int commaPos = couple.indexOf(",");

			// parse the 'ditIdx' string from begining to the comma
			int ditIdx = Integer.parseInt(couple.substring(0, commaPos));
			// parse the 'dcId' string from comma to the end
			int dcId = Integer.parseInt(couple.substring(commaPos + 1));

			return new DcValuesReference(ditIdx, dcValuesOwner.getDcValues(dcId));
		}
	}


}
