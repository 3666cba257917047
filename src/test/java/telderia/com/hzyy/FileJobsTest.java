/*
 * Drives the tender file list, the attachment preview, the two download screens and my files
 * through their own UI, checking the intents each tap starts and the bytes that land in the
 * download directory. setUp resets the backend, mounts external storage, empties the directory and
 * logs in, so each test starts with no downloaded files. The shared helpers at the end reach
 * screens by tapping home grid cells or tender rows, and find rows by their text across the whole
 * adapter. They also run a download by tapping the bar, accepting the dialog and waiting for the
 * bar's end text.
 */
package telderia.com.hzyy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import telderia.com.hzyy.bean.FileBean;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.ui.activity.AttchPreviewActivity;
import telderia.com.hzyy.ui.activity.Download1Activity;
import telderia.com.hzyy.ui.activity.DownloadActivity;
import telderia.com.hzyy.ui.activity.MainNewFragmentActivity;
import telderia.com.hzyy.ui.activity.MyFileActivity;
import telderia.com.hzyy.ui.activity.TenderFileActivity;
import telderia.com.hzyy.uitl.DownLoadUtil;
import telderia.com.hzyy.view.LinearPrograssView;

/** Jobs F1-F3: tender files, downloading and opening a file, my files. */
@RunWith(AppTestRunner.class)
public class FileJobsTest {
    /**
     * Files are found as DIR plus the name, so this path must end with a separator.
     */
    private static final String DIR = ApplicationGlobal.downloadPath;

    @Before
    public void setUp() {
        // The backend is reset first, so the login below already runs against it.
        Ui.freshBackend();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage in place
        // A file left by an earlier test would show 打开 at once and add rows to my files. listFiles
        // returns null when the directory is absent, which the loop's condition covers.
        File[] old = new File(DIR).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Ui.login();
    }

    @Test
    public void tenderFilesSearchAndOpenAProjectsAttachments() {
        Intent open = fromHomeGrid("招标文件");
        assertTrue(Ui.isStarted(open, TenderFileActivity.class));
        Activity a = Ui.start(open);
        ListView list = (ListView) a.findViewById(R.id.policy_list);
        // The first page arrives asynchronously, so rows are counted only after a known title
        // shows.
        Ui.until("the tender files", () -> all(list).contains("北京市医疗机构药品阳光采购补充文件"));
        assertTrue(all(list).contains("安徽省第二批药品集中采购文件"));
        assertEquals(10, rows(list));
        loadMore(list); // the list's footer: page 2 is appended, page 1 is not loaded again
        // 11 means page 2's single row was appended to page 1's ten, not loaded in their place.
        Ui.until("the second page", () -> rows(list) == 11);
        assertTrue(all(list).contains("吉林省器械挂网采购文件"));

        EditText search = (EditText) a.findViewById(R.id.search_et);
        search.requestFocus();
        shadowOf(a).setCurrentFocus(search);
        search.setText("北京");
        a.findViewById(R.id.search_btn).performClick();
        // The search has replaced the list once a title absent from its result is gone.
        Ui.until("the search result", () -> !all(list).contains("安徽省第二批"));
        assertTrue(all(list).contains("北京市医疗机构药品阳光采购补充文件"));
        int found = rows(list);
        loadMore(list); // page 2 is empty: the rows shown stay
        // The footer goes once a page comes back empty; the unchanged count shows that page
        // neither added nor cleared rows.
        Ui.until("the empty page", () -> list.getFooterViewsCount() == 0);
        assertEquals(found, rows(list));

        // Two files: the preview lists them, and a row opens the download screen for that file.
        tapRow(list, "北京市医疗机构");
        // The row of this two-file project opens the preview rather than a download screen.
        Intent preview = nextStarted(a);
        assertTrue(Ui.isStarted(preview, AttchPreviewActivity.class));
        Activity p = Ui.start(preview);
        assertEquals("附件（2）", ((TextView) p.findViewById(R.id.attchpreview_detail_file_title)).getText().toString());
        LinearLayout rows = (LinearLayout) p.findViewById(R.id.attchpreview_detail_file_contains);
        // Child 1 is the second attachment and child 0 the first, as the loop in the my-files test
        // relies on.
        assertEquals("配送区域图.png", Ui.text(rows.getChildAt(1)));
        rows.getChildAt(1).performClick();
        Intent download = Ui.nextStarted(p);
        assertTrue(Ui.isStarted(download, Download1Activity.class));
        // The file arrives as the item_data extra; its URL is BASE_URL plus the server path, and
        // its fast name is that path's last part.
        FileBean file = download.getParcelableExtra("item_data");
        assertEquals("bidding_3002_map.png", file.getFastName());
        assertEquals(Constants.BASE_URL + "/Upload/files/bidding_3002_map.png", file.getFileUrl());
    }

    /** A nameless attachment is left out without shifting the others' files; a last one without a file is listed. */
    @Test
    public void attachmentPreviewPairsEachNameWithItsOwnFile() {
        FileBean files = new FileBean();
        // Split on '|' and paired by position, the names and paths line up as 方案.pdf with a.pdf,
        // an empty name with b.png, 清单.txt with c.txt and 附件.doc with an empty path. The empty
        // name is dropped, so three rows show, and row 1 must open c.txt rather than b.png.
        files.setFileName("方案.pdf||清单.txt|附件.doc|");
        files.setFileUrl("/Upload/files/a.pdf|/Upload/files/b.png|/Upload/files/c.txt||");
        Activity p = Ui.start(AttchPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttchPreviewActivity.class).putExtra("item_data", files));
        assertEquals("附件（3）", ((TextView) p.findViewById(R.id.attchpreview_detail_file_title)).getText().toString());
        LinearLayout rows = (LinearLayout) p.findViewById(R.id.attchpreview_detail_file_contains);
        assertEquals("清单.txt", Ui.text(rows.getChildAt(1)));
        rows.getChildAt(1).performClick();
        assertEquals("c.txt", ((FileBean) Ui.nextStarted(p).getParcelableExtra("item_data")).getFastName());
    }

    @Test
    public void downloadThenOpenTheFileAndLaterOpenItAtOnce() throws Exception {
        Intent intent = downloadScreenOf("安徽省第二批");
        // This project's row starts Download1Activity directly, as the cast shows.
        Download1Activity d = (Download1Activity) Ui.start(intent);
        TextView size = (TextView) d.findViewById(R.id.download_size);
        assertEquals("bidding_3001.pdf", ((TextView) d.findViewById(R.id.download_name)).getText().toString());
        // The size is unknown until the download has run; afterwards the label no longer ends in
        // 未知.
        assertEquals("文件大小:未知", size.getText().toString());

        LinearPrograssView bar = download(d);
        assertEquals("打开", bar.getStateText());
        File file = new File(DIR + "bidding_3001.pdf");
        assertArrayEquals(served("bidding_3001.pdf"), Files.readAllBytes(file.toPath()));
        assertFalse(size.getText().toString().endsWith("未知"));
        bar.performClick();
        assertOpens(Ui.nextStarted(d), file, "application/pdf");

        // Opened again later: the file is there, so a tap opens it without asking or downloading.
        Download1Activity again = (Download1Activity) Ui.start(intent);
        // A new instance of the same screen finds the file from the first download in DIR, so its
        // bar reads 打开 before any tap.
        LinearPrograssView bar2 = (LinearPrograssView) again.findViewById(R.id.download_prograss);
        assertEquals("打开", bar2.getStateText());
        bar2.performClick();
        assertOpens(Ui.nextStarted(again), file, "application/pdf");
    }

    @Test
    public void downloadScreenByProjectIdFetchesThatProjectsFile() throws Exception {
        // Given only a project id, this screen asks the backend for the file and saves it under
        // the name it shows, 集中采购文件.pdf, while the bytes are bidding_3001.pdf's.
        DownloadActivity d = Ui.start(DownloadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("pid", "3001"));
        TextView name = (TextView) d.findViewById(R.id.download_name);
        Ui.until("the project's file", () -> name.getText().toString().equals("集中采购文件.pdf"));
        LinearPrograssView bar = download(d);
        assertEquals("打开", bar.getStateText());
        File file = new File(DIR + "集中采购文件.pdf");
        assertArrayEquals(served("bidding_3001.pdf"), Files.readAllBytes(file.toPath()));
        bar.performClick();
        assertOpens(Ui.nextStarted(d), file, "application/pdf");
    }

    @Test
    public void aFileMissingOnTheServerFailsTheDownload() {
        // The backend has no bidding_3004.pdf, so the bar ends at 重新下载 and no file is left behind.
        Download1Activity d = (Download1Activity) Ui.start(downloadScreenOf("江苏省耗材联盟"));
        LinearPrograssView bar = download(d);
        assertEquals("重新下载", bar.getStateText());
        assertFalse(new File(DIR + "bidding_3004.pdf").exists());
    }

    /** The system's download-complete broadcast offers to open a download only when it succeeded. */
    @Test
    public void downloadCompleteOffersToOpenOnlyASuccessfulDownload() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Both downloads go through the app's helper; the shadow manager only records them, so
        // each request's status is set by hand below.
        long done = DownLoadUtil.DownLoadFile(app, "/Upload/files/bidding_3001.pdf", "bidding_3001.pdf");
        long failed = DownLoadUtil.DownLoadFile(app, "/Upload/files/bidding_3004.pdf", "bidding_3004.pdf");
        shadowOf(dm.getRequest(done)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(dm.getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);
        // The latest dialog before any broadcast: if it is still the latest afterwards, no dialog
        // was opened.
        Dialog before = ShadowDialog.getLatestDialog();
        for (long id : new long[] {failed, done + 100}) { // a failed download, and one no longer there
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            Ui.run(100);
            assertSame(before, ShadowDialog.getLatestDialog());
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done));
        Ui.run(100);
        assertTrue(Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("bidding_3001.pdf下载成功"));
    }

    @Test
    public void myFilesListsTheDownloadsByTypeSearchesOpensAndDeletes() {
        Intent preview = downloadScreenOf("北京市医疗机构");
        // Each pass opens a fresh preview, taps attachment row 0 and then row 1, and downloads
        // that file, so both of the project's files end up in DIR.
        for (int row = 0; row < 2; row++) {
            Activity p = Ui.start(preview);
            ((LinearLayout) p.findViewById(R.id.attchpreview_detail_file_contains)).getChildAt(row).performClick();
            assertEquals("打开", download(Ui.start(Ui.nextStarted(p))).getStateText());
        }

        Intent open = fromHomeGrid("我的文件");
        assertTrue(Ui.isStarted(open, MyFileActivity.class));
        Activity m = Ui.start(open);
        ListView list = (ListView) m.findViewById(R.id.file_list);
        TextView none = (TextView) m.findViewById(R.id.tv_none);
        assertTrue(all(list).contains("bidding_3002_list.txt"));
        assertTrue(all(list).contains("bidding_3002_map.png"));
        m.findViewById(R.id.file_tab2).performClick(); // 文档: no .doc among them
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, none.getVisibility());
        // Both the .txt and the .png count as 其他, giving 2.
        m.findViewById(R.id.file_tab4).performClick(); // 其他
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) m.findViewById(R.id.txtSearch)).setText("map");
        // The filter applies as the text changes; the pause lets its result reach the list before
        // counting.
        Ui.run(300);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertTrue(Ui.text(row).contains("bidding_3002_map.png"));
        row.findViewById(R.id.btnOpen).performClick();
        assertOpens(Ui.nextStarted(m), new File(DIR + "bidding_3002_map.png"), "image/png");

        // Swipe the row left, tap its delete button, confirm.
        Ui.swipeLeftAndTapMenu(list, row);
        // The right button confirms the delete; Ui.run gives the screen time to remove the file
        // and refresh.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_rightbtn).performClick();
        Ui.run(300);
        assertFalse(new File(DIR + "bidding_3002_map.png").exists());
        // The filter still reads map, so nothing shows; clearing it below shows the one file left,
        // bidding_3002_list.txt.
        assertEquals(0, list.getAdapter().getCount());
        ((EditText) m.findViewById(R.id.txtSearch)).setText("");
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Downloads that my files starts: a success is told once, with its file listed; a failure is not told as one. */
    @Test
    public void myFilesReportsTheEndOfItsDownloads() throws Exception {
        // The toast count before starting, so the checks below count only this test's toasts.
        int toasts = ShadowToast.shownToastCount();
        // Starting my files with url and filename extras queues that download, and the screen
        // keeps its id in downloadfiles, which ended searches.
        startInMyFiles("bidding_3004.pdf");
        ended("bidding_3004.pdf", DownloadManager.STATUS_FAILED);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // opened again for a second file: the first screen, still open, hears of its end too
        Activity m = startInMyFiles("bidding_3002_map.png");
        // The shadow manager writes no file, so the served bytes are put in place by hand before
        // success is signalled; the list can then show the file.
        Files.write(new File(DIR + "bidding_3002_map.png").toPath(), served("bidding_3002_map.png"));
        ended("bidding_3002_map.png", DownloadManager.STATUS_SUCCESSFUL);
        // Two my-files screens are open, yet exactly one toast is added.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("bidding_3002_map.png下载成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(MyFileActivity.downloadfiles.isEmpty());
        assertTrue(all((ListView) m.findViewById(R.id.file_list)).contains("bidding_3002_map.png"));
    }

    private static Activity startInMyFiles(String name) {
        return Ui.start(MyFileActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFileActivity.class)
                .putExtra("url", "/Upload/files/" + name).putExtra("filename", name));
    }

    /** The system's download manager ends the download of this file with this status and says so. */
    private static void ended(String name, int status) {
        // Finds the id by file name, since the test does not know it, sets that request's status
        // on the shadow and sends the completion broadcast the system would send; Ui.run then lets
        // the receivers handle it.
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        for (long id : MyFileActivity.downloadfiles.keySet()) {
            if (MyFileActivity.downloadfiles.get(id).getFilename().equals(name)) {
                shadowOf(shadowOf(dm).getRequest(id)).setStatus(status);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            }
        }
        Ui.run(100);
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the main screen and taps the cell of the home tab's "my apps" grid; the intent it starts. */
    static Intent fromHomeGrid(String name) {
        Activity main = Ui.start(MainNewFragmentActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        // The grid fills from the backend, so the cell is awaited before tapping.
        Ui.until("the home grid", () -> all(grid).contains(name));
        // Each call takes one recorded start, so this empties the queue and the intent returned
        // below is the tap's own.
        while (Ui.nextStarted(main) != null) {
            // forget what the start opened
        }
        tapRow(grid, name);
        return Ui.nextStarted(main);
    }

    /** Taps the row of the tender file list whose project title holds title: the screen that the app opens. */
    private static Intent downloadScreenOf(String title) {
        TenderFileActivity a = Ui.start(TenderFileActivity.class);
        ListView list = (ListView) a.findViewById(R.id.policy_list);
        Ui.until("the tender files", () -> all(list).contains(title));
        tapRow(list, title);
        // The waiting nextStarted is used, so a screen started after a delay is still caught.
        return nextStarted(a);
    }

    /**
     * Taps the download bar, accepts the question about downloading over mobile data (Robolectric's network is
     * mobile) and waits until the download ends.
     */
    private static LinearPrograssView download(Activity d) {
        LinearPrograssView bar = (LinearPrograssView) d.findViewById(R.id.download_prograss);
        bar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_rightbtn).performClick(); // 是
        Ui.until("the download's end", () -> bar.getStateText().equals("打开") || bar.getStateText().equals("重新下载"));
        // The extra pause lets the screen finish what follows the state change before callers
        // check it.
        Ui.run(300);
        return bar;
    }

    private static void assertOpens(Intent view, File file, String type) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals(type, view.getType());
    }

    private static byte[] served(String name) throws Exception {
        try (InputStream in = FileJobsTest.class.getResourceAsStream("/backend/files/Upload/files/" + name)) {
            return in.readAllBytes();
        }
    }

    /** Data rows of a list, without its header and footer. */
    static int rows(ListView list) {
        ListAdapter ad = list.getAdapter();
        // With header or footer views the list wraps its adapter in HeaderViewListAdapter, whose
        // count includes them; the wrapped adapter counts data rows only.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter().getCount()
                : ad.getCount();
    }

    /** Taps the list's "load more" footer. */
    static void loadMore(ListView list) {
        ListAdapter ad = list.getAdapter();
        // The footer is the last position, and for a footer HeaderViewListAdapter hands back the
        // footer view itself, so the click reaches the list's real footer; the text check keeps a
        // data row from being tapped by mistake.
        View footer = ad.getView(ad.getCount() - 1, null, list);
        assertEquals("点击加载更多", Ui.text(footer));
        footer.performClick();
    }

    static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        // Each poll consumes a start, so the one-element array keeps the intent the lambda saw.
        Ui.until("a screen to open", () -> (next[0] = Ui.nextStarted(a)) != null);
        return next[0];
    }

    /** Taps the row whose texts hold text, as a user's tap reaches it (its own listener or the list's). */
    static void tapRow(AdapterView<?> list, String text) {
        Adapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // Rows are built from the adapter instead of read from laid-out children, so rows off
            // screen are found too.
            View row = ad.getView(i, null, list);
            if (Ui.text(row).contains(text)) {
                if (row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    // The item id is passed as a real tap would pass it to the list's listener.
                    list.performItemClick(row, i, ad.getItemId(i));
                }
                return;
            }
        }
        fail("no row with " + text + " in " + all(list));
    }

    /** The texts of every row of a list (Ui.text reads only the rows laid out on the screen). */
    static String all(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        Adapter ad = list.getAdapter();
        // A list without an adapter yet gives an empty string, so Ui.until keeps polling until
        // data arrives.
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            out.append(Ui.text(ad.getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

}
