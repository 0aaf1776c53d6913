/*
 * Draws a whole frame in one SpriteBatch pass, in back-to-front order: background, tutorial text,
 * connection lines, field slots, pieces, then the tutorial finger. Board positions go through
 * BoardPositionTranslator, whose shared result vector must be copied or used before the next
 * conversion. Pieces are drawn in list order, so the last one appears on top, matching
 * Board.getPiece. Every tinted draw restores white afterwards, because the batch keeps its colour
 * for all later draws.
 */
package com.welsanix.colornet.game.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.welsanix.colornet.assets.AssetManager;
import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.model.board.Connection;
import com.welsanix.colornet.game.model.board.Field;
import com.welsanix.colornet.game.model.board.Piece;
import com.welsanix.colornet.game.model.board.State;

public class Renderer {

	private final Game game;
	private final Camera camera;
	private final BoardPositionTranslator boardPositionTranslator;
	private final SpriteBatch batch;
	private final TextureRegion[] shadowsTextures;
    private final TextureRegion lineTexture;
    private final TextureRegion lineShadowTexture;
    private final TextureAtlas.AtlasRegion fieldTexture;
    private final TextureRegion tutorialFingerTexture;
    private final TextureRegion[] blockTextures;
    private final TextureRegion[] glowTextures;
    private final BitmapFont tutorialFont;

	private final Matrix3 localTransform = new Matrix3();
	private final Matrix4 batchTransform = new Matrix4();
	private final Matrix4 oldBatchTransform = new Matrix4();
	private TextureRegion backgroundTexture;

	public Renderer(Game game, Camera camera, BoardPositionTranslator boardPositionTranslator, AssetManager assetManager) {
		this.camera = camera;
		this.game = game;
		this.boardPositionTranslator = boardPositionTranslator;

		batch = new SpriteBatch();
		shadowsTextures = new TextureRegion[2];
        lineTexture = assetManager.getAtlas().findRegion("line");
        lineShadowTexture = assetManager.getAtlas().findRegion("line_shadow");
        fieldTexture = assetManager.getAtlas().findRegion("field");
        tutorialFingerTexture = assetManager.getAtlas().findRegion("tutorial-finger");
        // Nine block regions. A piece uses its type as the index, or type + 3 while it sits on a
        // locked field.
        blockTextures = new TextureRegion[9];
        glowTextures = new TextureRegion[9];
        tutorialFont = assetManager.getUiSkin().getFont("medium-font");
		prepareAssets(assetManager);
	}

	private void prepareAssets(AssetManager assetManager) {
		TextureAtlas atlas = assetManager.getAtlas();
		for (int i = 0; i < 2; i++) {
            shadowsTextures[i] = atlas.findRegion("shadow-" + i);
		}
        for (int i = 0; i < 9; i++) {
            blockTextures[i] = atlas.findRegion("block-" + i);
        }
        for (int i = 0; i < 3; i++) {
            glowTextures[i] = atlas.findRegion("glow-" + i);
        }
        backgroundTexture = assetManager.getAtlas().findRegion("background");
	}

	public void dispose() {
		batch.dispose();
	}

	public BoardPositionTranslator getBoardPositionTranslator() {
		return boardPositionTranslator;
	}

	public void render() {
		batch.setProjectionMatrix(camera.combined);
		applyOffset();
		batch.begin();
        renderBackground();
        renderTutorialMessage();
        renderConnections();
        renderFields();
		renderPieces();
        renderTutorialFinger();
		batch.end();
		revertOffset();
	}

    private void renderFields() {
        float scale = 1.2f;
        // Fields are drawn 20% larger than a cell. With fieldSize 1 and width 6, a cell is 80 px
        // and a field is 96 px.
        float size = scale * (game.board.fieldSize / game.board.width * 480);
        int n = game.board.fields.size();
        Vector2 pos;
        for (int i = 0; i < n; i++) {
            pos = getScreenPosition(game.board.fields.get(i));
            batch.draw(fieldTexture, pos.x - size / 2f, pos.y - size / 2f, size, size);
        }
    }

    private final Vector2 from = new Vector2();
    private final Vector2 to = new Vector2();

    private void renderConnections() {
        int n = game.board.connections.size();
        Connection connection;
        for (int i = 0; i < n; i++) {
            connection = game.board.connections.get(i);
            // Copied into from and to, because the second translation would otherwise overwrite
            // the first result.
            from.set(getScreenPosition(connection.first));
            to.set(getScreenPosition(connection.second));
            float dy = to.y - from.y;
            float dx = to.x - from.x;
            // The line texture is stretched to the distance between the two fields and rotated
            // about its left end, which sits on the first field.
            float lineLength = (float)Math.sqrt(dy * dy + dx * dx);
            float lineAngle = (float) (Math.atan2(dy, dx) * MathUtils.radiansToDegrees);
            batch.setColor(1, 1, 1, 0.6f);
            // The shadow is 16 px thick at 60% alpha, drawn 12 px below the line's base point with
            // its rotation origin at half its height.
            batch.draw(lineShadowTexture, from.x, from.y - 12, 0, 8, lineLength, 16, 1, 1, lineAngle);
            // The line turns red only when both ends are WRONG and hold the same type. WRONG
            // fields always hold a piece, because FieldChecker marks empty fields NONE, so the
            // type reads are reached only with pieces present.
            if (connection.first.state == State.WRONG && connection.second.state == State.WRONG &&
                connection.first.piece.type == connection.second.piece.type) {
                batch.setColor(0.8f, 0, 0, 1);
            } else {
                batch.setColor(1, 1, 1, 1);
            }
            batch.draw(lineTexture, from.x, from.y - 4, 0, 4, lineLength, 8, 1, 1, lineAngle);
            batch.setColor(1, 1, 1, 1);
        }
    }

    private void renderTutorialFinger() {
        if (!game.showTutorialFinger) {
            return;
        }

        Vector2 screenPos = boardPositionTranslator.getRenderPosition(game.tutorialFingerX, game.tutorialFingerY);
        batch.setColor(1, 1, 1, 0.5f);
        // Shifts the texture so that the drawn image lines up with the board point at half
        // opacity.
        batch.draw(tutorialFingerTexture, screenPos.x - 10, screenPos.y - 100);
        batch.setColor(1, 1, 1, 1);
    }

    private void renderTutorialMessage() {
        if (!game.isTutorial() || game.board.tutorialMessage == null) {
            return;
        }
        // Wraps the message within the full 480 px width, centred, with its top at y 700.
        tutorialFont.draw(batch, game.board.tutorialMessage, 0, 700, 480, Align.center, true);
    }

	private void renderPieces() {
		// Pieces use the unscaled cell size, so they sit inside the 1.2x field slots.
		float size = 480 * (game.board.fieldSize / game.board.width);
		int n = game.board.pieces.size();
		Piece piece;
		Vector2 pos;
		for (int i = 0; i < n; i++) {
			piece = game.board.pieces.get(i);
			pos = getScreenPosition(piece);

            if (piece.dragged) {
                batch.setColor(1, 1, 1, 0.3f);
                // A dragged piece gets a large glow, six cells wide, behind it.
                batch.draw(glowTextures[piece.type], pos.x - 3 * size, pos.y - 3 * size, 6 * size, 6 * size);
                batch.setColor(1, 1, 1, 1);
            }

            if (piece.field != null) {
                // Glow
                float glowSize = size * 1.1f;
                if (game.isStateFinishing()) {
                    // While finishing, the glow grows with the progress value. At progress 0.5,
                    // glowSize is 1.1 × 1.5 = 1.65 cells.
                    glowSize *= 1.0 + game.getStateProgress().get() * 1.0;
                } else if (game.isStateFinished()) {
                    // Once finished, the glow stays at the doubled size of 2.2 cells.
                    glowSize *= 2;
                }
                batch.setColor(1, 1, 1, 0.3f);
                batch.draw(glowTextures[piece.type], pos.x - glowSize / 2, pos.y - glowSize / 2, glowSize, glowSize);
                batch.setColor(1, 1, 1, 1);
            }

            // Block
            int blockTextureIndex = piece.type + (piece.field != null && piece.field.locked ? 3 : 0);
            batch.draw(blockTextures[blockTextureIndex], pos.x - size / 2f, pos.y - size / 2f, size, size);

            // Fade in the plain block while finishing
            if (game.isStateFinishing() || game.isStateFinished()) {
                // The plain texture is drawn over the locked variant with alpha equal to the
                // progress, then fully opaque once finished. This way, locked pieces blend into
                // their normal look.
                float alpha = (game.isStateFinished() ? 1 : game.getStateProgress().get());
                batch.setColor(1, 1, 1, alpha);
                batch.draw(blockTextures[piece.type], pos.x - size / 2f, pos.y - size / 2f, size, size);
                batch.setColor(1, 1, 1, 1);
            }
		}
	}

	private Vector2 getScreenPosition(Field field) {
		return boardPositionTranslator.getRenderPosition(field.x, field.y);
	}

	private Vector2 getScreenPosition(Piece piece) {
		return boardPositionTranslator.getRenderPosition(piece.x, piece.y);
	}

	private float xOffset;

	/**
	 * Restores the transform that applyOffset saved; it does nothing when the offset is zero.
	 */
	private void revertOffset() {
		if (xOffset != 0) {
			batch.setTransformMatrix(oldBatchTransform);
		}
	}

	private void applyOffset() {
		if (xOffset != 0) {
			// Saves the current transform first, so that revertOffset can put it back.
			oldBatchTransform.set(batch.getTransformMatrix());

			localTransform.setToTranslation(xOffset, 0);
			batchTransform.set(localTransform);
			batch.setTransformMatrix(batchTransform);
		}
	}

    private void renderBackground() {
        // Covers the full 480 by 800 area from the origin, behind everything drawn after it.
        batch.draw(backgroundTexture, 0, 0, 480, 800);
    }

	public void setXOffset(float offset) {
		this.xOffset = offset;
	}

	public void updateLayout() {
	}
}
