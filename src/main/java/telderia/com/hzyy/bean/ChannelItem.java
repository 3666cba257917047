package telderia.com.hzyy.bean;

/**
 * A column or type choice (table channel for the policy columns); selected 1 marks the chosen one.
 */
public class ChannelItem {
	private int id;
	private String name;
	private int orderId;
	private int selected;

	public ChannelItem() {
	}

	public ChannelItem(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
