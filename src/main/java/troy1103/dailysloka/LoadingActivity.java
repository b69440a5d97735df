/*
 * Builds the reading screen for one sloka. onCreate chooses the PDF for the requested language,
 * and showPages renders every page of it into a column of images. When the "Music" extra is
 * "true", onCreate also prepares a MediaPlayer on the sloka's "~mp3" file and hands the activity
 * to PlayPauseListener, and it posts ProgressUpdater on the shared handler. onDestroy clears that
 * handler before it releases the player.
 */
package troy1103.dailysloka;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of a sloka in the chosen language and, when it has a sound, plays it.
 * Started by MainActivity.startLoading with the extras "Language", "File name" and "Music".
 */
public class LoadingActivity extends AppCompatActivity {
    /**
     * Stays null when the sloka has no sound; onDestroy checks for that. Like the fields below, it
     * is package-private, so the listener and updater that receive this activity can reach it.
     */
    MediaPlayer mediaPlayer = null;
    double currentPosition = 0;
    TextView timeText;
    ProgressBar progressBar;
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        String language = getIntent().getStringExtra("Language");
        String sloka = getIntent().getStringExtra("File name");
        // The main file is in Sloka/, another language is "<sloka>~<language>" in SlokaALTLanguages/.
        if (language == null || language.equals("Main Language")) {
            showPages(new File(Environment.getExternalStorageDirectory() + "/Sloka/" + sloka));
        } else {
            showPages(new File(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/" + sloka + "~" + language));
        }

        timeText = (TextView) findViewById(R.id.timeText);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Comparing from the literal side means a missing extra is simply not "true"; in that case
        // the controls are hidden and no player is made.
        if ("true".equals(getIntent().getStringExtra("Music"))) {
            mediaPlayer = new MediaPlayer();
            try {
                // The sound follows the same naming as languages, with "mp3" in place of the
                // language, for example Gita.pdf~mp3.
                mediaPlayer.setDataSource(Environment.getExternalStorageDirectory() + "/SlokaALTLanguages/" + sloka + "~mp3");
                mediaPlayer.prepare();
            } catch (IOException e) {
                Log.e("Sloka", e.getMessage());
            }
            // The bar's range is the track length in milliseconds, so its progress can be set
            // straight from the player's position.
            progressBar.setMax(mediaPlayer.getDuration());
            findViewById(R.id.playPause).setOnClickListener(new PlayPauseListener(this));
            handler.post(new ProgressUpdater(this));
        } else {
            findViewById(R.id.soundControls).setVisibility(View.GONE);
        }
    }

    /**
     * Renders each page into an ImageView of its own, one under the other.
     */
    private void showPages(File pdf) {
        LinearLayout pages = (LinearLayout) findViewById(R.id.pages);
        try (ParcelFileDescriptor input = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(input)) {
            // A missing or unreadable file lands in the catch below, and the screen then shows no
            // pages.
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The bitmap is one pixel per page unit. The platform renderer draws only into
                // ARGB_8888 bitmaps.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // Rendering draws only the page's content, so without this fill a page with no
                // background would appear transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // The platform renderer allows only one open page at a time, so each page must be
                // closed before the next is opened.
                page.close();
                ImageView image = new ImageView(this);
                // Keeps the image's aspect ratio as it is scaled to the column's width.
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image);
            }
        } catch (IOException e) {
            Log.e("Sloka", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending post, including the updater's, so none of them runs
        // after the player is released below.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
