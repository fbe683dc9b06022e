/*
 * Tutorial step that shows a winding-path demo: dimmed tower images, made of sprites only, are
 * placed on a serpentine run of tiles under a build hint near the top of the screen. Each update
 * checks whether play has started or a tower is being held for placement. Either one completes the
 * step, and completing it fades out the hint.
 */
package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public final class BuildPathStep extends TutorialStep {

  Vector2 offset = new Vector2();
  boolean started = false;
  Texture hintText = AchievementTextures
      .createAchievementTexture("Hint: Build a winding path to force the insects to run longer.");
  Point[] pathTiles;

  public BuildPathStep() {
    ArrayList<Point> steps = Lists.newArrayList();
    // Columns 2, 5 and 8 each get six tiles on every other row: rows 1 to 11 going down, then 13
    // to 3 coming back, then 1 to 11 again, for 18 tiles in all.
    for (int i = 1; i < 12; i += 2) {
      steps.add(createTile(2, i));
    }
    for (int j = 13; j > 1; j -= 2) {
      steps.add(createTile(5, j));
    }
    for (int k = 1; k < 12; k += 2) {
      steps.add(createTile(8, k));
    }
    pathTiles = steps.toArray(new Point[0]);

    // Hint to build
    addHint(hintText, ActivityHolder.settings.screenWidth / 2f, 230, true, false);

    // Each scale is the ratio of tile size to that bitmap's width, doubled, so the base and the
    // gun are sized to the same tile footprint even if their bitmaps differ in width.
    float scale = GameContext.instance.levelData.tileSize
        / ScaledBitmapDefinitions.loadTexture(Drawable.tower1Base).width * 2;
    float gunScale = GameContext.instance.levelData.tileSize
        / ScaledBitmapDefinitions.loadTexture(Drawable.tower1Gun).width * 2;
    // Fun demo.
    for (int c = 0; c < pathTiles.length; c++) {
      // Tile coordinates become a layout index, then a world-space centre, so each demo sprite
      // sits in the middle of its tile.
      int tile = GameContext.instance.levelData.layout.index(pathTiles[c].x, pathTiles[c].y);
      GameContext.instance.levelData.tileCenter(tile, offset);
      Sprite s = GameContext.instance.pools.acquire(Sprite.class);
      SpriteComponent gun = SpriteComponent.create(Drawable.tower1Gun, 20, true).dim();
      SpriteComponent base = SpriteComponent.create(Drawable.tower1Base, 10, true).dim();
      s.addComponent(base);
      s.addComponent(gun);
      gun.setScale(gunScale);
      base.setScale(scale);
      s.position.set(offset);
      addObject(s);
    }
  }

  private static Point createTile(int x, int y) {
    return new Point(x, y);
  }

  @Override
  public final void update(float delta) {
    super.update(delta);
    // Pressing Play or picking up a tower both count as the player acting, so the demo ends either
    // way.
    if (GameContext.instance.gameState.isPlaying() || GameContext.instance.towerPlacement.isHeld()) {
      completeStep();
    }
  }
}
