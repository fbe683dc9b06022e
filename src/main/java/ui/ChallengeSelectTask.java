/*
 * Re-runs selection of the owner page's current scenario, letting ChallengeMenuPage.onResult
 * repeat its selection later through View.post.
 */
package ui;

final class ChallengeSelectTask implements Runnable {
	final ChallengeMenuPage owner;

	ChallengeSelectTask(ChallengeMenuPage owner) {
		this.owner = owner;

	}

	@Override
	public final void run() {
		owner.selectScenario(owner.selectedScenario.ordinal());
	}

}
