package com.torrazo.richclient.local.data.gatewaytypes;

import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBKey;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.util.Enums;

import java.util.EnumSet;
import java.util.List;

public class CursorDefinition {

	public DataSourceDefinition DataSourceDefinition; // data source definition
	private List<DBField> fieldsDefinition; // fields definition
	public DBKey Key; // key definition
	private int limitTo; // "Limit to"
	/** {@link DbPos} */
	private DbPos currentPosition;
	private DbPos startPosition;
	/**
	 * Null until setCursorProperties is called. setFlag, clearFlag, isFlagSet and setFlagValue all
	 * require it to be set first.
	 */
	private EnumSet<CursorProperties> cursorProperties; // cursor flags
	private CursorMode cursorMode; // cursor mode
	public Enums.Order Direction; // sort order
	private int blobs; // info about blob fields

	/**
	 * The getters return these list references themselves, so changes made through them affect
	 * this definition.
	 */
	private List<Boolean> isFieldUpdated; // list of updated fields
	private List<Boolean> differentialUpdate; // list for the fields when differential update is needed

	public List<DBField> getFieldsDefinition() {
		return fieldsDefinition;
	}

	public void setFieldsDefinition(List<DBField> fieldsDefinition) {
		this.fieldsDefinition = fieldsDefinition;
	}

	public int getLimitTo() {
		return limitTo;
	}

	public void setLimitTo(int limitTo) {
		this.limitTo = limitTo;
	}

	public DbPos getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(DbPos currentPosition) {
		this.currentPosition = currentPosition;
	}

	public DbPos getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(DbPos startPosition) {
		this.startPosition = startPosition;
	}

	public CursorMode getCursorMode() {
		return cursorMode;
	}

	public void setCursorMode(CursorMode cursorMode) {
		this.cursorMode = cursorMode;
	}

	public EnumSet<CursorProperties> getCursorProperties() {
		return cursorProperties;
	}

	/**
	 * Replaces the whole set with a set holding only this flag. Flags set earlier are dropped.
	 */
	public void setCursorProperties(CursorProperties cursorProperty) {
		this.cursorProperties = EnumSet.of(cursorProperty);
	}

	public Enums.Order getDirection() {
		return Direction;
	}

	public void setDirection(Enums.Order direction) {
		this.Direction = direction;
	}

	public int getBlobs() {
		return blobs;
	}

	public void setBlobs(int blobs) {
		this.blobs = blobs;
	}

	public List<Boolean> getIsFieldUpdated() {
		return isFieldUpdated;
	}

	public void setIsFieldUpdated(List<Boolean> isFieldUpdated) {
		this.isFieldUpdated = isFieldUpdated;
	}

	public List<Boolean> getDifferentialUpdate() {
		return differentialUpdate;
	}

	public void setDifferentialUpdate(List<Boolean> differentialUpdate) {
		this.differentialUpdate = differentialUpdate;
	}

	/**
	 * set the given flag
	 * 
	 * @param flag
	 */
	public void setFlag(CursorProperties flag) {
		// Adding a flag that is already present leaves the set unchanged.
		cursorProperties.add(flag);
	}

  /**
   * clear the given flag
   *
   * @param flag
   */
	public void clearFlag(CursorProperties flag) {
		// Removing a flag that is not present has no effect.
		cursorProperties.remove(flag);
	}

	/**
	 * test if the flag is set
	 * 
	 * @param flag
	 * @return true if the flag is set, false otherwise
	 */
	public boolean isFlagSet(CursorProperties flag) {
		return cursorProperties.contains(flag);
	}

	public void setFlagValue(CursorProperties flag, boolean value) {
		if (value) {
			setFlag(flag);
		} else {
			clearFlag(flag);
		}
	}
}
