/*
 * Builds and runs one SQLite operation on a single table through chained setters. The result, asc,
 * desc, where, offset, limit and attr calls build up state that insert, update, delete, findOne
 * and findAll pass to SQLiteDatabase. Nothing resets that state, so reusing a Statement carries
 * earlier conditions, ordering and attributes into the next operation.
 */
package cn.seldevan.app.util.db.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.seldevan.app.util.log.Logger;

/**
 * 数据库操作语句类
 * 
 * 
 */
public class Statement {

	private SQLiteDatabase _sqlite;
	private String _table;
	/**
	 * Left null, the query returns all columns.
	 */
	private String[] _resultFields;
	/**
	 * Starting empty means the first asc or desc adds no leading comma: asc("a") then desc("b")
	 * gives " a ASC, b DESC".
	 */
	private String _orderBy = "";
	private String _where;
	private String[] _whereArgs;
	private ContentValues _attrs = new ContentValues();
	/**
	 * A value of -1 means unset; findAll applies a limit only when both offset and limit are zero
	 * or more.
	 */
	private int _offset = -1;
	private int _limit = -1;
	
	public Statement(SQLiteDatabase sqlite, String table) {
		this._sqlite = sqlite;
		this._table = table;
	}
	
	// 设置返回数据包含的列
	// fields: 字符串变量列表，可以是一组逗号分隔的字符串构成的数组
	// 例如：new String[]{"user_name,real_name", "user_sex, user_group"},设置返回字段为user_name,real_name,user_sex,user_group
	public Statement result(String... fields) {
		_resultFields = fields;
		return this;
	}

	// 按照某个字段升序排列
	// field：字段名
	public Statement asc(String field) {
		if (_orderBy != null && _orderBy.length() > 0) {
			_orderBy += ",";
		}
		_orderBy += " " + field + " ASC";
		return this;
	}

	// 按照某个字段降序排列
	// field：字段名
	public Statement desc(String field) {
		if (_orderBy != null && _orderBy.length() > 0) {
			_orderBy += ",";
		}
		_orderBy += " " + field + " DESC";
		return this;
	}

	/**
	 * 设置where查询条件，表内有相应值的行才返回结果
	 * @param where 查询的where子句，如果包含？，值应该使用args参数提供，形如：where("id = ? AND gender = ?", "3", "male")，
	 * 特殊符号“?”表示占位，最终执行查询的SQL语句会将其变成真正的值
	 * @param args 查询值列表，参见where参数
	 * @return
	 */
	public Statement where(String where, String... args) {
		_where = where;
		_whereArgs = args;
		return this;
	}
	
	// 在执行插入操作前设置某个字段的值，调用多次依次设置多个字段的值
	// name：字段名，value：字段值，
	public Statement attr(String name, String value) {
		_attrs.put(name, value);
		return this;
	}
	
	// 在执行插入操作前设置某个字段的值，调用多次依次设置多个字段的值
	// name：字段名，value：字段值，
	public Statement attr(String name, boolean value) {
		_attrs.put(name, value);
		return this;
	}
	
	// 在执行插入操作前设置某个字段的值，调用多次依次设置多个字段的值
	// name：字段名，value：字段值，
	public Statement attr(String name, int value) {
		_attrs.put(name, value);
		return this;
	}
	
	public Statement attr(String name, long value) {
		_attrs.put(name, value);
		return this;
	}
	
	// 在执行插入操作前设置某个字段的值，调用多次依次设置多个字段的值
	// name：字段名，value：字段值，
	public Statement attr(String name, Double value) {
		_attrs.put(name, value);
		return this;
	}
	
	/**
	 * offset和limit通常一起使用进行分页
	 * 
	 * @param offset
	 * @return
	 */
	public Statement offset(int offset) {
		_offset = offset;
		return this;
	}
	
	/**
	 * limit和offset通常一起使用进行分页
	 * 
	 * @param limit
	 * @return
	 */
	public Statement limit(int limit) {
		// The offset defaults to 0 so that limit alone still produces a limit clause in findAll;
		// limit(10) with no offset yields "0,10".
		if (_offset < 0) {
			_offset = 0;
		}
		_limit = limit;
		return this;
	}

	/**
	 * 执行插入数据操作
	 * 
	 * @return 返回新插入的行的ID，如果发生错误，返回-1
	 */
	public int insert() {
		int id = -1;
		try {
			// The long row id is narrowed to int, and a logged SQLite error leaves the -1 result.
			id = (int)_sqlite.insertOrThrow(_table, null, _attrs);
		} catch (SQLiteException e) {
			Logger.e(e);
		}
		return id;
	}

	/**
	 * 执行修改数据操作
	 * 
	 * @return
	 */
	public int update() {
		// Without a where condition every row is updated, and the attr values supply the new
		// column values.
		return _sqlite.update(_table, _attrs, _where, _whereArgs);
	}

	/**
	 * 删除数据：默认删除所有数据，除非前面设置了Where条件
	 * 
	 * @return	返回删除记录数
	 */
	public int delete() {
		return _sqlite.delete(_table, _where, _whereArgs);
	}

	/**
	 * 查询单条记录
	 * 
	 * @return
	 */
	public Cursor findOne() {
        // "0,1" returns at most the first row under the current order, and any offset or limit set
        // on this statement is ignored here.
        android.database.Cursor aCursor = _sqlite.query(_table, _resultFields, _where, _whereArgs, null, null, _orderBy, "0,1");
		return new Cursor(aCursor);
	}
	
	/**
	 * 查询全部记录，伴有offset和limit参数，可以用来实现查询时分页
	 * 
	 * @return
	 */
	public Cursor findAll() {
		String limit = null;
		if (_offset >= 0 && _limit >= 0) {
			// The string is passed as "offset,limit": offset 20 and limit 10 give "20,10", which
			// is rows 21 through 30.
			limit = _offset + "," + _limit;
		}
        android.database.Cursor aCursor = _sqlite.query(_table, _resultFields, _where, _whereArgs, null, null, _orderBy, limit);
		return new Cursor(aCursor);
	}
}
