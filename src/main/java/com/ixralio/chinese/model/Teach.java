package com.ixralio.chinese.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite table name comes from TABLE_NAME, so changing it points the class at a different table.
 */
@DatabaseTable(tableName = Teach.TABLE_NAME)
public class Teach
{
	// This value cant be change ,it can be accessed from database
	public static final String		TABLE_NAME			= "myanmar";

	// DON'T CHANGE The following values
	public static final String		COLUMN_NAME_MYANMAR	= "COLUMN_NAME_MYANMAR";

	/**
	 * Serialized under "COLUMN_NAME_MYANMAR", the constant's value rather than its name.
	 */
	@Expose
	@SerializedName("COLUMN_NAME_MYANMAR")
	private String					myanmar;

	// DON'T CHANGE The following values
	public static final String		COLUMN_NAME_EN		= "email";

	/**
	 * COLUMN_NAME_EN holds "email" while this constant holds the JSON key; only this one is used
	 * for serialization.
	 */
	public static final String		COLUMN_NAME_EMAIL	= "COLUMN_NAME_EMAIL";

	@Expose
	@SerializedName(COLUMN_NAME_EMAIL)
	private String					email;

	// DON'T CHANGE The following values
	public static final String		COLUMN_NAME_ENGLISH	= "COLUMN_NAME_ENGLISH";

	/**
	 * The JSON key is the literal "COLUMN_NAME_ENGLISH"; COLUMN_NAME_ID holds "english" and is not
	 * applied to any field here.
	 */
	@Expose
	@SerializedName(COLUMN_NAME_ENGLISH)
	private String					english;

	// DONOT CHANGE The following values
	public static final String		COLUMN_NAME_ID		= "english";

	/**
	 * @return the english
	 */
	public String getEnglish()
	{
		return english;
	}

	/**
	 * @param english
	 *            the english to set
	 */
	public void setEnglish(final String english)
	{
		this.english = english;
	}

	/**
	 * @return the myanmar
	 */
	public String getMyanmar()
	{
		return myanmar;
	}

	/**
	 * @param myanmar
	 *            the myanmar to set
	 */
	public void setMyanmar(final String myanmar)
	{
		this.myanmar = myanmar;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(final String email)
	{
		this.email = email;
	}

}
