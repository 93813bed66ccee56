package com.torrazo.richclient.http;

import com.torrazo.util.Misc;

import java.util.regex.Pattern;

import org.apache.http.HttpResponse;

/**
 * Keeps track of session-wide network statistics and allows access to session-wide data.
 */
public class Statistics {
	/**
	 * Amount of time spent waiting for the server's response.
	 */
	private long _accumulatedExternalTime;
	/**
	 * Amount of bytes uploaded to the server
	 */
	private long _accumulatedUploaded;
	/**
	 * Amount of bytes uploaded to the server before compression
	 */
	private long _accumulatedUploadedBeforeCompression;
	/**
	 * Amount of bytes downloaded from the server before decompression
	 */
	private long _accumulatedDownloaded;
	/**
	 * Amount of bytes downloaded from the server after decompression
	 */
	private long _accumulatedDownloadedAfterDecompression;
	private long _accumulatedServerTime;
	private long _accumulatedBrokerTime;
	private final long _startTime = Misc.getSystemMilliseconds();
	private long _requestsCnt;

	/**
	 * Takes the whole-request time and the sizes before compression and after decompression. Wire
	 * sizes come separately through UpdateUploadDownload.
	 */
	public final void RecordRequest(long interval, long uploaded, long downloaded) {
		// NOTE: these operations must be synchronized as they
		// could be accessed from different threads
		synchronized (this) {
			_requestsCnt++;
			_accumulatedExternalTime += interval;
			_accumulatedUploadedBeforeCompression += uploaded;
			_accumulatedDownloadedAfterDecompression += downloaded;
		}
	}

	public final void UpdateUploadDownload(long uploaded, long downloaded) {
		synchronized (this) {
			_accumulatedUploaded += uploaded;
			_accumulatedDownloaded += downloaded;
		}
	}

	private void RecordBrokerTime(long brokerTime) {
		synchronized (this) {
			_accumulatedBrokerTime += brokerTime;
		}
	}

	private void RecordServerTime(long serverTime) {
		synchronized (this) {
			_accumulatedServerTime += serverTime;
		}
	}

	/**
	 * Server time is the first comma-separated value, and broker time is added only when there are
	 * exactly two parts. A non-numeric value throws NumberFormatException to the caller.
	 */
	public final void ProcessInternalHttpHeader(HttpResponse response) {
		// 'uniRTEExecutionTime' is a header containing a string 
		// like the following: "<x>,<y>" where <x> is the server time
		// and <y> is the broker time.
		if (response.getFirstHeader("uniRTEExecutionTime") != null) {
			String uniRTEExecutionTime = response.getFirstHeader("uniRTEExecutionTime").getValue();
			if (uniRTEExecutionTime != null) {
				String[] uniRTEExecutionTimes = uniRTEExecutionTime.split(Pattern.quote(","), -1);
				RecordServerTime(Long.parseLong(uniRTEExecutionTimes[0]));
				if (uniRTEExecutionTimes.length == 2) {
					RecordBrokerTime(Long.parseLong(uniRTEExecutionTimes[1]));
				}
			}
		}
		
		//  'uniBrokerWaitTime' is a header containing a
		// string like the following: "<x>" where <x> is the 
		// broker wait time.
		if (response.getFirstHeader("uniBrokerWaitTime") != null) {
			String uniBrokerWaitTime = response.getFirstHeader("uniBrokerWaitTime").getValue();
			if (uniBrokerWaitTime != null) {
				RecordBrokerTime(Long.parseLong(uniBrokerWaitTime));
			}
		}
	}

	public final long GetAccumulatedExternalTime() {
		synchronized (this) {
			return _accumulatedExternalTime;
		}
	}

	public final long GetRequestsCnt() {
		synchronized (this) {
			return _requestsCnt;
		}
	}

	public final long GetAccumulatedBrokerTime() {
		synchronized (this) {
			return _accumulatedBrokerTime;
		}
	}

	public final long GetAccumulatedServerTime() {
		synchronized (this) {
			return _accumulatedServerTime;
		}
	}

	/**
	 * return the amount of KB that were uploaded to the server before compression
	 */
	private long GetAccumulatedUploadedKBBeforeCompression() {
		return _accumulatedUploadedBeforeCompression / 1024;
	}

	/**
	 * @return - the amount of (approximate) KB that were uploaded to the server
	 */
	public final long GetAccumulatedUploadedKB() {
		return _accumulatedUploaded / 1024;
	}

	/**
	 * @return - the amount of (approximate) KB that were downloaded from the server
	 */
	public final long GetAccumulatedDownloadedKB() {
		return _accumulatedDownloaded / 1024;
	}

	/**
	 * return the amount of KB that were downloaded from the server after decompression
	 */
	private long GetAccumulatedDownloadedKBAfterDecompression() {
		return _accumulatedDownloadedAfterDecompression / 1024;
	}

	/**
	 * count the session time from the moment class was created (thus, from the beginning of the current session)
	 */
	public final long GetSessionTime() {
		return (Misc.getSystemMilliseconds() - _startTime);
	}

	/**
	 * return the compression ratio (in %) of the uploaded data
	 */
	public final double GetUploadedCompressionRatio() {
		double compressionRatio = 0;
		if (GetAccumulatedUploadedKBBeforeCompression() > 0)
			compressionRatio = Math.round((GetAccumulatedUploadedKBBeforeCompression() - GetAccumulatedUploadedKB()) * 100 / (double) GetAccumulatedUploadedKBBeforeCompression());

		return compressionRatio;
	}

	/**
	 * return the compression ratio (in %) of the downloaded data
	 */
	public final double GetDownloadedCompressionRatio() {
		double compressionRatio = 0;
		if (GetAccumulatedDownloadedKBAfterDecompression() > 0)
			compressionRatio = Math.round((GetAccumulatedDownloadedKBAfterDecompression() - GetAccumulatedDownloadedKB()) * 100 / (double) GetAccumulatedDownloadedKBAfterDecompression());

		return compressionRatio;
	}
}
