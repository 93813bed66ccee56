package com.torrazo.richclient.local.data.gateways;

import com.torrazo.richclient.local.data.gatewaytypes.GatewayErrorCode;
import com.torrazo.richclient.util.ReturnResult;

/**
 * The result of a gateway command: the gateway's error code (ANY when it succeeded) and the
 * description of a failure.
 */
public class GatewayResult extends ReturnResult {
	private GatewayErrorCode errorCode = GatewayErrorCode.ANY;
	private String errorDescription;

	public boolean getSuccess() {
		return errorCode == GatewayErrorCode.ANY;
	}

	public GatewayErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(GatewayErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
}
