/*
 * A builder-style wrapper around a full-screen OwnedDialog with a title, help text, an optional
 * image and up to three buttons. The constructor inflates the layout and hides the image and every
 * button. Each setter reveals its part and returns this for chaining, and show or dialog.show
 * displays the result. Any button click dismisses the dialog, plays a click sound, then runs the
 * Runnable stored for that button if there is one.
 */
package ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privemex.td.R;

import dk.lantevik.views.GameActivity;

public final class ThreeButtonDialog implements View.OnClickListener {
	Runnable secondaryAction;
	Runnable tertiaryAction;
	Runnable primaryAction;
	public final Dialog getDialog() {
		return dialog;
	}

	/**
	 * Underlines the whole current text of t by wrapping it in a SpannableString.
	 */
	public static void underlineText(TextView t)
    {
        SpannableString content = new SpannableString(t.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        t.setText(content);
    }


	/**
	 * Uses the full-screen dialog style by default.
	 */
	public ThreeButtonDialog(GameActivity activity) {
		this(activity,
				R.style.Dialog_Fullscreen);
	}

	/**
	 * The dialog is created first because its layout inflater builds the content view. The
	 * typeface is applied to the whole tree before the child views are looked up.
	 */
	public ThreeButtonDialog(GameActivity activity, int dialogId) {
		this.activity = activity;
		dialog = new OwnedDialog(this, activity, dialogId);
		contentView = (ViewGroup) dialog.getLayoutInflater().inflate(R.layout.towerdefense_dialog, null);
		LayoutUtils.applyTypeface(contentView, activity.loadTypeface());
		titleView = (TextView) contentView.findViewById(R.id.slideAndFlyTitle);
		helpTextView = (TextView) contentView.findViewById(R.id.helpTextBelow);
		primaryButton = (Button) contentView.findViewById(R.id.btnSlideAndFlyDialog1);
		secondaryButton = (Button) contentView.findViewById(R.id.btnSlideAndFlyDialog2);
		tertiaryButton = (Button) contentView.findViewById(R.id.btnSlideAndFlyDialog3);
		imageView = (ImageView) contentView.findViewById(R.id.slideAndFlyImage);
		imageView.setVisibility(View.GONE);

		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		tertiaryButton.setOnClickListener(this);

		// Buttons stay hidden until a setter shows them, so unused slots take no space.
		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		tertiaryButton.setVisibility(View.GONE);

		dialog.setContentView(contentView);
		// Gives the dialog a reference back to this wrapper as its owner.
		dialog.setOwner(this);
	}

	public final ViewGroup getContentView() {
		return contentView;
	}


	/**
	 * The title is underlined over its full length, in the same way as the button labels.
	 */
	public final ThreeButtonDialog setTitle(String title) {
		SpannableString content = new SpannableString(title);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		titleView.setText(content);
		return this;
	}

	public final ThreeButtonDialog setHelpText(String helpText) {
        helpTextView.setText(helpText);
        return this;
    }


	/**
	 * Resolves the string resource and delegates to the text variant.
	 */
	public final ThreeButtonDialog setPrimaryButton(int stringId, Runnable action) {
		return setPrimaryButton(activity.getResources().getString(stringId), action);
	}

	/**
	 * action may be null; a click then only dismisses. Unlike the other two setters, this one also
	 * re-enables the button.
	 */
	public final ThreeButtonDialog setPrimaryButton(String text, Runnable action) {
		this.primaryAction = action;
		primaryButton.setText(text);
		underlineText(primaryButton);
		primaryButton.setVisibility(View.VISIBLE);
		primaryButton.setEnabled(true);
		return this;
	}


	/**
	 * A secondary button labelled with the close string and no action, so pressing it only
	 * dismisses.
	 */
	public final ThreeButtonDialog setCloseButton() {
		return setSecondaryButton(activity.getResources().getString(R.string.button_close), null);
	}

	public final ThreeButtonDialog setSecondaryButton(String text, Runnable action) {
		secondaryButton.setText(text);
		this.secondaryAction = action;
		underlineText(secondaryButton);
		secondaryButton.setVisibility(View.VISIBLE);
		return this;
	}

	public final ThreeButtonDialog setTertiaryButton(String text, Runnable action) {
		tertiaryButton.setText(text);
		this.tertiaryAction = action;
		underlineText(tertiaryButton);
		tertiaryButton.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Returns void, so unlike hideTertiaryButton it cannot be chained.
	 */
	public final void hideSecondaryButton() {
		secondaryButton.setVisibility(View.GONE);
	}

	public final ThreeButtonDialog hideTertiaryButton() {
		tertiaryButton.setVisibility(View.GONE);
		return this;
	}

	/**
	 * The image view stays hidden unless this is called.
	 */
	public final ThreeButtonDialog setImage(int imageId) {
		imageView.setImageResource(imageId);
		imageView.setVisibility(View.VISIBLE);
		return this;
	}

	public final ThreeButtonDialog setOnCancelListener(
			DialogInterface.OnCancelListener onCancelListener) {
		// A null listener is ignored, leaving any listener set earlier in place.
		if (onCancelListener != null) {
			dialog.setOnCancelListener(onCancelListener);
		}
		return this;
	}

	@Override
	public final void onClick(View v) {
		// The dialog is dismissed before the action runs, so an action that opens another dialog
		// does so after this one is gone.
		dialog.dismiss();

		SoundEffects.play(SoundEffects.DIALOG_CLICK);

		switch (v.getId()) {
			case R.id.btnSlideAndFlyDialog1:
				if (primaryAction != null) primaryAction.run();
				break;
			case R.id.btnSlideAndFlyDialog2:
				if (secondaryAction != null) secondaryAction.run();
				break;
			case R.id.btnSlideAndFlyDialog3:
				if (tertiaryAction != null) tertiaryAction.run();
				break;
			default:
				// Only the three button ids are expected here; any other id fails loudly.
				throw new IllegalStateException("id: " + v.getId());
		}
	}

	public final void show() {
		dialog.show();
	}
	/**
	 * Exposed so callers can show the dialog directly, as CampaignMenu does.
	 */
	public final BaseDialog dialog;
	private final GameActivity activity;
	private final TextView titleView;
	private final TextView helpTextView;
	private final ImageView imageView;
	private final ViewGroup contentView;

    protected Button primaryButton;
    protected Button secondaryButton;
    protected Button tertiaryButton;
}
