/*
 * Carries one search result for display: an id, English and Myanmar text, a tag-stripped English
 * copy, ranking and selection flags, and the keyword and mode that produced it. The constructors
 * differ in how much they set. Those taking an English string derive enOriginal by removing every
 * angle-bracket tag, and those with an isUnicode flag convert the Myanmar text before storing it.
 * The class has no @DatabaseTable, and the getters for mm and the raw keyword return defaults
 * instead of null.
 */
package com.ixralio.chinese.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.ixralio.chinese.util.Zg1ToUni51;

public class Definition {
	public static final Integer VOTE_DISLIKE = 0;
	public static final Integer VOTE_LIKE = 1;
	public static final String SEARCH_MODE = "searchMode";

	/**
	 * Uses the same table name as DataEn.
	 */
	public static final String TABLE_NAME = "data_en";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_EN = "en";
	public static final String COLUMN_NAME_MM = "mm";
	public static final String COLUMN_NAME_SEARCH_COUNT = "search_count";
	
	private static final String COLUMN_NAME_WORD_TYPE = "word_type";

	private int id;
	
	@Expose
	@SerializedName(COLUMN_NAME_EN)
	@DatabaseField(columnName = COLUMN_NAME_EN)
	private String en;
	
	@Expose
	@SerializedName(COLUMN_NAME_MM)
	@DatabaseField(columnName = COLUMN_NAME_MM)
	private String mm;
	
	@Expose
	@SerializedName(COLUMN_NAME_SEARCH_COUNT)
	private int searchCount;
	
	@Expose
	@SerializedName(COLUMN_NAME_WORD_TYPE)
	private int wordType;
	
	private boolean isChecked;
	private boolean isPriorityHigh;
	private String enOriginal;
	private String rawSearchKeyword;
	private SearchMode searchMode;
	private String traditional;
	private String simplify;
	private String tone;

	public int getSearchCount() {
		return searchCount;
	}

	public void setSearchCount(int searchCount) {
		this.searchCount = searchCount;
	}

	public int getWordType() {
		return wordType;
	}

	public void setWordType(int wordType) {
		this.wordType = wordType;
	}

	public Definition() {
	}

	/**
	 * Sets only the keyword, leaving id at 0, the texts null and the flags false.
	 */
	public Definition(String keyword) {
		rawSearchKeyword = keyword;
	}

	public Definition(int id, String en, String mm) {
		this.id = id;
		this.en = en;
		this.mm = mm;
		
		// The non-greedy match removes each tag separately, so "<b>cat</b> noun" becomes "cat
		// noun". A null en skips this step and leaves enOriginal null.
		if(en != null) {
			enOriginal = en.replaceAll("\\<.*?>", "");
		}
	}
	
	public Definition(int id, String en, String mm, boolean isPriorityHigh) {
		this.id = id;
		this.en = en;
		this.mm = mm;
		this.isPriorityHigh = isPriorityHigh;
		
		if(en != null) {
			enOriginal = en.replaceAll("\\<.*?>", "");
		}
	}

	public Definition(int id, String en, String mm, boolean isPriorityHigh, boolean isUnicode) {
		this.id = id;
		this.en = en;
		this.isPriorityHigh = isPriorityHigh;
		// When isUnicode is true, the Myanmar text is stored after passing through
		// Zg1ToUni51.Z1_Uni; otherwise it is kept as given.
		if (isUnicode) {
			this.mm = Zg1ToUni51.Z1_Uni(mm);
		} else {
			this.mm = mm;
		}
		
		if(en != null) {
			enOriginal = en.replaceAll("\\<.*?>", "");
		}
	}

	public Definition(int id, String en, String mm, boolean isPriorityHigh, boolean isUnicode, String rawSearchKeyword) {
		// Sets the search mode to SearchMode.MODE_EN by default.
		this(id, en, mm, isPriorityHigh, isUnicode, rawSearchKeyword, SearchMode.MODE_EN);
	}

	public Definition(int id, String en, String mm, boolean isPriorityHigh, boolean isUnicode, String rawSearchKeyword, SearchMode searchMode) {
		this.id = id;
		this.en = en;
		this.isPriorityHigh = isPriorityHigh;
		if (isUnicode) {
			this.mm = Zg1ToUni51.Z1_Uni(mm);
		} else {
			this.mm = mm;
		}
		this.rawSearchKeyword = rawSearchKeyword;
		this.searchMode = searchMode;
		
		if(en != null) {
			enOriginal = en.replaceAll("\\<.*?>", "");
		}
	}
	
	public Definition(int id, String en, String mm, boolean isPriorityHigh, String enOriginal) {
		this.id = id;
		this.en = en;
		this.mm = mm;
		this.isPriorityHigh = isPriorityHigh;
		// Takes enOriginal as given instead of deriving it from en, so no tags are stripped here.
		setEnOriginal(enOriginal);
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public String getMm() {
		// Returns an empty string instead of null, so callers can use the result directly.
		return mm == null ? "" : mm;
	}

	public void setMm(String mm) {
		this.mm = mm;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isPriorityHigh() {
		return isPriorityHigh;
	}

	public void setPriorityHigh(boolean isPriorityHigh) {
		this.isPriorityHigh = isPriorityHigh;
	}

	public String getEnOriginal() {
		return enOriginal;
	}

	public void setEnOriginal(String enOriginal) {
		this.enOriginal = enOriginal;
	}

	public String getRawSearchKeyword() {
		// Returns the literal "N/A" when no keyword was set.
		return rawSearchKeyword == null ? "N/A" : rawSearchKeyword;
	}

	public void setRawSearchKeyword(String rawSearchKeyword) {
		this.rawSearchKeyword = rawSearchKeyword;
	}

	public SearchMode getSearchMode() {
		return searchMode;
	}

	public void setSearchMode(SearchMode searchMode) {
		this.searchMode = searchMode;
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
}
