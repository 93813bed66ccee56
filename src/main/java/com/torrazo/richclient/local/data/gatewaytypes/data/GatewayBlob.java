package com.torrazo.richclient.local.data.gatewaytypes.data;

import com.torrazo.util.Enums;

/**
 * A blob value in the gateway's form: its bytes, content kind and size.
 */
public class GatewayBlob {
	public Object Blob;
	public Enums.BlobContent blobContent;
	public int BlobSize;
}
