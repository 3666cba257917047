/*
 * Exposes one shared manager that wraps a ListInfoDao and turns the cached rows it returns (maps
 * from column name to text) into ListInfoStateItem objects. Callers first obtain the instance
 * through getManage. They then read rows with getUserChannel or getMoreChannel, add one with
 * saveUserChannel, test for one with isInfoExists, count with getCount, or wipe the table with
 * deleteAllChannel. The only state is the DAO created with the manager and the userExist flag,
 * which the two read methods set once any row is found.
 */
package telderia.com.hzyy.bean;

import android.database.SQLException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import telderia.com.hzyy.dao.ListInfoDao;
import telderia.com.hzyy.db.SQLHelper;

public class ListInfoStateManage {
    public static List<ListInfoStateItem> defaultUserChannels = new ArrayList<ListInfoStateItem>();
    /**
     * Holds the shared instance. getManage creates it on the first call and returns that same
     * object afterwards.
     */
    public static ListInfoStateManage channelManage;
    /** 缓存中是否已有数据 **/
    private boolean userExist = false;

    /**
     * 数据库工具类
     **/
    private ListInfoDao channelDao;

    /**
     * Builds the DAO from the helper's context rather than from the helper itself. The constructor
     * is private, so getManage is the only way to create an instance.
     */
    private ListInfoStateManage(SQLHelper dbHelper) throws SQLException {
        if (channelDao == null)
            channelDao = new ListInfoDao(dbHelper.getContext());
    }

    /**
     * 获取管理类单例
     */
    public static ListInfoStateManage getManage(SQLHelper dbHelper)
            throws SQLException {
        // Only the SQLHelper passed on the first call is used, and helpers passed on later calls
        // are ignored.
        if (channelManage == null)
            channelManage = new ListInfoStateManage(dbHelper);
        return channelManage;
    }

    /**
     * 删除所有资讯内容
     */
    public void deleteAllChannel() {
        // Delegates entirely to the DAO's clearFeedTable, and this manager keeps no copy of the
        // rows to reset.
        channelDao.clearFeedTable();
    }

    /**
     * 获取频道数据库中所有的缓存 用户
     */
    public List<ListInfoStateItem> getUserChannel() {
        // Returns a new list and never null: if the DAO yields null or no rows, the list is empty.
        // Otherwise each map becomes one item, in the order the DAO returns them, by copying the
        // nine liststate* keys into the matching setters. A key missing from a map gives null for
        // that property.
        List<ListInfoStateItem> channelList = new ArrayList<ListInfoStateItem>();
        // Both selection arguments are passed as null.
        List<Map<String, String>> maplist = channelDao.listCache(null,null);
        if ((maplist != null) && (!maplist.isEmpty())) {
            this.userExist = true;
            int count = maplist.size();
            channelList.clear();
            for (int i = 0; i < count; i++) {
                ListInfoStateItem navigate = new ListInfoStateItem();
                navigate.setName(maplist.get(i).get("liststateName"));
                navigate.setPkid(maplist.get(i).get("liststatePkid"));
                navigate.setTime(maplist.get(i).get("liststateTime"));
                navigate.setClum(maplist.get(i).get("liststateClum"));
                navigate.setSourceurl(maplist.get(i).get("liststateSourceurl"));
                navigate.setSourcename(maplist.get(i).get("liststateSourcename"));
                navigate.setPublishtime(maplist.get(i).get("liststatePublishtime"));
                navigate.setPkidInfo(maplist.get(i).get("liststatePkidinfo"));
                navigate.setInfoType(maplist.get(i).get("liststateInfotype"));
                channelList.add(navigate);
            }
        }
        return channelList;
    }

    /**
     * 获取频道数据库中所有的缓存 非用户
     */
    public List<ListInfoStateItem> getMoreChannel(int totalCount) {
        List<ListInfoStateItem> channelList = new ArrayList<ListInfoStateItem>();
        // Same mapping as getUserChannel, but totalCount is passed to the DAO's listCache1 as its
        // third argument, so the rows fetched depend on how that method uses it.
        List<Map<String, String>> maplist = channelDao.listCache1(null,null,totalCount);
        if ((maplist != null) && (!maplist.isEmpty())) {
            this.userExist = true;
            int count = maplist.size();
            channelList.clear();
            for (int i = 0; i < count; i++) {
                ListInfoStateItem navigate = new ListInfoStateItem();
                navigate.setName(maplist.get(i).get("liststateName"));
                navigate.setPkid(maplist.get(i).get("liststatePkid"));
                navigate.setTime(maplist.get(i).get("liststateTime"));
                navigate.setClum(maplist.get(i).get("liststateClum"));
                navigate.setSourceurl(maplist.get(i).get("liststateSourceurl"));
                navigate.setSourcename(maplist.get(i).get("liststateSourcename"));
                navigate.setPublishtime(maplist.get(i).get("liststatePublishtime"));
                navigate.setPkidInfo(maplist.get(i).get("liststatePkidinfo"));
                navigate.setInfoType(maplist.get(i).get("liststateInfotype"));
                channelList.add(navigate);
            }
        }
        return channelList;
    }


    /**
     * 保存资讯内容到数据库中
     */
    public void saveUserChannel(ListInfoStateItem channelItem) {
        // Persists the item through the DAO's addCache, and this manager adds no duplicate check
        // of its own.
        channelDao.addCache(channelItem);
    }

    //查询该记录是否存在
    public boolean isInfoExists(String pkidinfo){
        // Defaults to true, so a null or empty id reports the record as existing without touching
        // the database. A caller that saves only when this returns false therefore never saves
        // such an item. Any other id is bound as the single argument of the "liststatePkid= ?"
        // selection.
        boolean flag = true;
        if(pkidinfo != null && !pkidinfo.equals("")){
            flag = channelDao.queryCache("liststatePkid= ?",new String[]{pkidinfo});
        }
        return flag;
    }
    /**
     * 获取数据库的 中的条数
     */
    public int getCount(){
        // Returns the DAO's queryCount result unchanged.
        return channelDao.queryCount();
    }

    /**
     * Only writes a debug log entry and reads or changes no data.
     */
    private void initDefaultChannel() {
        Log.d("deleteAll", "deleteAll");
    }
}
