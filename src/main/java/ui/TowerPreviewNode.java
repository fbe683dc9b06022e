/*
 * Draws an image behind the level, stretched so a given region of the image spans the map plus a
 * one-tile border, and can aim a camera at it with the aspect ratio of a target size. The
 * constructor fixes the scale and position; drawFit and update only read them.
 */
package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

public final class TowerPreviewNode extends GameObject {
    final Texture texture;
    final Vector2 position;
    float scaleX;
    float scaleY;

    public TowerPreviewNode(Drawable drawable, Vector2 lowerLeft, Vector2 dimensions) {
        this.position = new Vector2();
        this.texture = ScaledBitmapDefinitions.loadTexture(drawable);
        Labyrinth labyrinth = GameContext.instance.levelData;
        Vector2 cornerTile = new Vector2(labyrinth.tileSize, labyrinth.tileSize);
        Vector2 mapSize = new Vector2(labyrinth.mapWidthPx, labyrinth.mapHeightPx);
        // Adds two tiles per axis, e.g. a 480-pixel map with 32-pixel tiles
        // gives 544.
        mapSize.translate(labyrinth.tileSize * 2, labyrinth.tileSize * 2);
        // Example: a 544-pixel span over a 272-pixel region gives scale 2.
        this.scaleX = mapSize.getX() / dimensions.getX();
        this.scaleY = mapSize.getY() / dimensions.getY();
        this.position.set(cornerTile).subtract(lowerLeft).scale(this.scaleX, this.scaleY);
    }

    public final void drawFit(Camera camera, Vector2 size) {
        Vector2 sizeCopy = new Vector2(this.texture.width * this.scaleX, this.texture.height * this.scaleY);
        Vector2 posCopy = new Vector2(this.position);
        float targetRatio = size.getX() / size.getY();
        float imageRatio = sizeCopy.getX() / sizeCopy.getY();
        Vector2 vecDiff = new Vector2();
        // The wider side is trimmed to match the target ratio; e.g. a target of 1.5 against an
        // image ratio of 2 removes 1 - 0.75 = 0.25 of the width.
        if (targetRatio < imageRatio) {
            vecDiff.setX((1.0F - (targetRatio / imageRatio)) * sizeCopy.getX());
        } else {
            vecDiff.setY((1.0F - (imageRatio / targetRatio)) * sizeCopy.getY());
        }
        sizeCopy.subtract(vecDiff);
        // Half of the trimmed amount shifts the start, so the crop stays centered on the image.
        posCopy.addScaled(0.5f, vecDiff);
        camera.screenSize.set(sizeCopy);
        camera.clampPosition();
        camera.bounds.set(posCopy);
        camera.clampPosition();
    }

    @Override
    public final void update(float dt) {
        Batch batch = ActivityHolder.renderer.pool.obtain();
        batch.setTexture(this.texture);
        batch.setCentered(false);
        batch.setScale(this.scaleX, this.scaleY);
        ActivityHolder.renderer.draw(batch, this.position, -10, true);
    }
}
