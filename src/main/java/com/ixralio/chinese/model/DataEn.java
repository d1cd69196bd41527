/*
 * Maps one English entry to the data_en table through OrmLite and to JSON through Gson, and adds
 * an in-memory checked flag that is not stored.
 */
package com.ixralio.chinese.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DataEn.TABLE_NAME)
public class DataEn {
	public static final String TABLE_NAME = "data_en";
	public static final String COLUMN_NAME_DATA_EN_ID = "data_en_id";
	public static final String COLUMN_NAME_DATA_MM_ID = "data_mm_id";
	public static final String COLUMN_NAME_EN = "en";

	@Expose
	@SerializedName(COLUMN_NAME_DATA_EN_ID)
	@DatabaseField(columnName = COLUMN_NAME_DATA_EN_ID, generatedId = true)
	private Integer dataEnId;

	/**
	 * Stores the data_mm_id value as text, while DataMm keeps its own id as an Integer, so
	 * comparing it with DataMm.getDataMmId needs a conversion by the caller.
	 */
	@Expose
	@SerializedName(COLUMN_NAME_DATA_MM_ID)
	@DatabaseField(columnName = COLUMN_NAME_DATA_MM_ID)
	private String dataMmId;

	@Expose
	@SerializedName(COLUMN_NAME_EN)
	@DatabaseField(columnName = COLUMN_NAME_EN, index = true)
	private String en;
	
	private boolean isChecked;

	public Integer getDataEnId() {
		return dataEnId;
	}

	public void setDataEnId(Integer dataEnId) {
		this.dataEnId = dataEnId;
	}

	public String getDataMmId() {
		return dataMmId;
	}

	public void setDataMmId(String dataMmId) {
		this.dataMmId = dataMmId;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
