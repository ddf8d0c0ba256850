/*
 * Builds a mixed list from PriceValue entries. An entry whose id is "shi_pin" becomes a video row
 * with a cover image, a play button and a SuperVideoPlayer, and every other entry becomes an
 * expandable text row. getView ignores convertView and inflates a fresh row on each call, so the
 * two row layouts are never swapped. Expanding or collapsing a text row is forwarded through
 * OnTextHeightChangeListener so the host can react to the height change. Playback starts only when
 * the network is available, the player's page switch opens FullActivity from portrait, and closing
 * the video stops it and restores portrait through resetPageToPortrait.
 */
package cn.weldatra.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldatra.app.R;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.PriceValue;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.ExpTextView;

import com.android.tedcoder.wkvideoplayer.view.FullActivity;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AdapterServiceDetailContentLVSport extends BaseAdapter {

	/**
	 * 收起状态
	 */
	private static final int SHRINK_UP_STATE = 1;
	/**
	 * 展开状态
	 */
	private static final int SPREAD_STATE = 2;
	/**
	 * 视频默认折叠样式最大显示行数
	 */
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;
	private static final int SHOW_CONTENT_NONE_STATE = 0;
	private static int mState = SHRINK_UP_STATE;
	private List<PriceValue> data;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions option = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * These are shared across rows and overwritten by every video row bound, so they hold the last
	 * bound video's dimensions.
	 */
	private double width;
	private double height;
	/**
	 * The display width in pixels, read once in the constructor; the context must be an Activity
	 * for the cast to succeed.
	 */
	private double screenwidth;
	private int indexPostion = -1;
	private boolean isPlaying;
	/**
	 * Optional; it stays null until set, and each callback checks for null before calling it.
	 */
	private OnTextHeightChangeListener onTextHeightChangeListener;
	
	public AdapterServiceDetailContentLVSport(Context context, List<PriceValue> data) {
		super();
		this.context = context;
		this.data = data;
		Point point = new Point();
		((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
		screenwidth = point.x;// 获取屏幕宽度
	}
	
	/**
	 * Can be set after rows exist, because the expand callback reads this field when it fires.
	 */
	public void setOnTextHeightChangeListener(OnTextHeightChangeListener onTextHeightChangeListener) {
		this.onTextHeightChangeListener = onTextHeightChangeListener;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceValue temp = (PriceValue) getItem(position);
		
		// The id must be non-null, and only the exact id "shi_pin" selects the video layout.
		if(temp.getId().equals("shi_pin")){
			final VideoHolder videoHolder = new VideoHolder();
			// Passing the parent with attachToRoot false lets the row's layout parameters come
			// from the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_full,parent,false);
			videoHolder.mPlayBtnView = (ImageView) convertView.findViewById(R.id.play_btn);
			videoHolder.mVideoViewLayout = (SuperVideoPlayer) convertView.findViewById(R.id.video_player_item_1);
			videoHolder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_bbb);
			videoHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			
			// Only the first video is used. The spec must hold at least one video.
			final MFile mtemp = temp.getSpec().getVideos().get(0);
			final String url = mtemp.getUrl();
			videoHolder.tv_title.setText(temp.getName());
			
			
	        width = mtemp.getWidth();
			height = mtemp.getHeight();
			// The aspect ratio as height over width, computed in double arithmetic, so a zero
			// width gives infinity or NaN instead of throwing.
			double bili = height/width;
			if(bili < 0){
				if(screenwidth*bili<SizeUtils.dpToPx(300)){
					imageLoader.displayImage(url+".jpg/"+screenwidth+"/"+(int)(screenwidth*bili),videoHolder.iv_cover, option);
				}else{
					double scare = (SizeUtils.dpToPx(300))/height;
					imageLoader.displayImage(url+".jpg/"+(int)(width*scare)+"/"+SizeUtils.dpToPx(300),videoHolder.iv_cover, option);
				}
			}else{
				// The cover is requested at dpToPx(300) pixels high, with its width scaled by the
				// same factor; for a 1280×720 video where dpToPx(300) is 900, the scale is 1.25
				// and the path ends in ".jpg/1600/900".
				double scare = (SizeUtils.dpToPx(300))/height;
				imageLoader.displayImage(url+".jpg/"+(int)(width*scare)+"/"+SizeUtils.dpToPx(300),videoHolder.iv_cover, option);
			}
			
			System.out.println("url===="+url);
			// With no network only a toast appears; otherwise the cover and play button are hidden
			// and the player is shown before loadAndPlay starts the url.
			videoHolder.mPlayBtnView.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	if(NetUtil.isNetworkAvailable(context)){
		            		videoHolder.iv_cover.setVisibility(View.GONE);
			            	videoHolder.mVideoViewLayout.setVisibility(View.VISIBLE);
			                videoHolder.mPlayBtnView.setVisibility(View.GONE);
			                videoHolder.mVideoViewLayout.loadAndPlay(url, 0);
		            	}else{
		            		Toast.makeText(context, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
		            	}
		            }
		        });
		        videoHolder.mVideoViewLayout.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
	
		            @Override
		            public void onCloseVideo() {
		            	// Playback is stopped before the play button returns, and the orientation
		            	// is reset last so the player is already hidden when the page turns back
		            	// to portrait.
		            	videoHolder.mVideoViewLayout.stopPlay();
		            	videoHolder.mPlayBtnView.setVisibility(View.VISIBLE);
			            videoHolder.mVideoViewLayout.setVisibility(View.GONE);
		                resetPageToPortrait(videoHolder);
		            }
	
		            @Override
		            public void onSwitchPageType() {
		                // Full screen is launched only from portrait, and FullActivity receives
		                // the video url under the key "url".
		                if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
		                	Intent intent_full = new Intent(context, FullActivity.class);
		                	intent_full.putExtra("url", url);
		                	context.startActivity(intent_full);
		                }
		            }
	
		            @Override
		            public void onPlayFinish() {
	
		            }
		        });
			
		}else{
			TextHolder textHolder = new TextHolder();
			// Each text row is inflated anew, and its content is set before the expand listener is
			// attached.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_price_opt_content_sport,null);
			textHolder.tv_content = (ExpTextView) convertView.findViewById(R.id.tv_content);
			textHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			//提示文本
			 textHolder.tv_content.setText(temp.getValue());
			 textHolder.tv_title.setText(temp.getName());
			 textHolder.tv_content.setOnExpandStateChangeListener(new ExpTextView.OnExpandStateChangeListener() {
					
					// The callback fires for both expanding and collapsing, because isExpanded is
					// ignored.
					public void onExpandStateChanged(TextView textView, boolean isExpanded) {
					
						if(onTextHeightChangeListener != null){
							onTextHeightChangeListener.onTextHeightChanged();
						}
					}
				});
		}
		// Applied to every row because each call inflates a fresh view.
		AutoUtils.autoSize(convertView);

		return convertView;
	}

	/**
	 * Acts only when the requested orientation is landscape: it switches back to portrait and
	 * shrinks the player's page type.
	 */
	private void resetPageToPortrait(VideoHolder videoHolder) {
        if (((Activity)context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoHolder.mVideoViewLayout.setPageType(MediaController.PageType.SHRINK);
        }
    }
	
	class TextHolder{
		ExpTextView tv_content;
		TextView tv_title,tv_value,tv_value2,tv_more;
	}
	
	class VideoHolder {
		private SuperVideoPlayer mVideoViewLayout;
        private ImageView mPlayBtnView;
        private ImageView iv_cover;
        private TextView tv_title;
	}
	
	/**
	 * The host implements this to learn that a text row's height changed after expanding or
	 * collapsing.
	 */
	public interface OnTextHeightChangeListener {
		void onTextHeightChanged();
	}
}
