/*
 * Stand-in for Umeng's com.umeng.update.UmengDownloadListener: the progress of an update
 * download. The stand-in agent downloads nothing, so it is never called.
 */
package com.umeng.update;

public interface UmengDownloadListener {

	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
