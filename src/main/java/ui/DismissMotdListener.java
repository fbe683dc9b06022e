/*
 * Listener for the message-of-the-day OK button, whose click only dismisses the dialog.
 */
package ui;

import android.content.DialogInterface;

final class DismissMotdListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
