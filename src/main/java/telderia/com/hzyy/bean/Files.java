/*
 * Plain record that pairs a numeric id with a url, a file name and an integer progress, plus a
 * Date taken when the object is built. The setters allow any field to be replaced later.
 */
package telderia.com.hzyy.bean;

import java.util.Date;

public class Files { 

	    
		private long downloadid;
	    
		
		private String url;
	    
		private int progress;
		
		private String filename;
	    
		private Date downtime;

		public Files(long downloadid, String url, String filename,int progress){
			this.downloadid = downloadid;
			this.filename = filename;
			this.url = url;
			// The time is the current clock at construction, not a value passed in; use
			// setDowntime to record a different one.
			this.downtime = new Date();
			this.progress = progress;
		}
	    
		public long getDownloadid() {
			return downloadid;
		}
		public void setDownloadid(long downloadid) {
			this.downloadid = downloadid;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getFilename() {
			return filename;
		}
		public void setFilename(String filename) {
			this.filename = filename;
		}
		public Date getDowntime() {
			return downtime;
		}
		public void setDowntime(Date downtime) {
			this.downtime = downtime;
		}

		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

	    
	

}
