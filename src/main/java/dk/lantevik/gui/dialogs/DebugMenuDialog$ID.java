package dk.lantevik.gui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Debug menu entries. Declaration order sets row order and row ids.
 */
enum DebugMenuDialog$ID {
        Add_money, Zero_money, Goto_progress, Complete_all, Complete_all_challenges, Reset_progress;

        public final void addToLayout(
                final Context context,
                final TableLayout baseLayout,
                final View.OnClickListener onClickListener) {
            // The ordinal becomes the row id, so reordering constants changes the ids.
            final int id = this.ordinal();
            final String label = this.toString();

            final TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
            final TableRow.LayoutParams tableCellParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

            final TableRow tableRow = new TableRow(context);
            baseLayout.addView(tableRow, tableRowParams);

            final TextView textView = new TextView(context);
            // The label comes from the constant name, e.g. Zero_money shows as "Zero money".
            textView.setText(label.replace("_", " "));
            textView.setTextSize(20);
            textView.setPadding(10, 10, 10, 10);
            tableRow.addView(textView, tableCellParams);

            // The id and listener go on the whole row, so the row, not just the text, is the click
            // target.
            tableRow.setId(id);
            tableRow.setOnClickListener(onClickListener);
        }

    }
