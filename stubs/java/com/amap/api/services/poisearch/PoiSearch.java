// Stand-in for AMap services' PoiSearch (not served): a keyword search without a server. A non-blank
// keyword has HIT_COUNT hits titled "kw", "kw 2", ... placed on rings around the device position
// (LocationManagerProxy.getLastKnownLocation: the "amap.location" property or the platform's last fix);
// with no known position, or a blank keyword, there are none. Results come on the main thread, paged
// by the query's page size and number.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds each page on the calling thread and posts only its delivery, while the SDK fetches hits
 * from its server.
 */
public class PoiSearch {
    public static final int HIT_COUNT = 5;

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        String word = query.getQueryString() == null ? "" : query.getQueryString().trim();
        Location centre = LocationManagerProxy.getLastKnownLocation(context);
        if (word.length() > 0 && centre != null) {
            int first = query.getPageNum() * query.getPageSize();
            // Caps hits at HIT_COUNT across all pages: with page size 2, pages 0, 1 and 2 get
            // indices 0–1, 2–3 and 4, and later pages get none.
            for (int i = first; i < HIT_COUNT && i < first + query.getPageSize(); i++) {
                double angle = Math.toRadians(72 * i), radius = 0.002 * (i + 1);
                double lat = centre.getLatitude() + radius * Math.sin(angle);
                double lon = centre.getLongitude() + radius * Math.cos(angle);
                String title = i == 0 ? word : word + " " + (i + 1);
                String snippet = (query.getCity().length() > 0 ? query.getCity() + " " : "")
                        + String.format(Locale.US, "%.6f, %.6f", lat, lon);
                pois.add(new PoiItem(word + "#" + (i + 1), new LatLonPoint(lat, lon), title, snippet));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(new PoiResult(query, pois), 0);
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * category is dropped here, while the SDK's query uses it to filter hits by POI type.
         */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }
}
