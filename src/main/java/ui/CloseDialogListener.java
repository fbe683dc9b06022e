/*
 * Dialog button listener whose click closes the dialog it belongs to, whichever button was
 * pressed.
 */
package ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog on click.
 * 
 */
public final class CloseDialogListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
