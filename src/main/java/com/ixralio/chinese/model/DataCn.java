/*
 * Holds one Chinese dictionary entry. OrmLite maps five fields to the data_cn table, and Gson
 * reads or writes the same five under identical names; the remaining fields carry display and
 * search state that is never stored. Each text field with an "original" twin keeps two copies. The
 * setOriginal setters fill both copies, while the plain setters change only the working copy, so
 * an entry can be altered for display and still return its untouched value.
 */
package com.ixralio.chinese.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DataCn.TABLE_NAME)
public class DataCn {	
	public static final String TABLE_NAME = "data_cn";
	public static final String COLUMN_NAME_DATA_CN_ID = "data_cn_id";
	public static final String COLUMN_NAME_EN = "en";
	public static final String COLUMN_NAME_TRADITIONAL = "traditional";
	public static final String COLUMN_NAME_SIMPLIFY = "simplify";
	public static final String COLUMN_NAME_TONE = "tone";

	/**
	 * The database generates this primary key on insert; it is an Integer, so an unsaved entry can
	 * hold null.
	 */
	@Expose
	@SerializedName(COLUMN_NAME_DATA_CN_ID)
	@DatabaseField(columnName = COLUMN_NAME_DATA_CN_ID, generatedId = true)
	private Integer dataCnId;

	@Expose
	@SerializedName(COLUMN_NAME_EN)
	@DatabaseField(columnName = COLUMN_NAME_EN)
	private String en;
	private String originalEn;

	@Expose
	@SerializedName(COLUMN_NAME_TRADITIONAL)
	@DatabaseField(columnName = COLUMN_NAME_TRADITIONAL, index = true)
	private String traditional;
	private String originalTraditional;

	@Expose
	@SerializedName(COLUMN_NAME_SIMPLIFY)
	@DatabaseField(columnName = COLUMN_NAME_SIMPLIFY, index = true)
	private String simplify;
	private String originalSimplify;

	@Expose
	@SerializedName(COLUMN_NAME_TONE)
	@DatabaseField(columnName = COLUMN_NAME_TONE)
	private String tone;

	private String mm;
	private String originalMm;
	private boolean isChecked;
	private boolean isPriorityHigh;
	private boolean isSearchByChinese;
	private boolean isSearchByEnglishLang;
	private boolean isSearchByMyanmar;
	private boolean isFromIxralioDictPro;

	/**
	 * The int ids and their String "Raw" counterparts are separate fields; no method here converts
	 * one into the other or keeps them in sync.
	 */
	private int dataMmId;
	private int dataEnId;
	private String dataEnIdRaw;
	private String dataMmIdRaw;

	public Integer getDataCnId() {
		return dataCnId;
	}

	public void setDataCnId(Integer dataCnId) {
		this.dataCnId = dataCnId;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public String getTraditional() {
		return traditional;
	}

	public void setTraditional(String traditional) {
		this.traditional = traditional;
	}

	public String getSimplify() {
		return simplify;
	}

	public void setSimplify(String simplify) {
		this.simplify = simplify;
	}

	public String getTone() {
		return tone;
	}

	public void setTone(String tone) {
		this.tone = tone;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isFromIxralioDictPro() {
		return isFromIxralioDictPro;
	}

	public void setFromIxralioDictPro(boolean isFromIxralioDictPro) {
		this.isFromIxralioDictPro = isFromIxralioDictPro;
	}

	public String getMm() {
		return mm;
	}

	public void setMm(String mm) {
		this.mm = mm;
	}

	public boolean isPriorityHigh() {
		return isPriorityHigh;
	}

	public void setPriorityHigh(boolean isPriorityHigh) {
		this.isPriorityHigh = isPriorityHigh;
	}

	public boolean isSearchByEnglishLang() {
		return isSearchByEnglishLang;
	}

	public void setSearchByEnglishLang(boolean isSearchByEnglishLang) {
		this.isSearchByEnglishLang = isSearchByEnglishLang;
	}

	public String getDataEnIdRaw() {
		return dataEnIdRaw;
	}

	public void setDataEnIdRaw(String dataEnIdRaw) {
		this.dataEnIdRaw = dataEnIdRaw;
	}

	public String getDataMmIdRaw() {
		return dataMmIdRaw;
	}

	public void setDataMmIdRaw(String dataMmIdRaw) {
		this.dataMmIdRaw = dataMmIdRaw;
	}

	public int getDataMmId() {
		return dataMmId;
	}

	public void setDataMmId(int dataMmId) {
		this.dataMmId = dataMmId;
	}

	public int getDataEnId() {
		return dataEnId;
	}

	public void setDataEnId(int dataEnId) {
		this.dataEnId = dataEnId;
	}

	/**
	 * The accessor names end in "Lang" while the field is named isSearchByChinese; the Myanmar
	 * pair below follows the same pattern.
	 */
	public boolean isSearchByChineseLang() {
		return isSearchByChinese;
	}

	public void setSearchByChineseLang(boolean isSearchByChinese) {
		this.isSearchByChinese = isSearchByChinese;
	}

	public boolean isSearchByMyanmarLang() {
		return isSearchByMyanmar;
	}

	public void setSearchByMyanmarLang(boolean isSearchByMyanmar) {
		this.isSearchByMyanmar = isSearchByMyanmar;
	}

	public String getOriginalEn() {
		return originalEn;
	}

	/**
	 * Sets both the original and the working English text. For example, setOriginalEn("hello")
	 * followed by setEn("<b>hello</b>") makes getEn() return "<b>hello</b>" while getOriginalEn()
	 * still returns "hello"; calling setEn alone never touches originalEn.
	 */
	public void setOriginalEn(String originalEnglish) {
		this.originalEn = originalEnglish;
		en = originalEnglish;
	}

	public String getOriginalMm() {
		return originalMm;
	}

	/**
	 * Updates both Myanmar copies in the same way; mm has no column, so both copies exist only in
	 * memory.
	 */
	public void setOriginalMm(String originalMm) {
		this.originalMm = originalMm;
		mm = originalMm;
	}

	public String getOriginalTraditional() {
		return originalTraditional;
	}

	public void setOriginalTraditional(String originalTraditional) {
		this.originalTraditional = originalTraditional;
		traditional = originalTraditional;
	}

	public String getOriginalSimplify() {
		return originalSimplify;
	}

	public void setOriginalSimplify(String originalSimplify) {
		this.originalSimplify = originalSimplify;
		simplify = originalSimplify;
	}
}
