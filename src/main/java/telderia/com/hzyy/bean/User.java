/*
 * Holds a user's account data together with response status values and paging values, all as
 * Strings. The class is Serializable, so it moves through Java serialization rather than a Parcel.
 * Several fields have two accessor pairs whose names differ only in capitalisation, and both pairs
 * in each case read and write the same field. These fields are UserID, AvatarUrl, OpenId,
 * totalCount, resultCode and resultText, so a value set through one name is visible through the
 * other.
 */
package telderia.com.hzyy.bean;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * result and resultCode are separate fields, each with its own setter. Setting one does not
     * change the other.
     */
    private String result;//返回状态码
    private String resultCode;//返回状态码

    /**
     * Java serialization records fields by name, so renaming one of these fields breaks restoring
     * data that was written before the rename, and that field comes back null.
     */
    private String UserID;
    private String AvatarUrl;
    private String OpenId;
    private String username;
    private String roleid;
    private String rolename;
    private String guid;
    private String dguid;
    private String memberid;//购买读取次数id
    private String member2id;//购买可读取有效期id

    /**
     * The update time is an unparsed string, and this class does not check its format.
     */
    private String lastupdatetime;//字符串为更新时间
    /**
     * Paging values are kept as strings, so callers must parse them before doing any arithmetic.
     */
    private String currentpage;
    private String pagesize;
    private String totalCount;
    private String resultText;

    private String Name;
    private String Email;
    private String accountname;
    private String Phone;
    private String usertype;


    /**
     * Writes UserID, the same field that setUserID writes.
     */
    public void setUserid(String userid) {
        this.UserID = userid;
    }

    public String getUserid() {
        return UserID;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }


    public void setEmail(String email) {
        this.Email = email;
    }

    public String getEmail() {
        return Email;
    }
    /**
     * Writes AvatarUrl, the same field that setAvatarUrl writes.
     */
    public void setAvatarurl(String avatarurl) {
        this.AvatarUrl = avatarurl;
    }

    public String getAvatarurl() {
        return AvatarUrl;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getName() {
        return Name;
    }


    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public String getPhone() {
        return Phone;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAccountname() {
        return accountname;
    }




    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolename() {
        return rolename;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Writes OpenId, the same field that setOpenId writes.
     */
    public void setOpenid(String openid) {
        this.OpenId = openid;
    }

    public String getOpenid() {
        return OpenId;
    }

    public void setDguid(String dguid) {
        this.dguid = dguid;
    }

    public String getDguid() {
        return dguid;
    }

    /**
     * Writes totalCount, the same field that setTotalCount writes.
     */
    public void setTotalcount(String totalcount) {
        this.totalCount = totalcount;
    }

    public String getTotalcount() {
        return totalCount;
    }

    public void setCurrentpage(String currentpage) {
        this.currentpage = currentpage;
    }

    public String getCurrentpage() {
        return currentpage;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    /**
     * Writes resultCode, the same field that setResultCode writes.
     */
    public void setResultcode(String resultcode) {
        this.resultCode = resultcode;
    }

    public String getResultcode() {
        return resultCode;
    }

    /**
     * Writes resultText, the same field that setResultText writes.
     */
    public void setResulttext(String resulttext) {
        this.resultText = resulttext;
    }

    public String getResulttext() {
        return resultText;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMember2id() {
        return member2id;
    }

    public void setMember2id(String member2id) {
        this.member2id = member2id;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }
}
