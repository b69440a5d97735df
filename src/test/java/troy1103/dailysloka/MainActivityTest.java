/*
 * Tests MainActivity against real files in Robolectric storage: listing and sort order, the
 * permission request and the restart that follows it, importing slokas, adding and removing
 * language and sound files, renaming and removing a sloka together with its companion files, and
 * refusing picks of the wrong kind. Every test creates its files before calling start, because the
 * list is filled when the activity starts. Companion files follow the app's naming in
 * SlokaALTLanguages, "<sloka>~<language>" and "<sloka>~mp3".
 */
package troy1103.dailysloka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    /**
     * Before permission is granted the list has no adapter; the null check then returns an empty
     * list.
     */
    static List<String> listed(MainActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.newListView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).toString());
        }
        return names;
    }

    @Test
    public void startListsSlokasSortedAndLoadsTheBanner() throws Exception {
        // Hymn is written before Gita, so the expected order comes from sorting and not from
        // creation order.
        makePdf("Sloka/Hymn.pdf", 1);
        makePdf("Sloka/Gita.pdf", 1);
        // .nomedia is a directory here. Its absence from the list shows that it is skipped.
        storage("Sloka/.nomedia").mkdir();
        MainActivity activity = start();
        assertEquals(List.of("Gita.pdf", "Hymn.pdf"), listed(activity));
        // A folder with slokas in it shows no readme dialog.
        assertNull(latestDialog());
        // The AdView stub only paints a background in loadAd, so a background proves that the
        // banner was loaded.
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
    }

    @Test
    public void startRules() {
        // Without permission it asks for it and lists nothing; a grant restarts the app.
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(((ListView) asking.findViewById(R.id.newListView)).getAdapter());
        expectRestart(() -> asking.onRequestPermissionsResult(1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED}));
        AlarmManager alarms = (AlarmManager) asking.getSystemService(Context.ALARM_SERVICE);
        // The restart is scheduled as an alarm before the app exits.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // An empty folder shows the readme.
        storage("Sloka/.nomedia").mkdir();
        start();
        assertEquals("Readme", shadowOf(latestDialog()).getTitle());
    }

    @Test
    public void importSlokas() throws Exception {
        makePdf("Download/Gita.pdf", 1);
        makePdf("Download/Hymn.pdf", 2);
        MainActivity activity = start();
        // The right button shows the toast and then opens the picker.
        activity.findViewById(R.id.rightFAB).performClick();
        assertEquals("Please locate your Sloka.", ShadowToast.getTextOfLatestToast());
        pick(activity, "Download/Gita.pdf", "Download/Hymn.pdf");
        assertTrue(storage("Sloka/Gita.pdf").isFile());
        // Equal lengths show that the whole file was copied.
        assertEquals(storage("Download/Hymn.pdf").length(), storage("Sloka/Hymn.pdf").length());
        assertEquals(List.of("Gita.pdf", "Hymn.pdf"), listed(activity));
    }

    @Test
    public void addLanguage() throws Exception {
        makePdf("Sloka/Gita.pdf", 1);
        makePdf("Download/Hindi.pdf", 2);
        MainActivity activity = start();
        longPress(activity, 0, "Additional languages");
        // The first positive button chooses to add a language; the second confirms the typed name
        // and opens the picker.
        press(DialogInterface.BUTTON_POSITIVE);
        type("Hindi");
        press(DialogInterface.BUTTON_POSITIVE);
        pick(activity, "Download/Hindi.pdf");
        // The picked file is stored under the name "<sloka>~<language>".
        assertEquals(storage("Download/Hindi.pdf").length(), storage("SlokaALTLanguages/Gita.pdf~Hindi").length());
        assertEquals("Hindi Language Imported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeLanguage() throws Exception {
        makePdf("Sloka/Gita.pdf", 1);
        makePdf("SlokaALTLanguages/Gita.pdf~Hindi", 1);
        makePdf("SlokaALTLanguages/Gita.pdf~Tamil", 1);
        MainActivity activity = start();
        longPress(activity, 0, "Additional languages");
        // The negative button lists the added languages for removal. Only the tapped one, Hindi at
        // row 0 here, is deleted.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Tap to remove a language", shadowOf(latestDialog()).getTitle());
        tapDialogRow(0);
        assertEquals("Deleted: Hindi", ShadowToast.getTextOfLatestToast());
        assertFalse(storage("SlokaALTLanguages/Gita.pdf~Hindi").exists());
        assertTrue(storage("SlokaALTLanguages/Gita.pdf~Tamil").exists());
    }

    @Test
    public void addSound() throws Exception {
        makePdf("Sloka/Gita.pdf", 1);
        makeFile("Music/chant.mp3");
        MainActivity activity = start();
        longPress(activity, 0, "Associate Audio");
        // In the audio menu, positive adds a sound and negative, used in removeSound, deletes it.
        press(DialogInterface.BUTTON_POSITIVE);
        pick(activity, "Music/chant.mp3");
        assertTrue(storage("SlokaALTLanguages/Gita.pdf~mp3").isFile());
        assertEquals("Sound Imported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeSound() throws Exception {
        makePdf("Sloka/Gita.pdf", 1);
        makeFile("SlokaALTLanguages/Gita.pdf~mp3");
        MainActivity activity = start();
        longPress(activity, 0, "Associate Audio");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(storage("SlokaALTLanguages/Gita.pdf~mp3").exists());
    }

    /** Om.pdf with a language and a sound, beside Shanti Om.pdf, whose name holds "Om.pdf". */
    static void makeOmAndShantiOm() throws Exception {
        makePdf("Sloka/Om.pdf", 1);
        makePdf("Sloka/Shanti Om.pdf", 1);
        makePdf("SlokaALTLanguages/Om.pdf~Hindi", 1);
        makeFile("SlokaALTLanguages/Om.pdf~mp3");
        makeFile("SlokaALTLanguages/Shanti Om.pdf~mp3");
    }

    @Test
    public void renameSloka() throws Exception {
        makeOmAndShantiOm();
        MainActivity activity = start();
        longPress(activity, 0, "Rename Sloka");
        type("Song");
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(storage("Sloka/Om.pdf").exists());
        assertTrue(storage("Sloka/Song.pdf").isFile());
        assertTrue(storage("SlokaALTLanguages/Song.pdf~Hindi").isFile());
        assertTrue(storage("SlokaALTLanguages/Song.pdf~mp3").isFile());
        // The old sound file is gone, so the companions are moved, not copied.
        assertFalse(storage("SlokaALTLanguages/Om.pdf~mp3").exists());
        // A sloka whose name holds the old name keeps its own files.
        assertTrue(storage("SlokaALTLanguages/Shanti Om.pdf~mp3").isFile());
        // The list is re-sorted after the rename: "Shanti Om.pdf" comes before "Song.pdf" because
        // 'h' < 'o'.
        assertEquals(List.of("Shanti Om.pdf", "Song.pdf"), listed(activity));

        // Keeping the same name, or a name that can't be written, loses nothing.
        long length = storage("Sloka/Song.pdf").length();
        // After the re-sort, Song.pdf is row 1.
        longPress(activity, 1, "Rename Sloka");
        type("Song");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(length, storage("Sloka/Song.pdf").length());
        longPress(activity, 0, "Rename Sloka");
        // The slash would make the new name a path into a folder that does not exist, so the
        // rename of row 0 (Shanti Om.pdf) must leave its files where they are.
        type("Part 1/2");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(storage("Sloka/Shanti Om.pdf").isFile());
        assertTrue(storage("SlokaALTLanguages/Shanti Om.pdf~mp3").isFile());
    }

    @Test
    public void removeSloka() throws Exception {
        makeOmAndShantiOm();
        MainActivity activity = start();
        // The menu option removes the sloka at once, with no confirmation dialog.
        longPress(activity, 0, "Remove Sloka from List");
        assertFalse(storage("Sloka/Om.pdf").exists());
        assertFalse(storage("SlokaALTLanguages/Om.pdf~Hindi").exists());
        assertFalse(storage("SlokaALTLanguages/Om.pdf~mp3").exists());
        assertTrue(storage("Sloka/Shanti Om.pdf").exists());
        // This file ends with "Om.pdf~mp3" yet belongs to the other sloka, so it must survive.
        assertTrue(storage("SlokaALTLanguages/Shanti Om.pdf~mp3").exists());
        assertEquals(List.of("Shanti Om.pdf"), listed(activity));
    }

    @Test
    public void picksOfTheWrongKindAreRefused() throws Exception {
        makePdf("Sloka/Gita.pdf", 1);
        makePdf("Download/Hymn.pdf", 1);
        makeFile("Download/notes.txt");
        MainActivity activity = start();

        activity.findViewById(R.id.rightFAB).performClick();
        // A mixed pick is refused as a whole: even the PDF in it is not imported.
        pick(activity, "Download/Hymn.pdf", "Download/notes.txt");
        assertEquals("You must choose only PDF files at this time.", ShadowToast.getTextOfLatestToast());
        assertFalse(storage("Sloka/Hymn.pdf").exists());

        longPress(activity, 0, "Additional languages");
        press(DialogInterface.BUTTON_POSITIVE);
        type("Notes");
        press(DialogInterface.BUTTON_POSITIVE);
        pick(activity, "Download/notes.txt");
        assertEquals("You must choose only PDF files at this time.", ShadowToast.getTextOfLatestToast());
        assertFalse(storage("SlokaALTLanguages/Gita.pdf~Notes").exists());

        longPress(activity, 0, "Associate Audio");
        press(DialogInterface.BUTTON_POSITIVE);
        // A PDF picked as a sound is refused with the MP3 message.
        pick(activity, "Download/Hymn.pdf");
        assertEquals("You must choose an MP3 file", ShadowToast.getTextOfLatestToast());
        assertFalse(storage("SlokaALTLanguages/Gita.pdf~mp3").exists());
    }
}
