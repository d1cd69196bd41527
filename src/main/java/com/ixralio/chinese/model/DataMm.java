/*
 * Maps one Myanmar entry to the data_mm table through OrmLite and to JSON through Gson; all three
 * fields are stored and exposed under the same names.
 */
package com.ixralio.chinese.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DataMm.TABLE_NAME)
public class DataMm {
	public static final String TABLE_NAME = "data_mm";
	public static final String COLUMN_NAME_DATA_MM_ID = "data_mm_id";
	public static final String COLUMN_NAME_DATA_EN_ID = "data_en_id";
	public static final String COLUMN_NAME_MM = "mm";

	@Expose
	@SerializedName(COLUMN_NAME_DATA_MM_ID)
	@DatabaseField(columnName = COLUMN_NAME_DATA_MM_ID, generatedId = true)
	private Integer dataMmId;

	/**
	 * Holds the data_en_id value as a String, while DataEn's own id is an Integer, so comparisons
	 * between the two need a conversion.
	 */
	@Expose
	@SerializedName(COLUMN_NAME_DATA_EN_ID)
	@DatabaseField(columnName = COLUMN_NAME_DATA_EN_ID)
	private String dataEnId;

	@Expose
	@SerializedName(COLUMN_NAME_MM)
	@DatabaseField(columnName = COLUMN_NAME_MM, index = true)
	private String mm;

	public Integer getDataMmId() {
		return dataMmId;
	}

	public void setDataMmId(Integer dataMmId) {
		this.dataMmId = dataMmId;
	}

	public String getDataEnId() {
		return dataEnId;
	}

	public void setDataEnId(String dataEnId) {
		this.dataEnId = dataEnId;
	}

	public String getMm() {
		return mm;
	}

	public void setMm(String mm) {
		this.mm = mm;
	}
}
