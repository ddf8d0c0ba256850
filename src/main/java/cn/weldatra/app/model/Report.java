/*
 * Plain holder for one income or expense entry: string id, description and datetime text plus a
 * signed int amount. Unlike several sibling models it is not Serializable, so Java serialization
 * of it fails.
 */
package cn.weldatra.app.model;

/**
 * 收支明细的一条记录 (/wallet/report 的 logs.list)
 */
public class Report {
	private String id;
	private String description;
	private int amount;//收入为正, 支出为负
	private String datetime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
