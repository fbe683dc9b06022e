/*
 * Replays a recorded game. The constructor parses a recording string into an array of ActionBean
 * steps and registers a RecorderTickTask listener when any steps exist. update then applies the
 * due steps in order to the labyrinth, spaced by a speed-dependent gap, and runs postponed
 * upgrades first. applyAction returns false when cash is short, which leaves that step at the head
 * to retry on a later frame. A parse failure empties the step array, so nothing replays.
 */
package com.privemex.td.resources;

import android.util.Log;

import com.privemex.td.game.labyrinth.towers.TowerAttribute;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.game.scenarios.ScenarioType;
import com.google.common.collect.Lists;

import ui.ActionBean;
import ui.ActivityHolder;
import ui.ActivityLogger;
import ui.Vector2;
import ui.ErrorReporter;
import ui.GameSystem;
import ui.Labyrinth;
import ui.OverlayNode;
import ui.RecordedPlayPrefs;
import ui.RecorderTickTask;
import ui.ShopCodeBuilder;
import ui.Texture;
import ui.Toasts;
import ui.Tower;

import java.util.Iterator;
import java.util.List;

/**
 * Used to load and play back recordings
 */
public final class GameRecorderReplaySystem extends GameSystem
{

    /**
     * Parsed steps in recorded order; actionIndex points at the next one not yet applied.
     */
    private final ActionBean[] actions;
    private final static ActionBean defaultAction;
    static 
    {
    	defaultAction = new ActionBean();
    }
    
    private final OverlayNode fastForwardButton;
    /**
     * The scenario and campaign level from the recording are used here only in the load error
     * report; they are null and -1 when missing or unreadable.
     */
    private final ScenarioType scenarioType;
    private final int campaignLevel;

    private int actionIndex;
    /**
     * Clock time at which the level started; update computes level time as scaledTime minus this.
     */
    private float timeOffset;

    /**
     * Upgrade steps waiting to be applied; update runs them in order ahead of new steps.
     */
    private final List<ActionBean> postponedUpgrades = Lists.newArrayListWithCapacity(10);
    private boolean waitForScenario = false;
    
    private final String recordedShopLevel;
    
    /**
     * This flag is static, so it applies to every instance. When it is true, every step counts as
     * due and is held back only by the speed gap.
     */
    private static boolean replayEnabled = false;
    
    /**
     * The field is volatile so that update sees a togglePause made on another thread.
     */
    private volatile boolean paused = false;

    /**
     * How many times faster than normal the actions follow each other.
     */
    private float speed = 1;

    /**
     * Returns the value it sets, so a caller can assign it and use it in one expression.
     */
    public static float setTimeOffset(GameRecorderReplaySystem system, float timeOffset)
    {
        system.timeOffset = timeOffset;
        return timeOffset;
    }

    public GameRecorderReplaySystem()
    {
        this(RecordedPlayPrefs.getRecordedPlay(2));
    }

    public GameRecorderReplaySystem(final String data)
    {
        super();

        // Parts separated by 'W' hold the actions, the recorded shop level, the scenario type
        // ordinal and the campaign level; a missing part reads as empty.
        String[] subStrings = split(data, "W");

        // A complete recording ends in "WW"; without that ending, load errors are tagged as coming
        // from an incomplete recording.
        boolean isIncomplete = !(data.length() >= 2 && data.substring(data.length() - 2).equals("WW"));
        String actionsBlock = getPart(subStrings, 0);
        recordedShopLevel = getPart(subStrings, 1);
        scenarioType = parseScenarioType(getPart(subStrings, 2));
        campaignLevel = parseIntOrDefault(getPart(subStrings, 3));

        // Steps are separated by 'L' or '#', and the fields within a step by 'F' or ';': time,
        // wave, action code, then fields for that code. For example, "1500F2Fa;17;3" places the
        // tower type with ordinal 3 on tile 17 in wave 2.
        final String[] actions = split(actionsBlock, "L|#");
        ActionBean[] actionBeans = new ActionBean[actions.length];

        for (int i = 0; i < actions.length; i++)
        {
            try
            {
                String[] parts = actions[i].split("F|;");
                ActionBean bean = new ActionBean();
                actionBeans[i] = bean;
                bean.time = Float.parseFloat(parts[0]);
                bean.wave = Integer.parseInt(parts[1]);
                String action = parts[2];
                if ("a".equals(action))
                {
                    bean.actionType = GameRecorderReplaySystem.Action.ADDTOWER;
                    bean.tile = Integer.parseInt(parts[3]);
                    bean.towerType = TowerType.values()[Integer.parseInt(parts[4])];
                    // Placement is checked against the current level at load time, so
                    // dependencies.levelData must already hold the level.
                    if (!dependencies.levelData.canPlaceTower(bean.tile))
                        throw new IllegalStateException("Bad recording: Towerplace not available at tile " + bean.tile + ", action=" + bean);
                }
                else if ("u".equals(action))
                {
                    bean.actionType = GameRecorderReplaySystem.Action.UPGRADETOWER;
                    bean.tile = Integer.parseInt(parts[3]);
                    bean.towerType = TowerType.values()[Integer.parseInt(parts[4])];
                    bean.upgradeLevel = Integer.parseInt(parts[5]);
                }
                else if ("s".equals(action))
                {
                    bean.actionType = GameRecorderReplaySystem.Action.SELLTOWER;
                    bean.tile = Integer.parseInt(parts[3]);
                    bean.towerType = TowerType.values()[Integer.parseInt(parts[4])];
                    bean.upgradeLevel = Integer.parseInt(parts[5]);
                }
                else if ("n".equals(action))
                {
                    bean.actionType = GameRecorderReplaySystem.Action.NEXTWAVE;
                }
                else
                    throw new IllegalStateException("Unknown action '" + action + "'");
            }
            catch (Exception e)
            {
                String prefix = isIncomplete ? "Incomplete recording. " : ""; 
                if (ActivityLogger.enabled)
                    Log.e("PriveMex", prefix + "Illegal action '" + actions[i] + "', recorded at action " + i + "/" + actions.length, e);
                Toasts.showToast(ActivityHolder.activity, "Load of recording failed, see log", true);
                
                ErrorReporter.report(new RuntimeException(prefix + "Load of recording failed, recorded at " + scenarioType + "@" + campaignLevel + ", full recording=" + data, e));
                
                // Any bad step discards the whole recording rather than replaying part of it.
                actionBeans = new ActionBean[0];
                break;
            }
        }
    	
    	OverlayNode button = new OverlayNode();
        ScaledBitmapDefinitions.Drawable buttonFastForward = ScaledBitmapDefinitions.Drawable.buttonFastForward;
        button.position = new Vector2(0, ActivityHolder.settings.screenHeight - 25);
        button.size = 25;
        button.texture = ScaledBitmapDefinitions.loadTexture(buttonFastForward);
        Texture buttonTexture = button.texture;
        fastForwardButton = button;
        
        this.actions = actionBeans; 

        // actionIndex is still 0 here, so the tick listener is registered only when at least one
        // step was parsed.
        if (actionIndex < this.actions.length)
            dependencies.events.addListener(new RecorderTickTask(this));

        buildTowerReport();
    }

    private static String[] split(String string, String token)
    {
    	// An empty string means there is nothing to split
        String[] actionStrings = string.split(token);
    	// String.split on an empty string returns one empty element, so this returns no parts
    	// instead.
    	if (string.length() <= 0)
    		return new String[] {};
    	return actionStrings;
	}

	private static String getPart(String[] portions, int portionNo)
    {
        if (portions.length > portionNo)
            return portions[portionNo];
        return "";
    }

    private static ScenarioType parseScenarioType(String recordedScenarioType)
    {
        try
        {
            // Non-numeric or out-of-range text yields null instead of throwing.
            int parsed = Integer.parseInt(recordedScenarioType);
            if (parsed >= 0 && parsed < ScenarioType.values().length)
                return ScenarioType.values()[parsed];
        }
        catch (NumberFormatException e)
        {
        }
        return null;
    }

    private static int parseIntOrDefault(String s)
    {
        try
        {
            // Empty or non-numeric text yields -1.
            return Integer.parseInt(s);
        }
        catch (NumberFormatException e)
        {
        }
        return -1;
    }

    /**
     * Clock time of the last applied step; it is -1 before the first step.
     */
    private float lastActionTime = -1;

    // Builds a report of used against available tower levels; the report is not used further
    private void buildTowerReport()
    {
        int[] restrictions = new int[TowerType.values().length];
        
        for (int i = 0; i < restrictions.length; i++)
        {
            restrictions[i] = 0;
        }
        for (int i = 0; i < actions.length - 1; i++)
        {
            ActionBean action = actions[i];
            TowerType type = action.towerType;
            // The step type is tested first, so type.ordinal() is reached only for add and upgrade
            // steps.
            if (action.actionType == GameRecorderReplaySystem.Action.ADDTOWER && restrictions[type.ordinal()] <= 0)
            {
                restrictions[type.ordinal()] = 1;
            }
            // restrictions keeps the highest level reached for each tower type, with 1 for a type
            // that was only placed.
            if (action.actionType == GameRecorderReplaySystem.Action.UPGRADETOWER && restrictions[type.ordinal()] < action.upgradeLevel)
                restrictions[type.ordinal()] = action.upgradeLevel;
        }
        StringBuffer report = new StringBuffer();
        report.append("Tower: used (available)\n");
        for (int i = 0; i < restrictions.length; i++)
        {
            int available = dependencies.towerBalance.getMaxLevel(TowerType.values()[i]);
            // Tower types whose recorded level exceeds getMaxLevel are flagged with "!!!".
            if (restrictions[i] > available)
                report.append(TowerType.values()[i].toString() + ": " + restrictions[i] + " (" + available + ")" + " !!!" + "\n");
            else
                report.append(TowerType.values()[i].toString() + ": " + restrictions[i] + " (" + available + ")" + "\n");
        }
        final StringBuffer shopLogTxt = report.append("Current / recorded shop level:\n");
        String currentShoplogLevel = ShopCodeBuilder.buildShopCode();
        shopLogTxt.append(currentShoplogLevel).append("\n").append(recordedShopLevel).append("\n");
        if (!"".equals(recordedShopLevel))
        {
        	currentShoplogLevel.equals(recordedShopLevel);
        }
    }

    private boolean firstFrame = true;
    @Override public final void update(float dt)
    {
        super.update(dt);

        if (paused)
        	return;

        Labyrinth levelData = dependencies.levelData;
        float levelRunningTime = ActivityHolder.clock.scaledTime - timeOffset;
        int currentWave = dependencies.gameState.waveIndex;

        // Postponed upgrades are applied from the front until one fails, and only the applied
        // prefix is removed. With three waiting and the third short of cash, the first two go and
        // the third becomes first.
        if (!postponedUpgrades.isEmpty())
        {
            int processed = 0;
            for (int i = 0; i < postponedUpgrades.size(); i++)
            {
                ActionBean postponedUpgrade = postponedUpgrades.get(i);
                if (!applyAction(postponedUpgrade))
                    break;
                processed++;
            }
            if (processed > 0)
                postponedUpgrades.subList(0, processed).clear();
        }

        // A step is due when replay is enabled, when it is an upgrade, when its wave is current
        // and its time has passed, when its wave is already behind, or when its wave is 0. The
        // game must be running, except on the first frame. While the game runs, steps need
        // 1000/speed of clock time between them; speed 4 gives 250.
        while (actionIndex < actions.length && (firstFrame || dependencies.gameState.isRunning()) && 
        		(replayEnabled
        			|| actions[actionIndex].actionType == GameRecorderReplaySystem.Action.UPGRADETOWER
            		|| (actions[actionIndex].time < levelRunningTime && actions[actionIndex].wave == currentWave)
        			|| actions[actionIndex].wave < currentWave 
        			|| actions[actionIndex].wave == 0)
        		&& (ActivityHolder.clock.scaledTime - lastActionTime > 1000 / speed || !dependencies.gameState.isRunning()))
        {
            ActionBean nextAction = actions[actionIndex];
            // While upgrades are postponed, only further upgrades may run, so later steps don't
            // overtake them.
            if (!postponedUpgrades.isEmpty() && nextAction.actionType != GameRecorderReplaySystem.Action.UPGRADETOWER)
            	break;
            // A refused step stays at actionIndex and is retried on the next frame, holding back
            // every step after it.
            if (!applyAction(nextAction))
            {
                if (blockedIndex != actionIndex)
                {
                    blockedIndex = actionIndex;
                }
                break;
            }
            actionIndex++;
            lastActionTime = ActivityHolder.clock.scaledTime;
        }

        // The fast-forward button updates only while steps remain.
        if (actionIndex < actions.length)
        	fastForwardButton.update(dt);

        firstFrame = false;
    }
    
    /**
     * Returns true when the step is consumed, including when it no longer applies, and false only
     * when cash is short so the step must wait.
     */
    private boolean applyAction(ActionBean nextAction)
    {
        Labyrinth levelData = dependencies.levelData;
        switch(nextAction.actionType)
        {
	        case ADDTOWER:
	            int price = (int) dependencies.towerBalance.getStat(nextAction.towerType, 0, TowerAttribute.Price); 
	            if (price > dependencies.gameState.cash)
	                return false;
	            // The step is consumed even when the game definition makes the tower unavailable;
	            // the tower is then simply not placed.
	            if (dependencies.gameDefinition.isTowerAvailable(nextAction.towerType))
	                levelData.placeTower(nextAction.towerType, nextAction.tile);
	            return true;
	            
	        case UPGRADETOWER:
	            Tower tower = levelData.getTower(nextAction.tile);
	            if (tower != null && tower.getUpgradeLevel() < nextAction.upgradeLevel
	            		&& tower.getType() == nextAction.towerType)
	            {
    	            // Cost is summed only up to the balance's max level. For example, going from
    	            // level 1 to target 3 with max 5 costs getUpgradeCost at 2 plus getUpgradeCost
    	            // at 3.
    	            int expectedUpgradeLevel = Math.min(nextAction.upgradeLevel, dependencies.towerBalance.getMaxLevel(nextAction.towerType));
    	            int upgradeDelta = 0;
    	            for (int i = tower.getUpgradeLevel() + 1; i <=  expectedUpgradeLevel; i++)
    	                upgradeDelta += dependencies.towerBalance.getUpgradeCost(nextAction.towerType, i);
    	            if (upgradeDelta <= dependencies.gameState.cash)
    	            {
    	                while (tower.getUpgradeLevel() < nextAction.upgradeLevel)
    	                    tower.upgrade();
    	                tower.getUpgradeLevel();
    	                return true;
    	            }
	            }
	            else 
	            {
	            	if (tower == null)
	            		return true; // Apparently tower was already sold. Not need to upgrade. Let's go on.
	            	if (!(tower.getUpgradeLevel() < nextAction.upgradeLevel))
	            		return true; // Apparently tower was already upgraded. Not need to upgrade. Let's go on.
	            	return true; // Another tower type stands on this tile. Skip the upgrade.
	            }
	            return false;
	            
	        case SELLTOWER:
	            // If a tower is bought on this tile soon after, the sell waits
	            // until the money suffices for that purchase
	            tower = levelData.getTower(nextAction.tile);
	            if (tower == null || tower.getType() != nextAction.towerType || tower.tile != nextAction.tile)
	            	return true; // Tower is already sold
	            // Looks at up to ten steps after actionIndex for the first one on the same tile.
	            int to = nextAction.tile;
	            int from = actionIndex + 1;
	            int maxLoop = Math.min(actions.length, from + 10); // Hardcoded max
				ActionBean nextOnTile = null;
				for (int i = from; i < maxLoop; ++i)
	            {
	            	ActionBean laterAction = actions[i];
					if (laterAction.tile == to)
	            	{
	            		nextOnTile = laterAction;
	            		break;
	            	}
	            }
	            // When nothing follows on the tile, or the next step there is not a placement, the
	            // tower is sold at once.
	            if (nextOnTile == null || !(nextOnTile.actionType == GameRecorderReplaySystem.Action.ADDTOWER))
	            {
	            	levelData.sellTower(nextAction.tile);
	            	return true;
	            }
	            // For example, cash 40 plus sell value 30 against a new tower price of 60 gives
	            // 70, so the tower sells; with cash 20 the total is 50 and the sell waits.
	            if (dependencies.gameState.cash + tower.getSellValue() >= (int) dependencies.towerBalance.getStat(nextOnTile.towerType, 0, TowerAttribute.Price))
	            {
		            levelData.sellTower(nextAction.tile);
	            	return true;
	            }
	            return false;
	            
	        case NEXTWAVE:
	            // Releases the wave spawner only when waitForScenario is set; the step is consumed
	            // either way.
	            if (waitForScenario)
	                dependencies.waveSpawner.waiting = false;
	            return true;
            default:
            	// The parser sets only the other four types, so VOID reaches this branch and
            	// throws.
            	throw new IllegalStateException(nextAction.actionType.toString());
        }
    }

	private int blockedIndex = -1;

    /**
     * Drops postponed upgrades for this tower's tile, so none of them is later applied to whatever
     * stands there.
     */
    public final void removePendingUpgrades(Tower tower)
    {
        if (postponedUpgrades.isEmpty())
            return;
        for (Iterator<ActionBean> itr = postponedUpgrades.iterator(); itr.hasNext(); )
        {
            ActionBean action = itr.next(); 
            if (action.actionType == GameRecorderReplaySystem.Action.UPGRADETOWER && action.tile == tower.tile)
                itr.remove();
        }
    }

    /**
     * Speed divides the 1000 gap used in update. A speed of 0 gives an infinite gap in float, so
     * while the game runs no step passes the spacing check.
     */
    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    public final void togglePause() {
        paused = !paused;
    }

    public static void setReplayEnabled(boolean enabled) {
        GameRecorderReplaySystem.replayEnabled = enabled;
    }

    public static boolean isReplayEnabled() {
        return replayEnabled;
    }

	/**
	 * One action in a recording.
	 */
	public enum Action {

		ADDTOWER,
		UPGRADETOWER,
		SELLTOWER,
		NEXTWAVE,
		VOID
	}
}
