package com.torrazo.richclient.commands.ServerToClient;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.commands.IClientCommand;
import com.torrazo.richclient.rt.IResultValue;
import com.torrazo.richclient.tasks.MGData;
import com.torrazo.richclient.tasks.MGDataCollection;
import com.torrazo.richclient.tasks.Task;
import com.torrazo.unipaas.Commands;

import java.util.HashMap;

/**
 * A command the server sends for the client to run after its response is read:
 * {@code <command type="result" val="VALUE"/>} hands the value to the request's result;
 * {@code <command type="abort" task="ID"/>} ends the task;
 * {@code <command type="rows" task="ID" control="TABLE" first="N" val="a|b;c|d"/>} shows the rows of a
 * table from row N on (the cells of each row, in the table children's order).
 */
public class ClientTargetedCommand implements IClientCommand {

	private final HashMap<String, String> _attrs;

	private ClientTargetedCommand(HashMap<String, String> attrs) {
		_attrs = attrs;
	}

	/** Reads the command tag at the parser's position and moves past it. */
	public static ClientTargetedCommand fillData() {
		return new ClientTargetedCommand(MGData.readTagAttributes(ClientManager.getInstance().getParser(), "command"));
	}

	public void execute(IResultValue res) {
		String type = _attrs.get("type");
		if (type.equals("result")) {
			if (res != null)
				res.SetResultValue(_attrs.get("val"));
		} else if (type.equals("abort")) {
			Task task = MGDataCollection.getInstance().GetTaskByID(_attrs.get("task"));
			if (task != null)
				task.stop();
		} else if (type.equals("rows")) {
			Task task = MGDataCollection.getInstance().GetTaskByID(_attrs.get("task"));
			if (task != null && task.getForm() != null)
				Commands.setRows(task.getForm().getCtrl(_attrs.get("control")), Integer.parseInt(_attrs.get("first")), _attrs.get("val"));
		}
	}
}
