/*
 * Loads one level from a pack file that holds one JSON level per line. It finds the pack under the
 * internal "levels" folder, reads lines up to the requested one and parses that line with libGDX
 * Json.
 */
package com.welsanix.colornet.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;

public class LevelLoader {

	private final Json json = new Json();

	public Level load(LevelPack pack, int levelIndex) {
		FileHandle levelPackFileHandle = getFileHandle(pack);
		String line = readLine(levelPackFileHandle, levelIndex);
		return json.fromJson(Level.class, line);
	}

	/**
	 * levelIndex counts from 1: index 1 returns the first line. An index of 0 or below, or one
	 * past the last line, reads to the end and returns null.
	 */
	private String readLine(FileHandle handle, int levelIndex) {
		BufferedReader reader = handle.reader(1024);
		try {
			int levelNumber = 0;
			do {
				levelNumber++;
				try {
					String line = reader.readLine();
					if (line == null) {
						return null;
					}
					if (levelNumber == levelIndex) {
						return line;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} while (true);
		} finally {
			StreamUtils.closeQuietly(reader);
		}
	}

	private FileHandle getFileHandle(LevelPack pack) {
		String path = "levels/" + pack.getName() + ".dat";
		return Gdx.files.internal(path);
	}
}
