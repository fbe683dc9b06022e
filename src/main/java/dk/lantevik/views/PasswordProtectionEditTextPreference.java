/*
 * Preference that stores a lowercased password to switch a kids-mode protection on and off. An
 * empty stored value means off, and confirming the dialog then saves the typed text. When a value
 * is stored, typing that value or the static password field's value clears it. A wrong entry
 * reopens the dialog with a rejection message.
 */
package dk.lantevik.views;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;

import com.privemex.td.R;

import java.util.Locale;

public class PasswordProtectionEditTextPreference extends EditTextPreference {

    public static String password = "gubauwee8";
    
	/**
	 * Set on a wrong entry so that the next dialog build shows the rejection text once.
	 */
	private boolean passwordRejected;
	private final Context context;
	
	public PasswordProtectionEditTextPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
		if (hasStoredPassword()) {
			if (passwordRejected) {
				passwordRejected = false;
				builder.setTitle("Bad Password");
				builder.setMessage("Enter correct password to remove protection.\nNote password is case-insensitive.");
			} else {
				builder.setTitle("Kids mode currently ENABLED");
				builder.setMessage("Enter previously entered password to remove kids mode protection (and re-enable billing).");
			}
		} else {
			builder.setTitle("Kids mode currently DISABLED");
			builder.setMessage("Enter new password to enable kids mode\n(and disable billing in the game).\nNote password is case-insensitive.");
		}
	}
	
	@Override
	protected void onBindDialogView(final View view) {
		super.onBindDialogView(view);
		// The field is cleared each time the dialog opens, so the stored password is not
		// prefilled.
		getEditText().setText("");
	}
	
	private boolean hasStoredPassword() {
		final String text = getText();
		return text != null && text.length() != 0;
	}
	
	@Override
	protected void onDialogClosed(final boolean positiveResult) {
		if (positiveResult) {
			// Lowercased with a fixed locale to match the stored value, which setText and getText
			// also lowercase; typing Abc matches a stored abc.
			final String typedValue = getEditText().getText().toString().toLowerCase(Locale.US);
			if (hasStoredPassword()) {
				if (typedValue.equals(getText()) || typedValue.equals(password)) {
					setText("");
					final AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Removed kids mode protection");
					builder.setMessage("Successfully removed kids mode protection. Billing is now available.");
					builder.setCancelable(true);
					builder.setNegativeButton(R.string.button_close, null);
					builder.show();
				} else {
					passwordRejected = true;
					// Reopening the dialog runs onPrepareDialogBuilder again, which reads
					// passwordRejected and resets it.
					showDialog(null);
				}
			} else {
				setText(typedValue);
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Enabled kids mode protection");
				builder.setMessage("Successfully enabled kids mode protection. Billing is now disabled from the game.");
				builder.setCancelable(true);
				builder.setNegativeButton(R.string.button_close, null);
				builder.show();
			}
		}
	}
	
	@Override
	public void setText(final String text) {
		// Null becomes an empty string, which hasStoredPassword treats as no password.
		super.setText(text != null ? text.toLowerCase(Locale.US) : "");
	}
	
	@Override
	public String getText() {
		final String text = super.getText();
		return text != null ? text.toLowerCase(Locale.US) : "";
	}
}
