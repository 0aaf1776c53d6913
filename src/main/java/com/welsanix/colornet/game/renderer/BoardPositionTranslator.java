/*
 * Converts between board units and a fixed 480 by 576 render area whose bottom edge sits at render
 * y 160. For example, with width and height 6, board point (3, 3) maps to (240, 448). Both
 * conversions write into one shared vector and return it, so a caller must copy the result before
 * converting again. Until updateDimensions is called, width and height are 0, and the float
 * divisions give infinities or NaN.
 */
package com.welsanix.colornet.game.renderer;

import com.badlogic.gdx.math.Vector2;
import com.welsanix.colornet.game.model.board.Field;

/**
 * Translates between board coordinates and render coordinates.
 */
public class BoardPositionTranslator {

    public float width;
    public float height;
    public float fieldSize;

    private final int renderWidth = 480;
    private final int renderHeight = 576;
    private final float boardY = 160f;

    /**
     * Reused on every conversion to avoid allocating; each call overwrites the previous result.
     */
    private final Vector2 tmp = new Vector2();

    public BoardPositionTranslator() {
    }

    public void updateDimensions(float width, float height, float fieldSize) {
        this.width = width;
        this.height = height;
        this.fieldSize = fieldSize;
    }

    public Vector2 getRenderPosition(Field field) {
        return getRenderPosition(field.x, field.y);
    }

    public Vector2 getRenderPosition(float x, float y) {
        tmp.x = x / width * renderWidth;
        tmp.y = boardY + y / height * renderHeight;
        return tmp;
    }

    public boolean isInsideBoard(float touchX, float touchY) {
        // Both bounds are inclusive and in render units, covering x 0 to 480 and y 160 to 736.
        if (touchX < 0 || touchX > renderWidth ||
            touchY < boardY || touchY > boardY + renderHeight) {
            return false;
        }
        return true;
    }

    /**
     * Inverse of getRenderPosition: it removes the board offset, then scales back to board units.
     */
    public Vector2 getBoardPosition(float sx, float sy) {
        tmp.x = sx / renderWidth * width;
        tmp.y = (sy - boardY) / renderHeight * height;
        return tmp;
    }

    public float getFieldSize() {
        return fieldSize;
    }
}
