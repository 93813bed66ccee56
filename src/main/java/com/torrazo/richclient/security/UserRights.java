package com.torrazo.richclient.security;

import java.util.HashSet;

/**
 * The rights of the logged-on user, as the server sends them: a list of right names
 * separated by commas.
 */
public class UserRights {

	private final HashSet<String> _rights = new HashSet<String>();

	/**
	 * Replaces the rights with those in the given list.
	 */
	public void fillUserRights(String rights) {
		_rights.clear();
		for (String right : rights.split(","))
			if (right.trim().length() > 0)
				_rights.add(right.trim());
	}
}
