/*
 * Stores one favourite as a row in the favourite table: a generated favourite_id and the int
 * definition_id of the saved entry. It also has an in-memory checked flag that is never stored.
 */
package com.ixralio.chinese.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Favourite.TABLE_NAME)
public class Favourite {
	public static final String TABLE_NAME = "favourite";
	public static final String COLUMN_NAME_FAVOURITE_ID = "favourite_id";
	public static final String COLUMN_NAME_DEFINITION_ID = "definition_id";

	/**
	 * Declared as a primitive int, so an unsaved favourite reads 0 until OrmLite fills in the
	 * generated key on create.
	 */
	@DatabaseField(columnName = COLUMN_NAME_FAVOURITE_ID, generatedId = true)
	private int favouriteId;

	@DatabaseField(columnName = COLUMN_NAME_DEFINITION_ID)
	private int definitionId;

	private boolean isChecked;

	public int getFavouriteId() {
		return favouriteId;
	}

	public void setFavouriteId(int favouriteId) {
		this.favouriteId = favouriteId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getDefinitionId() {
		return definitionId;
	}

	public void setDefinitionId(int definitionId) {
		this.definitionId = definitionId;
	}
}
