/*
 * Wraps one String, char_text, which can be read directly through the public field or through its
 * getter and setter.
 */
package com.evvira.android.tv.maimai.entity;

/**
 * 输入拼音字母对象
 */
public class Char_Text {
	
	public String char_text;

	public Char_Text(String char_text) {
		super();
		this.char_text = char_text;
	}

	public String getChar_text() {
		return char_text;
	}

	public void setChar_text(String char_text) {
		this.char_text = char_text;
	}

}
