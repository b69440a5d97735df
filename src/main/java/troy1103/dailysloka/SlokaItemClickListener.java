/*
 * Handles a tap on the main sloka list: the tapped entry is a file name in the Sloka folder, which
 * openSloka uses to offer a language choice before loading.
 */
package troy1103.dailysloka;

import android.view.View;
import android.widget.AdapterView;

class SlokaItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    SlokaItemClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        //holdString is now the selected sloka
        String holdString = String.valueOf(parent.getItemAtPosition(position));
        activity.openSloka(holdString);
    }
}
