/*
 * Posts a list request string to the DataInfo endpoint on its own thread and hands the decoded
 * reply to the caller's handler. A JSON reply whose result is true gives what 1, the total count
 * under totalCount and, when its data array has items, a Parcelable list of FileList under
 * succ_data. A false result gives what 2 with the server's resultText, and an empty reply gives 2
 * with no bundle.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import telderia.com.hzyy.bean.FileList;
import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.DebugUtil;
import telderia.com.hzyy.uitl.EncryptAsDoNet;
import telderia.com.hzyy.uitl.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：获取资料列表
 */
public class FileListThread extends Thread {
    private final String TAG = "FileListThread";
    private Handler handler;
    private String data;

    public FileListThread(Handler handler, String data){
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;
        HashMap<String, String> datas = new HashMap<>();
        String [] pairs = data.split("&");
        for(String pair : pairs){
            datas.put(pair.split("=")[0], pair.substring(pair.indexOf("=") + 1));
        }
        try {
            String result = HttpClient.PostUrl(Constants.BASE_URL + "/api/DataInfo", this.data, "utf-8");
            result = EncryptAsDoNet.decode(result);
            if(result != null && result.length() >0){
                DebugUtil.d(TAG, result);
                JSONObject object = new JSONObject(result);
                Bundle bundle = new Bundle();
                if (object.getBoolean("result")){
                    // what becomes 1 before any field is read, so a later parse error reaches the
                    // catch and the handler gets 1 with no bundle.
                    msg.what = 1;
                    //获取条数
                    bundle.putInt("totalCount", Integer.parseInt(object.getString("totalCount")));
                    JSONArray  array = new JSONArray(object.getString("data"));
                    // An empty array adds no succ_data key, so the handler has to treat a missing
                    // list as no items while totalCount is still set.
                    if (array != null && array.length() > 0) {
                        ArrayList<FileList> list = new ArrayList<FileList>();
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is turned back into a JSON string and mapped by Gson
                            // onto FileList.
                            FileList bean = gson.fromJson(array.getString(i), FileList.class);
                            list.add(bean);
                        }
                        bundle.putParcelableArrayList("succ_data", list);
                    }
                }else{
                    bundle.putString("resultText", object.getString("resultText"));
                }
                msg.setData(bundle);
            }
            handler.sendMessage(msg);
        }catch (Exception e){
            e.printStackTrace();
            handler.sendMessage(msg);
        }
    }
}
