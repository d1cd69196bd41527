/*
 * Records one row in the history table: a generated history_id and the int definition_id it refers
 * to, plus a checked flag kept only in memory.
 */
package com.ixralio.chinese.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = History.TABLE_NAME)
public class History {
	public static final String TABLE_NAME = "history";
	public static final String COLUMN_NAME_HISTORY_ID = "history_id";
	public static final String COLUMN_NAME_DEFINITION_ID = "definition_id";

	@DatabaseField(columnName = COLUMN_NAME_HISTORY_ID, generatedId = true)
	private int historyId;

	/**
	 * Stored as a plain int column with no foreign-key annotation, so nothing here checks that the
	 * referenced id exists.
	 */
	@DatabaseField(columnName = COLUMN_NAME_DEFINITION_ID)
	private int definitionId;

	private boolean isChecked;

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

	public int getHistoryId() {
		return historyId;
	}

	public void setHistoryId(int historyId) {
		this.historyId = historyId;
	}
}
