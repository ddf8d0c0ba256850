/*
 * Carries a notification's name and its Params payload. setParams replaces null with a new empty
 * Params, so getParams never returns null.
 */
package cn.seldevan.app.util.notification;

import cn.seldevan.app.util.Params;

public class Notification {

	private String _name;
	private Params _params = new Params();

	public void setName(String name) {
		this._name = name;
	}

	public String getName() {
		return this._name;
	}

	public void setParams(Params params) {
		if (params != null) {
			this._params = params;
		} else {
			this._params = new Params();
		}
	}

	public Params getParams() {
		return this._params;
	}
}
