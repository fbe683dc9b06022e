package ui;

import com.privemex.td.TowerDefenseActivity;

import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics.CompletionStatus;

final class AbandonGameTask implements Runnable {
  final LevelSnapshot session;
  final TowerDefenseActivity activity;
  final boolean gameWon;

  AbandonGameTask(LevelSnapshot forReport, TowerDefenseActivity context, boolean didWin) {
    session = forReport;
    activity = context;
    gameWon = didWin;
  }

  @Override
  public final void run() {
    ScenarioInfo scenario = session.definition.scenario;
    // coinsEarned is passed as the coin toast count; challenge scenarios show no toast.
    int coins = session.coinsEarned;
    if (!scenario.challenge) {
      Toasts.showCoinsToast(activity, coins);
    }

    // Reported as Abandoned whether or not gameWon. gameWon (leaving for the menu) picks the menu
    // after the maze, otherwise the maze restarts.
    GameStatsReporter.reportGameOver(session, CompletionStatus.Abandoned,
        scenario.difficulty, scenario);

    activity.viewSwitcher.clearSavedGame();
    if (gameWon) {
      activity.viewSwitcher.showAfterMaze();
    } else {
      activity.viewSwitcher.restartCurrentMaze();
    }
  }
}
