/*
 * Declares an activity class that adds no members and inherits all startact behavior unchanged.
 */
package jp.co.torrazo.oshisma25;

import com.torrazo.core.startact;

public class DevActivity extends startact {

}
