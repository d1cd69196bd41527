/*
 * Selects one of three search modes, named for English, Myanmar and Chinese.
 */
package com.ixralio.chinese.model;

public enum SearchMode
{
	MODE_EN,
	MODE_MYANMAR,
	MODE_CHINESE;
}
