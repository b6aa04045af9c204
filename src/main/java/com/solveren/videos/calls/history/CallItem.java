/*
 * Holds an item's id, name, path and an integer kind, with static values 1, 2 and 3 for kind.
 */
package com.solveren.videos.calls.history;

public class CallItem {
	private int id;
	private String name;
	private String path;
	/**
	 * setKind accepts any int, so kind can hold a value other than the three constants.
	 */
	private int kind;
	public static int KIND_ONE = 1;
	public static int KIND_TWO = 2;
	public static int KIND_THREE = 3;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public int getKind() {
		return kind;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

}
