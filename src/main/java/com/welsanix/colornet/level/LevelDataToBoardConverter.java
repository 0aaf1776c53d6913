/*
 * Builds the live board model from parsed level data in three passes: fields first, then pieces,
 * then connections. Fields go first because pieces and connections look them up by their data
 * index through a map.
 */
package com.welsanix.colornet.level;

import com.welsanix.colornet.game.model.board.Board;
import com.welsanix.colornet.game.model.board.Connection;
import com.welsanix.colornet.game.model.board.Field;
import com.welsanix.colornet.game.model.board.Piece;

import java.util.HashMap;

public class LevelDataToBoardConverter {

	public void convert(LevelData levelData, Board board) {
	
		HashMap<Integer, Field> fieldHashMap = new HashMap<>(); 
		// Indexed by field type, so any type outside 0 to 255 throws
		// ArrayIndexOutOfBoundsException.
		int[] numberOfFieldsOfConcretePieceType = new int[256];
		for (LevelData.LevelDataField dataField : levelData.fields) {
			Field field = new Field();
			field.x = dataField.x;
			field.y = dataField.y;
			field.requiredPieceType = dataField.type;
			board.fields.add(field);
			// Map key is the data index, not the list position; a duplicate index makes the later
			// field replace the earlier one in the map.
			fieldHashMap.put(dataField.index, field);
			numberOfFieldsOfConcretePieceType[dataField.type]++;
		}
		for (LevelData.LevelDataPiece dataPiece : levelData.pieces) {
			Piece piece = new Piece(dataPiece.type, dataPiece.x, dataPiece.y);
			// A placed piece takes the field's coordinates instead of its own, e.g. fieldIndex 3
			// moves it to field 3's x and y. It is linked both ways, and the field's locked flag
			// comes from the piece. An unknown index gives a null field and a
			// NullPointerException.
			if (dataPiece.fieldIndex > 0) {
				Field field = fieldHashMap.get(dataPiece.fieldIndex);
				piece.x = field.x;
				piece.y = field.y;
				piece.field = field;
				field.piece = piece;
				field.locked = dataPiece.locked;
			}

			if (dataPiece.tutorialDestination > 0) {
				piece.tutorialDestinationField = fieldHashMap.get(dataPiece.tutorialDestination);
				board.tutorialPieces.add(piece);
			}
			
			board.pieces.add(piece);
		}
		// Each connection is added to both fields' neighbour lists, so the graph has no direction,
		// and it is also stored once as a Connection for the board.
		for (LevelData.LevelDataConnection connectionDefinition : levelData.connections) {
			Field f1 = fieldHashMap.get(connectionDefinition.index1);
			Field f2 = fieldHashMap.get(connectionDefinition.index2);
			f1.connectedFields.add(f2);
			f2.connectedFields.add(f1);
			Connection connection = new Connection();
			connection.first = f1;
			connection.second = f2;
			board.connections.add(connection);
		}
		board.tutorialMessage = levelData.tutorialMessage;
	}
}
