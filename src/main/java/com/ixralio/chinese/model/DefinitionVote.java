/*
 * Holds the like and dislike counts for one definition string. Gson can read it from JSON, and its
 * fields carry OrmLite column names, though the class declares no @DatabaseTable.
 */
package com.ixralio.chinese.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class DefinitionVote {
	public static final String COLUMN_NAME_DEFINITION = "definition";
	public static final String COLUMN_NAME_LIKE = "like";
	public static final String COLUMN_NAME_DISLIKE = "dislike";

	@Expose
	@SerializedName(COLUMN_NAME_DEFINITION)
	@DatabaseField(columnName = COLUMN_NAME_DEFINITION)
	private String definition;

	/**
	 * These are Integer wrappers, so a count missing from the source stays null instead of 0, and
	 * callers must check before unboxing.
	 */
	@Expose
	@SerializedName(COLUMN_NAME_DISLIKE)
	@DatabaseField(columnName = COLUMN_NAME_DISLIKE)
	private Integer dislike;

	@Expose
	@SerializedName(COLUMN_NAME_LIKE)
	@DatabaseField(columnName = COLUMN_NAME_LIKE)
	private Integer like;

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public Integer getDislike() {
		return dislike;
	}

	public void setDislike(Integer dislike) {
		this.dislike = dislike;
	}

	public Integer getLike() {
		return like;
	}

	public void setLike(Integer like) {
		this.like = like;
	}
}
