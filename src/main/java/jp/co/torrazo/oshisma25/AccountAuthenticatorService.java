/*
 * Bound service that gives the account manager the binder of an authenticator for the app's
 * account type. Each bind builds a new Authenticator. Adding an account and confirming credentials
 * return null without touching the response. Every other operation (editing properties, auth
 * tokens and their labels, updating credentials, features) throws UnsupportedOperationException,
 * so callers get an error instead of a result.
 */
package jp.co.torrazo.oshisma25;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The authenticator of the account type jp.co.torrazo.oshisma25.account, which MainActivity adds with
 * addAccountExplicitly. The account holds no credentials, so the authenticator offers no operation.
 */
public class AccountAuthenticatorService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// getIBinder exposes the authenticator's binder, which the account manager calls through,
		// so a fresh instance per bind keeps no state between clients.
		return new Authenticator().getIBinder();
	}

	private class Authenticator extends AbstractAccountAuthenticator {

		Authenticator() {
			// The enclosing service is the Context the base authenticator needs.
			super(AccountAuthenticatorService.this);
		}

		@Override
		public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
				String[] requiredFeatures, Bundle options) {
			return null;
		}

		@Override
		public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
			return null;
		}

		@Override
		public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
				Bundle options) {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getAuthTokenLabel(String authTokenType) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
				Bundle options) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
			throw new UnsupportedOperationException();
		}
	}
}
