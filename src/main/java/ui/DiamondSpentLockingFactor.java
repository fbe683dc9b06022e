/*
 * A locking factor whose value is 90% of the stored diamonds spent on unlocks, truncated (15 gives
 * 13), and whose key embeds the constructor's factor.
 */
package ui;

import dk.lantevik.resources.SettingsHolder;

public final class DiamondSpentLockingFactor extends CoinLockingFactor {

	public DiamondSpentLockingFactor(int factor) {
		this.factor = factor;
	}

	private final int factor;

	@Override
	public final int getFactor() {
		return (int) (SettingsHolder.getSettings().getInt(
				"PREF_KEY_DIAMONDS_SPENT_ON_UNLOCK", 0) * 0.9f);
	}

	@Override
	public final String getKey() {
		return "coinslocking" + factor;
	}

}
