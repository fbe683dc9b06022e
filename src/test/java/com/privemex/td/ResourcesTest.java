/*
 * Inflates the game's dialog layout through the generated R ids and checks that the views have the
 * expected widget types, that the image is the first child of its frame, and that one string
 * resource resolves to its text.
 */
package com.privemex.td;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void dialogLayoutInflatesThroughR() {
		Context context = RuntimeEnvironment.getApplication();
		View root = LayoutInflater.from(context).inflate(R.layout.towerdefense_dialog, null);
		assertTrue(root.findViewById(R.id.slideAndFlyTitle) instanceof TextView);
		assertTrue(root.findViewById(R.id.btnSlideAndFlyDialog3) instanceof Button);
		FrameLayout frame = root.findViewById(R.id.slideAndFlyImageFrame);
		// assertSame requires the frame's first child to be that very image view, not just any
		// view of the same type.
		assertSame(frame.getChildAt(0), (ImageView) root.findViewById(R.id.slideAndFlyImage));
		assertEquals("Close", context.getString(R.string.button_close));
	}
}
