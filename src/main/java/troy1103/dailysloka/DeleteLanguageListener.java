/*
 * Handles a tap in the "Tap to remove a language" list by deleting that language's file for the
 * sloka chosen in the context menu.
 */
package troy1103.dailysloka;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

class DeleteLanguageListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    DeleteLanguageListener(MainActivity activity) {
        this.activity = activity;

    }

    @Override

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        TextView nameRow = view.findViewById(R.id.txtitem);

        Toast.makeText(activity, "Deleted: " + nameRow.getText().toString(), Toast.LENGTH_LONG).show();
        // Alternative files are named "<selectedSloka>~<tag>" and the row shows only the tag, so
        // the row's text plus selectedSloka rebuilds the full path.
        activity.removeFile(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/" + activity.selectedSloka + "~" + nameRow.getText().toString());
    }
}
