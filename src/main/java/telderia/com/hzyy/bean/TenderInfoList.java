/*
 * Holds one information-list item as fourteen strings plus an int Pay value and passes it through
 * a Parcel. The only constructor takes a Parcel, so every instance is built from one, either
 * directly or through CREATOR. writeToParcel, placed after the accessors, writes the fourteen
 * strings in declaration order and then Pay. The constructor reads them back in that same order.
 * Numeric-looking values such as commentnum stay strings, so any arithmetic on them needs parsing
 * by the caller.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TenderInfoList implements Parcelable {
    private String infotype;//类型
    private String titleimage;//资讯图片
    /**
     * Stored as a String, so a caller that needs a number must parse it and handle a null or
     * non-numeric value.
     */
    private String commentnum;//评论数
    private String pkid;//资讯ID
    private String title;//资讯名称
    private String publishdate;//资讯更新时间
    private String begintime;//资讯更新时间
    private String comment;//资讯内容
    private String source;//资讯来源
    private String originalurl;//第一个地址
    private String filetitle;//招标书名称
    private String fileurl;//下载链接
    private String currentType;//页面状态

    /**
     * pkidInfo sits after currentType in both the read order and the write order, and must keep
     * the same position in each.
     */
    private String pkidInfo;//信息类

    /**
     * Pay is the only non-string field and the last value in the Parcel. It is written with
     * writeInt and read with readInt.
     */
    private int Pay;//判断是否付费

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name. createFromParcel is the only way to obtain an
     * instance other than calling the Parcel constructor directly.
     */
    public static final Creator<TenderInfoList> CREATOR = new Creator<TenderInfoList>() {
        @Override
        public TenderInfoList createFromParcel(Parcel in) {
            return new TenderInfoList(in);
        }

        @Override
        public TenderInfoList[] newArray(int size) {
            return new TenderInfoList[size];
        }
    };

    /**
     * Reads fourteen strings and then one int, mirroring writeToParcel. A new field needs the same
     * position here and there, or Pay and every string after the insertion point are misread.
     */
    public TenderInfoList(Parcel in) {
        infotype=in.readString();
        titleimage=in.readString();
        commentnum=in.readString();
        pkid=in.readString();
        title=in.readString();
        publishdate=in.readString();
        begintime=in.readString();
        comment=in.readString();
        source=in.readString();
        originalurl=in.readString();
        filetitle=in.readString();
        fileurl=in.readString();
        currentType=in.readString();
        pkidInfo=in.readString();
        this.Pay=in.readInt();
    }

    public String getTitleimage() {
        return titleimage;
    }

    public void setTitleimage(String titleimage) {
        this.titleimage = titleimage;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOriginalurl() {
        return originalurl;
    }

    public String getPkidInfo() {
        return pkidInfo;
    }

    public void setPkidInfo(String pkidInfo) {
        this.pkidInfo = pkidInfo;
    }

    public void setOriginalurl(String originalurl) {
        this.originalurl = originalurl;
    }

    public String getFiletitle() {
        return filetitle;
    }

    public void setFiletitle(String filetitle) {
        this.filetitle = filetitle;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    /**
     * Returns the raw int. No meaning is given to particular values in this class.
     */
    public int getPay() {
        return Pay;
    }

    public void setPay(int pay) {
        Pay = pay;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(infotype);
        dest.writeString(titleimage);
        dest.writeString(commentnum);
        dest.writeString(pkid);
        dest.writeString(title);
        dest.writeString(publishdate);
        dest.writeString(begintime);
        dest.writeString(comment);
        dest.writeString(source);
        dest.writeString(originalurl);
        dest.writeString(filetitle);
        dest.writeString(fileurl);
        dest.writeString(currentType);
        dest.writeString(pkidInfo);
        dest.writeInt(Pay);
    }
}
