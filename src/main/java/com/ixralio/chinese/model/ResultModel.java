/*
 * Holds one lookup result as a Gson-mapped bean: a Definition, a list of GoogleImageModel entries,
 * lists of related and opposite words, and a DefinitionVote. Each field carries @Expose and a
 * @SerializedName whose key equals its matching COLUMN_NAME constant. A Gson built to read only
 * exposed fields therefore still maps all five keys. Getters and setters pass the stored list
 * references straight through, so a caller that changes a returned list also changes this model.
 */
package com.ixralio.chinese.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResultModel
{
	// DON'T CHANGE The following values
	public static final String	COLUMN_NAME_DEFINITION			= "definition";
	public static final String	COLUMN_NAME_IMAGES				= "images";
	public static final String	COLUMN_NAME_RELATED_WORDS		= "relatedWords";
	public static final String	COLUMN_NAME_OPPOSIT_WORDS		= "oppositWords";
	public static final String	COLUMN_NAME_VOTE				= "vote";

	@Expose
	@SerializedName("definition")
	Definition					definition;

	@Expose
	@SerializedName("images")
	ArrayList<GoogleImageModel>	images;

	@Expose
	@SerializedName("relatedWords")
	ArrayList<String>			relatedWords;

	@Expose
	@SerializedName("oppositWords")
	ArrayList<String>			oppositWords;

	@Expose
	@SerializedName("vote")
	DefinitionVote				vote;

	public ArrayList<String> getOppositWords()
	{
		return oppositWords;
	}

	public void setOppositWords(final ArrayList<String> oppositWords)
	{
		this.oppositWords = oppositWords;
	}

	/**
	 * @return the vote
	 */
	public DefinitionVote getVote()
	{
		return vote;
	}

	/**
	 * @param vote
	 *            the vote to set
	 */
	public void setVote(final DefinitionVote vote)
	{
		this.vote = vote;
	}

	/**
	 * @return the relatedWords
	 */
	public ArrayList<String> getRelatedWords()
	{
		return relatedWords;
	}

	/**
	 * @param relatedWords
	 *            the relatedWords to set
	 */
	public void setRelatedWords(final ArrayList<String> relatedWords)
	{
		this.relatedWords = relatedWords;
	}

	public Definition getDefinition()
	{
		return definition;
	}

	public void setDefinition(final Definition definition)
	{
		this.definition = definition;
	}

	public ArrayList<GoogleImageModel> getImages()
	{
		return images;
	}

	public void setImages(final ArrayList<GoogleImageModel> images)
	{
		this.images = images;
	}
}
