package com.torrazo.richclient.http;

import android.net.Uri;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.prirara.java.elemnts.TimeSpan;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;
import com.torrazo.util.Logger;
import com.torrazo.util.Misc;
import com.torrazo.util.MsgInterface;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpException;

/**
 * Holds at most maxActivities entries, newest first, shared by all HttpManager instances.
 */
public class RecentNetworkActivities {
	
	/**
	 * Default number of displayed rows
	 */
	private static final int DEFAULT_RECENT_ACTIVITIES = 5;
	/**
	 * maximum number of recent network activities
	 */
	private static final int maxActivities = DEFAULT_RECENT_ACTIVITIES;
	/**
	 * recent network activities (limited size collection)
	 */
	private volatile ArrayList<RecentNetworkActivity> _recentActivities;
	private String _tooltipHeader;
	private String _reqExecTimeLabel;
	private String _dataUnit;
	private String _timeUnit;
	

	/**
	 * Only an HttpException is rethrown. Any other failure is ignored, and the labels keep their
	 * previous values, which are null before the first success.
	 */
	public final void getTranslateStrings() throws HttpException {
		try {
			_tooltipHeader = ClientManager.getInstance().getMessageString(
					MsgInterface.STR_RC_RECENT_ACTIVITY_TOOLTIP_HDR);
			_reqExecTimeLabel = ClientManager.getInstance().getMessageString(
					MsgInterface.STR_RC_RECENT_ACTIVITY_TIME_LBL);
			_dataUnit = ClientManager.getInstance().getMessageString(
					MsgInterface.STR_RC_RECENT_ACTIVITY_DATA_UNIT);
			_timeUnit = ClientManager.getInstance().getMessageString(
					MsgInterface.STR_RC_RECENT_ACTIVITY_TIME_UNIT);
			
		} catch(Exception e) {
			if(e instanceof HttpException)
				throw (HttpException) e;
		}
	}

	/**
	 * Append current network activity data
	 * @param seqID
	 * @param requestTime
	 * @param elapsedTime
	 * @param downloadSize
	 * @param url
	 */
	public final void append(long seqID, TimeSpan requestTime, long elapsedTime,
							 long downloadSize, String url) {
		
		// init _recentActivites for 1st addition
		 if (_recentActivities == null) { 
		 // The list is created lazily under this object's lock. Every later change locks the list
		 // itself, and toTooltipString locks it too.
		 synchronized (this) { 
		    if(_recentActivities == null)
			 _recentActivities = new ArrayList<RecentNetworkActivity>(maxActivities); 
				}
		 }
			
		synchronized (_recentActivities) {
			// When full, the last entry is dropped before inserting at index 0. The oldest goes
			// first and the size never exceeds 5.
			if (_recentActivities.size() == maxActivities)
				_recentActivities.remove(maxActivities - 1);
			RecentNetworkActivity recentActivity = new RecentNetworkActivity(this, seqID,
																	requestTime, elapsedTime, 
																	downloadSize, url);
			_recentActivities.add(0, recentActivity);
		}
	}
	
	/**
	 * Generate the tooltip string
	 * @return - tooltip for the status bar's network icon
	 */

	public final String toTooltipString() {
		// Returns an empty string until the first append, and in that case no header is built.
		StringBuilder strBuff = new StringBuilder();
		
		if (_recentActivities != null) {
			synchronized (_recentActivities) {
				// append header
				strBuff.append(getToolTipHeader());
				strBuff.append("\n");
				
				// append recent activities
				Iterator<RecentNetworkActivity> it = _recentActivities.iterator();
				while (it.hasNext()) {
					strBuff.append("\n");
					RecentNetworkActivity recentActivity = it.next();
					strBuff.append(recentActivity.toTooltipString());
				}
			}
		}
		return strBuff.toString();
	}

	/**
	 * Generate the header for tooltip
	 * @return - tooltip header
	 */
	private String getToolTipHeader() {
		StringBuilder strBuff = new StringBuilder();
		String serverUrl = RemoteCommandsProcessor.getInstance().getServerUrl();
		if (!DotNetToJavaStringHelper.isNullOrEmpty(serverUrl)) {
			try {
				Uri url = Misc.createURI(RemoteCommandsProcessor
						.getInstance().getServerUrl());
				strBuff.append(url.getScheme() + "://" + url.getHost());
			} catch (RuntimeException ex) {
				// if for some reason I can't extract url name - get rid of
				// exception, and just put the title
				Logger.getInstance().writeErrorToLog(ex.getMessage(), ex.toString(), ex.getStackTrace());
			}
		}
		strBuff.append("\n" + _tooltipHeader);
		return strBuff.toString();
	}

	/**
	 * Class to hold a data for one recent network activity of RIA client
	 */
	private class RecentNetworkActivity {

		private RecentNetworkActivities _enclosingInstance;
		private long _seqId;
		private TimeSpan _requestTime;
		private long _elapsedTime;
		private long _downloadSize;
		private String _url;

        public RecentNetworkActivity(RecentNetworkActivities enclosingInstance, long seqID, TimeSpan requestTime,
									long elapsedTime, long downloadSize, String url) {
			_requestTime = new TimeSpan();

			_enclosingInstance = enclosingInstance;
			_seqId = seqID;
			_requestTime = requestTime;
			_elapsedTime = elapsedTime;
			_downloadSize = downloadSize;
			_url = url;
		}

		/**
		 * Get the RecentNetworkActivities instance (parent)
		 * @return
		 */
		public final RecentNetworkActivities getEnclosingInstance() {
			return _enclosingInstance;
		}

		/**
		 * Generate the row string representing this network activity
		 * @return
		 */
		public final String toTooltipString() {
			StringBuilder strBuff = new StringBuilder();
			strBuff.append("#");
			strBuff.append(_seqId);
			// Each padding unit is two spaces, and a negative count adds none. For example, seqId
			// 42 gives 5-2=3 units, which is 6 spaces.
			strBuff.append(appendSpaces(5 - String.valueOf(_seqId).length()));
			strBuff.append(" : ");
			strBuff.append(getEnclosingInstance()._reqExecTimeLabel + " ");
			strBuff.append(getFormattedRequestExecutedTime());
			strBuff.append("   ");
			strBuff.append(appendSpaces(5 - String.valueOf(_elapsedTime).length()));
			strBuff.append(String.valueOf(_elapsedTime));
			strBuff.append(" " + getEnclosingInstance()._timeUnit + "   ");
			// The stored size is divided by 1024 for display, so 2048 shows as 2.
			strBuff.append(appendSpaces(5 - String.valueOf(_downloadSize /1024).length()));
			strBuff.append(String.valueOf(_downloadSize /1024));
			strBuff.append(" " + getEnclosingInstance()._dataUnit + "   ");
			// URLs of five or more characters get no padding. Longer URLs are cut to 80
			// characters.
			strBuff.append(appendSpaces(5 - _url.length()));
			strBuff.append(_url.length() <= 80 ? _url : _url.substring(0, 80));
			return strBuff.toString();
		}

		/**
		 * Builds a padding string
		 * 
		 * @param space
		 *            - the number of padding units (two spaces each)
		 * @return - the padding string
		 */
		private String appendSpaces(int space) {
			String emptyStr = "";
			for (int index = space; index > 0; index--) {
				emptyStr += "  ";
			}
			return emptyStr;
		}

		/**
		 * Generate a formatted time when the request has been executed. The time will be in format 10:23:42 (not 10:23:4 for example)
		 * @return - formatted request executed time
		 */
		private String getFormattedRequestExecutedTime() {
			// Each field is zero-padded to two digits, so 9:5:7 prints as 09:05:07.
			StringBuilder timeBuf = new StringBuilder();

			int currHH = _requestTime.Hours;
			int currMM = _requestTime.Minutes;
			int currSS = _requestTime.Seconds;

		    if (currHH < 10) {
				timeBuf.append("0");
			}
			timeBuf.append(currHH);
			timeBuf.append(":");
		    if (currMM < 10) {
				timeBuf.append("0");
			}
			timeBuf.append(currMM);
			timeBuf.append(":");
		    if (currSS < 10) {
				timeBuf.append("0");
			}
			timeBuf.append(currSS);
			return timeBuf.toString();
		}
	}
}
