package jp.co.torrazo.oshisma25;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Xml;

import com.torrazo.core.CoreApplication;
import com.torrazo.core.startact;
import com.torrazo.richclient.util.HandleFiles;
import com.torrazo.richclient.util.MgProperties;

public class MainActivity extends startact {
	
	static String devicePNID;
	static String intentArgs;
	
	
    /**
     * Gets the execution.properties resource to use it for assigning values taking them from it.
     * @return execution.properties resource id
     */
    @Override
    public int getExecutionPropertiesResource() {
    	return R.raw.execution;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//check for url scheme completion
		if(getIntent().getData() != null ){
			Uri oldUri = getIntent().getData();
			MgProperties execution = new MgProperties();
			execution.loadFromXML(HandleFiles.readToString(getExecutionPropertiesResource(), this, Xml.Encoding.UTF_8));
			String newUri = oldUri.toString().replaceFirst(oldUri.getScheme(), execution.getProperty("protocol"));
			if (newUri.length()>0 && execution.getProperty("server").equalsIgnoreCase(oldUri.getEncodedAuthority())){
				// replace the base Url in shared preferences with the URL given from the URL scheme, when it names the
				// configured server, with the configured protocol
				    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance().getBaseContext());
				    SharedPreferences.Editor ed = pref.edit();
				    ed.putString("URL", newUri);
				    ed.commit();
				
			}
		}
		
		
		// set before super.onCreate starts the runtime, whose initial request sends getargs
		intentArgs = "";
		if (getIntent().getData() != null){
			intentArgs = getIntent().getData().getQuery();	
		}
		
		if (getIntent().getStringExtra("gcm-message") != null){
			intentArgs=getIntent().getStringExtra("gcm-message");
		}
		devicePNID = "";

		super.onCreate(savedInstanceState);
		
		//add account
		PackageManager pm = getPackageManager();
		if (PackageManager.PERMISSION_GRANTED == pm.checkPermission(android.Manifest.permission.AUTHENTICATE_ACCOUNTS, getPackageName())) {	
			Account account = new Account(getResources().getString(R.string.app_name), "jp.co.torrazo.oshisma25.account");	
	        AccountManager accountManager = AccountManager.get(getApplicationContext());
			accountManager.addAccountExplicitly(account, null, null);
		}

	}
}
