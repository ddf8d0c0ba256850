/*
 * Records a short camera clip into a folder on external storage, uploads it, then registers the
 * upload with the API. A tap on start creates a temporary .mp4 and starts the shared
 * MediaRecorder. The first tap on stop stops, resets and releases it, sets it to null, and hands
 * the file to HangUploadItem. When the upload reply has code "200", its data id is posted to
 * "/photos/upload". On success the local path is returned via setResult(1) and the activity
 * finishes. onDestroy releases the recorder only while the field is still non-null.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import cn.weldatra.app.R;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.service.CaipiaoService;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRecording extends BaseActivity {
	private SurfaceView mSurfaceView;
	private MediaRecorder recorder;
	private SurfaceHolder mSurfaceHolder;
	private Button buttonStart, buttonStop;
	private File myRecAudioFile;
	private String outputPath;
		private File dir;
	private String path;
	private CaipiaoService mCaipiaoService;
	/**
	 * Set on the first stop tap. Start also checks it, because after stop the recorder is released
	 * and null.
	 */
	private Boolean first = false;
	private int nWidth,nHeight ;
	private int file_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_view);
		mSurfaceView = (SurfaceView) findViewById(R.id.videoView);
		mSurfaceHolder = mSurfaceView.getHolder();
		// Push-buffer surfaces were required on older Android versions for a camera preview; later
		// versions ignore this setting.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		buttonStart = (Button) findViewById(R.id.start);
		buttonStop = (Button) findViewById(R.id.stop);
		File defaultDir = Environment.getExternalStorageDirectory();
		mCaipiaoService = ((LotteryApplication)getApplication()).getCaipiaoService();
		setTitleViewBackground(R.drawable.black);
		path = defaultDir.getAbsolutePath() + File.separator + "360行" + File.separator;
		dir = new File(path);
		// mkdir creates only the last directory level, directly under the external storage root.
		if (!dir.exists()) {
			dir.mkdir();
		}
		recorder = new MediaRecorder();
		buttonStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// outputPath becomes non-null once a recording starts, so further start taps are
				// ignored.
				if (!first && outputPath == null){
					recorder();
				}
			}
		});

		buttonStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!first){
					first = true;
					// stop() throws if recording never started
					try {
						recorder.stop();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					// Nulling the field after release makes onDestroy skip a second release.
					recorder.reset();
					recorder.release();
					recorder = null;
					if (outputPath != null)
						uploadImage(outputPath);
				}
			}
		});
		getsolution();
	}
	//获取分辨率
	private void getsolution() {
		// Records the display's pixel size once, for use as the video size in recorder().
		Display display = getWindowManager().getDefaultDisplay();
		nHeight = display.getHeight();
		nWidth = display.getWidth();
	}

	// 上传录制的视频文件
	private void uploadImage(String urlstr) {
		HangUploadItem uploadItem = new HangUploadItem(urlstr);
		uploadItem.setDelegate(new UploadingDelegate() {
			@Override
			public void onChangeProgress(UploadItem item) {
				Log.e("UPLOAD", "Progress: " + item.getProgress());
			}

			@Override
			public void onStart(UploadItem item) {
				Log.e("UPLOAD", "start:" + item.getLocalFile());
			}

			@Override
			public void onDone(UploadItem item) {
				Log.e("UPLOAD", "done:" + item.getResponseString());
				// Only a string code "200" counts as success. The data id feeds UploadPicture, and
				// the url value is read but not kept.
				int id;
				try {
					JSONObject obj = new JSONObject(item.getResponseString());
					String code = obj.getString("code");
					if("200".equals(code)){
						JSONObject data = obj.getJSONObject("data");
						id = data.getInt("id");
						data.getString("url");
						UploadPicture(id);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(UploadItem item) {
				Log.e("UPLOAD", "fail:" + item.getResponseString());
			}
		});
		uploadItem.startUploading();
	}

	//提交已上传文件的id
	private void UploadPicture(int id){
		// Sends the uploaded file's id so the server attaches it as a photo record.
		ApiRequest request = new ApiRequest("/photos/upload");
		request.setParam("file_id", id);
		request.post(new ApiRequestDelegate() {

			@Override
			public void timeout(final ApiRequest request) {
				dismissProgressDialog();
			}

			@Override
			public void success(final ApiRequest request, final ApiResponse response) {
				try {
					JSONObject data = response.getObjectData().getNativeObject();
					// The id returned by the server is kept in file_id. The caller receives result
					// code 1 with the local file path under "url".
					file_id = data.getInt("id");
					Intent intent = new Intent();
					intent.putExtra("url",outputPath);
					setResult(1,intent);
					showToast("上传成功");
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgressDialog();
			}

			@Override
			public void failure(final ApiRequest request, final ApiResponse response) {
				Log.d("failure", "code:" + response.getCode() + "message:"+ response.getMessage());
				dismissProgressDialog();
				showToast(""+response.getMessage());
			}
		});
	}

	public void recorder() {
		try {
			// Creates a uniquely named "video…mp4" file in dir. MediaRecorder needs this order:
			// sources, then output format, then size, rate and encoders, then output file, prepare
			// and start.
			myRecAudioFile = File.createTempFile("video", ".mp4", dir);
			recorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			// Width and height are passed as the display's height and width. For example, a
			// 1080×1920 portrait display requests 1920×1080 video.
			recorder.setVideoSize(nHeight, nWidth);
			recorder.setVideoFrameRate(15);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// Caps the clip at 10000 ms, that is 10 seconds, at 15 frames per second.
			recorder.setMaxDuration(10000);
			recorder.setOutputFile(myRecAudioFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			// Set only after start succeeds. After a failure outputPath stays null, so start can
			// be tapped again.
			outputPath = myRecAudioFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			// reset returns the recorder to its idle state so the next start tap can configure it
			// from the beginning.
			recorder.reset();
		}

	}
	@Override
	protected void onDestroy() {
		// Still non-null only if stop was never tapped. stop may throw when no recording is
		// running, so its exception is caught before reset and release.
		if (recorder != null) {
			// stop() throws if recording never started
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		super.onDestroy();
	}
}
