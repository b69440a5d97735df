/*
 * Handles Remove in the sound dialog by deleting "<selectedSloka>~mp3" from SlokaALTLanguages; if
 * the sloka has no sound, there is nothing to delete.
 */
package troy1103.dailysloka;

import android.content.DialogInterface;
import android.os.Environment;

class RemoveSoundListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RemoveSoundListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeFile(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/" + activity.selectedSloka + "~mp3");
    }
}
