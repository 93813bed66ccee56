package com.torrazo.richclient.data;

import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceId;

import java.util.HashMap;

/**
 * Maps a task's data-source real index to the data source it stands for.
 */
public class DbhRealIdxInfo
{
	private final HashMap<String, DataSourceId> _dataSources = new HashMap<String, DataSourceId>();

	/**
	 * @param val entries "ctlIdx,realIdx,isn" separated by '$': the real index realIdx of the
	 *            tasks of component ctlIdx is the data source isn of that component
	 */
	public void fillDbhRealIdxs(String val)
	{
		for (String entry : val.split("\\$"))
		{
			String[] parts = entry.split(",");
			if (parts.length == 3)
				_dataSources.put(parts[0] + "," + parts[1],
						new DataSourceId(Integer.parseInt(parts[0]), Integer.parseInt(parts[2])));
		}
	}

	/**
	 * @return the data source, or null when the index is unknown
	 */
	public DataSourceId getDataSourceId(int taskCtlIdx, int realIdx)
	{
		return _dataSources.get(taskCtlIdx + "," + realIdx);
	}
}
