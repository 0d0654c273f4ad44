/*
 * A mutable 2D float vector that recomputes and caches its length on every change, so getMagnitude
 * just reads a stored value. Each setter goes through initialize, which keeps that cache in step
 * with x and y.
 */
package com.zalbero.sdk.cn.hard.driver;

public class Vector2d {

    private float x;
    private float y;
    private double magnitude;

    // Default vector is (0, 0)
    public static final Vector2d ZERO = new Vector2d();

    public Vector2d() {
        initialize(0f, 0f);
    }

    public void initialize(float x, float y) {
        this.x = x;
        this.y = y;

        // For example, (3, 4) gives 5.0.
        this.magnitude = Math.sqrt(Math.pow(this.x, 2) + Math.pow(this.y, 2));
    }

    public double getMagnitude() {
        return magnitude;
    }

    /**
     * Writes into out instead of allocating; for a zero vector, 0 divided by 0 gives NaN
     * components.
     */
    public void getNormalized(Vector2d out) {
        out.initialize((float) (x / magnitude), (float) (y / magnitude));
    }

    /**
     * Scales in place, so (3, 4) times 2 becomes (6, 8) with magnitude 10.
     */
    public void scalarMultiply(double scalar) {
        initialize((float) (x * scalar), (float) (y * scalar));
    }

    public void setX(float x) {
        initialize(x, y);
    }

    public void setY(float y) {
        initialize(x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
