/*
 * Pairs a number with a song name for one chosen song; toString prints both in a Choose{...} form.
 */
package com.evvira.android.tv.maimai.entity;

/**已点的歌曲
 */
public class Choose {
	private int number;	//编号
	private String SingName;//歌曲名
		   
	public Choose() {
		super();
	}
	/**
	 * The parameter singName differs in case from the field SingName, so the assignment needs no
	 * "this.".
	 */
	public Choose(int number, String singName) {
		super();
		this.number = number;
		SingName = singName;
	}
	@Override
	public String toString() {
		return "Choose{" +
				"number=" + number +
				", SingName='" + SingName + '\'' +
				'}';
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getSingName() {
		return SingName;
	}
	public void setSingName(String singName) {
		SingName = singName;
	}
}
