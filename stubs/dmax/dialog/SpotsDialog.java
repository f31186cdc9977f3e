// Stand-in for the SpotsDialog library (not served by any registry): an AlertDialog with a spinner
// and a message saying that the face is being looked for.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog shown while the face is being looked for.
 */
public class SpotsDialog extends AlertDialog {

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        // The dialog window is transparent, so the content brings its own background.
        content.setBackgroundColor(Color.WHITE);
        // A platform spinner takes the place of the library's row of animated spots.
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setIndeterminate(true);
        content.addView(spinner);
        TextView message = new TextView(getContext());
        message.setText("Looking for a face...");
        message.setTextColor(Color.BLACK);
        message.setPadding(padding, 0, 0, 0);
        content.addView(message);
        setView(content);
    }
}
