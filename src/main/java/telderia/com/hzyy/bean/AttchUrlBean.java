package telderia.com.hzyy.bean;

import java.io.Serializable;

/**
 * One page image of a report (analysis urls); Serializable, as the image pager gets the list as a Serializable extra.
 */
public class AttchUrlBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imgUrl;//图片地址
    private String imgName;//图片名称

    public AttchUrlBean() {
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgName() {
        return imgName;
    }
}
