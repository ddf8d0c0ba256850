/*
 * Holds six float sizes: width, height, a fixed height, a screen width, and a calculated width and
 * height. It has only getters and setters and does no arithmetic, so the calculate_ values hold
 * whatever a caller last set and are never derived here from the other fields.
 */
package cn.weldatra.app.model;

public class BaseSize {
    private float width;
    private float height;
    /**
     * Every field starts at 0.0f. No setter checks its argument or updates any related field.
     */
    private float fix_height;
    private float screen_width;
    private float calculate_width;
    private float calculate_height;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getFix_height() {
        return fix_height;
    }

    public void setFix_height(float fix_height) {
        this.fix_height = fix_height;
    }

    public float getScreen_width() {
        return screen_width;
    }

    public void setScreen_width(float screen_width) {
        this.screen_width = screen_width;
    }

    public float getCalculate_width() {
        return calculate_width;
    }

    public void setCalculate_width(float calculate_width) {
        this.calculate_width = calculate_width;
    }

    public float getCalculate_height() {
        return calculate_height;
    }

    public void setCalculate_height(float calculate_height) {
        this.calculate_height = calculate_height;
    }
}
