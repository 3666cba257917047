package telderia.com.hzyy;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.widget.ImageView;
import telderia.com.hzyy.bean.*;
import telderia.com.hzyy.consts.*;
import telderia.com.hzyy.uitl.*;

@RunWith(AppTestRunner.class)
public class ScratchDataTmpTest {
    @Test
    public void scratch() throws Exception {
        MyApplication app = (MyApplication) MyApplication.getAppInstance();
        System.out.println("DL=" + ApplicationGlobal.downloadPath + " ROOT=" + Constants.ROOT_FILE_PATH + " cache=" + ApplicationGlobal.cachePath);
        System.out.println("sd=" + DeviceUtil.checkSDCardReady() + " net=" + DeviceUtil.checkNetWorkReady(app) + " wifi=" + CommonUtil.isWifi(app));
        java.util.List<ChannelItem> ch = ChannelManage.getManage(app.getSQLHelper()).getUserChannel();
        ChannelManage.channelManage = null;
        java.util.List<ChannelItem> ch2 = ChannelManage.getManage(app.getSQLHelper()).getUserChannel();
        System.out.println("ch=" + ch.size() + " ch2=" + ch2.size() + " " + ch2.get(9).getName() + ch2.get(9).getId()+ " " + (ch2 instanceof java.util.ArrayList));
        System.out.println(DateUtils.getCurrentDate() + " " + DateUtils.getCurrentDate1() + " " + DateUtils.getTime() + " "
            + DateUtils.getComparisonTime("2026-01-01 00:00:00", "2026-01-08 00:00:00") + " " + DateUtils.dateStrToFormatStr("2016-3-5 9:05:00", "yyyy-MM-dd")
            + " " + DateUtils.formatDate2long("2016-3-5 9:5", "yyyy-MM-dd HH:mm"));
        System.out.println(StringUtil.hashKeyForDisk("12") + " " + StringUtil.fullToHalf("ＡＢ１") + " " + java.util.Arrays.toString(StringUtil.convertStrToArray("a|b|")) + Tool.getFixedNumber("电话:025-88888888-801") + Tool.isMobileNumber("13912345678") + Tool.isEmail("a@b.cn"));
        System.out.println(VersionUtil.getVerName(app) + " " + FileUtils.FormetFileSize(1536) + " " + FileUtil.GetPostfix("a.PDF"));
        System.out.println("imei=[" + MyApplication.getImei(app) + "]");
        MyApplication.getSharePre().edit().putString(ApplicationGlobal.USERID, "u").commit();
        MyApplication.LogOut();
        assertEquals("", MyApplication.getSharePre().getString(ApplicationGlobal.USERID, ""));
        Tool.initToast(app, "hi");
        System.out.println("toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ImageView iv = new ImageView(app);
        ImageUtil.SetloadImg("", iv);
        System.out.println("iv=" + iv.getDrawable());
        long id = DownLoadUtil.DownLoadFile(app, "/Update/hzyy.apk", "x.apk");
        System.out.println("dl id=" + id + " state=" + DownLoadUtil.GetFileState(app, id));
    }
}
