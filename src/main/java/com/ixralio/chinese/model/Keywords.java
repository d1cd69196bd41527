/*
 * Maps a search keyword and the number of times it was searched to the keywords table; OrmLite
 * stores all three fields, and Gson exposes them under the column names.
 */
package com.ixralio.chinese.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Keywords.TABLE_NAME)
public class Keywords {
	public static final String TABLE_NAME = "keywords";
	public static final String COLUMN_NAME_KEYWORDS_ID = "keywords_id";
	public static final String COLUMN_NAME_KEYWORD = "keyword";
	public static final String COLUMN_NAME_SEARCH_COUNT = "search_count";

	@Expose
	@SerializedName(COLUMN_NAME_KEYWORDS_ID)
	@DatabaseField(columnName = COLUMN_NAME_KEYWORDS_ID, generatedId = true)
	private Integer keywordsId;

	@Expose
	@SerializedName(COLUMN_NAME_KEYWORD)
	@DatabaseField(columnName = COLUMN_NAME_KEYWORD)
	private String keyword;

	@Expose
	@SerializedName(COLUMN_NAME_SEARCH_COUNT)
	@DatabaseField(columnName = COLUMN_NAME_SEARCH_COUNT)
	private Integer searchCount;

	public Integer getKeywordsId() {
		return keywordsId;
	}

	public void setKeywordsId(Integer keywordsId) {
		this.keywordsId = keywordsId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Integer getSearchCount() {
		return searchCount;
	}

	public void setSearchCount(Integer searchCount) {
		this.searchCount = searchCount;
	}
}
