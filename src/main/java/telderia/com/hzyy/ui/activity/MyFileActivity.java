/*
 * Lists the files in the folder at Constants.ROOT_FILE_PATH under five tabs, and tracks downloads
 * started through DownloadManager. onCreate registers a completion receiver, InitView wires the
 * tabs, search box and swipe-to-delete menu, and InitData either opens a requested file or starts
 * its download. Every tab click, search edit, delete or finished download goes through ClickTab
 * and then BindData, which rebuilds the list and a new adapter from scratch. The static
 * downloadfiles map, keyed by download id, is the state they share: InitData adds entries,
 * BindData reads them to show or hide in-progress files, and the receiver removes them.
 */
package telderia.com.hzyy.ui.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telderia.com.hzyy.JsInterface;
import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.DownLoadingAdapter;
import telderia.com.hzyy.bean.Files;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DeviceUtil;
import telderia.com.hzyy.uitl.DownLoadUtil;
import telderia.com.hzyy.uitl.FileUtil;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.Tool;
import telderia.com.hzyy.view.ClearEditText;
import telderia.com.hzyy.view.swipelistview.SwipeMenu;
import telderia.com.hzyy.view.swipelistview.SwipeMenuCreator;
import telderia.com.hzyy.view.swipelistview.SwipeMenuItem;
import telderia.com.hzyy.view.swipelistview.SwipeMenuListView;

/**
 * 我的文件activity
 *
 */
public class MyFileActivity extends SuperActivity implements View.OnClickListener {
    /**
     * 列表
     */
    private SwipeMenuListView list;

    /**
     * 页面头部listview未加载时显示图标控件
     */
    private ImageView headerimageView;
    /**
     * 页面头部listview未加载时显示控件
     */
    private TextView headertextView;
    /**
     * 页面头部listview未加载时显示时间控件
     */
    private TextView headerlasttime;
    /**
     * 页面头部listview未加载时显示控件
     */
    private ProgressBar headerprogressBar;

    /**
     * 页面底部listview未加载时显示图标控件
     */
    private ProgressBar footerProgressBar;
    /**
     * 页面底部listview未加载时显示控件
     */
    private TextView footerTextView;

    /**
     * 搜索输入框
     */
    private ClearEditText txtsearch;

    /**
     * 顶部按钮0
     */
    private TextView btn0;
    /**
     * 顶部按钮1
     */
    private TextView btn1;
    /**
     * 顶部按钮2
     */
    private TextView btn2;
    /**
     * 顶部按钮3
     */
    private TextView btn3;
    /**
     * 顶部按钮4
     */
    private TextView btn4;
    /**
     * 当前选中的Tab
     */
    private int currentBtn = R.id.file_tab1;
    /**
     * 数据为空显示文字
     */
    private TextView tv_none;
    /**
     * 下载dowloadid地址和文件名称集合
     */
    public final static HashMap<Long, Files> downloadfiles = new HashMap<Long, Files>();
    /**
     * 进度条列表适配器
     */
    DownLoadingAdapter adapter;
    /**
     * 下载完成监听
     */
    private CompleteReceiver completeReceiver;
    /**
     * 文件地址
     */
    private String path;

    /**
     * 进度条handler
     */
    private Handler progressHandler = new Handler() {
        // Acts only while tab0 (in-progress downloads) is showing. It reads "progress" and
        // "position" from the message bundle and writes the progress into that adapter row. An
        // index the current adapter no longer holds throws, and the empty catch drops that update.
        @Override
        public void handleMessage(Message msg) {
            if (adapter != null) {
                if (currentBtn == R.id.file_tab0) {
                    Bundle bundle = msg.getData();
                    int progress = bundle.getInt("progress");
                    int position = bundle.getInt("position");
                    try {
                        Files download = (Files) adapter.getItem(position);
                        download.setProgress(progress);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * InitView must run before InitData, because InitData ends in ClickTab and BindData, which use
     * the buttons, list and search box found by InitView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfile);
        setActivityTitle("我的文件");
        completeReceiver = new CompleteReceiver();
        // This registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        InitView();
        InitData();
    }

    /**
     * 绑定数据
     *
     * @param btnid 显示id
     */
    private void BindData(int btnid) {
        // where filters the file names and is passed to the adapter.
        String where = txtsearch.getText().toString();
        // filelist is rebuilt on every call, so no rows carry over from the previous tab or
        // search.
        List<Files> filelist = new ArrayList<Files>();
        if (btnid == R.id.file_tab0) {
            btn1.setSelected(false);
            btn0.setSelected(true);
            btn2.setSelected(false);
            btn3.setSelected(false);
            btn4.setSelected(false);

            // Tab0 asks DownLoadUtil for the state of every tracked id and lists only those
            // reporting "downloading". Each row uses the stored file name and progress, and an
            // empty url.
            for (Long downloadid : downloadfiles.keySet()) {
                String state = DownLoadUtil.GetFileState(MyFileActivity.this,
                        downloadid);
                if (state.equals("downloading")) {
                    filelist.add(new Files(downloadid, "", downloadfiles
                            .get(downloadid).getFilename(), downloadfiles
                            .get(downloadid).getProgress()));
                }

            }

        } else {
            // path is set in InitData before the first ClickTab, so it is never null here.
            // listFiles returns null if the path is not a readable directory, and then no file
            // rows are added.
            File myfile = new File(path);
            File[] downloaded = myfile.listFiles();
            if (downloaded != null) {
                // Walks the array from its last element to its first, so rows appear in the
                // reverse of the order listFiles returned them.
                for (int i = downloaded.length - 1; i >= 0; i--) {
                    boolean isDownloading = false;
                    // A file whose name equals the name of a tracked download still in the
                    // "downloading" state is left off the finished tabs, since tab0 shows it. Each
                    // file checks every tracked id, so the cost is files times downloads state
                    // lookups.
                    for (Long downloadid : downloadfiles.keySet()) {
                        String state = DownLoadUtil.GetFileState(
                                MyFileActivity.this, downloadid);
                        if (state.equals("downloading")) {
                            String tempfilename = FileUtil
                                    .GetFileNameFromUrl(downloaded[i]
                                            .toString());
                            String filename = downloadfiles.get(downloadid)
                                    .getFilename();
                            if (tempfilename.equals(filename)) {
                                isDownloading = true;
                                break;
                            }
                        }
                    }
                    if (!isDownloading) {
                        boolean isExist;
                        // An empty search matches every file. Otherwise the match is a
                        // case-insensitive substring test on the file name, so "PDF" matches
                        // "report.pdf".
                        if (where.equals("")) {
                            isExist = true;
                        } else {
                            String tempfilename = FileUtil
                                    .GetFileNameFromUrl(downloaded[i]
                                            .toString());
                            isExist = (tempfilename.toLowerCase()
                                    .contains(where.toLowerCase()));
                        }
                        // Each tab adds rows with id 0, an empty url and progress 100. Tab1 takes
                        // every matching file, tab2 takes GetPostfix code 1, tab3 takes code 2,
                        // and tab4 takes every other code. The tab's selected state is set here,
                        // inside the per-file loop.
                        switch (btnid) {
                            case R.id.file_tab1:
                                if (isExist) {
                                    filelist.add(new Files(
                                            0,
                                            "",
                                            FileUtil.GetFileNameFromUrl(downloaded[i]
                                                    .toString()), 100)
                                    );
                                }
                                btn1.setSelected(true);
                                btn0.setSelected(false);
                                btn2.setSelected(false);
                                btn3.setSelected(false);
                                btn4.setSelected(false);
                                break;
                            case R.id.file_tab2:
                                if (FileUtil.GetPostfix(downloaded[i].toString()) == 1) {
                                    if (isExist) {
                                        filelist.add(new Files(
                                                0,
                                                "",
                                                FileUtil.GetFileNameFromUrl(downloaded[i]
                                                        .toString()), 100)
                                        );
                                    }
                                }
                                btn1.setSelected(false);
                                btn0.setSelected(false);
                                btn2.setSelected(true);
                                btn3.setSelected(false);
                                btn4.setSelected(false);
                                break;
                            case R.id.file_tab3:
                                if (FileUtil.GetPostfix(downloaded[i].toString()) == 2) {
                                    if (isExist) {
                                        filelist.add(new Files(
                                                0,
                                                "",
                                                FileUtil.GetFileNameFromUrl(downloaded[i]
                                                        .toString()), 100)
                                        );
                                    }
                                }
                                btn1.setSelected(false);
                                btn0.setSelected(false);
                                btn2.setSelected(false);
                                btn3.setSelected(true);
                                btn4.setSelected(false);
                                break;
                            case R.id.file_tab4:
                                if ((FileUtil.GetPostfix(downloaded[i].toString()) != 2)
                                        && (FileUtil.GetPostfix(downloaded[i]
                                        .toString()) != 1)) {
                                    if (isExist) {
                                        filelist.add(new Files(
                                                0,
                                                "",
                                                FileUtil.GetFileNameFromUrl(downloaded[i]
                                                        .toString()), 100)
                                        );
                                    }
                                }
                                btn1.setSelected(false);
                                btn0.setSelected(false);
                                btn2.setSelected(false);
                                btn3.setSelected(false);
                                btn4.setSelected(true);
                                break;
                        }
                    }
                }
            }
        }
        // The empty-state text shows whenever the current tab and search leave no rows.
        if (filelist.size() == 0) {
            tv_none.setVisibility(View.VISIBLE);
        } else {
            tv_none.setVisibility(View.GONE);
        }
        // A new adapter replaces the old one on each bind. progressHandler and the delete menu
        // then index into this new list. The search text is passed along with the rows.
        adapter = new DownLoadingAdapter(MyFileActivity.this, filelist,
                progressHandler, where);
        list.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    private void InitData() {
        path = Constants.ROOT_FILE_PATH;
        // The "url" and "filename" extras are optional. With no url, the screen simply opens on
        // tab1.
        String url = getIntent().getStringExtra("url");
        String filename = getIntent().getStringExtra("filename");
        if (url != null && !url.equals("")) {
            // Without an SD card the url goes to JsInterface.openBrowser and the activity is
            // finished. finish() does not return early, so the steps below still run.
            boolean haveSD = DeviceUtil.checkSDCardReady();
            if (!haveSD) {
                JsInterface jsInterface = new JsInterface(MyFileActivity.this,
                        null);
                jsInterface.openBrowser(url);
                finish();
            }

            // An existing file of that name is opened directly and no second download is started.
            File file = new File(path + "/" + filename);
            if (file.exists()) {
                FileUtil.openFile(MyFileActivity.this, file);
                ClickTab(R.id.file_tab1);
            } else {
                // The returned download id becomes the map key that the completion receiver later
                // looks up. The entry starts at progress 0.
                long downloadid = DownLoadUtil.DownLoadFile(MyFileActivity.this,
                        url, filename);
                downloadfiles.put(
                        downloadid,
                        new Files(downloadid, url, filename,
                                0));
                ClickTab(R.id.file_tab1);
            }
        } else {
            ClickTab(R.id.file_tab1);
        }
    }

    /**
     * 初始化界面控件
     */
    private void InitView() {
        list = (SwipeMenuListView) findViewById(R.id.file_list);
        txtsearch = ((ClearEditText) findViewById(R.id.txtSearch));

        btn0 = ((TextView) findViewById(R.id.file_tab0));
        btn1 = ((TextView) findViewById(R.id.file_tab1));
        btn2 = ((TextView) findViewById(R.id.file_tab2));
        btn3 = ((TextView) findViewById(R.id.file_tab3));
        btn4 = ((TextView) findViewById(R.id.file_tab4));

        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);

        tv_none = (TextView) findViewById(R.id.tv_none);
        // Each edit rebinds the current tab, so the filter applies on every keystroke.
        txtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                BindData(currentBtn);
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // The delete item is red, 90dp wide and has an icon. It is the only item the
                // creator adds, so index 0 below is delete.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        list.setMenuCreator(creator);
        // The row's file name is taken from the adapter and passed to the confirm-and-delete
        // dialog. Returning false closes the swipe menu.
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                switch (index) {
                    case 0:
                        deleteFileData(((Files) adapter.getItem(position))
                                .getFilename());
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        list.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the five tab ids lead anywhere. Clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.file_tab0:
            case R.id.file_tab1:
            case R.id.file_tab2:
            case R.id.file_tab3:
            case R.id.file_tab4:
                ClickTab(v.getId());
                break;
        }
    }

    /**
     * 顶部标签变化
     *
     * @param tabId 标签id
     */
    private void ClickTab(int tabId) {
        // currentBtn is read later by the search watcher, the progress handler and the delete
        // callback. All tabs are enabled, then the chosen one is disabled, so the active tab
        // cannot be clicked again until another tab is chosen.
        currentBtn = tabId;
        btn0.setEnabled(true);
        btn1.setEnabled(true);
        btn2.setEnabled(true);
        btn3.setEnabled(true);
        btn4.setEnabled(true);
        findViewById(tabId).setEnabled(false);
        BindData(tabId);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate before teardown, so no completion broadcast
        // reaches a destroyed activity.
        unregisterReceiver(completeReceiver);
        super.onDestroy();
    }

    /**
     * Converts dp to pixels with the display density. For example, 90dp at density 2.0 gives
     * 180px, and the cast truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 删除文件
     *
     * @param filename 文件名称
     */
    public void deleteFileData(final String filename) {
        // The first button ("取消") only closes the dialog. The second ("确定") deletes the file at
        // path/filename and rebinds the current tab, but only if that path exists and is a regular
        // file.
        ProgressDialogUtil.showAlertDialog(this, "友情提示", "您确定删除该文件记录?", "取消",
                "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ProgressDialogUtil.dismiss();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ProgressDialogUtil.dismiss();
                        File file = new File(path + "/" + filename);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                            ClickTab(currentBtn);
                        }
                    }
                });

    }

    /**
     * 下载完成监听器
     *
     */
    class CompleteReceiver extends BroadcastReceiver {
        /**
         * Takes the finished id from EXTRA_DOWNLOAD_ID (-1 if absent) and, for a download of this
         * screen that succeeded, toasts the stored file name. It then removes the entry so the
         * file stops counting as downloading, and shows tab1 so the file appears there.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // get complete download id
            long completeDownloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // containsKey guards the get below, so ids not in the map cause no lookup.
            if (downloadfiles.containsKey(completeDownloadId) && DownLoadUtil.GetFileState(
                    MyFileActivity.this, completeDownloadId).equals("downloaded")) {
                Tool.initToast(MyFileActivity.this,
                        downloadfiles.get(completeDownloadId).getFilename()
                                + "下载成功！"
                );
            }
            // Removing an id that is not in the map leaves the map unchanged.
            downloadfiles.remove(completeDownloadId);
            // Switches to tab1 whichever tab was showing before.
            ClickTab(R.id.file_tab1);
        }
    }
}
