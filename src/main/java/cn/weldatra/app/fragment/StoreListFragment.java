/*
 * A NearbyListFragment page for the shops from /shops/list. It shows them with AdapterShopList,
 * and a tap opens ActivityStoreDetail2.
 */
package cn.weldatra.app.fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.adapter.AdapterShopList;
import cn.weldatra.app.model.Shop;

import java.util.List;

/**
 * 店铺列表 page: the shops from /shops/list near the current location. Tapping one opens the shop.
 */
public class StoreListFragment extends NearbyListFragment<Shop> {

    /**
     * Has no arguments so Android can recreate the fragment; the path and type are fixed here.
     */
    public StoreListFragment() {
        super("/shops/list", Shop.class);
    }

    @Override
    protected BaseAdapter createAdapter(List<Shop> data) {
        return new AdapterShopList(getActivity(), data);
    }

    @Override
    protected Intent openIntent(Shop item) {
        // The id string is parsed into the int extra shop_id, so it must hold a decimal integer.
        return new Intent(getActivity(), ActivityStoreDetail2.class).putExtra("shop_id", Integer.parseInt(item.getId()));
    }
}
