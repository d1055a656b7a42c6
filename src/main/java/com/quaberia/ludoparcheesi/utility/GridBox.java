/*
 * Holds a mutable float grid position with getters and setters, plus a boxed integer tag that only
 * the constructor sets and only code in the same package can read.
 */
package com.quaberia.ludoparcheesi.utility;

public class GridBox {
    float gridX, gridY;
    Integer tag;
    public GridBox(float x, float y, int tag) {
        this.gridX = x;
        this.gridY = y;
        this.tag = tag;
    }

    public float getX() {
        return gridX;
    }

    public void setX(float x) {
        this.gridX = x;
    }

    public float getY() {
        return gridY;
    }

    public void setY(float y) {
        this.gridY = y;
    }
}
