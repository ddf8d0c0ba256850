/*
 * A NearbyListFragment page for the services from /service/list/v2. It shows them with
 * AdapterServiceListV2 and opens ActivityServiceDetail with a service's id.
 */
package cn.weldatra.app.fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.adapter.AdapterServiceListV2;
import cn.weldatra.app.model.ServiceDetail;

import java.util.List;

/**
 * 服务列表 page: the services from /service/list/v2 near the current location. Tapping one opens
 * its detail.
 */
public class ServiceListFragment extends NearbyListFragment<ServiceDetail> {

    /**
     * Android recreates fragments through a public no-argument constructor, so the path and type
     * are fixed here.
     */
    public ServiceListFragment() {
        super("/service/list/v2", ServiceDetail.class);
    }

    @Override
    protected BaseAdapter createAdapter(List<ServiceDetail> data) {
        return new AdapterServiceListV2(getActivity(), data);
    }

    @Override
    protected Intent openIntent(ServiceDetail item) {
        // The string id is parsed to an int; a non-numeric id throws NumberFormatException.
        return new Intent(getActivity(), ActivityServiceDetail.class).putExtra("id", Integer.parseInt(item.getId()));
    }
}
