/*
 * Holds the helpers shared by the test classes. They write PDFs and plain files into Robolectric's
 * external storage, start MainActivity with storage permission, and then drive it as a user would:
 * rows, context menus, dialogs and the file picker. Each driver looks up the latest dialog, so a
 * test's steps must follow the order in which the app opens its dialogs. Most drivers call idle
 * after a click so that work posted to the main looper has run before the next lookup. pick ends
 * in expectRestart, because handing the picker's result back makes the app exit.
 */
package troy1103.dailysloka;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import droidninja.filepicker.FilePickerActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;

/**
 * Runs the app as a user does: files in storage, MainActivity started, rows and buttons pressed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Creates the parent folders so that a later write or mkdir succeeds. For example,
     * "Sloka/.nomedia" creates Sloka/.
     */
    static File storage(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Pages are blank at PDFBox's default size. ShadowPdfRenderer reads the count back, so `pages`
     * is what LoadingActivityTest counts on screen.
     */
    static void makePdf(String path, int pages) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(storage(path));
        }
    }

    static void makeFile(String path) throws IOException {
        // Three arbitrary bytes, so the file exists with a non-zero length.
        Files.write(storage(path).toPath(), new byte[]{1, 2, 3});
    }

    static MainActivity start() {
        Application application = RuntimeEnvironment.getApplication();
        // The grant must come before setup; without it the app asks for permission and lists
        // nothing, as startRules shows.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestDialog() {
        // This is null when no dialog has been shown in the current test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int button) {
        // `button` is one of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
        latestDialog().getButton(button).performClick();
        idle();
    }

    static void type(String text) {
        ((EditText) shadowOf(latestDialog()).getView()).setText(text);
    }

    /**
     * Long-presses the row and chooses the option in its context menu.
     */
    static void longPress(MainActivity activity, int row, String option) {
        // The idle lets the list lay out its rows first. getChildAt counts visible rows, which
        // match positions only while the list is not scrolled.
        idle();
        ListView list = (ListView) activity.findViewById(R.id.newListView);
        list.getChildAt(row).performLongClick();
        AlertDialog menu = latestDialog();
        // Options are matched by their text. If nothing matches, nothing is clicked and no error
        // is raised.
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (menu.getListView().getAdapter().getItem(i).toString().equals(option)) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        idle();
    }

    /**
     * Taps the row of the list that the latest dialog shows.
     */
    static void tapDialogRow(int row) {
        ListView list = (ListView) shadowOf(latestDialog()).getView();
        // Builds a fresh row view, because the dialog's list may not be laid out yet.
        View view = list.getAdapter().getView(row, null, list);
        list.performItemClick(view, row, row);
        idle();
    }

    /**
     * Runs the picker that the activity started, chooses the files and hands its result back.
     */
    static void pick(MainActivity activity, String... paths) {
        // Consumes the last request the activity started; if nothing was started it is null, and
        // the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        // Relies on FilePickerActivity's layout: the Done button is child 0 and the file list is
        // child 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(1);
        for (String path : paths) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Compares absolute paths. A path that is not listed is skipped silently. Each
                // click toggles that row's check before the picker's listener runs.
                if (list.getAdapter().getItem(i).equals(storage(path).getAbsolutePath())) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        layout.getChildAt(0).performClick();
        // The picker's result code and intent are delivered as the answer to the request taken
        // above.
        expectRestart(() -> shadowOf(activity).receiveResult(started.intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent()));
    }

    /**
     * The app restarts itself with System.exit: the test's JVM must survive it.
     */
    static void expectRestart(Runnable action) {
        // checkPermission allows everything, so only System.exit is blocked. Its SecurityException
        // travels out of action.run and is caught below.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which the SecurityException catch does not catch, so
            // the test fails.
            fail("the app did not restart");
        } catch (SecurityException expected) {
        } finally {
            // The previous manager is restored even when the assertion fails, so later tests can
            // exit normally.
            System.setSecurityManager(old);
        }
    }
}
