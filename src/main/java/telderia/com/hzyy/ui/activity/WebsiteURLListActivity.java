/*
 * Shows the list of websites for one channel. onCreate reads the channel id and name from the
 * launching intent, sets the title and an empty list adapter, and then does one of two things: if
 * a user id is stored in sp it requests the list, otherwise it opens LoginActivity. getData builds
 * an encrypted request and hands it, with handler, to WebsiteUrlInfoListThread. Messages from that
 * thread come back to handler: what 1 fills the adapter from "succ_data", and what 2 shows an
 * error toast.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.ArrayList;

import telderia.com.hzyy.R;
import telderia.com.hzyy.adapter.WebSiteListAdapter;
import telderia.com.hzyy.bean.WebsiteListInfo;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.thread.WebsiteUrlInfoListThread;
import telderia.com.hzyy.uitl.CommonUtils;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;
import telderia.com.hzyy.uitl.ProgressDialogUtil;

public class WebsiteURLListActivity extends SuperActivity{
    private String channelId = "";
    private String channelName = "";
    private ListView listview;
    private WebSiteListAdapter adapter;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage, and with it
     * the adapter update, runs on the main thread even though the request runs on a worker thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    // Both outcomes dismiss the progress dialog, so it closes whether the request
                    // succeeds or fails.
                    ProgressDialogUtil.dismiss();
                    ArrayList<WebsiteListInfo> data = bundle.getParcelableArrayList("succ_data");
                    // A missing list leaves the adapter's current items as they are.
                    if (data!=null){
                        adapter.setItems(data);
                    }
                    break;
                case 2:
                    ProgressDialogUtil.dismiss();
                    CommonUtils.showErrMessageToast(WebsiteURLListActivity.this, bundle, "加载消息列表失败!");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_list);

        // These overwrite the "" defaults; an extra that is absent from the intent gives null.
        channelId =  getIntent().getStringExtra("channelId");
        channelName =  getIntent().getStringExtra("channelName");
        findView();
        // The order matters: initView sets the adapter on the ListView found by findView, and the
        // adapter must exist before a what-1 message can reach the handler.
        initView();

        // An empty stored user id counts as logged out. The login screen is started on top, and
        // this activity stays open with an empty list.
        if(!sp.getString(ApplicationGlobal.USERID, "").equals("")) {
            getData();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("isFirst", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void findView() {
        listview = (ListView)findViewById(R.id.website_list);
    }

    public void initView() {
        setActivityTitle(channelName);
        adapter = new WebSiteListAdapter(WebsiteURLListActivity.this);
        listview.setAdapter(adapter);
    }

    public void getData() {
        // Fields are joined by "@|@". For example, channel "12" gives ClassifyID=12, and tokenid
        // is the stored GUID, or empty if none is stored.
        String data = "type=wzdq@|@typename=websitelist@|@ClassifyID={ClassifyID}@|@tokenid={tokenid}";
        data = data.replace("{ClassifyID}", channelId);
        data = data.replace("{tokenid}",sp.getString(ApplicationGlobal.GUID, ""));

        // Only the field string is encrypted; "&apptype=android" is appended after
        // generateBaseData, outside the encrypted part.
        data = HttpClient.generateBaseData(EncryptAsDoNet.encryptAsDoNet(data)) + "&apptype=android";

        WebsiteUrlInfoListThread thread = new WebsiteUrlInfoListThread(this.handler,data);
        thread.start();
    }
}
