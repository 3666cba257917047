package telderia.com.hzyy.bean;

/**
 * A province of the area filter, a row of table area. The id is the area code ("06"); the table
 * stores it as an INTEGER, so a row read back has "6".
 */
public class AreaChannelItem {
	private String id;
	private String name;
	private Integer orderId;
	private Integer selected;

	public AreaChannelItem() {
	}

	public AreaChannelItem(String id, String name, Integer orderId, Integer selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	/** The area code as a number ("06" gives 6). */
	public int getId() {
		return Integer.parseInt(id);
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

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}
}
