/*
 * Construction alone builds and shows the dialog. Each ID constant adds one row to a table, and
 * that table becomes the view of a cancelable AlertDialog titled Debug.
 */
package dk.lantevik.gui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import ui.Action;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Debug dialog with one clickable row per DebugMenuDialog.ID. onClick never reads the clicked
 * view, so every row runs the same callback and then closes the dialog.
 */
public final class DebugMenuDialog implements View.OnClickListener {

    private final Context context;
    private final Action callback;
    /**
     * Assigned from builder.show() during construction, so it is set before any row can be
     * clicked.
     */
    private AlertDialog dialog;

    /**
     * Initializes and shows the dialog.
     *
     * @param context
     *            an Android Context
     * @param callback
     *            an Action object to handle results
     */
    public static void show(final Context context,
            final Action callback) {
        // No reference is returned; the instance stays reachable through the rows that hold it as
        // their click listener.
        new DebugMenuDialog(context, callback);
    }

    private DebugMenuDialog(final Context context,
            final Action callback) {
        this.context = context;
        this.callback = callback;
        buildLayout();
    }

    private void buildLayout() {
        final TableLayout baseLayout = new TableLayout(context);
        baseLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        baseLayout.setOrientation(LinearLayout.VERTICAL);

        // Rows are added in enum declaration order, so reordering the constants reorders the menu.
        for (final DebugMenuDialog.ID id : DebugMenuDialog.ID.values()) {
            id.addToLayout(context, baseLayout, this);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("Debug");
        builder.setView(baseLayout);
        builder.setCancelable(true);
        dialog = builder.show();
    }

    @Override
    public final void onClick(final View v) {
        // A null callback is allowed; the dialog is still dismissed.
        if (callback != null) {
            callback.perform();
        }
        dialog.dismiss();
    }

	enum ID {
	        Add_money, Zero_money, Goto_progress, Complete_all, Complete_all_challenges, Reset_progress;

	        /**
	         * Adds one row labelled with the constant's name, with underscores turned into spaces,
	         * and gives the row the constant's ordinal as its view id. For example, Zero_money
	         * becomes row id 1 with the label Zero money.
	         */
	        public final void addToLayout(
	                final Context context,
	                final TableLayout baseLayout,
	                final View.OnClickListener onClickListener) {
	            final int id = this.ordinal();
	            final String label = this.toString();

	            final TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
	                    TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
	            final TableRow.LayoutParams tableCellParams = new TableRow.LayoutParams(
	                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

	            final TableRow tableRow = new TableRow(context);
	            baseLayout.addView(tableRow, tableRowParams);

	            final TextView textView = new TextView(context);
	            textView.setText(label.replace("_", " "));
	            // Size 20 is in scaled pixels, the unit TextView.setTextSize(float) uses; the
	            // padding is 10 raw pixels per side.
	            textView.setTextSize(20);
	            textView.setPadding(10, 10, 10, 10);
	            tableRow.addView(textView, tableCellParams);

	            tableRow.setId(id);
	            // The listener sits on the row rather than the text view, so the whole row is the
	            // tap target.
	            tableRow.setOnClickListener(onClickListener);
	        }

	    }
}
