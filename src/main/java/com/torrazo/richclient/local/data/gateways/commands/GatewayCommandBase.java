package com.torrazo.richclient.local.data.gateways.commands;

import com.prirara.java.elemnts.RefObject;
import com.torrazo.core.CoreApplication;
import com.torrazo.richclient.local.LocalManager;
import com.torrazo.richclient.local.data.gateways.GatewayAdapter;
import com.torrazo.richclient.local.data.gateways.GatewayResult;
import com.torrazo.richclient.local.data.gatewaytypes.GatewayErrorCode;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.data.DatabaseDefinition;

/**
 * A command run on the local manager's gateway. Its database is that of its data source, or the
 * one named.
 */
public abstract class GatewayCommandBase {
	LocalManager localManager;
	DataSourceDefinition dataSourceDefinition;
	String databaseName;

	public abstract GatewayResult execute() throws Exception;

	protected GatewayAdapter getGatewayAdapter() {
		return localManager.getGatewayAdapter();
	}

	/** @return the command's database definition, or null when the application has none such */
	protected DatabaseDefinition getDbDefinition() {
		return localManager.getApplicationDefinitions().getDatabaseDefinitionsManager().getDatabaseDefinition(
				dataSourceDefinition != null ? dataSourceDefinition.getDatabaseName() : databaseName);
	}

	/**
	 * Sets the definition's location to its file: a relative location lies in the app's
	 * databases folder.
	 */
	protected void updateDataBaseLocation(DatabaseDefinition dbDefinition) {
		dbDefinition.setLocation(CoreApplication.getInstance().getDatabasePath(dbDefinition.getLocation()).getPath());
	}

	/** @return a copy of the command's database definition, located */
	DatabaseDefinition getLocatedDbDefinition() throws CloneNotSupportedException {
		DatabaseDefinition dbDefinition = (DatabaseDefinition) getDbDefinition().clone();
		updateDataBaseLocation(dbDefinition);
		return dbDefinition;
	}

	/** Puts the gateway's description of a failure on the result. */
	protected void setErrorDetails(GatewayResult result) {
		if (!result.getSuccess()) {
			RefObject<Integer> errorCode = new RefObject<Integer>(0);
			RefObject<String> errorMessage = new RefObject<String>(null);
			getGatewayAdapter().getGateway().lastError(getDbDefinition(), false, errorCode, errorMessage);
			result.setErrorDescription(errorMessage.argvalue);
		}
	}

	/** @return the result of the gateway's answer */
	GatewayResult result(GatewayErrorCode errorCode) {
		GatewayResult result = new GatewayResult();
		result.setErrorCode(errorCode);
		setErrorDetails(result);
		return result;
	}
}
