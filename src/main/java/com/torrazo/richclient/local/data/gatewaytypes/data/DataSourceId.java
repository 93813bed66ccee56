package com.torrazo.richclient.local.data.gatewaytypes.data;

/**
 * Identifies a data source: the application (ctl) index and the data source number in it.
 */
public class DataSourceId {
	private int ctlIdx;
	private int isn;

	public DataSourceId(int ctlIdx, int isn) {
		this.ctlIdx = ctlIdx;
		this.isn = isn;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DataSourceId && ((DataSourceId) obj).ctlIdx == ctlIdx && ((DataSourceId) obj).isn == isn;
	}

	@Override
	public int hashCode() {
		return ctlIdx * 31 + isn;
	}
}
