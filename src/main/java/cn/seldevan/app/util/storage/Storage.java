/*
 * Declares a class that holds no state, with only a public no-argument constructor.
 */
package cn.seldevan.app.util.storage;

public class Storage {

	public Storage() {
	}
}
