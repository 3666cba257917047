/*
 * Defines the SQLite database used by the DAOs: its file name, version, table names and column
 * names, which the DAOs also use to build their queries. onCreate creates eight tables, each with
 * an INTEGER PRIMARY KEY AUTOINCREMENT _id plus its own columns. Every create statement uses "if
 * not exists", so it can safely run again. On a version change, onUpgrade empties the tables
 * through clearTable when the new version does not exceed VERSION, then re-runs onCreate. Stored
 * rows are therefore dropped, while existing table definitions stay as they are. The constructor
 * keeps the Context for getContext.
 */
package telderia.com.hzyy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {

	/**
	 * File name handed to SQLiteOpenHelper; changing it opens a different, empty database instead
	 * of carrying over the current one.
	 */
	public static final String DB_NAME = "hzyyDB1.db";

	/**
	 * Table names shared with DAOs such as CalendarDao; onCreate builds its SQL from the same
	 * constants, so renaming one creates a new empty table and leaves the old one's rows under the
	 * old name.
	 */
	public static final String TABLE_CHANNEL = "channel";
	public static final String TABLE_AREA = "area";
	public static final String TABLE_DATACHANNEL = "datachannel";

	public static final String TABLE_HOME_CHANNEL = "homechannel";

	public static final String TABLE_HISTORYSEARCH = "historysearch";
	public static final String TABLE_LIST_STATE = "listinfostate";

	public static final String TABLE_TYPEMASTER = "typemaster";
	public static final String TABLE_CALENDAR = "tab_calendar";

	/**
	 * Column names grouped by table; the prefixes keep each table's names distinct from the
	 * others.
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ORDERID = "orderId";
	public static final String SELECTED = "selected";

	public static final String HOMEID = "homeid";
	public static final String HOMENAME = "homename";
	public static final String HOMEORDERID = "homeorderId";
	public static final String HOMEISNEW = "homeisnew";
	public static final String HOMESELECTED = "homeselected";

	public static final String AREA_ID = "areaid";
	public static final String AREA_NAME = "areaname";
	public static final String AREA_ORDERID = "areaorderId";
	public static final String AREA_SELECTED = "areaselected";

	public static final String ID_DATA = "id_data";
	public static final String NAME_DATA = "name_data";
	public static final String ORDERID_DATA = "orderId_data";
	public static final String SELECTED_DATA = "selected_data";

	public static final String HISTORYSEARCH_ID = "historysearchid";
	public static final String HISTORYSEARCH_NAME = "historysearchname";
	public static final String HISTORYSEARCH_TIME = "historysearchtime";

	public static final String LIST_STATE_PKID = "liststatePkid";
	public static final String LIST_STATE_TITLE = "liststateName";
	public static final String LIST_STATE_TIME = "liststateTime";
	public static final String LIST_STATE_CLUM = "liststateClum";
	public static final String LIST_STATE_SOURCEURL = "liststateSourceurl";
	public static final String LIST_STATE_SOURCENAME = "liststateSourcename";
	public static final String LIST_STATE_PUBLISHTIME = "liststatePublishtime";
	public static final String LIST_STATE_PKIDINFO = "liststatePkidinfo";
	public static final String LIST_STATE_INFOTYPE = "liststateInfotype";

	public static final String TYPEMASTER_ID = "typemasterid";
	public static final String TYPEMASTER_NAME = "typemastername";
	public static final String TYPEMASTER_PARENTID = "typemasterparentid";
	
	/**
	 * CalendarDao reads its columns by these names, so a rename also changes which column its
	 * queries and inserts use.
	 */
	public static final String CALENDAR_ID = "calendar_id";
	public static final String CALENDAR_NAME = "calendar_name";
	public static final String CALENDAR_NAME1 = "calendar_name1";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which clears
	 * every table listed in clearTable.
	 */
	public static final int VERSION = 22;

	private Context context;

	public Context getContext() {
		return context;
	}

	/**
	 * No cursor factory is passed, so the platform's default cursor is used.
	 */
	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The last column is declared with the type name SELECTED; SQLite accepts any type name
		// and gives this one NUMERIC affinity.
		String sql = "create table if not exists " + TABLE_CHANNEL + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ID
				+ " INTEGER , " + NAME + " TEXT , " + ORDERID + " INTEGER , " + SELECTED + " SELECTED);";

		String sql1 = "create table if not exists " + TABLE_AREA + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ AREA_ID + " INTEGER , " + AREA_NAME + " TEXT , " + AREA_ORDERID + " INTEGER , " + AREA_SELECTED
				+ " SELECTED);";

		String sql2 = "create table if not exists " + TABLE_DATACHANNEL + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID_DATA + " INTEGER , " + NAME_DATA + " TEXT , " + ORDERID_DATA + " INTEGER , " + SELECTED_DATA
				+ " SELECTED);";

		String sql3 = "create table if not exists " + TABLE_HISTORYSEARCH + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ HISTORYSEARCH_ID + " INTEGER , " + HISTORYSEARCH_NAME + " TEXT , " + HISTORYSEARCH_TIME + " TEXT);";

		String sql4 = "create table if not exists " + TABLE_TYPEMASTER + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ TYPEMASTER_ID + " INTEGER , " + TYPEMASTER_NAME + " TEXT , " + TYPEMASTER_PARENTID + " TEXT);";

		String sql5 = "create table if not exists " + TABLE_HOME_CHANNEL + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ HOMEID + " INTEGER , " + HOMENAME + " TEXT , " + HOMEORDERID + " INTEGER , " + HOMEISNEW + " INTEGER , "
				+ HOMESELECTED + " SELECTED);";

		// Every list-state column is TEXT, so values such as times are stored and compared as
		// strings.
		String sql6 = "create table if not exists " + TABLE_LIST_STATE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ LIST_STATE_PKID + " TEXT , " + LIST_STATE_TITLE + " TEXT , " + LIST_STATE_TIME + " TEXT , "
				+ LIST_STATE_CLUM + " TEXT , " + LIST_STATE_SOURCEURL + " TEXT , " + LIST_STATE_SOURCENAME + " TEXT , "
				+ LIST_STATE_PUBLISHTIME + " TEXT , " + LIST_STATE_PKIDINFO + " TEXT , " + LIST_STATE_INFOTYPE
				+ " TEXT);";

		// calendar_id is an ordinary INTEGER column; _id remains the row key that AUTOINCREMENT
		// and sqlite_sequence track.
		String sql7 = "create table if not exists " + TABLE_CALENDAR + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ CALENDAR_ID + " INTEGER , " + CALENDAR_NAME + " TEXT , " + CALENDAR_NAME1 + " TEXT);";
		
		// None of these tables references another, so the order of creation carries no dependency.
		db.execSQL(sql);
		db.execSQL(sql1);
		db.execSQL(sql2);
		db.execSQL(sql3);
		db.execSQL(sql4);
		db.execSQL(sql5);
		db.execSQL(sql6);
		db.execSQL(sql7);
	}

	/**
	 * 清空所有表中的数据
	 */
	public void clearTable(SQLiteDatabase db) {

		// DELETE without WHERE removes every row but leaves the tables and their sqlite_sequence
		// counters in place, so later _id values keep counting up.
		String sql1 = "delete from " + TABLE_CHANNEL;
		String sql2 = "delete from " + TABLE_AREA;
		String sql3 = "delete from " + TABLE_DATACHANNEL;
		String sql4 = "delete from " + TABLE_HISTORYSEARCH;
		String sql5 = "delete from " + TABLE_TYPEMASTER;
		String sql6 = "delete from " + TABLE_HOME_CHANNEL;
		String sql7 = "delete from " + TABLE_LIST_STATE;
		String sql8 = "delete from " + TABLE_CALENDAR;
		
		db.execSQL(sql1);
		db.execSQL(sql2);
		db.execSQL(sql3);
		db.execSQL(sql4);
		db.execSQL(sql5);
		db.execSQL(sql6);
		db.execSQL(sql7);
		db.execSQL(sql8);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper passes VERSION as newVersion, so this branch runs on every upgrade and
		// the old rows are discarded.
		if (newVersion <= VERSION) {
			clearTable(db);
		}
		// Because onCreate uses "if not exists", this only adds tables missing from the old
		// database; existing tables keep the columns they were first created with.
		onCreate(db);
	}

}
