/*
 * Builds forum (BBS) requests through CaipiaoProtocal and sends them when the engine asks. Each
 * static factory creates a task and stores one HttpRequest in that task's own field. The engine
 * later calls onTransact, which sends the request once and then clears it. Replies reach
 * onResponseSuccess(String) through BaseTask, which forwards the JSON to listeners tagged with
 * this task's type. Errors mapped by BaseTask and exceptions thrown during the transaction both
 * end in notifyError with that same type.
 */
package cn.weldatra.app.task;

import android.content.Context;

import cn.weldatra.app.service.CaipiaoProtocal;

import com.zentarex.common.http.HttpRequest;
import com.zentarex.common.task.TransactionEngine;

import java.io.DataInputStream;

public class BBSTask extends BaseTask {
	/**
	 * Per instance, so each BBSTask keeps its own pending request, and its onTransact sends the
	 * request its factory built.
	 */
	private HttpRequest mRequest = null;
	private static Context mContext;

	/**
	 * Passes the context and type up to BaseTask; that type is later the second argument of every
	 * notify call this class makes.
	 */
	protected BBSTask(Context context, TransactionEngine transMgr, int type) {
		super(context, transMgr, type);

	}

	/**
	 * Every factory follows the same order: build the task, then store the request in the task's
	 * field. Nothing is sent until the engine calls onTransact.
	 */
	public static BBSTask createGetForumPostInfoTask(Context mContext,
			TransactionEngine mTaskEngine, short taskId, String searchstragey,
			String column, int pageNum, int pageSize) {
		BBSTask task = new BBSTask(mContext, mTaskEngine, taskId);

		// The first five factories pass only the query parameters to their builders. Unlike the
		// comment, reply, post and user factories further down, they do not hand taskId to the
		// builder.
		task.mRequest = CaipiaoProtocal.getInstance(mContext)
				.createGetForumPostInfoRequest(searchstragey, column, pageNum,
						pageSize);
		return task;

	}

	public static BBSTask createGetForumPostzhanghuTask(Context mContext,
			TransactionEngine mTaskEngine, short taskId, String searchstragey,
			String column, int pageNum, int pageSize) {
		BBSTask task = new BBSTask(mContext, mTaskEngine, taskId);

		task.mRequest = CaipiaoProtocal.getInstance(mContext)
				.createGetForumPostzhanghuRequest(searchstragey, column,
						pageNum, pageSize);
		return task;

	}

	public static BBSTask createGetForumfapinghuiTask(Context mContext,
			TransactionEngine mTaskEngine, short taskId, String searchstragey,
			String column, int pageNum, int pageSize) {
		BBSTask task = new BBSTask(mContext, mTaskEngine, taskId);

		task.mRequest = CaipiaoProtocal.getInstance(mContext)
				.createGetForumPostfapinghuiRequest(searchstragey, column,
						pageNum, pageSize);
		return task;

	}

	public static BBSTask createGetForumPostNewCenterTask(Context mContext,
			TransactionEngine mTaskEngine, short taskId, String searchstragey,
			String column, int pageNum, int pageSize) {
		BBSTask task = new BBSTask(mContext, mTaskEngine, taskId);

		task.mRequest = CaipiaoProtocal.getInstance(mContext)
				.createGetForumPostNewCenterRequest(searchstragey, column,
						pageNum, pageSize);
		return task;

	}

	public static BBSTask createGetForumPostpinglunTask(Context mContext,
			TransactionEngine mTaskEngine, short taskId, String searchstragey,
			String column, int pageNum, int pageSize) {
		BBSTask task = new BBSTask(mContext, mTaskEngine, taskId);

		task.mRequest = CaipiaoProtocal.getInstance(mContext)
				.createGetForumPostpinglunRequest(searchstragey, column,
						pageNum, pageSize);

		return task;

	}

	/**
	 * Left empty. On the path shown, BaseTask decodes the raw response bytes and calls the String
	 * overload instead.
	 */
	@Override
	public void onResponseSuccess(DataInputStream dis, short id) {

	}

	@Override
	public void onResponseSuccess(String json) {
		// Passing getType() as the second argument lets a listener that handles several BBS tasks
		// tell which request this JSON answers. The first and third arguments are fixed at 0.
		notifyMessage(0, this.getType(), 0, json);

	}

	@Override
	public void onResponseError(int errCode, String errMsg) {

		// By this point errMsg is already readable text. BaseTask has replaced network failures
		// with a fixed message, and a null error with one that carries the code.
		notifyError(errCode, getType(), -1, errMsg);
	}

	@Override
	public void onTransact() {
		// Once cleared, a second onTransact on this task sends nothing.
		if (mRequest != null) {
			// The request is sent before the field is cleared. If sendRequest throws, the field
			// still holds the request, and a later onTransact would send it again.
			sendRequest(mRequest);
			// 发送完成后置空
			mRequest = null;
		}
	}

	@Override
	public void onTransactException(Exception e) {
		// Any exception thrown during the transaction becomes the fixed code 701 with a
		// retry-later message, whatever kind it is. -1 fills the third slot, as in
		// onResponseError.
		String errMsg = "网络连接异常，请稍后重试";
		notifyError(701, getType(), -1, errMsg);
	}

	public static BBSTask createGetForumPostCommmentsInfoTask(Context mContext,
			TransactionEngine mTaskEngine, short taskId, String fId,
			String tId, String searchstragey, int pageNum, int pageSize) {
		BBSTask task = new BBSTask(mContext, mTaskEngine, taskId);

		// taskId goes to the request builder as well as to the task. The same short is also the
		// type that listeners receive.
		task.mRequest = CaipiaoProtocal.getInstance(mContext)
				.createGetForumPostCommentsInfoRequest(taskId, fId, tId,
						searchstragey, pageNum, pageSize);
		return task;

	}

	public static BBSTask createReviewToCommentTask(Context mContext,
			TransactionEngine mTaskEngine, short taskId, String fId, String tId,
			String pId, String reMessage) {
		BBSTask task = new BBSTask(mContext, mTaskEngine, taskId);

		task.mRequest = CaipiaoProtocal.getInstance(mContext)
				.createReviewToCommentRequest(taskId, fId, tId, pId, reMessage);
		return task;

	}

	public static BBSTask createCommentTask(Context context,
			TransactionEngine mTaskEngine, short taskId, String fId, String tId,
			String message) {
		BBSTask task = new BBSTask(context, mTaskEngine, taskId);

		task.mRequest = CaipiaoProtocal.getInstance(context).createCommentRequest(
				taskId, fId, tId, message);
		return task;
	}

	public static BBSTask createPostMessageTask(Context mContext,
			TransactionEngine mTaskEngine, short taskId, String userName,
			String msg, String[] filenames, String[] filesizes,
			String[] widths, String[] photoUrls) {
		BBSTask task = new BBSTask(mContext, mTaskEngine, taskId);

		// The four arrays are handed to the builder as given. Nothing here checks their lengths or
		// whether they are null.
		task.mRequest = CaipiaoProtocal.getInstance(mContext)
				.createPostMessageRequest(taskId, userName, msg, filenames,
						filesizes, widths, photoUrls);
		return task;
	}

	public static BBSTask createGetBbsUserInfoTask(Context mContext,
			TransactionEngine mTaskEngine, short taskId, String fId) {
		BBSTask task = new BBSTask(mContext, mTaskEngine, taskId);

		task.mRequest = CaipiaoProtocal.getInstance(mContext)
				.createGetBbsUserInfoRequest(taskId, fId);
		return task;
	}

	public static BBSTask createShouCangTask(Context mContext,
			TransactionEngine mTaskEngine, short taskId, String fId,
			String type, String tId) {
		BBSTask task = new BBSTask(mContext, mTaskEngine, taskId);

		task.mRequest = CaipiaoProtocal.getInstance(mContext).createShouCangRequest(
				taskId, fId, type, tId);
		return task;
	}

	public static BBSTask createGetPostInfoByIdTask(Context context,
			TransactionEngine mTaskEngine, short taskGetForumPostInfoById,
			String id) {
		// One short serves as both the task type and the first builder argument. The same pattern
		// holds for messageID in the next two factories.
		BBSTask task = new BBSTask(context, mTaskEngine,
				taskGetForumPostInfoById);

		task.mRequest = CaipiaoProtocal.getInstance(context)
				.createGetPostInfoByIdRequest(taskGetForumPostInfoById, id);

		return task;
	}

	public static BBSTask createGetMyPostsDataTask(Context mContext,
			TransactionEngine mTaskEngine, short messageID,
			int currentDataType, String projectId, int pageNum, int pageSize) {
		BBSTask task = new BBSTask(mContext, mTaskEngine, messageID);

		task.mRequest = CaipiaoProtocal.getInstance(mContext)
				.createGetMyPostsDataRequest(messageID, currentDataType,
						projectId, pageNum, pageSize);

		return task;

	}

	public static BBSTask createDelMyPostTask(Context mContext,
			TransactionEngine mTaskEngine, short messageID, String projectId,
			String deleteCtx) {
		BBSTask task = new BBSTask(mContext, mTaskEngine, messageID);

		task.mRequest = CaipiaoProtocal.getInstance(mContext)
				.createDelMyPostRequest(messageID, projectId, deleteCtx);

		return task;
	}

}
