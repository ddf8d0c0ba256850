/*
 * A ListView that adds pull-down refresh through a header row and load-more through a footer row.
 * Touch moves drive the header's state machine, and a scroll that stops on a fully visible last
 * row triggers load-more. Each gesture hands work to an abstract listener. The caller must report
 * the result back through that listener's onComplete or onError, which clears the shared isLoading
 * flag. That flag lets only one refresh or load run at a time. Both features stay off until their
 * listener setter runs, and that setter also builds the matching header or footer.
 */
package com.zentarex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldatra.app.R;

import com.zentarex.common.util.ToastManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The list registers itself as its own scroll listener in init, so outside code reaches scroll
 * events through setCustomOnScrollListener instead of setOnScrollListener.
 */
public class FlsdListView extends ListView implements AbsListView.OnScrollListener{

	private static final String TAG = "listview";
	
	private static final int RATIO=3; //divisor applied to the pull distance
	
	private CustomOnScrollListener customOnScrollListener;
	
	private int start_Y; //Y of the previous touch event
	private int startY; //Y where the pull gesture started
	/**
	 * Copied from onScroll. A pull is only tracked while this is 0, which means the list is
	 * scrolled to its top.
	 */
	private int firstItemIndex;
	/**
	 * True once a pull start position has been captured for the current gesture. It is cleared on
	 * ACTION_UP.
	 */
	private boolean isRecored;
	private boolean isRefreshable; //pull-down refresh enabled
	private boolean isLoadMoreable; //load-more enabled
	private boolean isLoading;//data is currently being loaded
	private boolean isBack;//header went back from release-to-refresh to pull-to-refresh
	private int lastSize=0;
	private int count=0;
	
	private FootView foot;
	private HeadView head;
	/**
	 * Whether all data has been loaded
	 */
	private boolean isLoadAll=false;
	
	private int maxSize;
	private int upLoadSize;
	private int downRefreshSize;
	private BaseAdapter mAdapter;
	
	private OnUpLoadDataListener onUpLoadDataListener;
	private OnDownRefreshListener onDownRefreshListener;
	public final int ERROR_STATE_NET=0;
	
	/**
	 * Positive when the finger moved down. It is only updated while refresh is enabled, so without
	 * a refresh listener it stays 0 and never blocks load-more.
	 */
	private int distanceY;//vertical distance moved since the previous touch event
	/**
	 * Footer alert texts
	 */
	private String NO_DATA_ALERT="";
	private String ALL_DATA_LOADED_ALERT="\u6570\u636e\u52a0\u8f7d\u5b8c\u6bd5";
	private String LOAD_DATA_ERROR="\u52a0\u8f7d\u6570\u636e\u51fa\u9519";
	private String NOMAL="\u4e0a\u62c9\u663e\u793a\u66f4\u591a";
	
	private Context context;
	
	public FlsdListView(Context context) {
		super(context);
		this.context=context;
		init(context);
	}
	
	public FlsdListView(Context context,AttributeSet attr){
		super(context,attr);
		this.context=context;
		init(context);
	}
	
	public FlsdListView(Context context,AttributeSet attr,int i){
		super(context,attr,i);
		this.context=context;
		init(context);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){
		// forward to the user's listener, since this view registers itself as the scroll listener
		if (customOnScrollListener != null) {
			customOnScrollListener
					.onScrollStateChanged(view, scrollState);
		}

		// No load-more check runs while a refresh or load is in progress, so two requests never
		// overlap.
		if (isLoading) {
			return;
		}
		// Fast scrolling is switched on once the list holds more than 100 rows, header and footer
		// included. Nothing switches it off again.
		if(view.getCount()>100){
			view.setFastScrollEnabled(true);
		}
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			
			// Load-more is considered only when scrolling stops on the last row and the last
			// finger movement was not downward.
			if(  view.getLastVisiblePosition()==(view.getCount()-1) &&(distanceY<=0)){
				
				int []location =new int[2];
				view.getLocationOnScreen(location);
				int location_y = location[1];
				int height = view.getHeight();
				int listView_ylb = location_y + height;
				// getChildAt takes an index among visible children, so the adapter position is
				// shifted by the first visible position.
				View lastView = getChildAt(view.getLastVisiblePosition()-view.getFirstVisiblePosition());
				
				lastView.getLocationOnScreen(location);
				
				location_y = location[1];
				
				height = lastView.getHeight();
				// Compares the list's bottom edge with the last row's top edge. Example: list top
				// 100, height 800 gives a bottom of 900; a last row at y 850 and 50 high shows 50
				// pixels, so it counts as fully visible.
				int height_showing = listView_ylb - location_y;
				
				// the last item is fully visible
				if(height_showing >= height){
					Log.d("\u6ed1\u52a8\u5230\u5e95\u90e8", "true");
					if(isLoadAll){//everything has been loaded already
						if(foot!=null){
							if(mAdapter.getCount()==0){
								foot.showAlertText(NO_DATA_ALERT);
							}else{
								foot.showAlertText(ALL_DATA_LOADED_ALERT);
							}
						}
						break;
					}
					lastSize=view.getCount();
					upLoadData();

				}
			}
			break;
		}
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount){
		
		if (customOnScrollListener != null) {
			customOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		
		// This position counts header rows, so with a refresh header it is 0 only when the header
		// row is at the top.
		firstItemIndex=firstVisibleItem;
	}
	
	/**
	 * Both features start disabled. They are enabled only by setOnDownRefreshListener and
	 * setOnUpLoadDataListener.
	 */
	private void init(Context context) {
		setCacheColorHint(Color.TRANSPARENT);
		setOnScrollListener(this);
		isRefreshable=false;
		isLoadMoreable=false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drives the header states DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING from
		// finger movement. Pull distance is divided by RATIO before it is compared with the header
		// height.
		if (isRefreshable) {//pull-down refresh enabled
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// start_Y is the previous event's Y, used to get distanceY. startY is the fixed
				// origin of the pull.
				start_Y=(int) event.getY();
				
				if (firstItemIndex == 0 && !isRecored) {
					
					isRecored = true;
					startY = (int) event.getY();
					Log.v(TAG, "\u5728down\u65f6\u5019\u8bb0\u5f55\u5f53\u524d\u4f4d\u7f6e\u2018");
				}
				break;
			case MotionEvent.ACTION_UP:
				int eventY=(int) event.getY();
				
				// Releasing while a refresh is running leaves the header alone.
				if (this.head.getState() != FlsdListView.this.head.STATE_REFRESHING  
						&& this.head.getState() != FlsdListView.this.head.STATE_LOADING) {
					 if (this.head.getState() == FlsdListView.this.head.STATE_PULL_TO_REFRESH) {
						head.state = head.STATE_DONE;
						this.head.changeHeaderViewByState();
						Log.v(TAG, "\u7531\u4e0b\u62c9\u5237\u65b0\u72b6\u6001\uff0c\u5230done\u72b6\u6001");
					}  
					if (this.head.state== this.head.STATE_RELEASE_TO_REFRESH) {
						// If a load-more is already running, the header just closes. downRefresh
						// would then return at once because isLoading is set.
						head.state=isLoading?head.STATE_DONE:head.STATE_REFRESHING;
						this.head.changeHeaderViewByState();
						downRefresh();
						Log.v(TAG, "\u7531\u677e\u5f00\u5237\u65b0\u72b6\u6001\uff0c\u5230done\u72b6\u6001");
					}  
				} 
				
				// Resetting these makes the next gesture capture a fresh origin.
				isRecored = false;
				isBack = false;
				
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				this.distanceY=tempY-start_Y;
				start_Y=tempY;
				// A gesture that began mid-list starts being tracked the moment the list reaches
				// its top.
				if (!isRecored && firstItemIndex == 0) {
					Log.v(TAG, "\u5728move\u65f6\u5019\u8bb0\u5f55\u4e0b\u4f4d\u7f6e");
					isRecored = true;
					startY = tempY;
				}
				if ( this.head.getState() != this.head.STATE_REFRESHING &&isRecored
						&& this.head.getState() != this.head.STATE_LOADING) {

					// release to refresh
					if (this.head.getState() == this.head.STATE_RELEASE_TO_REFRESH) {

						// Pins the list at its top while the header is being stretched.
						setSelection(0);

						// pushed back up, but the header is not fully shown any more
						if (((tempY - startY)/RATIO < this.head.headContentHeight)
								&& (tempY - startY) > 0) {
							this.head.state = this.head.STATE_PULL_TO_REFRESH;
							this.head.changeHeaderViewByState();
							Log.v(TAG, "\u7531\u677e\u5f00\u5237\u65b0\u72b6\u6001\u8f6c\u53d8\u5230\u4e0b\u62c9\u5237\u65b0\u72b6\u6001");
						}
						else if (tempY - startY <= 0) {
							// pushed all the way to the top
							this.head.state = this.head.STATE_DONE;
							this.head.changeHeaderViewByState();
							Log.v(TAG, "\u7531\u677e\u5f00\u5237\u65b0\u72b6\u6001\u8f6c\u53d8\u5230done\u72b6\u6001");
						}
					} 
					
					// pull to refresh
					if (this.head.getState()== this.head.STATE_PULL_TO_REFRESH) {

						setSelection(0);

						// pulled far enough to enter RELEASE_TO_REFRESH
						if ((tempY - startY) / RATIO >= this.head.headContentHeight) {
							this.head.state = this.head.STATE_RELEASE_TO_REFRESH;
							isBack = true;
							this.head.changeHeaderViewByState();
							Log.v(TAG, "\u7531done\u6216\u8005\u4e0b\u62c9\u5237\u65b0\u72b6\u6001\u8f6c\u53d8\u5230\u677e\u5f00\u5237\u65b0");
						}
						 else if (tempY - startY <= 0) { //pushed back to the top
								head.state=head.STATE_DONE;
								this.head.changeHeaderViewByState();
								Log.v(TAG, "\u7531DOne\u6216\u8005\u4e0b\u62c9\u5237\u65b0\u72b6\u6001\u8f6c\u53d8\u5230done\u72b6\u6001");
						 }
					}
					

					// done
					if (this.head.state== this.head.STATE_DONE) {
						if (tempY- startY > 0) {
							this.head.state=this.head.STATE_PULL_TO_REFRESH;
							this.head.changeHeaderViewByState();
						} 
					}
					// update the header size
					if (this.head.state== this.head.STATE_PULL_TO_REFRESH) {
						// Reveals the header in proportion to the pull. Example with height 60 and
						// a 120-pixel pull: -60 + 40 = -20, so 40 pixels show.
						this.head.headView.setPadding(0,this.head.headContentHeight * -1+(tempY - startY)/ (RATIO), 0, 0);

					}

					// update the header paddingTop
					if (this.head.state== this.head.STATE_RELEASE_TO_REFRESH) {
						this.head.headView.setPadding(0, (tempY - startY)/ (RATIO) -this.head.headContentHeight, 0, 0);

					}

				}
				break;
			}// end switch
		}
		// Always handed to ListView so normal scrolling and clicks keep working.
		return super.onTouchEvent(event);
	}
	
	/**
	 * Pull-down refresh of the data
	 */
	public void downRefresh(){
		// Starts a refresh at most once. It sets isLoading, shows the refreshing header and resets
		// the footer before calling the listener, and it can also be called directly from code.
		if(isLoading){//already loading
			return;
		}
		// This needs the header, which exists only after setOnDownRefreshListener has set
		// isRefreshable.
		if(isRefreshable && !isLoading){
			isLoading=true;
			head.setState(head.STATE_REFRESHING);
			head.changeHeaderViewByState();
			if(foot!=null){
				foot.changeViewByState(FootView.STATE_NOMAL);
			}
			if(onDownRefreshListener!=null){
				onDownRefreshListener.onDownRefresh();
			}
		}
	}
	
	
	/**
	 * Called through OnDownRefreshListener.onComplete. It stores whether everything is loaded,
	 * clears isLoading, updates the footer, then closes the header and stamps the update time.
	 */
	public void onRefreshComplete(boolean isAllLoaded){
		FlsdListView.this.isLoadAll=isAllLoaded;
		FlsdListView.this.isLoading=false;
		
		if(isAllLoaded){
			// The footer exists only when load-more is enabled.
			if(isLoadMoreable){
				if(mAdapter.getCount()==0){
					foot.showAlertText(NO_DATA_ALERT);
				}else{
					foot.showAlertText(ALL_DATA_LOADED_ALERT);
				}
			}
			
		}else if(foot!=null){
			foot.changeViewByState(FootView.STATE_NOMAL);
		}
		
		head.state=head.STATE_DONE;
		head.setTimeText("\u6700\u8fd1\u66f4\u65b0:"+new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH:mm:ss").format(new Date()) );
		head.changeHeaderViewByState();
	}
	/**
	 * Refresh failed
	 */
	public void onDownRefreshError(int failType){
		// Closes the header and clears isLoading so another refresh or load can start, then shows
		// a toast.
		head.state=head.STATE_DONE;
		head.changeHeaderViewByState();
		FlsdListView.this.isLoading=false;
		ToastManager.showShortToast(context, "\u52a0\u8f7d\u6570\u636e\u5931\u8d25\uff0c\u7a0d\u540e\u518d\u8bd5\uff01");
	}
	
	/**
	 * Load more data
	 */
	public void upLoadData(){
		// Runs only when load-more is enabled, nothing is loading and not all data is loaded. The
		// listener must answer through onComplete or onError, or isLoading stays set and blocks
		// every later refresh and load.
		if(isLoadMoreable){
			if( !isLoading  && !isLoadAll){
				foot.changeViewByState(FootView.STATE_LOADING);
				isLoading=true;
				if(onUpLoadDataListener!=null){
					onUpLoadDataListener.onUpLoadMore();
				}
			}
		}

	}
	
	/**
	 * Loading more finished
	 */
	public void onUpLoadDataComplete( boolean isAllLoaded){
		// With everything loaded, the footer shows one of two alerts depending on whether the
		// adapter is empty. Otherwise the footer goes back to its blank state.
		FlsdListView.this.isLoading=false;
		FlsdListView.this.isLoadAll=isAllLoaded;
		
		if(isLoadAll){
			if(mAdapter.getCount()==0){
				foot.showAlertText(NO_DATA_ALERT);
			}else{
				foot.showAlertText(ALL_DATA_LOADED_ALERT);
			}
		}else{
			foot.changeViewByState(FootView.STATE_NOMAL);
		}
	}
	/**
	 * Loading more failed
	 */
	public void onUpLoadDataError(int failType){
		// Keeps isLoadAll unchanged, so a later scroll to the bottom can retry.
		FlsdListView.this.isLoading=false;
		foot.showAlertText(LOAD_DATA_ERROR);
		ToastManager.showShortToast(context, "\u52a0\u8f7d\u6570\u636e\u5931\u8d25\uff0c\u7a0d\u540e\u518d\u8bd5\uff01");
	}
	
	/**
	 * Data loading listener
	 * 
	 */
	public interface OnLoadDataListener{
		/**
		 * Lets loading code report back to the list, which setListView attaches.
		 */
		public void onComplete( boolean isAllLoaded);
		public void onError(int failType);
		public void setListView(FlsdListView listView);
	}
	
	/**
	 * Pull-down refresh listener
	 * 
	 */
	public static abstract class OnDownRefreshListener implements OnLoadDataListener{
		/**
		 * Set by setOnDownRefreshListener through setListView.
		 */
		private FlsdListView customListView=null;
		
		/**
		 * Final so the list's completion handling cannot be overridden. It forwards to
		 * onRefreshComplete.
		 */
		public final void onComplete( boolean isAllLoaded){
			customListView.onRefreshComplete(isAllLoaded);
		}
		
		public final void onError(int failType){
			customListView.onDownRefreshError(failType);
		}
		
		public void setListView(FlsdListView listView) {
			this.customListView=listView;
		}
		
		/**
		 * Start the refresh here, then call onComplete or onError when it ends.
		 */
		public  abstract void onDownRefresh();
	}
	
	/**
	 * Load-more listener
	 */
	public static abstract class OnUpLoadDataListener implements OnLoadDataListener{
		private FlsdListView customListView=null;
		
		/**
		 * Calls are ignored until the listener is attached to a list.
		 */
		public final void onComplete(boolean isAllLoaded){
			if(customListView!=null){
				customListView.onUpLoadDataComplete( isAllLoaded);
			}
		}
		
		public final void onError(int failType){
			if(customListView!=null){
				customListView.onUpLoadDataError(failType);
			}
		}
		
		public void setListView(FlsdListView listView) {
			this.customListView=listView;
		}
		
		/**
		 * Start loading the next page here, then call onComplete or onError.
		 */
		public  abstract void onUpLoadMore();
		
	}
	/**
	 * Returns the pull-down refresh listener
	 * @return
	 */
	public OnDownRefreshListener getOnDownRefreshListener() {
		return onDownRefreshListener;
	}

	public void setOnDownRefreshListener(OnDownRefreshListener onDownRefreshListener) {
		// Each call inflates and adds another header row.
		head=new HeadView();
		View headView=head.initView(context);
		addHeaderView(headView,null,false);
		
		head.setState(head.STATE_DONE);
		// The listener is attached first so its onComplete and onError can reach this list.
		onDownRefreshListener.setListView(this);
		this.onDownRefreshListener = onDownRefreshListener;
		isRefreshable=true;
	}

	public OnUpLoadDataListener getOnUpLoadDataListener() {
		return onUpLoadDataListener;
	}

	public void setOnUpLoadDataListener(OnUpLoadDataListener onUpLoadDataListener) {
		onUpLoadDataListener.setListView(this);
		this.onUpLoadDataListener = onUpLoadDataListener;
		// As with the header, each call adds another footer row.
		foot=new FootView();
		foot.initView(context);
		addFooterView(foot.getFootView(),null,false);
		isLoadMoreable=true;
	}

	/**
	 * Measures the child so its size is known before it is laid out
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		// Measures a view that has not been laid out yet, so the header height is known before it
		// is first shown.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is UNSPECIFIED with size 0, so the width follows the params or the
		// content.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly. MATCH_PARENT, WRAP_CONTENT or zero fall
		// back to the content height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	/**
	 * Footer showing loading state and alerts
	 * 
	 */
	private class FootView{
		public static final int STATE_NOMAL=0;//normal
		public static final int STATE_LOADING=1;//loading
		public static final int STATE_ALERT=2;//only the alert text is shown
		
		private TextView foot_alert_tv;//alert text
		private LinearLayout foot_loading_ll;//loading view
		private View footView;
		
		/**
		 * Only read and written through getState and setState. changeViewByState does not update
		 * it.
		 */
		private int state;
		
		public View initView(Context context){
			footView=LayoutInflater.from(context).inflate(R.layout.listview_foot, null);
			foot_loading_ll=(LinearLayout)footView.findViewById(R.id.foot_loading_ll) ;
			foot_alert_tv=(TextView)footView.findViewById(R.id.foot_alert_tv) ;
			
			// The loading view starts hidden, and the alert text keeps its layout visibility.
			foot_loading_ll.setVisibility(View.GONE);
			
			return footView;
		}
		
		/**
		 * Changes the view according to the given state
		 * @param state the footer state
		 */
		public void changeViewByState(int state){
			switch (state) {
			case STATE_LOADING:
				showFootChildView(foot_loading_ll);
				break;

			case STATE_ALERT:
				showFootChildView(foot_alert_tv);
				break;
			// Hides both the loading view and the alert text.
			case STATE_NOMAL:
				foot_loading_ll.setVisibility(View.GONE);
				foot_alert_tv.setVisibility(View.GONE);
				break;
			}
		}
		
		/**
		 * Hides both children, then shows one, so the loading view and the alert are never visible
		 * together.
		 */
		private void showFootChildView(View showView){
			foot_loading_ll.setVisibility(View.GONE);
			foot_alert_tv.setVisibility(View.GONE);
			showView.setVisibility(View.VISIBLE);
		}
		
		public View getFootView(){
			return footView;
		}
		
		/**
		 * Shows the alert text, FootView.STATE_ALERT
		 * @param text
		 */
		public void showAlertText(String text){
			changeViewByState(STATE_ALERT);
			// Concatenating with an empty string shows a null argument as the text "null" instead
			// of passing null.
			foot_alert_tv.setText(""+text);
		}
		public int getState() {
			return state;
		}
		
		public void setState(int state) {
			this.state = state;
		}
		
		/**
		 * INVISIBLE keeps the footer's space in the list. setFootViewVisibility can use GONE
		 * instead.
		 */
		public void show(){
			footView.setVisibility(View.VISIBLE);
		}
		public void dismiss(){
			footView.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Pull-down refresh header
	 * 
	 */
	private class HeadView{
		/**
		 * Compile-time constants, which the touch handler compares against the state field.
		 */
		public static final int STATE_RELEASE_TO_REFRESH = 0;
	    public static final int STATE_PULL_TO_REFRESH = 1;
	    public static final int STATE_REFRESHING = 2;
	    public static final int STATE_DONE = 3;
	    public static final int STATE_LOADING = 4;
	    
		private View head_bg;//background
		private ImageView arrowImageView;//arrow image
		private View progressBar;//progress bar view
		private TextView tipsTextview;//refresh hint text
		private TextView lastUpdatedTextView;//last update time
		private View headView;
		
		private RotateAnimation animation;
	    private RotateAnimation reverseAnimation;
	    
	    /**
	     * Stored but not read anywhere else in this class.
	     */
	    private int headContentWidth;
	    
	    private int headContentHeight;
	    
	    /**
	     * Current state
	     */
	    public int state;
		
		public View initView(Context context){
			headView = LayoutInflater.from(context).inflate(R.layout.listview_head, null);

			arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
			arrowImageView.setMinimumWidth(70);
			arrowImageView.setMinimumHeight(50);
			progressBar = headView.findViewById(R.id.head_progressBar);
			head_bg=headView.findViewById(R.id.head_bg);
			tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
			lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

			// The measured height is the pull threshold, and the top padding of minus that height
			// hides the header above the list.
			measureView(headView);
			headContentHeight = headView.getMeasuredHeight();
			headContentWidth = headView.getMeasuredWidth();

			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			headView.invalidate();

			// The arrow rotates to -180 degrees on entering RELEASE_TO_REFRESH and back on
			// returning. setFillAfter keeps the final angle.
			animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(250);
			animation.setFillAfter(true);

			reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			reverseAnimation.setInterpolator(new LinearInterpolator());
			reverseAnimation.setDuration(200);
			reverseAnimation.setFillAfter(true);
			return headView;
		}
		 /**
		  * Updates the header for the current state
		  */
		private void changeHeaderViewByState() {
				// Only sets visibility, text, padding and animation. The caller must set state
				// before calling this.
				switch (state) {
				case STATE_RELEASE_TO_REFRESH:
					arrowImageView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					tipsTextview.setVisibility(View.VISIBLE);

					arrowImageView.clearAnimation();
					arrowImageView.startAnimation(animation);

					tipsTextview.setText("\u677e\u5f00\u5237\u65b0");
					Log.v(TAG, "\u5f53\u524d\u72b6\u6001\uff0c\u677e\u5f00\u5237\u65b0");
					break;
				case STATE_PULL_TO_REFRESH:
					progressBar.setVisibility(View.GONE);
					tipsTextview.setVisibility(View.VISIBLE);
					arrowImageView.clearAnimation();
					arrowImageView.setVisibility(View.VISIBLE);
					// came back from RELEASE_TO_REFRESH
					if (isBack) {
						// The reverse animation plays only on the first change after leaving
						// RELEASE_TO_REFRESH, because isBack is cleared here.
						isBack = false;
						arrowImageView.clearAnimation();
						arrowImageView.startAnimation(reverseAnimation);

						tipsTextview.setText("\u4e0b\u62c9\u5237\u65b0");
					} else {
						tipsTextview.setText("\u4e0b\u62c9\u5237\u65b0");
					}
					Log.v(TAG, "\u5f53\u524d\u72b6\u6001\uff0c\u4e0b\u62c9\u5237\u65b0");
					break;

				case STATE_REFRESHING:
					// Zero padding keeps the whole header visible while the refresh runs.
					headView.setPadding(0, 0, 0, 0);
					progressBar.setVisibility(View.GONE);
					arrowImageView.clearAnimation();
					arrowImageView.setVisibility(View.GONE);
					tipsTextview.setText("\u6b63\u5728\u5237\u65b0...");
					Log.v(TAG, "\u5f53\u524d\u72b6\u6001,\u6b63\u5728\u5237\u65b0...");
					break;
				case STATE_DONE:
					// Hides the header again and resets the arrow image.
					headView.setPadding(0, -1 * headContentHeight, 0, 0);

					progressBar.setVisibility(View.GONE);
					arrowImageView.clearAnimation();
					arrowImageView.setImageResource(R.drawable.icon_refresh_down);
					tipsTextview.setText("\u4e0b\u62c9\u5237\u65b0");
					Log.v(TAG, "\u5f53\u524d\u72b6\u6001\uff0cdone");
					break;
				}
		}
		/**
		 * Returns the current state
		 * @return
		 */
		public int getState() {
			return state;
		}
		
		public void setState(int state) {
			this.state = state;
		}
		
		/**
		 * Sets the last update time text
		 * @param time
		 */
		public void setTimeText(String time){
			lastUpdatedTextView.setText(time);
		}
		/**
		 * Sets the hint text
		 * @param text hint text
		 */
		public void setStateText(String text){
			tipsTextview.setText(text);
		}
	}

	/**
	 * This overload takes BaseAdapter so getCount can be checked when choosing footer alerts. The
	 * time text is written only when the header exists.
	 */
	public void setAdapter(BaseAdapter adapter){
		this.mAdapter=adapter;
		if(isRefreshable)
			head.setTimeText("\u6700\u8fd1\u66f4\u65b0:"+new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH:mm:ss").format(new Date()) );
		super.setAdapter(adapter);
	}


	/**
	 * Replaces the texts shown when everything is loaded and when the adapter is empty.
	 */
	public void setFootViewAlertMessage(String all_loaded_message,String no_data_message){
		this.ALL_DATA_LOADED_ALERT=all_loaded_message;
		this.NO_DATA_ALERT=no_data_message;
	}
	public void footHide(){
		
		// Only the alert text is hidden. The next showAlertText or state change can show it again.
		foot.foot_alert_tv.setVisibility(View.GONE);
	}
	
	/**
	 * Shows or hides the footer
	 * @param footViewVisible
	 */
	public void setFootViewVisibility(boolean footViewVisible) {
		// Does nothing when load-more was never enabled.
		if(foot!=null){
			if(footViewVisible){
				foot.getFootView().setVisibility(VISIBLE);
			}else{
				foot.getFootView().setVisibility(GONE);
			}
		}
		
	}

	/**
	 * Receives every scroll callback before this list's own handling.
	 */
	public void setCustomOnScrollListener(CustomOnScrollListener customOnScrollListener) {
		this.customOnScrollListener = customOnScrollListener;
	}

	public interface CustomOnScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState);

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
