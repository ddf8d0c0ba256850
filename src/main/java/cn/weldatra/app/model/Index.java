/*
 * Immutable letter-index entry: both fields are set once in the constructor and only read
 * afterwards.
 */
package cn.weldatra.app.model;

/**
 * 城市列表的首字母索引: 字母及其分组标题在列表中的位置
 */
public class Index {
	private int index;//分组标题在列表中的位置
	private String name;//首字母

	public Index(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
}
