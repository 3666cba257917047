package telderia.com.hzyy.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import java.io.File;

import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.FileUtil;
import telderia.com.hzyy.uitl.ProgressDialogUtil;

/**
 * 类描述：下载完成广播接收者
 */
public class DownLoadReceiver extends BroadcastReceiver {
    /**
     * Only the system download-complete broadcast is handled; any other action is ignored. -1
     * stands in when the broadcast carries no download id. Only a successful download is offered
     * to be opened.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // 从系统下载服务获取下载文件的信息
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downId);
            DownloadManager downloader = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloader.query(query);
            // An id with no row (removed or unknown) or a download that did not succeed has no
            // file to offer, so nothing is shown.
            if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    != DownloadManager.STATUS_SUCCESSFUL) {
                cursor.close();
                return;
            }
            final String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
            // The title is copied out before the cursor is closed, because the open button uses it
            // later.
            cursor.close();
            ProgressDialogUtil.showReciverAlertDialog(context, "下载完成", "文件：" + title + "下载成功。\n是否立即打开？",
                    "取消", "打开", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProgressDialogUtil.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProgressDialogUtil.dismiss();
                            // The file path is built from the download title, e.g. ROOT_FILE_PATH
                            // + "/report.pdf", so the title has to match the saved file name.
                            File file = new File(Constants.ROOT_FILE_PATH+"/"+title);
                            FileUtil.openFile(context,file);
                        }
                    });
        }
    }

}
