package telderia.com.hzyy.bean;

/**
 * An app of the home grid, a row of table homechannel: selected 1 = in the user's grid, 0 = among
 * the others; isNew 1 marks it new.
 */
public class HomeChannelItem {
	private Integer id;
	private String name;
	private Integer orderId;
	private Integer selected;
	private Integer isNew;

	public HomeChannelItem() {
	}

	public HomeChannelItem(Integer id, String name, Integer orderId, Integer selected, Integer isNew) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.isNew = isNew;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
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

	public Integer getIsNew() {
		return isNew;
	}

	public void setIsNew(Integer isNew) {
		this.isNew = isNew;
	}
}
