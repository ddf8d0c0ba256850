/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiSearch (not served; the real
 * one asks Baidu's servers). No network: it searches the small place list shipped beside it,
 * com/baidu/mapapi/search/poi/places.txt (read from the class path, else from
 * stubs/sdk/com/baidu/mapapi/search/poi/ under the working directory). One place a line, fields
 * separated by tabs: uid, name, address, city, latitude, longitude, tags; '#' starts a comment.
 * A keyword matches a place whose name, address or tags contain it. The answer goes to the
 * listener on the main thread, after the search call returns, as the SDK does.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

	static final String PLACES = "com/baidu/mapapi/search/poi/places.txt";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	/**
	 * Places of the city whose name, address or tags contain the keyword. When the city has none
	 * but other cities do, the answer is AMBIGUOUS_KEYWORD with those cities.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		List<Place> places = readPlaces();
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		Map<String, Integer> elsewhere = new LinkedHashMap<String, Integer>();
		for (Place place : places) {
			if (!place.matches(option.keyword)) {
				continue;
			}
			if (sameCity(place.info.city, option.city)) {
				found.add(place.info);
			} else {
				Integer num = elsewhere.get(place.info.city);
				elsewhere.put(place.info.city, num == null ? 1 : num + 1);
			}
		}
		PoiResult result = page(found, option.pageNum, option.pageCapacity);
		if (found.isEmpty() && !elsewhere.isEmpty()) {
			result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
			for (Map.Entry<String, Integer> e : elsewhere.entrySet()) {
				CityInfo city = new CityInfo();
				city.city = e.getKey();
				city.num = e.getValue();
				result.suggestCityList.add(city);
			}
		}
		answer(result);
		return true;
	}

	/** Places within the radius of the point whose name, address or tags contain the keyword. */
	public boolean searchNearby(PoiNearbySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		if (option.location != null) {
			for (Place place : readPlaces()) {
				if (place.matches(option.keyword)
						&& distance(option.location, place.info.location) <= option.radius) {
					found.add(place.info);
				}
			}
		}
		answer(page(found, option.pageNum, option.pageCapacity));
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult result = new PoiDetailResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		for (Place place : readPlaces()) {
			if (place.info.uid.equals(option.poiUid)) {
				result.error = SearchResult.ERRORNO.NO_ERROR;
				result.name = place.info.name;
				result.address = place.info.address;
				break;
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiDetailResult(result);
				}
			}
		});
		return true;
	}

	private void answer(final PoiResult result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	private static PoiResult page(List<PoiInfo> found, int pageNum, int pageCapacity) {
		PoiResult result = new PoiResult();
		if (found.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		int capacity = pageCapacity > 0 ? pageCapacity : 10;
		result.error = SearchResult.ERRORNO.NO_ERROR;
		result.totalPageNum = (found.size() + capacity - 1) / capacity;
		result.currentPageNum = Math.max(pageNum, 0);
		int from = Math.min(result.currentPageNum * capacity, found.size());
		result.allPoi.addAll(found.subList(from, Math.min(from + capacity, found.size())));
		return result;
	}

	/** "北京" and "北京市" name the same city. */
	private static boolean sameCity(String a, String b) {
		if (a == null || b == null || a.isEmpty() || b.isEmpty()) {
			return false;
		}
		return a.startsWith(b) || b.startsWith(a);
	}

	/** Great-circle distance in metres. */
	private static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static final class Place {
		final PoiInfo info = new PoiInfo();
		String tags = "";

		boolean matches(String keyword) {
			if (keyword == null || keyword.isEmpty()) {
				return true;
			}
			return info.name.contains(keyword) || info.address.contains(keyword) || tags.contains(keyword);
		}
	}

	private static List<Place> readPlaces() {
		List<Place> places = new ArrayList<Place>();
		try {
			InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream(PLACES);
			if (in == null) {
				File beside = new File("stubs/sdk/" + PLACES);
				if (!beside.isFile()) {
					return places;
				}
				in = new FileInputStream(beside);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().isEmpty() || line.startsWith("#")) {
						continue;
					}
					String[] f = line.split("\t");
					if (f.length < 6) {
						continue;
					}
					Place place = new Place();
					place.info.uid = f[0].trim();
					place.info.name = f[1].trim();
					place.info.address = f[2].trim();
					place.info.city = f[3].trim();
					try {
						place.info.location = new LatLng(Double.parseDouble(f[4].trim()), Double.parseDouble(f[5].trim()));
					} catch (NumberFormatException e) {
						continue;
					}
					if (f.length > 6) {
						place.tags = f[6].trim();
					}
					places.add(place);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// an unreadable list finds nothing
		}
		return places;
	}
}
