/*
 * Holds one read or browsed item in the form ListInfoDao stores it: ListInfoDao.addCache copies
 * each of the nine fields into a column of the listinfostate table, while rows read back come as
 * maps, not as this type. Every field is a string, the browse and publish times included, so
 * nothing here checks a format. A field never set stays null and is stored as SQL NULL, which
 * TableDao.query later returns as "".
 */
package telderia.com.hzyy.bean;

/**
 * A row of listinfostate: an item the user has read (browse history and read marks).
 */
public class ListInfoStateItem {
    private String pkid;//信息ID
    private String name;//标题
    private String time;//浏览时间
    private String clum;//栏目
    private String sourceurl;//来源地址
    private String sourcename;//来源
    private String publishtime;//发布时间
    private String pkidInfo;//信息类
    private String infoType;//信息类型

    /**
     * Fields are filled through the setters before the item is handed to addCache.
     */
    public ListInfoStateItem() {
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClum() {
        return clum;
    }

    public void setClum(String clum) {
        this.clum = clum;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getPkidInfo() {
        return pkidInfo;
    }

    public void setPkidInfo(String pkidInfo) {
        this.pkidInfo = pkidInfo;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }
}
