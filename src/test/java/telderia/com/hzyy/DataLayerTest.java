/*
 * Tests the local tables and the request cipher without any screen: home channels seeded with
 * defaults and then rewritten in a new order, areas seeded once, read marks paged newest first,
 * and calendar records saved, found and deleted. Each manager is a static singleton kept after the
 * first getManage, so every read-back clears that field first; otherwise the cached object, not
 * the table, would answer.
 */
package telderia.com.hzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import telderia.com.hzyy.bean.AreaChannelItem;
import telderia.com.hzyy.bean.AreaChannelManage;
import telderia.com.hzyy.bean.CalendarItem;
import telderia.com.hzyy.bean.CalendarManage;
import telderia.com.hzyy.bean.HomeChannelItem;
import telderia.com.hzyy.bean.HomeChannelManage;
import telderia.com.hzyy.bean.ListInfoStateItem;
import telderia.com.hzyy.bean.ListInfoStateManage;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.db.SQLHelper;
import telderia.com.hzyy.uitl.EncryptAsDoNet;

/** The local tables the jobs rest on, and the protocol cipher. */
@RunWith(AppTestRunner.class)
public class DataLayerTest {
    private SQLHelper db;

    @Before
    public void setUp() {
        // The managers are singletons bound to the first helper; each test has a fresh app and database.
        HomeChannelManage.channelManage = null;
        AreaChannelManage.channelManage = null;
        ListInfoStateManage.channelManage = null;
        CalendarManage.channelManage = null;
        db = ((MyApplication) MyApplication.getAppInstance()).getSQLHelper();
    }

    /**
     * Ids in list order, so each assertion checks both membership and order.
     */
    private static List<Integer> ids(List<HomeChannelItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (HomeChannelItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void homeChannelsStartWithDefaultsAndKeepWhatIsSaved() {
        // On an empty table the first manager yields the default split, seven user channels and
        // four others.
        HomeChannelManage manage = HomeChannelManage.getManage(db);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 10, 11), ids(manage.getUserChannel()));
        assertEquals(Arrays.asList(6, 7, 8, 9), ids(manage.getOtherChannel()));

        // The defaults were written: a new manager reads them back from the table.
        HomeChannelManage.channelManage = null;
        manage = HomeChannelManage.getManage(db);
        List<HomeChannelItem> user = manage.getUserChannel();
        List<HomeChannelItem> other = manage.getOtherChannel();
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 10, 11), ids(user));
        assertEquals("招标文件", user.get(0).getName());

        // As HomeChannelActivity saves an edit: 我的收藏 (6) moves up and 药监信息 (11) down, 6 marked seen.
        HomeChannelItem moved = other.remove(0);
        moved.setIsNew(1);
        user.add(0, moved);
        other.add(user.remove(user.size() - 1));
        // The table is emptied before both lists are written, so the rows read back can only come
        // from these two lists.
        manage.deleteAllChannel();
        manage.saveUserChannel(user, 0, 6);
        manage.saveOtherChannel(other, 0, 6);

        HomeChannelManage.channelManage = null;
        manage = HomeChannelManage.getManage(db);
        List<HomeChannelItem> saved = manage.getUserChannel();
        assertEquals(Arrays.asList(6, 1, 2, 3, 4, 5, 10), ids(saved));
        // The moved item had isNew 1 in memory, yet its stored row reads back isNew 0 and selected
        // 1.
        assertEquals(0, (int) saved.get(0).getIsNew());
        assertEquals(1, (int) saved.get(0).getSelected());
        assertEquals(Arrays.asList(7, 8, 9, 11), ids(manage.getOtherChannel()));
    }

    @Test
    public void areasAreSeededOnceAndReadBackInOrder() {
        List<AreaChannelItem> first = AreaChannelManage.getManage(db).getUserChannel();
        assertEquals(36, first.size());

        AreaChannelManage.channelManage = null;
        // A second manager still sees 36 rows, not 72, so the seeding is not repeated once the
        // table holds areas.
        List<AreaChannelItem> stored = AreaChannelManage.getManage(db).getUserChannel();
        assertEquals(36, stored.size());
        assertEquals("安徽", stored.get(0).getName());
        assertEquals(17, stored.get(0).getId());
        // "06" is kept in an INTEGER column.
        assertEquals("甘肃", stored.get(4).getName());
        assertEquals(6, stored.get(4).getId());
        assertEquals("全国", stored.get(35).getName());
    }

    private static ListInfoStateItem read(int i) {
        ListInfoStateItem item = new ListInfoStateItem();
        item.setPkid("p" + i);
        item.setName("标题" + i);
        // The day is 1 + i % 9, which cycles and is not in save order: p8 gets day 9 but p25 gets
        // day 8. The newest-first order asserted below therefore cannot come from this time text.
        item.setTime("2026-03-0" + (1 + i % 9) + " 10:00:00");
        item.setClum("zbdt");
        item.setInfoType("招标动态");
        return item;
    }

    @Test
    public void readMarksAndPagedHistory() {
        ListInfoStateManage manage = ListInfoStateManage.getManage(db);
        assertFalse(manage.isInfoExists("p1"));
        assertTrue(manage.getUserChannel().isEmpty());

        for (int i = 1; i <= 25; i++) {
            manage.saveUserChannel(read(i));
        }
        assertTrue(manage.isInfoExists("p1"));
        assertFalse(manage.isInfoExists("p26"));
        // All 25 rows are counted, though a page shows at most 20.
        assertEquals(25, manage.getCount());

        // Newest first, 20 a page; the next page starts after the rows shown.
        List<ListInfoStateItem> page1 = manage.getUserChannel();
        assertEquals(20, page1.size());
        assertEquals("p25", page1.get(0).getPkid());
        assertEquals("标题25", page1.get(0).getName());
        assertEquals("招标动态", page1.get(0).getInfoType());
        // The argument is 20 + 1 = 21, the first unshown row counting from one, and the five rows
        // left come newest first, p5 down to p1.
        List<ListInfoStateItem> page2 = manage.getMoreChannel(page1.size() + 1);
        assertEquals(5, page2.size());
        assertEquals("p5", page2.get(0).getPkid());
        assertEquals("p1", page2.get(4).getPkid());

        manage.deleteAllChannel();
        assertEquals(0, manage.getCount());
        assertFalse(manage.isInfoExists("p1"));
    }

    @Test
    public void calendarRecordsAreSavedFoundAndDeleted() {
        CalendarManage manage = CalendarManage.getManage(db);
        assertFalse(manage.isInfoExists("a1b2"));

        CalendarItem item = new CalendarItem();
        item.setId("a1b2");
        // Both texts hold '@|@' separators and must read back unchanged.
        item.setName("tokenid=t@|@modulename=zbdt");
        item.setName1("12@|@标题@|@招标动态@|@zbdt@|@2026-3-5");
        manage.saveUserChannel(item);

        assertTrue(manage.isInfoExists("a1b2"));
        assertEquals(1, manage.getCount());
        CalendarItem found = manage.getInfo("a1b2");
        assertEquals("tokenid=t@|@modulename=zbdt", found.getName());
        assertEquals("12@|@标题@|@招标动态@|@zbdt@|@2026-3-5", found.getName1());

        // deleteInfo reports true for the row it removed.
        assertTrue(manage.deleteInfo("a1b2"));
        assertFalse(manage.isInfoExists("a1b2"));
        assertEquals(0, manage.getCount());
    }

    @Test
    public void cipherRoundTripsAndIsSafeInAFormBody() {
        // The plain texts cover Chinese text, '=' inside values, empty fields, a space, base64's
        // '+', '/' and padding, and the empty string.
        String[] plains = {
                "type=login@|@username=张三@|@userpwd=a=b==c",
                "type=search@|@modulename=全部@|@text=医保 目录@|@member1id=@|@member2id=",
                "headImage=iVBORw0KGgo+/AAA==",
                "",
        };
        for (String plain : plains) {
            String cipher = EncryptAsDoNet.encryptAsDoNet(plain);
            assertEquals(plain, EncryptAsDoNet.decode(cipher));
            // The range \x21 to \x7e admits visible ASCII only, with no space or control
            // characters; the cipher itself is the failure message.
            assertTrue(cipher, cipher.matches("[\\x21-\\x7e]*"));
            // An '&' would end the field when the cipher is put in a form body.
            assertFalse(cipher, cipher.contains("&"));
        }
        // Text that is not a cipher decodes to an empty string instead of failing.
        assertEquals("", EncryptAsDoNet.decode("not a cipher"));
    }
}
