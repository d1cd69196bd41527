/*
 * Names three speech locale choices: English, UK and US male.
 */
package com.ixralio.chinese.model;

public enum SpeechLocale
{
	LOCALE_ENGLISH,
	LOCALE_UK,
	LOCALE_US_MALE;
}
