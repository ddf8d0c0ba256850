/*
 * Wraps an Android database cursor so callers read columns by name instead of by index. Each
 * getter looks up the column on the current row, so next() must move onto a row first, and close()
 * releases the wrapped cursor.
 */
package cn.seldevan.app.util.db.sqlite;

/**
 * 游标类
 * 
 * 
 */
public class Cursor {

	private android.database.Cursor _cursor;
	
	public Cursor(android.database.Cursor cursor) {
		this._cursor = cursor;
	}
	
	/**
	 * 取得结果集中记录总数
	 * @return
	 */
	public int count() {
		return this._cursor.getCount();
	}
	
	/**
	 * 游标移动到下一行
	 * @return	下一行真实存在
	 */
	public boolean next() {
		return this._cursor.moveToNext();
	}
	
	//取得某一字段的字符串值
	public String getString(String field) {
		return _cursor.getString(_cursor.getColumnIndex(field));
	}
	
	//取得某一字段的数值
	public int getInt(String field) {
		return _cursor.getInt(_cursor.getColumnIndex(field));
	}
	
	//取得某一字段的浮点型值
	public double getDouble(String field) {
		return _cursor.getDouble(_cursor.getColumnIndex(field));
	}
	
	//取得某一字段的布尔型值
	public boolean getBoolean(String field) {
		// Any stored integer above zero reads as true, and zero or a negative value reads as
		// false.
		return _cursor.getInt(_cursor.getColumnIndex(field)) > 0 ? true : false;
	}
	
	//关闭游标
	public void close() {
		_cursor.close();
	}
}
