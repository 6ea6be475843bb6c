package com.bixolon.labelartist.editor.viewmodel;

/**
 * Position, scale, rotation and flip of an entity. x and y are fractions of the view size. The
 * field names are the ones stored in legacy label files (MotionEntityData.layer / textLayer).
 */
public class Layer implements Cloneable {

    private float rotationInDegrees;
    private float scale;
    private float x;
    private float y;
    private boolean isFlipped;

    public Layer() {
        reset();
    }

    /**
     * Copy of another layer, used for layers read back from legacy label files.
     */
    public Layer(Layer other) {
        this();
        if (other != null) {
            rotationInDegrees = other.rotationInDegrees;
            scale = other.scale;
            x = other.x;
            y = other.y;
            isFlipped = other.isFlipped;
        }
    }

    protected void reset() {
        rotationInDegrees = 0f;
        scale = 1f;
        isFlipped = false;
        x = 0f;
        y = 0f;
    }

    /**
     * Adds to the scale and keeps the result within getMinScale()..getMaxScale().
     */
    public void postScale(float scaleDiff) {
        scale = Math.max(getMinScale(), Math.min(getMaxScale(), scale + scaleDiff));
    }

    protected float getMaxScale() {
        return Limits.MAX_SCALE;
    }

    protected float getMinScale() {
        return Limits.MIN_SCALE;
    }

    public void postRotate(float rotationInDegreesDiff) {
        rotationInDegrees = (rotationInDegrees + rotationInDegreesDiff) % 360f;
    }

    public void postTranslate(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public void flip() {
        isFlipped = !isFlipped;
    }

    /**
     * New entities start at their natural size; a frame fills the page at scale 1.
     */
    public float initialScale() {
        return Limits.INITIAL_ENTITY_SCALE;
    }

    public float getRotationInDegrees() {
        return rotationInDegrees;
    }

    public void setRotationInDegrees(float rotationInDegrees) {
        this.rotationInDegrees = rotationInDegrees;
    }

    /**
     * The current rotation normalised to 0..360, e.g. -90 gives 270. The print code compares it
     * with 0, 90, 180 and 270.
     */
    public float getRotateDegree() {
        float degree = rotationInDegrees % 360f;
        return degree < 0 ? degree + 360f : degree;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isFlipped() {
        return isFlipped;
    }

    @Override
    public Layer clone() {
        try {
            return (Layer) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    interface Limits {
        float MIN_SCALE = 0.06f;
        float MAX_SCALE = 4.0f;
        float INITIAL_ENTITY_SCALE = 1.0f;
    }
}
