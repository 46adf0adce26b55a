/*
 * Runs each tools screen as a user would. Every test resolves an intent action against the package
 * manager, launches the screen, clicks views and drains the main looper. It then checks the
 * outcome in system services, shared preferences, files, or the next started intent. The helpers
 * share this flow: start fails fast when no activity matches or the screen closes during setup,
 * click asserts that a listener ran and then idles, and laidOut sizes a RecyclerView so that its
 * rows exist as children. The notes singleton is cleared before each test so that notes saved in
 * one test cannot show up in another.
 */
package com.dordadex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dordadex.tools.bean.NoteBean;
import com.dordadex.tools.utils.NoteHistoryUtils;
import com.dordadex.tools.view.RichEditor;
import com.yl.frame.AppHarness;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * One test per tools job: each screen is opened through its intent action from the manifest, on
 * the host's device (AppHarness): its camera, torch, microphone, media store and answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ToolsJobsTest {

    /** A photo of this machine, as the user's. */
    private static final File PHOTO = new File("src/main/res/drawable-mdpi/tools_note_2.png");
    private Application app;
    private AppHarness device;

    /**
     * The static instance of NoteHistoryUtils is reset because a static field outlives a single
     * test, and a list loaded earlier would skew the note count check.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        device = new AppHarness();
        ReflectionHelpers.setStaticField(NoteHistoryUtils.class, "instance", null);
    }

    /**
     * Checking resolveActivity first turns a missing manifest entry into a failure that names the
     * action, rather than an error from the launch. The unchecked cast lets each caller choose the
     * activity type it expects.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) throws Exception {
        assertNotNull("no activity for " + intent.getAction(), app.getPackageManager().resolveActivity(intent, 0));
        T activity = (T) device.launch(intent);
        // Catches a screen that closes itself while being created, so later view lookups don't run
        // on an activity that is already finishing.
        assertFalse(activity + " finished during setup", activity.isFinishing());
        return activity;
    }

    private <T extends Activity> T start(String suffix) throws Exception {
        // Builds the action from the "com.yl.frame" prefix and a suffix; for example,
        // ".tools.note" gives "com.yl.frame.tools.note".
        return start(new Intent("com.yl.frame" + suffix));
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper. Work posted with a delay needs
        // idleMainLooper with a duration, as the strobe, recording and form tests use.
        ShadowLooper.idleMainLooper();
    }

    private static void click(View v) {
        // performClick returns true only when a click listener ran, so this also proves the view
        // is wired. Idling afterwards lets any posted work finish before the caller checks
        // results.
        assertTrue(v.performClick());
        idle();
    }

    /** Clicks the sure (right) button of the latest PromptThemeDialog. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If the latest dialog has no mc_tv_right view, the lookup yields null and click throws,
        // so a wrong or missing dialog fails at once.
        click(dialog.findViewById(R.id.mc_tv_right));
    }

    /** Picks the option with this text in the latest BottomSelectDialog. */
    private static void select(String text) {
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.mc_ll_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // Only direct TextView children are compared, by exact text. The first match is
            // clicked and the search stops there.
            if (item instanceof TextView && text.equals(((TextView) item).getText().toString())) {
                click(item);
                return;
            }
        }
        // Reached when no option's text equals the one asked for, for example a misspelt label.
        throw new AssertionError("no option " + text);
    }

    /**
     * A RecyclerView creates its child views only during layout. Measuring and laying it out at
     * 1080 by 6000 pixels gives the few rows these tests read room to attach, so they can be
     * reached with getChildAt while nothing is scrolled.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /**
     * Checks the torch of camera id "0" through the shadow CameraManager. The on and off buttons
     * set its state directly. Strobe mode changes its button label and disables the on button
     * while it runs.
     */
    @Test
    public void torchTurnsOnOffAndStrobes() throws Exception {
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity a = start(".tools.flashlight");

        click(a.findViewById(R.id.btn_on));
        assertTrue(shadowOf(cm).getTorchMode("0"));
        click(a.findViewById(R.id.btn_off));
        assertFalse(shadowOf(cm).getTorchMode("0"));

        Button strobe = a.findViewById(R.id.btn_strobe);
        click(strobe);
        assertEquals(a.getString(R.string.btn_stop_strobe), strobe.getText().toString());
        assertFalse(a.findViewById(R.id.btn_on).isEnabled());
        boolean before = shadowOf(cm).getTorchMode("0");
        // Advances the looper clock by 50 ms so that delayed toggles posted by the strobe run. A
        // state equal to the one before would mean no toggle, or an even number of them.
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(before != shadowOf(cm).getTorchMode("0"));
        click(strobe);
        assertEquals(a.getString(R.string.btn_strobe), strobe.getText().toString());
        // Stopping the strobe must leave the torch off, whatever phase the strobe was in.
        assertFalse(shadowOf(cm).getTorchMode("0"));
    }

    /**
     * Picking the third colour tile makes only its view visible. The power icon then toggles the
     * window brightness between 1, which is full, and -1, which in WindowManager.LayoutParams
     * means no override, so the system setting applies.
     */
    @Test
    public void screenLightPicksColourAndFullBrightness() throws Exception {
        Activity a = start(".tools.screenlight");
        click(a.findViewById(R.id.rl_view3));
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_3).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.view_1).getVisibility());
        click(a.findViewById(R.id.iv_power));
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0f);
        click(a.findViewById(R.id.iv_power));
        assertEquals(-1f, a.getWindow().getAttributes().screenBrightness, 0f);
    }

    /**
     * Native graphics mode makes Robolectric decode the real PNG, so the image matrix holds actual
     * scale values.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked photo is decoded for real
    public void photoMagnifierShowsPickedPhotoZoomed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = start(".tools.photomagnifier");
        click(a.findViewById(R.id.tv_import));
        // follow yields the intent the screen just started, which must be a gallery pick; file
        // then supplies the photo for that pick.
        assertEquals(Intent.ACTION_PICK, device.follow().getAction());
        device.file(PHOTO);
        // The import prompt is hidden once a photo has been loaded.
        assertEquals(View.GONE, a.findViewById(R.id.tv_import).getVisibility());
        // as a drag of the slider to its end (fromUser = true)
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, a.findViewById(R.id.zoom_seekbar), "setProgressInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 100),
                ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        // At full slider progress the label reads 5.0x, and the image matrix's X scale must equal
        // 5 to within 0.01.
        assertEquals("5.0x", ((TextView) a.findViewById(R.id.zoom_text)).getText().toString());
        float[] m = new float[9];
        ((ImageView) a.findViewById(R.id.imageView)).getImageMatrix().getValues(m);
        assertEquals(5f, m[android.graphics.Matrix.MSCALE_X], 0.01f);
    }

    /**
     * No permission is granted up front. The first permission the screen requests must therefore
     * be CAMERA, and a non-null camera field after start shows the camera was opened once the
     * request was allowed.
     */
    @Test
    public void cameraMagnifierAsksForCameraStartsOnGrantAndZooms() throws Exception {
        Activity a = start(".tools.cameramagnifier"); // the user allows the camera
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(ReflectionHelpers.getField(a, "camera"));
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, a.findViewById(R.id.zoom_seekbar), "setProgressInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 100),
                ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        // On this screen full progress gives 3.0x, not the 5.0x of the photo magnifier.
        assertEquals("3.0x", ((TextView) a.findViewById(R.id.zoom_text)).getText().toString());
    }

    /**
     * The list holds four font scales. Applying the third one writes 1.35 to the system
     * FONT_SCALE. That row must then read as in use, while the first row reads as available again,
     * and reset must restore 1.0.
     */
    @Test
    public void fontSizeIsWrittenToSystemSettings() throws Exception {
        Activity a = start(".tools.fontmagnifier");
        RecyclerView rv = laidOut(a.findViewById(R.id.recycler_font_scales));
        assertEquals(4, rv.getAdapter().getItemCount());
        click(rv.getChildAt(2).findViewById(R.id.apply_button));
        assertEquals(1.35f, Settings.System.getFloat(a.getContentResolver(), Settings.System.FONT_SCALE), 0.001f);
        // Layout runs again so that the adapter's updated labels reach the child views before they
        // are read.
        laidOut(rv);
        assertEquals("使用中", ((Button) rv.getChildAt(2).findViewById(R.id.apply_button)).getText().toString());
        assertEquals("使用", ((Button) rv.getChildAt(0).findViewById(R.id.apply_button)).getText().toString());
        click(a.findViewById(R.id.btn_reset));
        assertEquals(1.0f, Settings.System.getFloat(a.getContentResolver(), Settings.System.FONT_SCALE), 0.001f);
    }

    /**
     * The recorder stores each recording as three preference keys, name_path, name_duration and
     * name_timestamp, in AudioRecordings. The test recovers the name from the _path key and then
     * checks the list and the delete flow against it.
     */
    @Test
    public void audioIsRecordedListedAndDeleted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity rec = start(".tools.audiorecord");
        click(rec.findViewById(R.id.btn_start_recording));
        assertEquals("正在录音...", ((TextView) rec.findViewById(R.id.status_text)).getText().toString());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        click(rec.findViewById(R.id.btn_stop_recording));

        SharedPreferences sp = app.getSharedPreferences("AudioRecordings", Context.MODE_PRIVATE);
        String name = null;
        for (String key : sp.getAll().keySet()) {
            // Strips the "_path" suffix; for example, the key "rec1_path" gives the name "rec1".
            // If several keys end in "_path", the last one iterated wins.
            if (key.endsWith("_path")) name = key.substring(0, key.length() - "_path".length());
        }
        assertNotNull(name);
        // Two seconds of looper time passed while recording, so the stored duration must be at
        // least 2000 ms.
        assertTrue(sp.getLong(name + "_duration", 0) >= 2000);
        assertTrue(sp.getLong(name + "_timestamp", 0) > 0);
        File audio = new File(sp.getString(name + "_path", "")); // the microphone's recording

        Activity list = start(".tools.audiorecords");
        RecyclerView rv = laidOut(list.findViewById(R.id.recycler_view));
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        assertEquals(name, ((TextView) row.findViewById(R.id.file_name_text)).getText().toString());
        // The two-second recording is shown as minutes and seconds, 00:02.
        assertEquals("时长: 00:02", ((TextView) row.findViewById(R.id.duration_text)).getText().toString());
        click(row.findViewById(R.id.btn_delete));
        // Deleting needs confirmation. After confirming, the file, its _path key and the only row
        // must be gone, and the empty text must appear.
        confirm();
        assertFalse(audio.exists());
        assertFalse(sp.contains(name + "_path"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void videoIsRecordedListedAndDeleted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity rec = start(".tools.videorecord");
        // The permission panel stays hidden because camera and audio were granted before launch.
        assertEquals(View.GONE, rec.findViewById(R.id.ll_permission).getVisibility());
        click(rec.findViewById(R.id.btn_start_recording));
        assertTrue(rec.findViewById(R.id.btn_stop_recording).isEnabled());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        click(rec.findViewById(R.id.btn_stop_recording));
        assertEquals("视频已保存", ShadowToast.getTextOfLatestToast());
        // The output file is read from the activity's private field, so the list and delete checks
        // can be matched to this exact file.
        File video = (File) ReflectionHelpers.getField(rec, "outputFile"); // the camera's recording

        Activity list = start(".tools.videorecords");
        RecyclerView rv = laidOut(list.findViewById(R.id.recycler_view));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(video.getName(), ((TextView) rv.getChildAt(0).findViewById(R.id.file_name_text)).getText().toString());
        assertEquals("时长: 00:02", ((TextView) rv.getChildAt(0).findViewById(R.id.duration_text)).getText().toString());
        click(rv.getChildAt(0).findViewById(R.id.btn_play)); // played by another app through the FileProvider
        // The play intent must carry a content URI from the app's own "<package>.provider"
        // authority, with read permission granted, because another app opens the video.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals("content", play.getData().getScheme());
        assertEquals(app.getPackageName() + ".provider", play.getData().getAuthority());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        click(rv.getChildAt(0).findViewById(R.id.btn_delete));
        confirm();
        assertFalse(video.exists());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_text).getVisibility());
    }

    /** Plays the editor page's part: reports to the bridge as the page's script would. */
    private static void page(RichEditor editor, String method, String arg) throws Exception {
        // Fetches the object the editor registered as "RichBridge" and calls its single-String
        // method by name, as the page's script would. setAccessible lets the call go through even
        // if the bridge class is not public, and idling lets the resulting UI update run.
        Object bridge = shadowOf(editor).getJavascriptInterface("RichBridge");
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
        idle();
    }

    /**
     * A note is given a title, bold text and a picked image. It is saved under the type 学习 and
     * then found on history tab 3, where the card shows the title and the plain text.
     */
    @Test
    public void noteWithBoldTextAndImageIsSavedAndShownInItsTab() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = start(".tools.note");
        RichEditor editor = a.findViewById(R.id.rich_Editor);
        // The page's JavaScript does not run here, so the page is marked as loaded by hand before
        // any command is sent to it.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/tools_rich_editor.html");

        ((EditText) a.findViewById(R.id.et_note)).setText("Shopping");
        click(a.findViewById(R.id.button_bold));
        assertTrue(shadowOf(editor).getLastEvaluatedJavascript().contains("RE.setBold()"));
        page(editor, "onStateChange", "BOLD");
        // A BOLD state reported by the page swaps the bold button's drawable, which is checked by
        // the resource id it was created from.
        assertEquals(R.drawable.tools_bg_121_, shadowOf(((ImageView) a.findViewById(R.id.button_bold)).getDrawable()).getCreatedFromResId());
        page(editor, "onTextChange", "<b>milk</b>");

        click(a.findViewById(R.id.button_image));
        assertEquals(Intent.ACTION_PICK, device.follow().getAction());
        File img = device.file(PHOTO); // picked in the gallery
        String markup = "<img src=\"" + img.getAbsolutePath() + "\" alt=\"dachshund\" width=\"100%\"><br>";
        // The activity must insert exactly this img tag, passed to JavaScript as a JSON-quoted
        // string.
        assertTrue(shadowOf(editor).getLastEvaluatedJavascript().contains(org.json.JSONObject.quote(markup)));
        // The page reports the full HTML, and that HTML must become the saved note's content word
        // for word.
        page(editor, "onTextChange", "<b>milk</b>" + markup);

        click(a.findViewById(R.id.tv_right));
        // Saving asks for a type in a bottom sheet. Choosing one saves the note and closes the
        // editor.
        select("学习");
        assertTrue(a.isFinishing());
        List<NoteBean> notes = NoteHistoryUtils.getInstance(app).getNoteList();
        assertEquals(1, notes.size());
        assertEquals("学习", notes.get(0).getType());
        assertEquals("<b>milk</b>" + markup, notes.get(0).getContent());

        FragmentActivity history = start(".tools.notehistory");
        ViewPager2 pager = history.findViewById(R.id.view_pager);
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so with
        // default ids the page at item 3 is found under "f3".
        pager.setCurrentItem(3, false);
        device.settle(100);
        Fragment page = history.getSupportFragmentManager().findFragmentByTag("f3");
        RecyclerView rv = laidOut(page.getView().findViewById(R.id.rv_notes));
        assertEquals(1, rv.getAdapter().getItemCount());
        View card = rv.getChildAt(0);
        assertEquals("Shopping", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        // The card shows the content without its tags, so after trimming only "milk" remains.
        assertEquals("milk", ((TextView) card.findViewById(R.id.tv_content)).getText().toString().trim());
    }

    /**
     * Each form row keeps its input widget as the first child of input_container.
     * findViewHolderForAdapterPosition returns null for a row that isn't attached, which laying
     * out first prevents.
     */
    private static EditText firstEdit(RecyclerView rv, int position) {
        ViewGroup input = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.input_container);
        return (EditText) input.getChildAt(0);
    }

    /**
     * Saved forms live as one JSON array string under form_history; a missing key reads as an
     * empty array.
     */
    private JSONArray formHistory() throws Exception {
        return new JSONArray(app.getSharedPreferences("FormDataPrefs", Context.MODE_PRIVATE).getString("form_history", "[]"));
    }

    /**
     * The form has eight fields. Submitting it empty is refused with a toast naming the title
     * field. A filled form is saved, shown in detail, edited in place and deleted.
     */
    @Test
    public void formIsFilledSavedEditedAndDeleted() throws Exception {
        Activity form = start(".tools.customform");
        RecyclerView rv = laidOut(form.findViewById(R.id.form_recycler_view));
        assertEquals(8, rv.getAdapter().getItemCount());
        click(form.findViewById(R.id.submit_button));
        assertEquals("请填写: 标题", ShadowToast.getTextOfLatestToast());

        firstEdit(rv, 0).setText("Trip");
        // Row 5 holds a group of three radio buttons; checking the second one must save the value
        // 选项2.
        RadioGroup radios = (RadioGroup) ((ViewGroup) rv.findViewHolderForAdapterPosition(5).itemView
                .findViewById(R.id.input_container)).getChildAt(0);
        assertEquals(3, radios.getChildCount());
        ((RadioButton) radios.getChildAt(1)).setChecked(true);
        click(form.findViewById(R.id.submit_button));
        // Advances one second so that work the submit posts with a delay, including closing the
        // screen, has run before the checks.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(form.isFinishing());
        JSONArray saved = formHistory();
        assertEquals(1, saved.length());
        assertEquals("Trip", saved.getJSONObject(0).getJSONObject("data").getString("标题"));
        assertEquals("选项2", saved.getJSONObject(0).getJSONObject("data").getString("单选"));
        // The timestamp is kept to prove that editing later updates this entry rather than adding
        // another.
        long timestamp = saved.getJSONObject(0).getLong("timestamp");

        Activity history = start(".tools.formhistory");
        RecyclerView hrv = laidOut(history.findViewById(R.id.history_recycler_view));
        assertEquals(1, hrv.getAdapter().getItemCount());
        click(hrv.getChildAt(0));
        Intent detailIntent = shadowOf(history).getNextStartedActivity();
        // Clicking the row only queues the intent, so the detail screen is built from it with
        // Robolectric, using the class named in its component.
        Activity detail = Robolectric.buildActivity(Class.forName(detailIntent.getComponent().getClassName()).asSubclass(Activity.class), detailIntent).setup().get();
        idle();
        LinearLayout fields = detail.findViewById(R.id.form_data_container);
        // All text under the detail container is gathered, so the check passes wherever in that
        // container the title appears.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < fields.getChildCount(); i++) {
            collectText(fields.getChildAt(i), shown);
        }
        assertTrue(shown.toString(), shown.toString().contains("Trip"));

        click(hrv.getChildAt(0).findViewById(R.id.btn_edit));
        Intent editIntent = shadowOf(history).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(Class.forName(editIntent.getComponent().getClassName()).asSubclass(Activity.class), editIntent).setup().get();
        idle();
        RecyclerView erv = laidOut(edit.findViewById(R.id.form_recycler_view));
        assertEquals("Trip", firstEdit(erv, 0).getText().toString());
        firstEdit(erv, 0).setText("Trip to sea");
        click(edit.findViewById(R.id.submit_button));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        saved = formHistory();
        assertEquals(1, saved.length());
        // The same timestamp and a count that is still one show that the edit replaced the saved
        // form in place.
        assertEquals(timestamp, saved.getJSONObject(0).getLong("timestamp"));
        assertEquals("Trip to sea", saved.getJSONObject(0).getJSONObject("data").getString("标题"));

        // A fresh history screen reads the edited data. Deleting its only row and confirming
        // empties the stored array and shows the empty text.
        Activity history2 = start(".tools.formhistory");
        RecyclerView hrv2 = laidOut(history2.findViewById(R.id.history_recycler_view));
        click(hrv2.getChildAt(0).findViewById(R.id.btn_delete));
        confirm();
        assertEquals(0, formHistory().length());
        assertEquals(View.VISIBLE, history2.findViewById(R.id.empty_text).getVisibility());
    }

    /**
     * An entry whose 内容 value is empty must still be listed, with that label in the second title
     * slot and an empty value beside it.
     */
    @Test
    public void savedFormWithEmptiedFieldIsListed() throws Exception {
        app.getSharedPreferences("FormDataPrefs", Context.MODE_PRIVATE).edit().putString("form_history",
                "[{\"timestamp\":1,\"date\":\"d\",\"data\":{\"标题\":\"Trip\",\"内容\":\"\"}}]").commit();
        Activity history = start(".tools.formhistory");
        View row = laidOut(history.findViewById(R.id.history_recycler_view)).getChildAt(0);
        assertEquals("内容", ((TextView) row.findViewById(R.id.tv_title_2)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_value_2)).getText().toString());
    }

    /**
     * A title containing " | " must show only the part before the bar, "Tom", in the first value
     * slot.
     */
    @Test
    public void savedTitleWithBarIsListed() throws Exception {
        app.getSharedPreferences("FormDataPrefs", Context.MODE_PRIVATE).edit().putString("form_history",
                "[{\"timestamp\":1,\"date\":\"d\",\"data\":{\"标题\":\"Tom | Jerry\"}}]").commit();
        Activity history = start(".tools.formhistory");
        View row = laidOut(history.findViewById(R.id.history_recycler_view)).getChildAt(0);
        assertEquals("Tom", ((TextView) row.findViewById(R.id.tv_value_1)).getText().toString());
    }

    /**
     * When an entry's empty multiple-choice value is edited and the second box is ticked, the
     * saved value must be exactly 选项B, with nothing carried over from the empty string.
     */
    @Test
    public void choiceTickedInEditOfEmptyMultipleChoiceIsSavedAlone() throws Exception {
        app.getSharedPreferences("FormDataPrefs", Context.MODE_PRIVATE).edit().putString("form_history",
                "[{\"timestamp\":1,\"date\":\"d\",\"data\":{\"标题\":\"Trip\",\"多选\":\"\"}}]").commit();
        Activity history = start(".tools.formhistory");
        click(laidOut(history.findViewById(R.id.history_recycler_view)).getChildAt(0).findViewById(R.id.btn_edit));
        Intent editIntent = shadowOf(history).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(Class.forName(editIntent.getComponent().getClassName()).asSubclass(Activity.class), editIntent).setup().get();
        idle();
        RecyclerView erv = laidOut(edit.findViewById(R.id.form_recycler_view));
        ViewGroup checkboxes = (ViewGroup) ((ViewGroup) erv.findViewHolderForAdapterPosition(6).itemView
                .findViewById(R.id.input_container)).getChildAt(0);
        ((CheckBox) checkboxes.getChildAt(1)).setChecked(true);
        click(edit.findViewById(R.id.submit_button));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("选项B", formHistory().getJSONObject(0).getJSONObject("data").getString("多选"));
    }

    /**
     * Walks the tree depth first, appending each TextView's text followed by a newline and
     * descending into every ViewGroup, so text in nested layouts is collected too.
     */
    private static void collectText(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Each of the 13 home buttons must start an intent that resolves to an activity.
     * getNextStartedActivity takes the queued intent off the list, so each round reads the intent
     * of its own button.
     */
    @Test
    public void toolsHomeOpensEveryTool() throws Exception {
        Activity home = start(".tools.main");
        int[] buttons = {R.id.flashlight, R.id.screenlight, R.id.phont_big, R.id.camera_big, R.id.font_big,
                R.id.audio_create, R.id.audio_history, R.id.video_create, R.id.video_history, R.id.editor,
                R.id.editor_history, R.id.bianqian_edit, R.id.bianqian_history};
        for (int id : buttons) {
            click(home.findViewById(id));
            Intent next = shadowOf(home).getNextStartedActivity();
            // The action serves as the failure message, naming the target of a button whose intent
            // doesn't resolve.
            assertNotNull(next.getAction(), app.getPackageManager().resolveActivity(next, 0));
        }
    }
}
