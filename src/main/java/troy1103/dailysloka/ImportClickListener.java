/*
 * Forwards a click on the floating add button to importNewSloka, which opens the picker for
 * slokas.
 */
package troy1103.dailysloka;

import android.view.View;

class ImportClickListener implements View.OnClickListener {
    final MainActivity activity;

    ImportClickListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.importNewSloka(view);

    }
}
