/*
 * Holds a local database's name and its file location, of which only the location can be changed.
 */
package com.torrazo.richclient.local.data.gatewaytypes.data;

/**
 * A local database: its name and the location of its file.
 */
public class DatabaseDefinition implements Cloneable {
	private String name;
	private String location;

	public DatabaseDefinition(String name, String location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Object.clone copies both String references, so setLocation on a clone leaves the original's
	 * location unchanged.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
