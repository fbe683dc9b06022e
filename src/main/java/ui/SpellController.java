/*
 * Each time this object updates, advances every ability's cooldown by the frame's dt, in list
 * order.
 */
package ui;

import java.util.ArrayList;

/**
 * The boosters of the running game; runs their cooldowns.
 */
public final class SpellController extends GameObject {
	public final ArrayList<CooldownAbility> abilities = new ArrayList<CooldownAbility>();

	@Override
	public final void update(final float dt) {
		for (int i = 0; i < abilities.size(); i++) {
			abilities.get(i).update(dt);
		}
	}
}
