/*
 * Stand-in for the file picker library, which no registry here serves: lists the files on
 * external storage and lets the user choose up to the maximum count (one at a time when it is
 * 1). Done returns RESULT_OK with their absolute paths as the String ArrayList extra
 * "SELECTED_PHOTOS"; back returns RESULT_CANCELED. Its views are built in code.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilePickerActivity extends Activity implements AdapterView.OnItemClickListener {
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_THEME = "THEME";
    static final String KEY_SELECTED = "SELECTED_PHOTOS";
    private final List<String> paths = new ArrayList<>();
    private final List<String> chosen = PickerManager.getInstance().selectedFiles;
    private ListView listView;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        collectFiles(Environment.getExternalStorageDirectory());
        Collections.sort(paths);

        listView = new ListView(this);
        listView.setChoiceMode(maxCount == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, maxCount == 1
                ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener(this);
        for (int i = 0; i < paths.size(); i++) {
            listView.setItemChecked(i, chosen.contains(paths.get(i)));
        }

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_SELECTED, new ArrayList<>(chosen)));
                finish();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    /**
     * Lists every file under storage, of any type. The real document picker shows only the
     * document types it supports.
     */
    private void collectFiles(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    collectFiles(file);
                } else {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = paths.get(position);
        if (maxCount == 1) {
            chosen.clear();
            chosen.add(path);
        } else if (!listView.isItemChecked(position)) {
            chosen.remove(path);
        } else if (chosen.size() < maxCount) {
            chosen.add(path);
        } else {
            listView.setItemChecked(position, false);
        }
    }
}
