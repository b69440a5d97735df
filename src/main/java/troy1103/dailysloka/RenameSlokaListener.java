/*
 * Handles OK in the rename prompt by turning the typed name into a full file name and passing it,
 * with the old name, to renameSloka.
 */
package troy1103.dailysloka;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameSlokaListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String sloka;
    final EditText input;

    RenameSlokaListener(MainActivity activity, String sloka, EditText input) {
        this.activity = activity;
        this.sloka = sloka;
        this.input = input;

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The old extension is kept, so renaming "gita.pdf" with input "Gita1" gives "Gita1.pdf".
        String value = input.getText().toString() + "." + MainActivity.getFileExtension(sloka);
        activity.renameSloka(sloka, value);
    }
}
