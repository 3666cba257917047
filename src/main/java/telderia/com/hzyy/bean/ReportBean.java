package telderia.com.hzyy.bean;

/**
 * The head of a report (analysis): limitinfo "no" = no access, "partial" = access up to the end of the preview.
 */
public class ReportBean {
    private String title;//标题
    private String source;//来源
    private String begintime;//时间
    private String limitinfo;//权限

    public ReportBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getLimitinfo() {
        return limitinfo;
    }
}
