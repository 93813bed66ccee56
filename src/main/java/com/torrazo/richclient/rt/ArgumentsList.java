package com.torrazo.richclient.rt;

import java.util.ArrayList;

/**
 * The arguments passed to a program.
 */
public class ArgumentsList extends ArrayList<String> {
}
