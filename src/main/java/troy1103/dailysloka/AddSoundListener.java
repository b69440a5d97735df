/*
 * Handles the Add button of the sound dialog: it flags a sound import and opens the picker for one
 * file, which onActivityResult then routes to importSound.
 */
package troy1103.dailysloka;

import android.content.DialogInterface;

class AddSoundListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    AddSoundListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.importingSound = true;
        MainActivity.openFilePicker(activity, 1);
    }
}
