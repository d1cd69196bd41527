/*
 * Maps a favourite group to the favourite_group table with a generated id and a name column, plus
 * a checked flag that is not stored.
 */
package com.ixralio.chinese.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = FavouriteGroup.TABLE_NAME)
public class FavouriteGroup {
	public static final String TABLE_NAME = "favourite_group";
	public static final String COLUMN_NAME_FAVOURITE_GROUP_ID = "favourite_group_id";
	public static final String COLUMN_NAME_NAME = "name";

	@DatabaseField(columnName = COLUMN_NAME_FAVOURITE_GROUP_ID, generatedId = true)
	private int favouriteGroupId;

	/**
	 * The name column is declared as an int, so it holds a number rather than text; getName and
	 * setName use int to match.
	 */
	@DatabaseField(columnName = COLUMN_NAME_NAME)
	private int name;

	private boolean isChecked;

	public int getFavouriteGroupId() {
		return favouriteGroupId;
	}

	public void setFavouriteGroupId(int favouriteGroupId) {
		this.favouriteGroupId = favouriteGroupId;
	}

	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
