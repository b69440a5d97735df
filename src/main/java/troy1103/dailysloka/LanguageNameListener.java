/*
 * Handles OK in the language name prompt by storing the typed name, which importLanguage uses as
 * the file's tag, and then opening the picker for a single file.
 */
package troy1103.dailysloka;

import android.content.DialogInterface;
import android.widget.EditText;

class LanguageNameListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final EditText input;

    LanguageNameListener(MainActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.languageName = input.getText().toString();
        MainActivity.openFilePicker(activity, 1);
    }
}
