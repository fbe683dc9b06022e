package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;

public final class UpgradeTipStep extends TutorialStep {
  // Which plant we want to upgrade
  Tower target;
  /**
   * Upgrade level of target when the hint was shown. The dismiss gate and the choice of message
   * compare against it.
   */
  int targetLevel;
  private TowerType targetType;

  // Opens once the target has been upgraded past targetLevel.
  private final Gate dismissCondition = new UpgradeDismissCondition(this);
  // Forced variant shown during the tutorial stage.
  private final boolean upgradeMode;
  // Reward 30 seeds if true
  private final boolean giveReward;
  /**
   * Set when the hint appears; after that the step waits for the dialog.
   */
  boolean done;

  Texture text;

  /**
   * forced selects the stage 2 tutorial variant; giveReward adds 30 seeds when the hint appears.
   */
  public UpgradeTipStep(boolean forced, boolean giveReward) {
    upgradeMode = forced;
    this.giveReward = giveReward;
    done = false;
    text = AchievementTextures.createAchievementTexture("Tap plant to Upgrade, Sell or Info");
  }

  @Override
  public final void update(float delta) {
    super.update(delta);
    TowerManager level = GameContext.instance.levelData.towers;
    boolean showUpgradeHint;
    // Forced: stage 2, running, not done, at least one tower. Otherwise: not done, more than 30
    // towers, wave 15 or later, and no tower upgraded yet.
    if (upgradeMode) {
      showUpgradeHint = GameContext.instance.gameState.isRunning()
          && GameContext.instance.gameState.waveIndex == 2
          && !done
          && level.getObjectCount() > 0;
    } else {
      if (!done && level.getObjectCount() > 30 && GameContext.instance.gameState.waveIndex >= 15) {
        // Check if any upgrades exist.
        boolean hasUpgrade = false;
        TowerManager currentLevel = GameContext.instance.levelData.towers;
        for (int i = 0; i < currentLevel.getObjectCount(); i++) {
          Tower t = (Tower) currentLevel.getObject(i);
          if (t.getUpgradeLevel() > 0) {
            hasUpgrade = true;
            break;
          }
        }
        showUpgradeHint = !hasUpgrade;
      } else {
        showUpgradeHint = false;
      }
    }

    if (!showUpgradeHint) {
      if (done) {
        // Once the dialog is showing, follow up with a tip for the chosen tower type.
        boolean menuShown = GameContext.instance.towerMenu.towerMenuButtons.isShown();
        // Once a dialog shows, completes and queues a tip. targetLevel 0 picks the level 2 text
        // and any other level the level 3 text.
        if (menuShown) {
          completeStep();
          String message;
          if (targetType == TowerType.Shooter) {
            message = targetLevel == 0
                ? "One Level 2 Shooter beats four Level 1 Shooters!"
                : "One Level 3 Shooter beats two Level 2 Shooters!";
          } else {
            message = targetLevel == 0
                ? "One Level 2 Mortar beats two Level 1 Mortars!"
                : "One Level 3 Mortar beats two Level 2 Mortars!";
          }
          // The tip ends when the dialog closes or the target passes targetLevel.
          GameContext.instance.hudLayer.addObject(
              new DismissibleMessageStep(message, dismissCondition));
        }
      }
    } else {
      // Both modes need at least one tower, so target is set. If none qualifies, target is the
      // last tower scanned.
      done = true;
      // Pick the first Shooter or Mortar that can still be upgraded.
      for (int i = 0; i < level.getObjectCount(); i++) {
        target = (Tower) level.getObject(i);
        targetType = target.getType();
        targetLevel = target.getUpgradeLevel();
        boolean offensiveTower = targetType == TowerType.Shooter
            || targetType == TowerType.Mortar;
        if (offensiveTower && !target.isMaxUpgraded()) {
          break;
        }
      }

      // Point at the tower.
      float x = target.position.getX();
      float y = target.position.getY();
      float textX = target.position.getX();
      float rotation;
      // Left half: rotation 180 and text shifted right. For example, x 100 with 200 px text gives
      // textX 180.
      if (target.position.getX() < ActivityHolder.settings.screenWidth / 2f) {
        // Left side. Point left. Move text right
        rotation = 180;
        textX = textX - 20 + text.width / 2f;
      } else {
        // Right side. Point right.  Move text left
        rotation = 0;
        textX = textX + 20 - text.width / 2f;
      }
      float distance = 30;
      boolean useCamera = true;
      addArrow(x, y, rotation, distance, useCamera);

      // Show hint above or below the tower.
      float textY = target.position.getY();
      // The text moves 60 px toward the vertical middle of the screen.
      if (target.position.getY() < ActivityHolder.settings.screenHeight / 2f) {
        textY += 60;
      } else {
        textY -= 60;
      }
      boolean show = true;
      addHint(text, textX, textY, show, useCamera);

      if (giveReward) {
        GameContext.instance.gameState.addCash(30);
      }

      if (upgradeMode) {
        GameContext.instance.waveSpawner.tutorialActive = true;
      }
      GameContext.instance.upgradePulse.enabled = true;
    }
  }
}
