/*
 * Opens a read-write SQLite database at a user path and seeds it on first use by copying a
 * database bundled as a raw resource. Copy and open failures are logged rather than thrown, so if
 * opening fails, _sqlite stays null. Each Statement from getStatement shares this one connection,
 * and exec records the message of its latest failure.
 */
package cn.seldevan.app.util.db.sqlite;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.seldevan.app.application.Application;
import cn.seldevan.app.util.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Db {
	
	private SQLiteDatabase _sqlite;
	private String _errorMessage;

	public Db(int rawDbResourceId, String userDbPath) {
		File dbFile = new File(userDbPath);
		// The parent directories must exist before createNewFile and the output stream below can
		// write the file.
		if (!dbFile.getParentFile().exists()) {
			dbFile.getParentFile().mkdirs();
		}
		
		// 首次使用时从raw资源复制初始数据库
		if (!dbFile.exists()) {
			try {
				dbFile.createNewFile();
			} catch (IOException e) {
				Logger.e(e);
			}
			InputStream is = Application.sharedApplication().getResources().openRawResource(rawDbResourceId);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(dbFile);
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.close();
			} catch (FileNotFoundException e) {
				Logger.e(e);
				// Deleting the partial copy makes the next construction retry the copy instead of
				// opening a truncated database.
				dbFile.delete();
			} catch (IOException e) {
				Logger.e(e);
				dbFile.delete();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Logger.e(e);
					}
				}
				try {
					is.close();
				} catch (IOException e) {
					Logger.e(e);
				}
			}
		}
		
		try {
			_sqlite = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			Logger.e(e);
		}
	}
	
	public boolean exec(String sql) {
		try {
			_sqlite.execSQL(sql);
			return true;
		} catch (SQLException e) {
			Logger.e(e);
			// Only the latest failure's message is kept, and a later successful exec does not
			// clear it.
			_errorMessage = e.getMessage();
			return false;
		}
	}
	
	public Statement getStatement(String tableName) {
		return new Statement(_sqlite, tableName);
	}
	
	public void close() {
		_sqlite.close();
	}
	
	public List<String> getTableNames() {
		// sqlite_master lists every schema object and this query has no where condition, so names
		// of indexes, views and triggers are returned along with tables.
		Statement stmt = getStatement("sqlite_master");
		stmt.result("name");
		Cursor cur = stmt.findAll();
		List<String> tableNames = new ArrayList<String>();
		while (cur.next()) {
			tableNames.add(cur.getString("name"));
		}
		return tableNames;
	}
	
	public String getErrorMessage() {
		return _errorMessage;
	}
}
