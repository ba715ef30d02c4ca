// Stand-in for AMap services' Inputtips (not served): suggestions made from the typed keyword, the same
// names the stand-in PoiSearch gives as titles ("kw", "kw 2", "kw 3"); delivered on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int TIP_COUNT = 3;

    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        final List<Tip> tips = new ArrayList<>();
        if (keyword != null && keyword.trim().length() > 0) {
            String word = keyword.trim();
            for (int i = 0; i < TIP_COUNT; i++) {
                tips.add(new Tip(i == 0 ? word : word + " " + (i + 1), city));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 0);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
