package com.torrazo.unipaas;

/**
 * Static commands from the runtime to the GUI and the device.
 */
public class Commands {

	/**
	 * @return the device's last known location from the first enabled provider that has one, or
	 *         null
	 */
	public static android.location.Location getLocation() {
		android.location.LocationManager locationManager = (android.location.LocationManager) com.torrazo.core.CoreApplication
				.getInstance().getSystemService(android.content.Context.LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			android.location.Location location = locationManager.getLastKnownLocation(provider);
			if (location != null)
				return location;
		}
		return null;
	}

	/**
	 * @return the device's current screen configuration
	 */
	public static com.torrazo.unipaas.util.DeviceConfiguration getDeviceConfiguration() {
		return new com.torrazo.unipaas.util.DeviceConfiguration(com.torrazo.core.CoreApplication.getInstance()
				.getResources().getConfiguration());
	}

	/**
	 * Shows a message box on the activity in front and waits for the user's answer.
	 * @param style the buttons (0 OK, 1 OK/Cancel, 3 Yes/No/Cancel, 4 Yes/No) plus the icon (16
	 *            error, 32 question, 48 warning, 64 information)
	 * @return the button pressed: 1 OK, 2 Cancel, 6 Yes, 7 No
	 */
	public static int messageBox(Object parent, final String title, final String msg, final int style) {
		final android.app.Activity activity = com.torrazo.core.CoreApplication.getInstance().currentActivity;
		final java.util.concurrent.ArrayBlockingQueue<Integer> answer = new java.util.concurrent.ArrayBlockingQueue<Integer>(1);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity).setTitle(title)
						.setMessage(msg).setCancelable(false);
				int buttons = style & 0x0F, icon = style & 0xF0;
				if (icon == 16)
					builder.setIcon(android.R.drawable.ic_dialog_alert);
				else if (icon != 0)
					builder.setIcon(android.R.drawable.ic_dialog_info);
				if (buttons == 3 || buttons == 4) {
					builder.setPositiveButton("Yes", answerWith(answer, 6)).setNegativeButton("No", answerWith(answer, 7));
					if (buttons == 3)
						builder.setNeutralButton("Cancel", answerWith(answer, 2));
				} else {
					builder.setPositiveButton("OK", answerWith(answer, 1));
					if (buttons == 1)
						builder.setNegativeButton("Cancel", answerWith(answer, 2));
				}
				builder.show();
			}
		});
		try {
			return answer.take();
		} catch (InterruptedException e) {
			return 2;
		}
	}

	/** A button listener that puts the button's answer in the queue. */
	public static android.content.DialogInterface.OnClickListener answerWith(final java.util.concurrent.BlockingQueue<Integer> answer,
			final int button) {
		return new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				answer.add(button);
			}
		};
	}

	/**
	 * Shows the logon dialog on the activity in front and waits for the user's user ID and password.
	 * @param execProps the dialog's texts (LogonWindowTitle, LogonGroupTitle and, when set, LogonMessageCaption,
	 *            LogonUserIDCaption, LogonPasswordCaption, LogonOKCaption, LogonCancelCaption)
	 * @return the credentials entered, or null when the user cancels
	 */
	public static com.torrazo.unipaas.util.UsernamePasswordCredentials logon(final java.util.Map<String, String> execProps) {
		final android.app.Activity activity = com.torrazo.core.CoreApplication.getInstance().currentActivity;
		final com.torrazo.richclient.ClientManager cm = com.torrazo.richclient.ClientManager.getInstance();
		final java.util.concurrent.ArrayBlockingQueue<Integer> answer = new java.util.concurrent.ArrayBlockingQueue<Integer>(1);
		final android.widget.EditText[] fields = new android.widget.EditText[2];
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.widget.LinearLayout form = new android.widget.LinearLayout(activity);
				form.setOrientation(android.widget.LinearLayout.VERTICAL);
				String[] captions = { execProps.get("LogonGroupTitle"),
						textOr(execProps, "LogonUserIDCaption", cm.getMessageString(com.torrazo.util.MsgInterface.STR_USER_ID)),
						textOr(execProps, "LogonPasswordCaption", cm.getMessageString(com.torrazo.util.MsgInterface.STR_PASSWORD)) };
				for (int i = 0; i < captions.length; i++) {
					android.widget.TextView caption = new android.widget.TextView(activity);
					caption.setText(captions[i]);
					form.addView(caption);
					if (i > 0) {
						fields[i - 1] = new android.widget.EditText(activity);
						fields[i - 1].setSingleLine();
						form.addView(fields[i - 1]);
					}
				}
				fields[1].setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
				new android.app.AlertDialog.Builder(activity).setTitle(execProps.get("LogonWindowTitle"))
						.setMessage(textOr(execProps, "LogonMessageCaption", cm.getMessageString(com.torrazo.util.MsgInterface.STR_LOGON_INSTRUCTION)))
						.setView(form).setCancelable(false)
						.setPositiveButton(textOr(execProps, "LogonOKCaption", "OK"), answerWith(answer, 1))
						.setNegativeButton(textOr(execProps, "LogonCancelCaption", "Cancel"), answerWith(answer, 2)).show();
			}
		});
		try {
			if (answer.take() != 1)
				return null;
		} catch (InterruptedException e) {
			return null;
		}
		return new com.torrazo.unipaas.util.UsernamePasswordCredentials(fields[0].getText().toString(), fields[1].getText().toString());
	}

	private static String textOr(java.util.Map<String, String> execProps, String key, String otherwise) {
		return execProps.containsKey(key) ? execProps.get(key) : otherwise;
	}

	/** Shows a value in a control, on the GUI thread. */
	public static void setValue(final com.torrazo.richclient.gui.MgControl ctrl, final String value) {
		Manager.runOnGuiThread(new Runnable() {
			public void run() {
				com.torrazo.unipaas.gui.low.FormCreator.setValue(ctrl, value);
			}
		});
	}

	/** Shows rows the server gave a table, from its row first on ("a|b;c|d"), on the GUI thread. */
	public static void setRows(final com.torrazo.richclient.gui.MgControl table, final int first, final String rows) {
		Manager.runOnGuiThread(new Runnable() {
			public void run() {
				com.torrazo.unipaas.gui.low.FormCreator.setRows(table, first, rows);
			}
		});
	}

	public static void setFocus(com.torrazo.richclient.gui.MgControl ctrl) {
		Manager.setFocus(ctrl, -1);
	}

	/** Fills the rectangle with the bounds of the window that shows the form (zero if none does). */
	public static void getBounds(com.torrazo.richclient.gui.GuiMgForm form, com.torrazo.unipaas.gui.MgRectangle rect) {
		android.view.ViewGroup view = com.torrazo.unipaas.gui.low.GuiUtils.getActiveForm();
		if (view instanceof com.torrazo.controls.MyForm && ((com.torrazo.controls.MyForm) view).Form == form) {
			rect.x = view.getLeft();
			rect.y = view.getTop();
			rect.width = view.getWidth();
			rect.height = view.getHeight();
		}
	}
}
