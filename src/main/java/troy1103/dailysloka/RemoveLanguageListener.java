/*
 * Handles Remove in the language options dialog by showing the delete list that
 * onContextItemSelected built in dialogBuilder, where each tap deletes one language file.
 */
package troy1103.dailysloka;

import android.content.DialogInterface;
import android.widget.Toast;

class RemoveLanguageListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RemoveLanguageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity, "Press the back button when done deleting", Toast.LENGTH_LONG).show();
        activity.showLanguageDialog();
    }
}
