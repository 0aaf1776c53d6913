/*
 * Plain JSON shape of a level's board: fields, pieces and connections, which refer to fields by
 * their index value.
 */
package com.welsanix.colornet.level;

public class LevelData {

	public static class LevelDataField {
		public int index;
		public float x;
		public float y;
		public int type;
	}

	public static class LevelDataPiece {
		public float x;
		public float y;
		/**
		 * Index of the field the piece starts on; the converter treats 0 or below as "not placed".
		 */
		public int fieldIndex;
		public int type;
		public boolean locked;
		/**
		 * Field index that the tutorial wants this piece moved to; 0 or below means the piece
		 * takes no part in the tutorial.
		 */
		public int tutorialDestination;
	}

	public static class LevelDataConnection {
		public int index1;
		public int index2;
	}

	public LevelDataPiece[] pieces;
	public LevelDataField[] fields;
	public LevelDataConnection[] connections;
	public String tutorialMessage;
}
