/*
 * One level as read from JSON: its number, its board data and its size.
 */
package com.welsanix.colornet.level;

public class Level {

	public int number;
	public LevelData data;
	public float width;
	public float height;

	/**
	 * No-argument constructor that libGDX Json reflection uses to create the object before filling
	 * its fields.
	 */
	public Level() {
	}

	public Level(int levelNumber, int width, int height) {
		this.number = levelNumber;
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
