/*
 * Shows downloaded files as rows with a type icon, name, size on disk, progress text and an open
 * button. The list, handler and search text are fixed by the constructor. Matches of the search
 * text in a name are wrapped in red font markup. updateViews polls the system DownloadManager on a
 * Timer thread for one download. It writes the percentage into the Files item at the given
 * position and sends it to the handler, which is left to refresh the list.
 */
package telderia.com.hzyy.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.Files;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.uitl.FileUtil;
import telderia.com.hzyy.uitl.StringUtil;

public class DownLoadingAdapter extends BaseAdapter {
    
    Context context;
    /**
     * Shared with the caller; updateViews writes progress into these items from the Timer thread.
     */
    List<Files> downloadinglist;
    LayoutInflater inflater;
    Handler handler;
    String searchText;
    public DownLoadingAdapter(Context c,List<Files> d,Handler h,String searchtext ){
        context=c;
        downloadinglist=d;
        handler=h;
        inflater=LayoutInflater.from(c);
        searchText=searchtext;
    }

    @Override
    public int getCount() {
        return downloadinglist.size();
    }

    @Override
    public Object getItem(int i) {
        return downloadinglist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder ;
        // A recycled view is trusted to carry a ViewHolder tag, since every view this adapter
        // inflates gets one.
        if(view!=null){
            viewHolder=(ViewHolder)view.getTag();
        }else {
            viewHolder=new ViewHolder();
            view=inflater.inflate(R.layout.item_myfile,null);
            viewHolder.fileType=(ImageView) view.findViewById(R.id.imgFileType);
            viewHolder.txtFileName=(TextView) view.findViewById(R.id.txtFileName);
            viewHolder.fileSize=(TextView) view.findViewById(R.id.fileSize);
            viewHolder.txtpbnum=(TextView) view.findViewById(R.id.txtpbnum);
            viewHolder.btnOpen=(TextView) view.findViewById(R.id.btnOpen);
            view.setTag(viewHolder);
        }

        final Files file= (Files) getItem(i);
        // The name is converted to half-width before the search text is matched against it, so
        // matching is on the converted form. The size and open paths below still use the
        // unconverted file name.
        String filename= StringUtil.fullToHalf(file.getFilename());

        if(searchText.equals("")){
            viewHolder.txtFileName.setText(filename);
        }else {
        	
        	// Every occurrence of the search text is wrapped in a red font tag, then Html.fromHtml
        	// renders the result. For a search of "ab" and a name of "ab-ab.pdf", both matches
        	// turn red.
        	String str = filename.replace(searchText, "<font color=\"#ff0000\">"+searchText+"</font>"); 
        	
        	viewHolder.txtFileName.setText(Html.fromHtml(str));
        }

        int progress=file.getProgress();
        // A progress of 100 or more shows the finished label instead of a percentage.
        if(progress>=100){
            viewHolder.txtpbnum.setText("下载完成");
        }else {
            viewHolder.txtpbnum.setText(progress+"%");
        }

        // Size is read from the file on disk, so an unfinished download shows its current length.
        // A path that is missing or is not a regular file shows the unknown label.
        File tempfile=new File(ApplicationGlobal.downloadPath + file.getFilename());
        String size="";
        if(tempfile.exists()&&tempfile.isFile()){
            long filesize= tempfile.length();
            size= FileUtil.GetFileSize(filesize);
        }else{
            size="未知";
        }
        viewHolder.fileSize.setText(size);

        // A new listener is set on every bind so the click opens the file of the current row, not
        // a row this view showed earlier.
        viewHolder.btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileUtil.openFile(context,new File(ApplicationGlobal.downloadPath + file.getFilename()));
            }
        });
        SetPic(viewHolder.fileType,file.getFilename());
        return view;
    }

    private void SetPic(ImageView img,String filename){
        // FileUtil.GetPostfix codes 1 to 7 select type icons. Any other code leaves the image
        // unchanged, so a recycled view keeps the icon of its previous row.
        switch (FileUtil.GetPostfix(filename)){
            case 1:
                img.setImageResource(R.drawable.favoritesdoc_pic);
                break;
            case 2:
                img.setImageResource(R.drawable.favoritesxls_pic);
                break;
            case 3:
                img.setImageResource(R.drawable.favoriteszip_pic);
                break;
            case 4:
                img.setImageResource(R.drawable.favoritespic_pic);
                break;
            case 5:
                img.setImageResource(R.drawable.favoritespdf_pic);
                break;
            case 6:
                img.setImageResource(R.drawable.favoritesppt_pic);
                break;
            case 7:
                img.setImageResource(R.drawable.favoritesnote_pic);
                break;
        }
    }

    /**
     * Polls DownloadManager every 1500 ms on the Timer thread, starting at once, until the download
     * completes, fails or is gone. Progress reaches the UI only through the handler.
     */
    public void updateViews(final int position , final long downlaodId, ViewHolder viewHolder) {

        // Each call starts its own Timer and thread, so polling one position twice runs two
        // independent pollers.
        final Timer myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try{ DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downlaodId);
                    Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(q);
                    // A null cursor only skips this run; the timer stays scheduled and queries
                    // again 1500 ms later.
                    if (cursor == null) {
                        return;
                    }
                    // A download that is gone (no row) or failed will not move on, so the timer
                    // and its thread end here.
                    if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                            == DownloadManager.STATUS_FAILED) {
                        cursor.close();
                        myTimer.cancel();
                        return;
                    }
                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    cursor.close();
                    // computed in long so large files don't overflow
                    final int dl_progress = (int)((long)bytes_downloaded * 100L / bytes_total);
                    ((Files) getItem(position)).setProgress(dl_progress);
                    // myTimer.cancel() stops later runs and ends the timer's thread, but this run
                    // still posts the final 100 so the UI sees completion.
                    if(dl_progress>=100){
                        myTimer.cancel();
                    }
                    // The position travels with the progress so the handler can tell which row
                    // changed.
                    Message msg=new Message();
                    Bundle bundle=new Bundle();
                    bundle.putInt("progress",dl_progress);
                    bundle.putInt("position",position);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }, 0,1500);
    }

    public class ViewHolder{
        ImageView fileType;
        TextView txtFileName;
        TextView fileSize;
        TextView txtpbnum;
        TextView btnOpen;
    }
}
