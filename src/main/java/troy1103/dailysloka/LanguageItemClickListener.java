/*
 * Handles a tap in the language choice dialog: the tapped row's text becomes the selected
 * language, and the sloka bound at construction is then opened.
 */
package troy1103.dailysloka;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    final String sloka;

    LanguageItemClickListener(MainActivity activity, String sloka) {
        this.activity = activity;
        this.sloka = sloka;


    }


    @Override

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        TextView nameRow = view.findViewById(R.id.txtitem);
        // This must run before startLoading, which copies selectedLanguage into the intent.
        activity.setSelectedLanguage(nameRow.getText().toString());

        activity.startLoading(sloka);
    }
}
