/*
 * Lists a shop's services from a Shop given as JSON. create puts the JSON in the arguments,
 * onCreate parses it into mShop, and onActivityCreated copies the shop's products into mData,
 * binds the adapter and shows the empty tip when there are none. Tapping a row opens the service
 * detail with that service's id. onActivityCreated uses the views found in onCreateView, so it
 * depends on the framework calling onCreateView first.
 */
package cn.weldatra.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.adapter.AdapterStoreService;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.Shop;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a shop's services, from a Shop passed as a JSON string. Tapping a service opens its
 * detail. The host activity must be a BaseActivity (AdapterStoreService reads its screen width).
 */
public class StoreServiceFragment extends Fragment {

    public static final String EXTRA_STORE_SERVICE = "store_service";

    private ListView mServiceList;
    private TextView mNoServiceTip;

    private Shop mShop;
    private List<ServiceDetail> mData;
    private AdapterStoreService mServiceAdapter;

    /**
     * Build the fragment through create. The arguments Bundle is kept when the framework recreates
     * the fragment, so onCreate reads the JSON back from there.
     */
    public static StoreServiceFragment create(String data) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_STORE_SERVICE, data);
        StoreServiceFragment fragment = new StoreServiceFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs the arguments that create sets. A fragment built another way has none.
        String data = getArguments().getString(EXTRA_STORE_SERVICE);
        if (data != null) {
            // Null JSON leaves mShop null, and onActivityCreated treats that like a shop with no
            // products.
            mShop = JSON.parseObject(data, Shop.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_service_fragment, container, false);
        mServiceList = (ListView) view.findViewById(R.id.lv_service);
        mNoServiceTip = (TextView) view.findViewById(R.id.tv_noservice_tip);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mData is a new list filled from the shop's products. The adapter works on this list, not
        // on the shop's own list.
        mData = new ArrayList<ServiceDetail>();
        if (mShop != null && mShop.getProducts() != null) {
            mData.addAll(mShop.getProducts());
        }
        mServiceAdapter = new AdapterStoreService(getActivity(), mData);
        mServiceList.setAdapter(mServiceAdapter);
        // For example, when mShop or its products are null, mData stays empty, its size is 0, the
        // tip shows, and only the adapter's rows remain.
        mNoServiceTip.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);

        mServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's last row is a placeholder with no service behind it.
                ServiceDetail temp = (ServiceDetail) parent.getAdapter().getItem(position);
                if (temp == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ActivityServiceDetail.class);
                // Integer.valueOf boxes the id, so the detail screen gets an int extra under "id".
                intent.putExtra("id", Integer.valueOf(temp.getId()));
                startActivity(intent);
            }
        });
    }
}
