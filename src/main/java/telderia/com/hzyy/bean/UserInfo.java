/*
 * Carries the logged-in user's profile between components as a Parcelable: seven strings, from the
 * avatar's relative address through to the WeChat and QQ bindings. writeToParcel and the Parcel
 * constructor, which CREATOR calls, handle the fields in declaration order, so a new field must be
 * added at the same place in both. The getters only read.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The profile of the logged-in user (userinfo).
 */
public class UserInfo implements Parcelable {
    private String userimage;//头像相对地址
    private String username;//用户名
    private String mobile;//手机
    private String namec;//单位名称
    private String email;//邮箱
    /**
     * Both binding fields are kept as the strings they arrive as; no value is interpreted here.
     */
    private String wechatlogin;//微信绑定
    private String qqlogin;//QQ绑定

    public UserInfo() {
    }

    /**
     * Reads the seven strings in write order; one misplaced read shifts every later field.
     */
    public UserInfo(Parcel in) {
        userimage = in.readString();
        username = in.readString();
        mobile = in.readString();
        namec = in.readString();
        email = in.readString();
        wechatlogin = in.readString();
        qqlogin = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userimage);
        dest.writeString(username);
        dest.writeString(mobile);
        dest.writeString(namec);
        dest.writeString(email);
        dest.writeString(wechatlogin);
        dest.writeString(qqlogin);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getUserimage() {
        return userimage;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNamec() {
        return namec;
    }

    public String getEmail() {
        return email;
    }

    public String getWechatlogin() {
        return wechatlogin;
    }

    public String getQqlogin() {
        return qqlogin;
    }
}
