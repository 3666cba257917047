/*
 * Shows the website categories in a grid and opens WebsiteURLListActivity for the one tapped.
 * onCreate builds the grid and, only when a user id is saved, calls getData. getData builds an
 * encrypted request, shows a progress dialog and starts WebsiteUrlListThread with the handler. The
 * thread reports back through that handler: message 1 carries the rows under "succ_data" and
 * message 2 reports a failure. Both close the dialog and show the empty-state text when the
 * adapter holds no rows.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.WebsiteUrlListAdapter;
import telderia.com.hzyy.bean.WebsiteUrlList;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.thread.WebsiteUrlListThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;

/**
 * 网址大全：网站分类，点击分类进入该分类的网址列表
 */
public class WebSiteMenuActivity extends SuperActivity {
    private GridView gridView;
    private TextView nodataTv;
    private WebsiteUrlListAdapter adapter;

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch the
     * views; a what other than 1 or 2 is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    ProgressDialogUtil.dismiss();
                    ArrayList<WebsiteUrlList> data = bundle.getParcelableArrayList("succ_data");
                    if (data != null) {
                        adapter.setItems(data);
                    }
                    // A null list leaves the previous rows in place, so the empty text follows the
                    // adapter's count rather than this reply.
                    nodataTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    ProgressDialogUtil.dismiss();
                    // On failure the rows already shown stay; the toast shows the thread's
                    // "resultText" if it put one in the bundle, else the fixed message.
                    nodataTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    CommonUtils.showErrMessageToast(WebSiteMenuActivity.this, bundle, "加载网址分类失败!");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_websitemenu);
        gridView = (GridView) findViewById(R.id.websitemenu_grid);
        nodataTv = (TextView) findViewById(R.id.websitemenu_nodata);
        setActivityTitle(getString(R.string.screens_website_title));
        adapter = new WebsiteUrlListAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item ends the tap with nothing opened; otherwise the category id, as
                // text, and its name go to the list screen as extras.
                WebsiteUrlList bean = (WebsiteUrlList) adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(WebSiteMenuActivity.this, WebsiteURLListActivity.class);
                intent.putExtra("channelId", String.valueOf(bean.getId()));
                intent.putExtra("channelName", bean.getClassifyname());
                startActivity(intent);
            }
        });

        // With no saved user id no request is made: the login screen opens with isFirst set to 1
        // and this grid stays empty.
        if (!sp.getString(ApplicationGlobal.USERID, "").equals("")) {
            getData();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("isFirst", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void getData() {
        // The {tokenid} placeholder is replaced with the saved GUID, or with "" when none is
        // stored, before the whole string is encrypted.
        String data = "type=wzdq@|@typename=classifylist@|@tokenid={tokenid}";
        data = data.replace("{tokenid}", sp.getString(ApplicationGlobal.GUID, ""));
        // Only the field string is encrypted (TripleDES, written as Base64); the apptype parameter
        // is appended in plain text after generateBaseData wraps it.
        data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";
        ProgressDialogUtil.show1(this);
        WebsiteUrlListThread thread = new WebsiteUrlListThread(handler, data);
        thread.start();
    }
}
