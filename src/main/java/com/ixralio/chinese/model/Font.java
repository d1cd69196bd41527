/*
 * Lists seven font choices: none, several Zawgyi variants, Unicode and custom.
 */
package com.ixralio.chinese.model;

public enum Font {
	FONT_NONE, FONT_ZAWGYI_ONE, FONT_ZAWGYI_TAI, FONT_ZAWGYI_SMART, FONT_UNICODE, FONT_CUSTOM, FONT_ZAWGYI
}
