/*
 * Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (the JPush client SDK is not
 * served): the answer to setting tags or an alias; responseCode 0 means set.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
