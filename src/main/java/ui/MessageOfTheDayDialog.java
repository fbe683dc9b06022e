/*
 * Builds and shows an alert that cannot be cancelled and that renders HTML message text with
 * clickable links. Its OK button only dismisses the dialog, and an optional extra button opens the
 * market.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privemex.td.R;

/**
 * Handles message of the day display.
 * 
 */
public final class MessageOfTheDayDialog {

    public final static void show(final Activity activity, final boolean goToMarketButton, final String content) {
        // The layout is inflated with no parent because the builder's setView attaches it to the
        // dialog.
        final View messageOfTheDayLayout = LayoutInflater.from(activity).inflate(R.layout.message_of_the_day, null);
        final TextView messageOfTheDayText = (TextView) messageOfTheDayLayout.findViewById(R.id.messageOfTheDay);
        messageOfTheDayText.setText(Html.fromHtml(content));
        // Without LinkMovementMethod, links from Html.fromHtml would render but not respond to
        // taps.
        messageOfTheDayText.setMovementMethod(LinkMovementMethod.getInstance());

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(messageOfTheDayLayout);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.message_of_the_day_title);
        // Back and outside taps cannot close it, so the user must press a button.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.message_of_the_day_ok, new DismissMotdListener());
        // The market button is added only when the caller passes true.
        if (goToMarketButton) {
            builder.setNeutralButton(activity.getString(R.string.button_go_to_market), new MarketNavigateListener(activity));
        }
        builder.show();
    }
}
