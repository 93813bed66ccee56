/*
 * Converts binary blob field values between the runtime's blob string and the gateway's
 * GatewayBlob, using BlobType both to read the runtime value's bytes and size and to rebuild a
 * binary runtime blob from gateway bytes.
 */
package com.torrazo.richclient.local.data.gateways.storage;

import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.richclient.local.data.gatewaytypes.data.GatewayBlob;
import com.torrazo.unipaas.management.data.BlobType;
import com.torrazo.util.Enums;

import junit.framework.Assert;

/**
 * Blob binary storage type
 * 
 */
public class StorageBlobBinary extends StorageBase   {
	public StorageBlobBinary() {
		this.FieldStorage = Enums.FldStorage.BLOB;
	}

	@Override
	public Object convertRuntimeFieldToGateway(DBField dbField, String runtimeValue) throws Exception {
		// Only binary-content blobs belong to this storage, and any other content type fails this
		// JUnit assertion with an error.
		Assert.assertTrue(BlobType.getContentType(runtimeValue) == BlobType.CONTENT_TYPE_BINARY);

		GatewayBlob gatewayValue = new GatewayBlob();
		gatewayValue.Blob = BlobType.getBytes(runtimeValue);
		gatewayValue.blobContent = Enums.BlobContent.BINARY;
		gatewayValue.BlobSize = BlobType.getBlobSize(runtimeValue);

		return gatewayValue;
	}
	
	@Override
	public Object convertGatewayToRuntimeField(DBField dbField, Object gatewayValue) {
		GatewayBlob gatewayBlob = (GatewayBlob) gatewayValue;

		// When the size is zero or negative, null is passed instead of the array, so an empty
		// gateway blob yields a runtime blob without bytes.
		return BlobType.createFromBytes(gatewayBlob.BlobSize > 0 ? (byte[])gatewayBlob.Blob : null, BlobType.CONTENT_TYPE_BINARY); 
	}
}
