/*
 * Stand-in for the file picker library, which no registry here serves: starts FilePickerActivity
 * for a result with request code 233.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FilePickerBuilder {
    static final int REQUEST_CODE = 233;
    private static final FilePickerBuilder INSTANCE = new FilePickerBuilder();
    private int maxCount = 1;
    private int theme = 0;
    private ArrayList<String> selectedFiles = null;

    public static FilePickerBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * These files start out chosen; null chooses none.
     */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles = selectedFiles;
        return this;
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void pickDocument(Activity activity) {
        if (selectedFiles != null) {
            PickerManager.getInstance().selectedFiles.addAll(selectedFiles);
        }
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
