/*
 * Lists the PDF slokas kept in the Sloka folder of external storage and manages their companion
 * files in the SlokaALTLanguages folder, each named "<sloka>~<tag>", where the tag is a language
 * name or "mp3". All imports go through one file picker: the importingLanguage and importingSound
 * flags, set by dialog listeners before the picker opens, decide in onActivityResult whether the
 * picked files become slokas, a language or a sound. selectedSloka, set from the context menu,
 * tells those imports and the delete listeners which sloka they act on. Opening a sloka shows a
 * language choice dialog built on the shared listView, and LoadingActivity is started with the
 * language, file name and music flag as extras. After every picker result, and after storage
 * permission is granted, a restart of this activity is scheduled and the process exits.
 */
package troy1103.dailysloka;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.PickerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Main Activity of the app.
 * Handles Sloka importing and listing.
 * Also handles importing language .pdf files and .mp3 sounds.
 */
public class MainActivity extends AppCompatActivity {
	protected Toolbar toolbar = null;
	/**
	 * Created in onCreate and reused as the content of every language dialog; it is detached from
	 * its old parent before each reuse.
	 */
	private ListView listView = null;
	/**
	 * The language chosen in the dialog, or null for none; openSloka resets it, and startLoading
	 * sends it as the "Language" extra.
	 */
	private String selectedLanguage = null;
	/**
	 * Rebuilt by openSloka and by the context menu, and shown by showLanguageDialog; it is null
	 * until one of those runs.
	 */
	private AlertDialog.Builder dialogBuilder = null;
	/**
	 * Sorted sloka names without ".nomedia", in the same order as the list adapter, so context
	 * menu positions index into it.
	 */
	private String slokaNames[];
    /**
     * Set by AddLanguageListener; when true, onActivityResult imports the picked file as a
     * language instead of as slokas.
     */
    boolean importingLanguage = false;
    /**
     * Typed in the language name prompt and used as the tag in "<selectedSloka>~<languageName>".
     */
    String languageName;
    /**
     * Set by AddSoundListener; it is checked only when importingLanguage is false.
     */
    boolean importingSound = false;
    /**
     * The sloka picked from the context menu; language and sound imports and deletes build their
     * paths from it.
     */
    String selectedSloka = null;

    /**
     * The last picker result; it is also handed back to the picker as its preselection.
     */
    protected ArrayList selectedFiles;

    /**
     * Returns the text after the last dot, so "song.mp3" gives "mp3"; with no dot, lastIndexOf is
     * -1 and the whole name comes back.
     */
    public static String getFileExtension(String file) {
        return file.substring(file.lastIndexOf(".")+1, file.length());
    }

    /**
     * maxCount is handed to the picker as its maximum selection count: 1000 for slokas, 1 for a
     * language or sound. The cache and earlier selections are cleared first so each pick starts
     * empty. Without storage permission the picker stays closed and a permission request is made
     * instead.
     */
    private void pickFiles(int maxCount) {
        clearCache(this);
        FilePickerBuilder.getInstance().setSelectedFiles(null);
        if (checkStoragePermission()) {
            PickerManager.getInstance().clearSelections();
            FilePickerBuilder builder = new FilePickerBuilder();
            builder.setSelectedFiles(null);
            builder.setMaxCount(maxCount).setSelectedFiles(selectedFiles).setActivityTheme(R.style.AppTheme).pickDocument(this);
        }
    }

    // Lets the dialog listeners open the file picker
    static void openFilePicker(MainActivity activity, int maxCount) {
        activity.pickFiles(maxCount);
    }

    /**
     * Deletes the app's cache directory together with everything in it; any exception is ignored,
     * so the pick still goes ahead.
     */
    public static void clearCache(Context context) {
        try {
            deleteRecursive(context.getCacheDir());
        } catch (Exception e) {
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes; an existing destination is overwritten, both streams
     * are closed even when a read or write throws, and the IOException reaches the caller.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }
    /**
     * Moves by copying and then deleting, so the source is removed only after the copy has
     * succeeded. Equal paths return early because opening the destination for output would
     * truncate the source before it is read. Any error leaves the source in place.
     */
    private void moveFile(String from, String to) {
        if (from.equals(to)) {
            return;
        }
        File sloka = new File(from);
        File targetLocation = new File(to);

        try {
            copyFile(sloka, targetLocation);
            removeFile(from);
        } catch (Exception ex) {
        }
    }
    /**
     * Copies the first picked file to SlokaALTLanguages as "<selectedSloka>~mp3", replacing any
     * earlier sound of that sloka, and first creates the folder and its .nomedia marker when they
     * are missing.
     */
    private void importSound(ArrayList<String> selectedFiles) {
	    //First Check if Languages dir exists, if not create it.
        if (!languagesDirExists()) {
            File slokaALTLanguages = new File(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/");
            try {
                slokaALTLanguages.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }

            createNoMediaDir(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/");
        }
        // Only the first entry is used, matching the picker maximum of 1 for sounds; the extension
        // test is case-sensitive, so "X.MP3" is rejected.
        String holdString = selectedFiles.get(0);
        if(!getFileExtension(holdString).equals("mp3")) {
            Toast.makeText(this, "You must choose an MP3 file", Toast.LENGTH_SHORT).show();
        } else {
            try {
                File sound = new File(holdString);
                String newName = selectedSloka+"~mp3";
                copyFile(sound, new File(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/" + newName));
                Toast.makeText(this,"Sound Imported",Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "Could not import the sound", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Children are deleted depth first because File.delete removes only empty directories, and the
     * first failure stops the walk with false. Null, or a path that is neither a file nor a
     * directory, such as a missing one, gives false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        return false;
    }
    /**
     * It goes though all of the selected files to see if all of them are at least .pdf
     * @param selectedFiles
     */
    private boolean isAllPdf(List<String> selectedFiles) {
        for (String holdString : selectedFiles) {
            //Check if all are .pdf
            if (!(getFileExtension(holdString).equalsIgnoreCase("pdf"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lists the alternative languages of a sloka, leaving out its mp3 file.
     * With withMainLanguage == 1 the main language is listed first.
     */
    private String[] listLanguages(String sloka, int withMainLanguage) {
        File languages = new File(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/");
        List<String> list = new ArrayList<>();

        if(withMainLanguage==1){
            list.add("Main Language");
        }
        // listFiles is null when the folder is missing, which leaves only the optional "Main
        // Language" entry.
        if(languages.listFiles()!=null){
            for (File file : languages.listFiles()){
                // For sloka "a.pdf", the file "a.pdf~Hindi" matches and the prefix cut leaves
                // "Hindi"; any name containing "~mp3" is skipped.
                if(file.isFile() && file.getName().startsWith(sloka + "~") && !(file.getName().contains("~mp3"))){
                    //Parsing to only show the file name after the ~
                    list.add(file.getName().substring(sloka.length()+1));
                }
            }
        }

        return list.toArray(new String[list.size()]);

    }

    /**
     * Removes every null entry; refreshSlokaList uses it after blanking the ".nomedia" name.
     */
    public static String[] removeNulls(String[]initialArray)
    {
        List<String> list = new ArrayList<>(Arrays.asList(initialArray));
        list.removeAll(Collections.singleton(null));
        return list.toArray(new String[list.size()]);
    }

    /**
     * dir must end with "/" because ".nomedia" is appended directly. The marker is created as a
     * directory.
     */
    private void createNoMediaDir(String dir) {
        // A ".nomedia" entry tells the Android media scanner to skip the folder's files.
        File noMediaDir = new File(dir+".nomedia");
        try {
            noMediaDir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames the main file and every alternative file named "<old name>~<tag>".
     */
    final void renameSloka(String sloka, String newName) {

        //Regular slokas
        File slokaDir = new File(Environment.getExternalStorageDirectory() + "/Sloka");
        String slokaList[] = slokaDir.list();
        Arrays.sort(slokaList);
        for (String slok : slokaList){
            // Only an exact name match moves the main file.
            if(slok.equals(sloka)){
                moveFile(Environment.getExternalStorageDirectory() + "/Sloka/" + slok, Environment.getExternalStorageDirectory() + "/Sloka/" + newName);
            }
        }
        //Now Languages
        File languagesDir = new File(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages");
        String slokaAltList[] = languagesDir.list();
        if(slokaAltList!=null){
            Arrays.sort(slokaAltList);
            for (String slok : slokaAltList){
                if(slok.startsWith(sloka + "~")){
                    String oldName = Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/" + slok;
                    // The tag is whatever follows the last "~" of the full path, so renaming
                    // "a.pdf" to "b.pdf" turns "a.pdf~Hindi" into "b.pdf~Hindi" and "a.pdf~mp3"
                    // into "b.pdf~mp3".
                    String newParts[] = oldName.split("~");
                    String tag = newParts[(newParts.length)-1];
                    moveFile(oldName, Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/" + newName+"~"+tag);
                }
            }
        }

        // Rebuilding the list also refreshes slokaNames, so context menu positions map to the new
        // names.
        refreshSlokaList();
    }

    /**
     * Copies the first picked PDF to SlokaALTLanguages as "<selectedSloka>~<languageName>",
     * creating the folder and its .nomedia marker if needed. A single non-PDF in the selection
     * rejects the whole import, and with languageName null nothing is copied and no message
     * appears.
     */
    private void importLanguage(ArrayList<String> selectedFiles) {
        //First Check if Languages dir exists, if not create it.
        if (!languagesDirExists()) {
            File slokaALTLanguages = new File(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/");
            try {
                slokaALTLanguages.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }

            createNoMediaDir(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/");
        }
        if (!isAllPdf(selectedFiles)) {
            Toast.makeText(this, "You must choose only PDF files at this time.", Toast.LENGTH_SHORT).show();
        } else {
            String holdString = selectedFiles.get(0);
            try {
                File language = new File(holdString);
                if (languageName!=null){
                    String newName = selectedSloka+"~"+languageName;
                    copyFile(language, new File(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/" + newName));
                    Toast.makeText(this, languageName + " Language Imported", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Could not import the language", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean slokaDirExists() {
        File testFile = new File(Environment.getExternalStorageDirectory() + "/Sloka");
        return testFile.isDirectory() && testFile.exists();
    }

    /**
     * Copies one picked file into the Sloka folder under its own name, the part after the last
     * "/", so "/x/y/gita.pdf" becomes "Sloka/gita.pdf" and overwrites any sloka of that name. A
     * failure shows a toast naming the path and lets the caller go on to the next file.
     */
    private void importPdf(String holdString) {
        //First Check if dir exists, if not create it.
        if (!slokaDirExists()) {
            File slokaDir = new File(Environment.getExternalStorageDirectory() + "/Sloka");
            try {
                slokaDir.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }

            createNoMediaDir(Environment.getExternalStorageDirectory() + "/Sloka/");
        }
        //Holdstring has the full path, we just want the file name after the last /
        try {
            File sloka = new File(holdString);
            String holdArray[] = holdString.split("/");
            String fileName = holdArray[holdArray.length-1];

            copyFile(sloka, new File(Environment.getExternalStorageDirectory() + "/Sloka/" + fileName));
        } catch (Exception e) {
            Toast.makeText(this, "Could not import " + holdString, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * The whole selection is checked first, so one non-PDF imports nothing; otherwise each file is
     * copied in turn and the list is rebuilt once at the end.
     */
    private void importPdfs(ArrayList<String> selectedFiles) {
    	//First, confirm that all of them are PDF files
    	if (!isAllPdf(selectedFiles)) {
            Toast.makeText(this, "You must choose only PDF files at this time.", Toast.LENGTH_SHORT).show();
        }else{
        	Toast.makeText(this, "Importing " + selectedFiles.size() + " files.", Toast.LENGTH_SHORT).show();
        	for (String holdString : selectedFiles) {
                importPdf(holdString);
            }
        	refreshSlokaList();
        }
    }

    private boolean languagesDirExists() {
        File testFile = new File(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages");
        return testFile.isDirectory() && testFile.exists();
    }



	/**
	 * The dialog is asynchronous, so the returned "done" says nothing about the input; the name
	 * arrives later through LanguageNameListener.
	 */
	final String promptLanguageName() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Name of the language?");

		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		alert.setView(input);

		alert.setPositiveButton("OK", new LanguageNameListener(this, input));
		alert.show();
		return("done");
	}

    /**
     * Deletes one file, or one empty directory; a false result from delete is not checked, and
     * only exceptions are logged.
     */
    final void removeFile(String holdString) {
        try {
            File selectedFile = new File(holdString);
            selectedFile.delete();
        }catch(Exception e){
            Log.e("Sloka", e.getMessage());
        }
    }

    /**
     * Asks for a new name without an extension; RenameSlokaListener appends the old extension and
     * calls renameSloka.
     */
    private String promptRename(String sloka) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("New Sloka Name?");

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setView(input);

        alert.setPositiveButton("OK", new RenameSlokaListener(this, sloka, input));
        alert.show();
        return("done");
    }

    /**
     * Add starts a sound import for selectedSloka, and Remove deletes its "~mp3" file.
     */
    private void showSoundOptions() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Add or Remove a Sound?");
        alert.setPositiveButton("Add", new AddSoundListener(this));
        alert.setNegativeButton("Remove", new RemoveSoundListener(this));
        alert.show();
    }

	/**
	 * Add asks for a name and then picks a PDF; Remove shows the delete list that
	 * onContextItemSelected prepares in dialogBuilder right after this dialog opens.
	 */
	private void showLanguageOptions() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Add or Remove a Language?");
        alert.setPositiveButton("Add", new AddLanguageListener(this));
        alert.setNegativeButton("Remove", new RemoveLanguageListener(this));
        alert.show();
	}

    /**
     * Deletes the main file and every language and sound file named "<sloka>~<tag>".
     */
    private void removeSloka(String sloka) {
        //Regular Slokas
        File slokaDir = new File(Environment.getExternalStorageDirectory() + "/Sloka");
        String slokaList[] = slokaDir.list();
        Arrays.sort(slokaList);
        for (String slok : slokaList){
            if(slok.equals(sloka)){
                removeFile(Environment.getExternalStorageDirectory() + "/Sloka/" + slok);
            }
        }
        //Now languages
        File languagesDir = new File(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages");
        String slokaAltList[] = languagesDir.list();
        if(slokaAltList!=null){
            Arrays.sort(slokaAltList);
            for (String slok : slokaAltList){
                if(slok.startsWith(sloka + "~")){
                    removeFile(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/" + slok);
                }
            }
        }
        refreshSlokaList();
    }

    /**
     * Shows whichever dialog was last built: the language choice from openSloka or the delete list
     * from the context menu.
     */
    final void showLanguageDialog() {
		dialogBuilder.show();
	}

    /**
     * The adapter of the last language list placed in listView.
     */
    private ArrayAdapter adapter;

	final void setSelectedLanguage(String holdString) {
		selectedLanguage = holdString;	
	}

    /**
	 * Sets the listview with the slokas available
	 * in Environment.getExternalStorageDirectory()/Sloka/ folder
	 */
    private void refreshSlokaList() {
        File testFile = new File(Environment.getExternalStorageDirectory() + "/Sloka");
        String fileNames[] = testFile.list();
        // list() is null when the folder is missing, and the list view is then left untouched.
        if (fileNames != null){
            for(int x = 0;x <fileNames.length; x++){
                // A folder can hold only one ".nomedia" entry, so the loop stops once it is found.
                if(fileNames[x].equals(".nomedia")){
                    fileNames[x] = null;
                    break;
                }
            }
            String names[] = removeNulls(fileNames);
            Arrays.sort(names);
            slokaNames = names;
            // An empty folder shows a readme dialog that cannot be cancelled; its OK button only
            // closes it.
            if(slokaNames.length < 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Readme");
                builder.setMessage("Press the Plus button to import a Sloka from your downloads folder. You may then long press on it to add alternative languages or music tracks")
                        .setCancelable(false)
                        .setPositiveButton("OK", new ReadmeOkListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            }
            ArrayAdapter adapter=new ArrayAdapter<>(
                    this,
                    android.R.layout.simple_list_item_1,
                    names);
            ListView listview = (ListView) findViewById(R.id.newListView);
            listview.setAdapter(adapter);
            // A long press opens the menu built in onCreateContextMenu, and a plain tap opens the
            // sloka.
            listview.setLongClickable(true);
            registerForContextMenu(listview);
            listview.setOnItemClickListener(new SlokaItemClickListener(this));
        }
    }

	/**
	 * The list holds "Main Language" followed by each alternative tag, so a sloka with no
	 * alternatives still offers one row to pick.
	 */
	final void openSloka(String sloka) {
		File selectedSloka = new File(Environment.getExternalStorageDirectory() + "/Sloka/" +sloka);
		List<String> list = Arrays.asList(listLanguages(sloka,1));
		//Either show select language dialog or open activity directly
		selectedLanguage = null;
		// A name with no matching file in the Sloka folder does nothing.
		if(selectedSloka.exists()) {
			if(list.size() > 0){
                    dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle("Which language do you want?");
                    adapter = new ArrayAdapter<>(this, R.layout.list_view, R.id.txtitem, list);
                    listView.setAdapter(adapter);
                    // A view can have only one parent, so the reused listView is removed from the
                    // previous dialog before setView.
                    if (listView.getParent() != null) {
                        ((ViewGroup) listView.getParent()).removeView(listView);
                    }
                    listView.setOnItemClickListener(new LanguageItemClickListener(this, sloka));
                    dialogBuilder.setView(listView);
                    showLanguageDialog();

			} else {
				//if no languages, just open the sloka
				startLoading(sloka);
				
			}
		}
	}

	/**
	 * Every extra is a string: "Language" may be null, and "Music" is "true" or "false" depending
	 * on whether "<sloka>~mp3" exists in SlokaALTLanguages.
	 */
	final void startLoading(String sloka){
		Intent intent = new Intent(MainActivity.this, LoadingActivity.class);
		intent.putExtra("Language", selectedLanguage);
		intent.putExtra("File name", sloka);
		if(hasSound(sloka)) {
		    intent.putExtra("Music", "true");
		    Toast.makeText(this, "Press the button to start audio playback.", Toast.LENGTH_SHORT).show();
        } else {
		    intent.putExtra("Music", "false");
        }

		startActivity(intent);	
	}

    private boolean hasSound(String sloka) {
	    File sound = new File(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/" + sloka + "~mp3");
	    return sound.exists() && sound.isFile();
    }

    /**
     * Below API 23, permissions are granted at install, so the result is true; otherwise a missing
     * permission fires a request with code 1 and returns false at once, before the user answers.
     */
    public boolean checkStoragePermission() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                granted = false;
            }
        }
        return granted;
    }


    public void importNewSloka(View view) {
        String granted;
        if(checkStoragePermission()){
            granted = "Please locate your Sloka.";
            Toast.makeText(this, granted, Toast.LENGTH_SHORT).show();
        } else {
            granted = "Storage permission not granted";
            Toast.makeText(this, granted, Toast.LENGTH_SHORT).show();
        }
        // The picker is requested whichever toast was shown; pickFiles itself stays closed when
        // permission is missing.
        pickFiles(1000);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Only results with request code 233 are imported. importingLanguage takes precedence
            // over importingSound, and when neither is set the files are imported as a batch of
            // slokas.
            case 233:
                if (resultCode == RESULT_OK && intent != null) {
                    selectedFiles = intent.getStringArrayListExtra("SELECTED_PHOTOS");
                    if(!importingLanguage) {
                        if(!importingSound) {
                            importPdfs(selectedFiles);
                        }else{
                            importSound(selectedFiles);
                            // Each flag is cleared after use, so the next pick defaults to slokas.
                            importingSound = false;
                        }
                    } else {
                        importLanguage(selectedFiles);
                        importingLanguage = false;
                    }
                }
                break;
        }
        // Whatever the request code or result, a restart of MainActivity is scheduled about 100 ms
        // ahead and the process exits, so onCreate rebuilds the list from disk.
        Intent mStartActivity = new Intent(this, MainActivity.class);
        int mPendingIntentId = 123451;
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
        return;

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int itemId = item.getItemId();
        // This must stay in the same order as the array in onCreateContextMenu, because item ids
        // are indexes into it.
        String options[] = {"Additional languages",
                "Associate Audio",
                "Rename Sloka",
                "Remove Sloka from List"
        };
        String option = options[itemId];
        // slokaNames and the adapter come from the same sorted array in refreshSlokaList, so the
        // menu position names the long-pressed sloka.
        String holdString = slokaNames[info.position];

        //Start case statement
        switch (option){
            case "Additional languages":
                selectedSloka = holdString;
                showLanguageOptions();
                // The options dialog opens asynchronously, so this delete list is ready in
                // dialogBuilder by the time Remove is tapped.
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Tap to remove a language");
                // The main-language entry is left out, so only alternative tags can be tapped for
                // deletion.
                String list[] = listLanguages(selectedSloka,0);
                adapter = new ArrayAdapter<>(this, R.layout.list_view, R.id.txtitem, list);
                listView.setAdapter(adapter);
                if (listView.getParent() != null) {
                    ((ViewGroup) listView.getParent()).removeView(listView);
                }
                listView.setOnItemClickListener(new DeleteLanguageListener(this));
                dialogBuilder.setView(listView);

                break;
            case "Associate Audio":
                selectedSloka = holdString;
                showSoundOptions();
                break;
            case "Rename Sloka":
                promptRename(holdString);
                break;

            case "Remove Sloka from List":
                try {
                    removeSloka(holdString);
                } catch (Exception e) {
                }
                break;

        }
        //End case statement

        return true;
    }


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// set primary view for this Activity
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FloatingActionButton rightFAB = (FloatingActionButton) findViewById(R.id.rightFAB);
        rightFAB.setOnClickListener(new ImportClickListener(this));

        // Without permission the list stays empty; the request made by this check leads to a
        // restart once it is granted.
        if(checkStoragePermission()){
            refreshSlokaList();
        }

        // Created after refreshSlokaList; it is never placed in the layout and serves only as
        // dialog content.
        listView = new ListView(this);
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        String holdString = slokaNames[info.position];
        menu.setHeaderTitle("Options for " + holdString);
        String options[] = {"Additional languages",
                "Associate Audio",
                "Rename Sloka",
                "Remove Sloka from List"
        };
        for (int i = 0; i<options.length; i++) {
            // Both the item id and the order are the index i, which onContextItemSelected uses to
            // look up the option.
            menu.add(Menu.NONE, i, i, options[i]);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Restart the app once the storage permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("Sloka","Permission: "+permissions[0]+ "was "+grantResults[0]);
                Toast.makeText(this, "Storage Permission Granted. Restarting app.", Toast.LENGTH_SHORT)
                        .show();
                // This is the same restart as after a picker result: the pending intent relaunches
                // MainActivity about 100 ms after System.exit ends this process, and onCreate then
                // lists the slokas with permission. A denial schedules nothing.
                Intent mStartActivity = new Intent(this, MainActivity.class);
                int mPendingIntentId = 123456;
                PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                System.exit(0);
            }
    }

}
