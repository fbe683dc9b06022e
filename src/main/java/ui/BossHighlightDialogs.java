/*
 * Builds a one-button dialog that shows a boss creep's icon, and decorates such a dialog with two
 * highlight rings that spin in opposite directions behind the image. createBossDialog produces the
 * dialog. showBossHighlight then finds the image frame in that dialog's content view and adds the
 * rings there, so the content view must contain the slideAndFlyImageFrame view.
 */
package ui;

import android.graphics.PorterDuff;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;
import com.privemex.td.game.labyrinth.creeps.CreepType;

public final class BossHighlightDialogs {

	/**
	 * Creates a dialog showing the image of the given boss creep.
	 */
	public static ThreeButtonDialog createBossDialog(
			TowerDefenseActivity activity, CreepType boss, String title,
			String text) {
		return new ThreeButtonDialog(activity)
				.setTitle(title)
				.setHelpText(text)
				.setImage(
						InsectIconResolver.resolveIcon(InsectIconResolver
								.resolve(boss, false)))
				.setPrimaryButton("OK", null).hideTertiaryButton();
	}

	/**
	 * Shows spinning circles around the boss creep in a {@link ThreeButtonDialog}
	 */
	public static void showBossHighlight(TowerDefenseActivity activity,
			ThreeButtonDialog dialog) {
		final FrameLayout flyImageFrame = (FrameLayout) dialog.getContentView()
				.findViewById(R.id.slideAndFlyImageFrame);
		// Each ring is inserted at child index 0, beneath every existing child, so both sit behind
		// the boss image and the second ring lies under the first.
		animateHighlight(activity, flyImageFrame, true);
		animateHighlight(activity, flyImageFrame, false);
	}

	private static void animateHighlight(TowerDefenseActivity activity,
			FrameLayout flyImageFrame, boolean clockwise) {
		ImageView opaqueHighlight = new ImageView(activity);
		opaqueHighlight.setImageResource(R.raw.bosshighlight);
		flyImageFrame.addView(opaqueHighlight, 0);

		// The pivot is the ring's own centre (0.5 of its width and height), and the sign of the
		// end angle sets the direction; with infinite repeats and the linear interpolator, the
		// ring turns steadily at one cycle per 6000 ms.
		RotateAnimation anim = new RotateAnimation(0f,
				clockwise ? -359f : 359f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(6000);
		anim.setInterpolator(new LinearInterpolator());
		// MULTIPLY keeps transparent pixels transparent and tints the opaque ones toward this pale
		// yellow.
		opaqueHighlight.setColorFilter(0xfffef7a8, PorterDuff.Mode.MULTIPLY);

		opaqueHighlight.startAnimation(anim);
	}
}
