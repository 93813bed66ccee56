/*
 * Holds a list of server file names and a folder-or-wildcard flag, and fetches each listed file
 * through the remote commands processor.
 */
package com.torrazo.richclient.remote;

import java.util.ArrayList;

import junit.framework.Assert;

public class ServerFileToClientExecutionHelper {

  private boolean requestedForFolderOrWildcard;

  public ArrayList<String> ServerFileNames;

  public ServerFileToClientExecutionHelper() {
    ServerFileNames = new ArrayList<String>();
  }

  public boolean getRequestedForFolderOrWildcard() {
    return requestedForFolderOrWildcard;
  }

  public void setRequestedForFolderOrWildcard(boolean value) {
    requestedForFolderOrWildcard = value;
  }

  public void getMultipleFilesFromServer() throws Exception{
    RemoteCommandsProcessor server = RemoteCommandsProcessor.getInstance();
    String serverFileUrl;
    for (String filename: ServerFileNames) {
      // Every name must already be a key in the processor's server-to-client file map, or the
      // assertion fails.
      Assert.assertTrue(server.getServerFilesToClientFiles().containsKey(filename));
      serverFileUrl = server.getServerFilesToClientFiles().get(filename);
      // The returned content is not kept here.
      server.getContent(serverFileUrl, null, null, false);
    }
  }

}
