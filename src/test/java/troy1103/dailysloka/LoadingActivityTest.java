/*
 * Tests the reading screen by reaching it the way a user does: start MainActivity, tap a sloka,
 * choose a language, then build the activity that MainActivity started from its intent. The tests
 * check the page count for the main and added language files, the timing of play and pause with a
 * ShadowMediaPlayer track, and that the sound controls are hidden when there is no sound.
 */
package troy1103.dailysloka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

public class LoadingActivityTest extends AppTest {

    /**
     * Taps the sloka's row, then the language's row in the dialog, and opens the screen that
     * MainActivity started.
     */
    static LoadingActivity open(int slokaRow, int languageRow) {
        // Each call starts a new MainActivity, so a test can open several screens in turn.
        MainActivity main = start();
        ListView list = (ListView) main.findViewById(R.id.newListView);
        list.performItemClick(list.getChildAt(slokaRow), slokaRow, slokaRow);
        idle();
        assertEquals("Which language do you want?", shadowOf(latestDialog()).getTitle());
        tapDialogRow(languageRow);
        // Nothing runs the LoadingActivity that was started, so it is built here from the intent
        // MainActivity sent.
        return Robolectric.buildActivity(LoadingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static int pages(LoadingActivity screen) {
        return ((LinearLayout) screen.findViewById(R.id.pages)).getChildCount();
    }

    @Test
    public void readInMainAndAddedLanguage() throws Exception {
        makePdf("Sloka/Gita.pdf", 2);
        makePdf("SlokaALTLanguages/Gita.pdf~Hindi", 3);
        assertEquals(2, pages(open(0, 0)));
        // Language row 0 gives the main file's 2 pages. Row 1 gives the 3 pages of Gita.pdf~Hindi.
        assertEquals(3, pages(open(0, 1)));
    }

    @Test
    public void listenPlaysAndPauses() throws Exception {
        makePdf("Sloka/Gita.pdf", 1);
        makeFile("SlokaALTLanguages/Gita.pdf~mp3");
        // MediaInfo(120000, 0) makes the track 120 s long with no preparation delay, so prepare
        // finishes and getDuration returns 120000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(storage("SlokaALTLanguages/Gita.pdf~mp3").getPath()),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        LoadingActivity screen = open(0, 0);
        assertEquals("Press the button to start audio playback.", ShadowToast.getTextOfLatestToast());
        TextView time = (TextView) screen.findViewById(R.id.timeText);
        ProgressBar progress = (ProgressBar) screen.findViewById(R.id.progressBar);
        assertEquals(120000, progress.getMax());

        screen.findViewById(R.id.playPause).performClick();
        // Moves the clock 65.1 s while the track plays, then pauses it.
        ShadowLooper.idleMainLooper(65100, TimeUnit.MILLISECONDS);
        screen.findViewById(R.id.playPause).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // 65 s shows as minutes:seconds without padding: 65000 / 60000 = 1, and the remaining 5000
        // ms is 5 s.
        assertEquals("1:5", time.getText().toString());
        int paused = progress.getProgress();
        // The bar may lag the pause by up to one update, so any value in the last 100 ms is
        // accepted.
        assertTrue(paused >= 65000 && paused <= 65100);

        // Paused, neither moves.
        ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS);
        assertEquals("1:5", time.getText().toString());
        assertEquals(paused, progress.getProgress());
    }

    @Test
    public void withoutSoundNoControlsShow() throws Exception {
        makePdf("Sloka/Gita.pdf", 1);
        LoadingActivity screen = open(0, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.soundControls).getVisibility());
        assertEquals(1, pages(screen));
    }
}
