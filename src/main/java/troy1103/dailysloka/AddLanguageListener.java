/*
 * Handles the Add button of the language options dialog by flagging a language import and then
 * asking for the language's name before any file is picked.
 */
package troy1103.dailysloka;

import android.content.DialogInterface;

class AddLanguageListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    AddLanguageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.importingLanguage = true;
        activity.promptLanguageName();
    }
}
