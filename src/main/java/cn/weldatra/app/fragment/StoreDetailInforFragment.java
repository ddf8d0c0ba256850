/*
 * Shows the details of one shop whose JSON travels in the fragment arguments: create stores the
 * string, onCreate parses it into a Shop, onCreateView binds the views, and onActivityCreated sets
 * up image loading and fills the views through setDate. setDate picks its layout by shop type,
 * with 1 showing organization data and 2 showing a manager with avatar, horoscope line and resume
 * list; any other type or an absent Shop leaves the layout as inflated. Both branches build an
 * album from photo URLs, splitting out those containing "/video/" so taps play videos and open
 * photos among images only.
 */
package cn.weldatra.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterAlbum;
import cn.weldatra.app.adapter.AdapterStoreDetailResume;
import cn.weldatra.app.model.ManagerDate;
import cn.weldatra.app.model.OrganizationDate;
import cn.weldatra.app.model.PhotoList;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.view.MyGridView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailInforFragment extends Fragment {

    /**
     * Argument key under which create stores the shop JSON and onCreate reads it back.
     */
    public static final String EXTRA_STORE_DETAIL_MORE = "store_detail_more";

    @InjectView(R.id.ll_more_description) public LinearLayout mMoreDescLayout;
    @InjectView(R.id.ll_hide) public LinearLayout mLLHide;
    @InjectView(R.id.tv_more_state) public TextView mMoreState;
    @InjectView(R.id.iv_manager_avatar) public ImageView mIvManagerAvatar;
    @InjectView(R.id.tv_shopkeeper_name) public TextView mShopKeeperName;
    @InjectView(R.id.tv_constellation) public TextView mConstellation;
    @InjectView(R.id.tv_store_description) public TextView mStoreDesc;
    @InjectView(R.id.tv_resume) public TextView mResume;
    @InjectView(R.id.tv_resume_lines) public TextView mResumeLines;
    @InjectView(R.id.tv_noresume_tip) public TextView mNoResumeTiop;
    @InjectView(R.id.lv_resume) public ListView mListResume;
    @InjectView(R.id.tv_album_name) public TextView mAlbumName;
    @InjectView(R.id.gv_photos) public MyGridView mPhotos;
    @InjectView(R.id.tv_nophoto_tip) public TextView mPhotoNone;

    /**
     * Raw JSON string from the arguments; when it is null, mShop stays null and setDate does
     * nothing.
     */
    private String mDate;
    private Shop mShop;
    private AdapterStoreDetailResume mStoreAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Argument-based construction lets the system recreate the fragment with the same JSON.
     */
    public static StoreDetailInforFragment create(String date) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_STORE_DETAIL_MORE, date);
        StoreDetailInforFragment fragment = new StoreDetailInforFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so the fragment must be built through create or
        // otherwise given arguments.
        mDate = getArguments().getString(EXTRA_STORE_DETAIL_MORE);
        if (mDate != null) {
            mShop = JSON.parseObject(mDate,Shop.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_details_introduce_fragment, container,
                false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, rotated by EXIF data and decoded as RGB_565,
        // which uses two bytes per pixel.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // setDate needs both the bound views and the loader options, so it runs here after
        // onCreateView and after the options are built.
        setDate();

    }

    private void setDate() {
        if (mShop != null) {
            if (mShop.getType()==1) {
                if (mShop.getOrganization()!=null) {
                    // This local shadows the String field mDate within the branch.
                    OrganizationDate mDate = mShop.getOrganization();
                    mMoreState.setText("机构介绍");
                    mAlbumName.setText("机构相册");
                    // Manager-only rows are hidden for an organization: the hidden block, the
                    // resume title and lines, and later the resume list.
                    mLLHide.setVisibility(View.GONE);
                    mResume.setVisibility(View.GONE);
                    mResumeLines.setVisibility(View.GONE);

                    // A null description keeps whatever text the layout provides.
                    if (mDate.getDescription() != null) {
                        mStoreDesc.setText(mDate.getDescription());
                    }

                    final List<String> url_list = new ArrayList<String>();
                    final List<String> url_list_only = new ArrayList<String>();

                    // url_list keeps every non-null URL in order and url_list_only drops those
                    // containing "/video/"; e.g. a.jpg, x/video/b.mp4, c.jpg give three and two
                    // entries.
                    if(mDate.getPhotos()!=null&&mDate.getPhotos().size()>0){
                        mPhotoNone.setVisibility(View.GONE);
                        for (int i = 0; i < mDate.getPhotos().size(); i++) {
                            PhotoList mPhotoList = mDate.getPhotos().get(i);
                            String url = mPhotoList.getUrl();
                            if (url != null) {
                                url_list.add(url);
                                if (!url.contains("/video/")) {
                                    url_list_only.add(url);
                                }
                            }
                        }
                    }else{
                        mPhotos.setVisibility(View.GONE);
                        mPhotoNone.setVisibility(View.VISIBLE);
                    }

                    // The adapter is set even for an empty list; the grid is hidden in that case.
                    AdapterAlbum adapter_photos = new AdapterAlbum(getActivity(), url_list);
                    mPhotos.setAdapter(adapter_photos);
                    mPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes url_list, the same list the adapter shows, so in
                            // the example position 1 plays the video and positions 0 and 2 open
                            // the two images.
                            String url = url_list.get(position);
                            Log.e("URL", url);
                            if (url.contains("/video/")) {
                                ((BaseActivity) getActivity()).doViewVideo(url);
                            } else {
                                ((BaseActivity) getActivity()).doViewPhoto(url_list_only, url);
                            }
                        }
                    });

                    mListResume.setVisibility(View.GONE);

                }

            }

            else if (mShop.getType()==2) {
                if (mShop.getManager()!=null) {
                    // In this branch description, horoscope, resume and photos are dereferenced
                    // without null checks, so each must be non-null.
                    ManagerDate mManagerDate = mShop.getManager();

                    //店长头像
                    imageLoader.displayImage(mManagerDate.getAvatar(),mIvManagerAvatar,options);
                    //店长名字

                    mShopKeeperName.setText(mManagerDate.getName());
                    mMoreState.setText("店长介绍");
                    mAlbumName.setText("个人相册");
                    mLLHide.setVisibility(View.VISIBLE);

                    //店长简介
                    if (mManagerDate.getDescription().length()!=0) {
                        mStoreDesc.setText(mManagerDate.getDescription());
                    }
                    //店长星座
                    if (mManagerDate.getHoroscope().length()==0) {
                        // An empty horoscope is replaced in the model itself before formatting, so
                        // later reads of this manager see the placeholder too.
                        mManagerDate.setHoroscope("星座未知");
                    }

                    // The title string resource is formatted with the horoscope and the age as its
                    // two arguments.
                    mConstellation.setText(getString(R.string.age_horoscope_title,mManagerDate.getHoroscope(),mManagerDate.getAge()));

                    //店长简历
                    DisplayMetrics dm = new DisplayMetrics();
                    // The screen width in pixels is handed to the resume adapter.
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    mStoreAdapter = new AdapterStoreDetailResume(getActivity(), mManagerDate.getResume(), dm.widthPixels);
                    mListResume.setAdapter(mStoreAdapter);

                    if (mManagerDate.getResume().size()>0) {   //有简历数据
                        mStoreAdapter.notifyDataSetChanged();  //更新ListView
                    }

                    else {
                        // An empty resume shows the no-resume tip; the list keeps its empty
                        // adapter.
                        mNoResumeTiop.setVisibility(View.VISIBLE);  //否则显示暂无简历
                    }
                    mStoreAdapter.notifyDataSetChanged();
                    //设置相册
                    final List<String> url_list_2 = new ArrayList<String>();//图片和视频
                    final List<String> url_list_only_2 = new ArrayList<String>();//仅图片
                    // Same split as the organization album: url_list_2 has images and videos,
                    // url_list_only_2 images only.
                    if(mManagerDate.getPhotos().size()>0){
                        for (int i = 0; i < mManagerDate.getPhotos().size(); i++) {
                            PhotoList photoList = mManagerDate.getPhotos().get(i);
                            if (photoList.getUrl()!=null) {
                                String url = photoList.getUrl();
                                url_list_2.add(url);
                                if (!url.contains("/video/")) {
                                    url_list_only_2.add(url);
                                }
                            }
                        }
                    }else{
                        mPhotos.setVisibility(View.GONE);
                        mPhotoNone.setVisibility(View.VISIBLE);
                    }


                    AdapterAlbum adapter_photos_2 = new AdapterAlbum(getActivity(), url_list_2);
                    mPhotos.setAdapter(adapter_photos_2);
                    // Replaces any listener set earlier; a tap on a non-video URL opens the photo
                    // viewer with only the image URLs and the tapped one.
                    mPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String url = url_list_2.get(position);
                            if (url.contains("/video/")) {
                                ((BaseActivity) getActivity()).doViewVideo(url);
                            } else {
                                ((BaseActivity) getActivity()).doViewPhoto(url_list_only_2, url);
                            }
                        }
                    });
                }
            }
        }
    }
}
