package com.torrazo;

import java.util.ArrayList;

/**
 * A list of any objects, e.g. the client commands that the runtime keeps aside.
 */
public class MgArrayList extends ArrayList<Object> {
}
