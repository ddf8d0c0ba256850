/*
 * Lets the user tick up to a limit of photos from the device's media store in a grid and hands
 * them back to the caller. onCreate reads the limit and builds the image options, then loadPhotos
 * fills photoList once, before the adapter is attached. Each tap in onItemClick toggles an entry
 * in selectedList and redraws both the grid and the count on the right title button. Pressing that
 * button runs doFinish, which returns the selection in the order it was tapped.
 */
package cn.weldatra.app.choosephotos.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 从手机相册多选照片。启动时传 "picSelectedMax"（最多选几张，默认 9）。
 * 点“完成”时以 RESULT_OK 返回，选中的照片在 "fileNames"（ArrayList&lt;Item&gt;，本地路径，未上传）。
 */
public class PhotoAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Square cells are made by dividing the grid width by this number.
	 */
	private static final int NUM_COLUMNS = 3;

	private GridView gv_photo;
	private PhotoAdapter adapter;

	/** 相册里的照片，最新的在前 */
	private ArrayList<Item> photoList = new ArrayList<Item>();
	/** 选中的照片，按选中的先后 */
	private ArrayList<Item> selectedList = new ArrayList<Item>();

	private int picSelectedMax;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);

		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);
		setCenterTitle("相册");

		// A caller that passes no limit gets 9; a limit of 0 sends every tap into the refusal
		// branch of onItemClick.
		picSelectedMax = getIntent().getIntExtra("picSelectedMax", 9);

		mRightButtonTWO.setVisibility(View.VISIBLE);
		mRightButtonTWO.setOnClickListener(this);
		// Shows 完成(0/max) before anything is selected.
		refreshSelectedCount();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default)
				.showImageOnFail(R.drawable.icon_default)
				.cacheInMemory(true)
				.considerExifParams(true)
				.build();

		gv_photo = (GridView) findViewById(R.id.photo_album_gv);
		gv_photo.setOnItemClickListener(this);

		// The query runs synchronously, so photoList is complete before the adapter and the empty
		// check read it.
		loadPhotos();
		adapter = new PhotoAdapter();
		gv_photo.setAdapter(adapter);
		if (photoList.size() == 0) {
			showNoDataTv("相册中没有照片");
		}
	}

	/**
	 * 从媒体库读出所有照片
	 */
	private void loadPhotos() {
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT };
		Cursor cursor = null;
		// Without storage permission the query throws SecurityException; the toast shows,
		// photoList is left as it is, and onCreate then shows the empty notice.
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor == null) {
				return;
			}
			// Columns are read by index in projection order: 0 is the id, 1 the file path, 2 the
			// width and 3 the height.
			while (cursor.moveToNext()) {
				String path = cursor.getString(1);
				// 媒体库里已删除的文件不显示
				if (path == null || !new File(path).exists()) {
					continue;
				}
				Item item = new Item();
				item.setPhotoID(cursor.getInt(0));
				item.setPhotoPath(path);
				item.setWidth(cursor.getInt(2));
				item.setHeight(cursor.getInt(3));
				item.setLocal(true);
				item.setIsUploaded(false);
				photoList.add(item);
			}
		} catch (SecurityException e) {
			// 没有读取存储的权限
			showToast("无法读取相册，请允许访问存储空间");
		} finally {
			// The finally block closes the cursor on every path, including the permission failure.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void refreshSelectedCount() {
		mRightButtonTWO.setText("完成(" + selectedList.size() + "/" + picSelectedMax + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Item item = photoList.get(position);
		// Item does not override equals, so contains and remove match by identity. This works
		// because the selected entries are the same objects as those in photoList.
		if (selectedList.contains(item)) {
			selectedList.remove(item);
		} else if (selectedList.size() >= picSelectedMax) {
			showToast("最多只能选择" + picSelectedMax + "张照片");
			return;
		} else {
			selectedList.add(item);
		}
		refreshSelectedCount();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mRightButtonTWO) {
			doFinish();
		}
	}

	/**
	 * 把选中的照片交给调用的界面；一张也没选时直接关闭
	 */
	private void doFinish() {
		// With nothing selected no result is set, so the caller receives the default
		// RESULT_CANCELED with no data.
		if (selectedList.size() > 0) {
			Intent data = new Intent();
			// The list goes out in tapping order; Item being Parcelable is what lets it travel in
			// the Intent.
			data.putParcelableArrayListExtra("fileNames", selectedList);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row height is fixed only when a cell is inflated. It is the grid width divided by
			// NUM_COLUMNS, e.g. 1080 / 3 = 360 px. The screen width is used instead while the grid
			// is not yet laid out and reports 0.
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoAlbumActivity.this).inflate(
						R.layout.item_photo_album, parent, false);
				// 正方形格子
				int size = gv_photo.getWidth() > 0 ? gv_photo.getWidth() / NUM_COLUMNS
						: getScreenWidth() / NUM_COLUMNS;
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, size));
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.photo_album_item_img);
				holder.cb = (CheckBox) convertView.findViewById(R.id.photo_album_item_cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Item item = photoList.get(position);
			ImageLoader.getInstance().displayImage("file://" + item.getPhotoPath(), holder.img,
					options);
			// The check state is set on every bind, because a recycled cell still carries the
			// previous photo's state.
			holder.cb.setChecked(selectedList.contains(item));
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			CheckBox cb;
		}
	}
}
