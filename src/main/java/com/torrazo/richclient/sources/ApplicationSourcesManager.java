package com.torrazo.richclient.sources;

import com.torrazo.richclient.http.HttpManager;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;

import java.util.Hashtable;

/**
 * The application's sources (task definitions and the like) read from the server, and the state
 * of the local data sources built from them.
 */
public class ApplicationSourcesManager {

	private static ApplicationSourcesManager _instance;

	private final SourcesSyncStatus _sourcesSyncStatus = new SourcesSyncStatus();
	private final OfflineRequiredMetadataCollection _offlineRequiredMetadataCollection = new OfflineRequiredMetadataCollection();
	/** sources read since the last commit (URL -> remote time) */
	private final Hashtable<String, String> _uncommittedSources = new Hashtable<String, String>();
	private boolean _sourceIntegrityEnabled = true;

	public static synchronized ApplicationSourcesManager getInstance() {
		if (_instance == null)
			_instance = new ApplicationSourcesManager();
		return _instance;
	}

	public SourcesSyncStatus getSourcesSyncStatus() {
		return _sourcesSyncStatus;
	}

	public OfflineRequiredMetadataCollection getOfflineRequiredMetadataCollection() {
		return _offlineRequiredMetadataCollection;
	}

	/**
	 * Reads a source through the cache ("CACHE=" URL with its remote time) and notes it.
	 */
	public Object readSource(String url, boolean decrypt) throws Exception {
		byte[] content = RemoteCommandsProcessor.getInstance().getContent(url, decrypt);
		_uncommittedSources.put(url, HttpManager.GetInstance().GetRemoteTime(url));
		return content;
	}

	/**
	 * The sources read since the last commit become the ones the offline application needs.
	 */
	public void commit() {
		_offlineRequiredMetadataCollection._collectedMetadata.putAll(_uncommittedSources);
		_uncommittedSources.clear();
	}

	/**
	 * Forgets the sources read since the last commit.
	 */
	public void rollBack() {
		_uncommittedSources.clear();
	}

	/**
	 * Stops checking the local data sources against the sources.
	 */
	public void disableSourceIntegrity() {
		_sourceIntegrityEnabled = false;
		_sourcesSyncStatus.setTablesIncompatibleWithDataSources(false);
	}

	/**
	 * Whether the local tables still fit the data sources.
	 */
	public class SourcesSyncStatus {
		private boolean _tablesIncompatibleWithDataSources;

		public boolean getTablesIncompatibleWithDataSources() {
			return _sourceIntegrityEnabled && _tablesIncompatibleWithDataSources;
		}

		public void setTablesIncompatibleWithDataSources(boolean value) {
			_tablesIncompatibleWithDataSources = value;
		}
	}

	/**
	 * The sources an offline application needs (URL -> remote time), verified with the server
	 * when it is reached again.
	 */
	public static class OfflineRequiredMetadataCollection {
		private final Hashtable<String, String> _collectedMetadata = new Hashtable<String, String>();

		public Hashtable<String, String> getCollectedMetadata() {
			return _collectedMetadata;
		}
	}
}
