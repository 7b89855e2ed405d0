/*
 * A single callback that receives a new width and height.
 */
package app.player;

public interface DimensionListener {
    void onDimensionChanged(int width, int height);
}
