/*
 * Lists the attachments of one FileBean that arrives in the launching intent as "item_data". Its
 * name string and URL string are each split into arrays, paired by position, and each pair becomes
 * a row with a type icon. onCreate must find the views and build the icon map before initView,
 * because initView uses both. Tapping a row opens Download1Activity with downloadType 1 and a new
 * FileBean for that one attachment.
 */
package telderia.com.hzyy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.FileBean;
import telderia.com.hzyy.uitl.StringUtil;

public class AttchPreviewActivity extends SuperActivity {
	private TextView attchSizeTV;
	private LinearLayout showLayout;
	private FileBean fileBean;
	/**
	 * Maps a lower-case file extension to a drawable id; initIconMap fills it and initView reads
	 * it.
	 */
	private HashMap<String , Integer> icons;

	private String pathUrl = "";
	private String namePath = "";
	List<String> urlitems = new ArrayList<String>();
	List<String> nameitems = new ArrayList<String>();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attchpreview);
        TAG = "AttchPreviewActivity";
        // initView calls this bean's getters, so the intent must carry the extra.
        fileBean = getIntent().getParcelableExtra("item_data");
        findView();
        initIconMap();
        initView();
    }

    private void findView() {
    	attchSizeTV = (TextView) findViewById(R.id.attchpreview_detail_file_title);
    	showLayout = (LinearLayout) findViewById(R.id.attchpreview_detail_file_contains);
    }

    /**
     * Extension of the most recently built row's file name; each loop pass overwrites it.
     */
    String last = "";
	private void initView(){
        setActivityTitle("附件预览");
        namePath = fileBean.getFileName();
        String[] dataarray = StringUtil.convertStrToArray(namePath);
        if(dataarray.length > 0){
        	for (int i=0; i<dataarray.length; i++){
        		// Empty names are dropped, and their URLs with them below, so names and URLs stay
        		// paired by position.
        		if(!TextUtils.isEmpty(dataarray[i])){
        			nameitems.add(dataarray[i]);
        		}
        	}
        }
        
        pathUrl = fileBean.getFileUrl();
        String[] dataarray1 = StringUtil.convertStrToArray(pathUrl);
        if(dataarray1.length > 0){
        	for (int i=0; i<dataarray1.length; i++){
        		// A URL is kept only if the name at the same index was kept, and URLs past the end
        		// of the name array are kept as well. Example: names [a.doc, "", b.png] with URLs
        		// [u1, u2, u3] give names [a.doc, b.png] and URLs [u1, u3].
        		if(i >= dataarray.length || !TextUtils.isEmpty(dataarray[i])){
        			urlitems.add(dataarray1[i]);
        		}
        	}
        }
        
		// With no non-empty names, no rows are added and the count title keeps its layout text.
		if(nameitems.size() > 0){
			attchSizeTV.setText("附件（" + nameitems.size() + "）");
			LayoutInflater inflater = LayoutInflater.from(this);
			
			String[] toName = nameitems.toArray(new String[nameitems.size()]);
			String[] toUrl = urlitems.toArray(new String[urlitems.size()]);
			
			// Names and URLs are paired by position. Split drops trailing empty entries, so when
			// the last URLs are empty toUrl is shorter, and those names get an empty URL.
			for (int i=0; i<toName.length; i++) {
				final FileBean file = new FileBean();
				String url = i < toUrl.length ? toUrl[i] : "";
				String fileName = toName[i];
				String fileType = "";
	            // The type comes from the URL's suffix, not from the name. .jpg and .png give
	            // "png", .txt, .docx and .doc give "txt", and anything else gives "other",
	            // including an empty URL. The test is case-sensitive.
	            if (url.endsWith(".jpg") || url.endsWith(".png")) {
	            	fileType = "png";
	            } else if (url.endsWith(".txt") || url.endsWith(".docx") ||url.endsWith(".doc")) {
	            	fileType = "txt";
	            }else{
	            	fileType = "other";
	            }
	            // fastName is the part of the URL after its last slash. Without a slash,
	            // lastIndexOf returns -1, so the whole URL is kept; "a/b/c.doc" gives "c.doc".
	            String fastName = url.substring(url.lastIndexOf("/") + 1, url.length());
				file.setFileName(fileName);
				file.setFileUrl(url);
				file.setFileType(fileType);
				file.setFastName(fastName);
				file.setType(1);
				
				final View view = inflater.inflate(R.layout.item_list_attchment, null);
				ImageView image = (ImageView) view.findViewById(R.id.attchment_listitem_image);
				TextView title = (TextView) view.findViewById(R.id.attchment_listitem_ttitle);
				title.setText(fileName + "");
				title.setSelected(true);
				if(!TextUtils.isEmpty(fileName)){
					// The extension is the text after the name's last dot; a name with no dot is
					// looked up whole.
					last = fileName.substring(fileName.lastIndexOf(".")+1);
					if(!TextUtils.isEmpty(last)){
						int res = 0;
						try {
							// An extension missing from the map makes get return null, and
							// unboxing that to int throws. The catch then leaves res at 0, so the
							// layout's own background stays.
							res = icons.get(last.toLowerCase());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(res > 0){
							image.setBackgroundResource(res);
						}
					}
				}
				// file is final and created anew on each pass, so each row's click listener sends
				// its own bean.
				showLayout.addView(view);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(AttchPreviewActivity.this, Download1Activity.class);
						i.putExtra("downloadType", 1);
						i.putExtra("item_data", file);
						startActivity(i);
					}
				});
			}
		
		}
    }
    
    /**
     * Keys are lower case, and the lookup lower-cases the extension first, so "PNG" finds the
     * "png" entry.
     */
    private void initIconMap(){
		icons = new HashMap<String, Integer>();
		icons.put("jpg", R.drawable.icon_pic);
		icons.put("bmp", R.drawable.icon_pic);
		icons.put("jepg", R.drawable.icon_pic);
		icons.put("png", R.drawable.icon_pic);
		icons.put("gif", R.drawable.icon_pic);
		
		icons.put("doc", R.drawable.icon_word);
		icons.put("docx", R.drawable.icon_word);
		icons.put("xls", R.drawable.icon_excel);
		icons.put("xlsx", R.drawable.icon_excel);
		icons.put("pdf", R.drawable.icon_pdf);
		icons.put("zip", R.drawable.icon_zip);
		icons.put("rar", R.drawable.icon_zip);
		icons.put("txt", R.drawable.icon_txt);
		icons.put("html", R.drawable.icon_txt);
		icons.put("ppt", R.drawable.icon_ppt);
		icons.put("pptx", R.drawable.icon_ppt);
		
		icons.put("mp3", R.drawable.icon_music);
		icons.put("wma", R.drawable.icon_music);
		icons.put("mp4", R.drawable.icon_video);
		icons.put("avi", R.drawable.icon_video);
		icons.put("rm", R.drawable.icon_video);
		icons.put("rmvb", R.drawable.icon_video);
	}
}
