package com.torrazo.richclient.local;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.CommandsProcessorBase;
import com.torrazo.richclient.cache.CacheUtils;
import com.torrazo.richclient.cache.PersistentOnlyCacheManager;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;
import com.torrazo.richclient.rt.IResultValue;
import com.torrazo.richclient.tasks.MGDataCollection;
import com.torrazo.richclient.tasks.Task;
import com.torrazo.richclient.util.HandleFiles;
import com.torrazo.richclient.util.MgProperties;
import com.torrazo.richclient.util.Scrambler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the client's requests on the device, for an offline application while the server cannot
 * be reached. Its start is the last offline initial response, which the remote processor keeps
 * in the last offline execution file.
 */
public class LocalCommandsProcessor extends CommandsProcessorBase {
	private static LocalCommandsProcessor instance;

	public static synchronized LocalCommandsProcessor getInstance() {
		if (instance == null)
			instance = new LocalCommandsProcessor();
		return instance;
	}

	public String getLastOfflineExecutionPropertiesFileName() {
		return CacheUtils.getAppCacheFolderName() + "/LastOfflineExecution.xml";
	}

	/** @return true when an offline application's last start is kept, so it can start locally */
	public boolean getCanStartWithoutNetwork() {
		return HandleFiles.isExists(getLastOfflineExecutionPropertiesFileName());
	}

	private MgProperties readLastOfflineExecutionProperties() {
		MgProperties properties = new MgProperties();
		properties.loadFromXML(HandleFiles.readToString(getLastOfflineExecutionPropertiesFileName()));
		return properties;
	}

	/** Prepares the encryptor with the key the last offline execution file was written with. */
	public void initializeEncryptor() {
		MgProperties properties = readLastOfflineExecutionProperties();
		String scrambledKey = properties.get("EncryptionKey");
		PersistentOnlyCacheManager.getInstance().initialize("Y".equals(properties.get("DisableEncryption")),
				scrambledKey == null ? null : Scrambler.UnScramble(scrambledKey).getBytes(StandardCharsets.ISO_8859_1));
	}

	/** Marks the last offline start as made with metadata the server no longer has. */
	public void saveUnsyncronizedMetadataFlagInLastOfflineFile() {
		MgProperties properties = readLastOfflineExecutionProperties();
		properties.set("UnsynchronizedMetadata", "Y");
		properties.writeToXMLFile(getLastOfflineExecutionPropertiesFileName());
	}

	/** @return the kept initial response, as the server sent it */
	private String getLastOfflineInitialResponse() {
		String stored = readLastOfflineExecutionProperties().get("InitialResponse").trim();
		if (stored.startsWith("<![CDATA["))
			return stored.substring("<![CDATA[".length(), stored.length() - "]]>".length()).trim();
		byte[] decrypted = PersistentOnlyCacheManager.getInstance().decrypt(android.util.Base64.decode(stored, android.util.Base64.DEFAULT));
		return Scrambler.UnScramble(new String(decrypted, StandardCharsets.UTF_8));
	}

	/** @return the public name of the startup program of the last offline start */
	public String getPublicNameFromLastOfflineInitialResponse() {
		Matcher matcher = Pattern.compile("<task\\s[^>]*public=\"([^\"]*)\"").matcher(getLastOfflineInitialResponse());
		return matcher.find() ? matcher.group(1) : null;
	}

	/** Starts the application from its last offline initial response. */
	@Override
	public boolean startSession() throws Exception {
		initializeEncryptor();
		ClientManager.getInstance().processResponse(getLastOfflineInitialResponse(), 0, null, null);
		return true;
	}

	/**
	 * Without the server, the commands waiting for it end on the device: the programs they unload
	 * or the events they report have no server side, so they are dropped.
	 */
	@Override
	public void execute(SendingInstruction sendingInstruction, SessionStage sessionStage, IResultValue res) {
		MGDataCollection.getInstance().RemoveServerCommands();
	}

	/** @return the cached copy of the server file, or null when it was never fetched */
	@Override
	public String getLocalFileName(String serverFilename, Task task, boolean refreshClientCopy) {
		String url = RemoteCommandsProcessor.getInstance().getServerFilesToClientFiles().get(serverFilename);
		return url == null ? null : CacheUtils.urlToCachedFileName(url);
	}

	/** @return the cached copy of the URL's content, or null when it was never fetched */
	@Override
	public byte[] getContent(String requestedURL, boolean decryptResponse) throws Exception {
		String fileName = CacheUtils.urlToCachedFileName(requestedURL);
		return HandleFiles.isExists(fileName) ? Files.readAllBytes(new File(fileName).toPath()) : null;
	}

	/** Nothing can be uploaded without the server: the answer is null. */
	@Override
	public byte[] uploadFileToServer(String serverFileName, byte[] fileContent, String fileContentMediaType) {
		return null;
	}

	/** There is no server to monitor. */
	@Override
	public void sendMonitorOnly() {
	}
}
