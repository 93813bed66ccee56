package jp.co.torrazo.oshisma25;

import com.torrazo.core.CoreApplication;

import java.util.Locale;

/** Application class that provides the user defined functions.*/

public class MainApplication extends CoreApplication {
	@Override
	public String userDefinedFunction(String functionName) {
		//special functions - use by "#function()#" mechanism from java to VAL and back.
		if ("getargs".equals(functionName.toLowerCase(Locale.getDefault()))) {
			return MainActivity.intentArgs; //returns the URL scheme query or the push message

		} else if ("getpushid".equals(functionName.toLowerCase(Locale.getDefault()))) {
			return MainActivity.devicePNID;//returns the push ID to VAL
			
		} else {
			//other functions - returns a fixed string to the caller
			return "Return String";
		}

	}
}
