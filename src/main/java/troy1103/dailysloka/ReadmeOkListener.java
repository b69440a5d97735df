/*
 * OK handler of the readme dialog shown when the sloka list is empty; it does nothing, and the
 * dialog closes on the click.
 */
package troy1103.dailysloka;

import android.content.DialogInterface;

class ReadmeOkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ReadmeOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
    }
}
