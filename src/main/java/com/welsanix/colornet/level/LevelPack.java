/*
 * Fixed list of the game's level packs, each with a file name, a display description, a level
 * count and a group.
 */
package com.welsanix.colornet.level;

public class LevelPack {

	private final String description;
	private final String name;
	/**
	 * The array must be declared before the static block, because static initializers run in text
	 * order and the block fills this array.
	 */
	private static LevelPack[] levelPacks = new LevelPack[5];

	static {
		// Five packs with 200 levels each and an empty group; the name also selects the level
		// file.
		levelPacks[0] = new LevelPack("1_levelpack", "Beginner", 200, "");
		levelPacks[1] = new LevelPack("2_levelpack", "Normal", 200, "");
		levelPacks[2] = new LevelPack("3_levelpack", "Medium", 200, "");
		levelPacks[3] = new LevelPack("4_levelpack", "Hard", 200, "");
		levelPacks[4] = new LevelPack("5_levelpack", "Expert", 200, "");
	}

	private final int levels;
	private final String group;

	public LevelPack(String name, String description, int levels, String group) {
		this.name = name;
		this.description = description;
		this.levels = levels;
		this.group = group;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public int getLevels() {
		return levels;
	}

	public String getGroup() {
		return group;
	}

	/**
	 * Returns the shared array itself, so changes a caller makes to it are seen everywhere.
	 */
	public static LevelPack[] getLevelPacks() {
		return levelPacks;
	}

	/**
	 * Returns the same text as getDescription.
	 */
	public CharSequence getFullDescription() {
		return description;
	}
}
