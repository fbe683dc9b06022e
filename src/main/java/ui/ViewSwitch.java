/*
 * Describes one screen of the master view switcher: which outer or inner animator child to show,
 * its background colour or image, whether the GL maze surface stays visible, and the controller
 * that drives it. The constructor checks the child index against the animators. show ends the
 * previous screen's controller, records this screen as current, and sets visibility, background
 * and displayed child. It then logs an ad-controller view, passes the payload to the controller,
 * and finally updates the visibility of the GL surface.
 */
package ui;

import android.view.View;
import android.widget.ViewAnimator;

import com.privemex.td.gui.MasterViewSwitcher;
import com.privemex.td.gui.MasterViewSwitcher.BackgroundType;
import com.privemex.td.gui.MasterViewSwitcher.ViewType;

import dk.lantevik.androidapi16.View16;

public final class ViewSwitch {
	public boolean adLoaded;
	private Object payload;
	final MasterViewSwitcher switcher;

	public final ResultCallback controller;
	private final ViewType viewType;
	private final int viewIndex;
	/**
	 * When this is false, show hides the GL surface through a runnable posted to the GL thread
	 * instead of hiding it directly.
	 */
	private final boolean mazeDisplayed;
	int color;
	private boolean useColor;

	int imageResId;
	private boolean useImage;

	public ViewSwitch(MasterViewSwitcher master, ViewType viewType,
			int viewIndex, BackgroundType background, int colorOrImageResourceID,
			boolean mazeDisplayed, ResultCallback controller) {
		switcher = master;
		if (controller == null)
			throw new IllegalArgumentException("null contr");
		this.mazeDisplayed = mazeDisplayed;
		this.viewType = viewType;
		this.viewIndex = viewIndex;
		this.controller = controller;
		// Only the Color or Image background sets a flag; any other BackgroundType leaves both
		// flags false, so show leaves the outer background as it is.
		switch (background) {
		case Color:
			useColor = true;
			color = colorOrImageResourceID;
			break;
		case Image:
			useImage = true;
			imageResId = colorOrImageResourceID;
			break;
		}
		// The index is checked against the animators' child counts at construction, and again in
		// show.
		checkChildIndex(viewType, viewIndex);
	}

	public ViewSwitch(MasterViewSwitcher master, ViewType viewType,
			ResultCallback controller) {
		// Shortcut for index 0, a colour-0 background and the maze displayed. Adless screens are
		// rejected after delegation, because they need an explicit outer index.
		this(master, viewType, 0, BackgroundType.Color, 0, true,
				controller);
		if (viewType == ViewType.Adless)
			throw new IllegalArgumentException(
					"viewIndex required, use other constructor");
	}

	// checks if specified index is existing in inner view for
	// inner views or in outer view for non-inner views.
	private void checkChildIndex(ViewType type, int index) {
		ViewAnimator outer = MasterViewSwitcher.getOuterSwitcher(switcher);
		ViewAnimator inner = MasterViewSwitcher.getInnerSwitcher(switcher);

		// Adless screens index the outer animator and Ads screens the inner one; any other type
		// skips the check.
		switch (type) {
		case Adless:
			if (outer.getChildCount() <= index)
				throw new IllegalStateException(
						"There is no outer childview with index " + index
								+ ", only " + outer.getChildCount()
								+ " outer views exists. Did you mean an inner view of type Ads?");
			break;
		case Ads:
			if (inner.getChildCount() <= index)
				throw new IllegalStateException(
						"There is no inner childview with index " + index
								+ ", only " + inner.getChildCount()
								+ " inner views exists.");
			break;
		}
	}

	public final void show(Object payload) {
		this.payload = payload;
		// The previous screen's controller gets onEnd only when a different screen is shown;
		// showing the same screen again skips it.
		if (MasterViewSwitcher.getCurrentView(switcher) != this)
			MasterViewSwitcher.getCurrentView(switcher).controller.onEnd();
		MasterViewSwitcher.setCurrentView(switcher, this);
		ViewAnimator outer = MasterViewSwitcher.getOuterSwitcher(switcher);
		ViewAnimator inner = MasterViewSwitcher.getInnerSwitcher(switcher);
		// ViewHidden hides the whole outer animator and clears its background, and its controller
		// receives neither onResult nor start.
		if (viewType == ViewType.ViewHidden) {
			MasterViewSwitcher.getAdController().logView();
			outer.setVisibility(View.GONE);
			View16.setBackground(outer, null);
		} else {
			outer.setVisibility(View.VISIBLE);
			if (useColor) {
				outer.setBackgroundColor(color);
			} else if (useImage) {
				outer.setBackgroundResource(imageResId);
			}
			if (viewType == ViewType.InnerHidden) {
				inner.setVisibility(View.GONE);
				MasterViewSwitcher.getAdController().logView();
			} else {
				inner.setVisibility(View.VISIBLE);
				// Checks that the child index actually exists.
				checkChildIndex(viewType, viewIndex);

				// Switch the inner and outer views.
				if (viewType == ViewType.Ads) {
					// Ads screens sit inside outer child 0, so that child is selected before the
					// inner child is chosen.
					outer.setDisplayedChild(0);
					inner.setDisplayedChild(viewIndex);
				} else {
					outer.setDisplayedChild(viewIndex);
				}

				if (viewType == ViewType.Ads) {
					// Ads screens log whether an ad has loaded, as 1 or 0.
					MasterViewSwitcher.getAdController().logView("Std", adLoaded ? 1 : 0);
				} else {
					MasterViewSwitcher.getAdController().logView();
				}
			}
			if (controller != null) {
				controller.onResult(payload);
				controller.start();
			}
		}
		// The flag is stored before any updater is posted, so VisibilityUpdater reads the latest
		// value when it runs.
		MasterViewSwitcher.setMazeDisplayed(switcher, mazeDisplayed);
		if (mazeDisplayed) {
			MasterViewSwitcher.getGlSurface(switcher).setVisibility(View.VISIBLE);
		} else {
			// Showing the maze surface is immediate, while hiding it goes through the GL thread.
			switcher.postToGlThread(
					new VisibilityUpdater(this));
		}
	}

}
