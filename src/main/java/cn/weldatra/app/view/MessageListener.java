package cn.weldatra.app.view;

/**
 * 异步更新UI操作
 * 
 */
public interface MessageListener {

	/**
	 * Callers pass two integer codes and optional text; nothing here fixes what they mean.
	 */
	public void onMessageListener(int type, int msg, String msg_str);

}
