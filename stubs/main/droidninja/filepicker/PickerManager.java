/*
 * Stand-in for the file picker library, which no registry here serves: holds the files chosen
 * in the picker (see FilePickerActivity).
 */
package droidninja.filepicker;

import java.util.ArrayList;

public class PickerManager {
    private static final PickerManager INSTANCE = new PickerManager();
    final ArrayList<String> selectedFiles = new ArrayList<>();

    public static PickerManager getInstance() {
        return INSTANCE;
    }

    public void clearSelections() {
        selectedFiles.clear();
    }
}
