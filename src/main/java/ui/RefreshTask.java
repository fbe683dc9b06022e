/*
 * Repeats the menu's current scenario and difficulty selection when run.
 */
package ui;

final class RefreshTask implements Runnable {
	final CampaignMenu owner;

	RefreshTask(CampaignMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.selectLevel(this.owner.selectedType.ordinal(), this.owner.difficulty);
	}
}
