package telderia.com.hzyy.bean;

/**
 * A row of tab_calendar: the detail request (name) and the "@|@"-joined fields (name1) of a reminder.
 */
public class CalendarItem {
    private String id;
    private String name;
    private String name1;

    public CalendarItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }
}
