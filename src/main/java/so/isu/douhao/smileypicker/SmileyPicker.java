package so.isu.douhao.smileypicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.EmotionBean;
import so.isu.douhao.bean.EmotionListBean;
import so.isu.douhao.ui.emotionwidget.EmotionEditView;
import so.isu.douhao.util.EmotionDownloadHelper;
import so.isu.douhao.util.file.FileManager;

/**
 * Grid of the emotions whose images have been downloaded; tapping one inserts it into the edit
 * text.
 */
public class SmileyPicker extends GridView {

    private final List<EmotionBean> emotions = new ArrayList<EmotionBean>();
    private final EmotionAdapter adapter = new EmotionAdapter();
    private Activity activity;
    private EmotionEditView editText;

    public SmileyPicker(Context context) {
        super(context);
        init();
    }

    public SmileyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmileyPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setNumColumns(7);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText != null) {
                    editText.addEmotion(emotions.get(position).getUrl());
                }
            }
        });
    }

    public void setEditText(Activity activity, EmotionEditView editText) {
        this.activity = activity;
        this.editText = editText;
        ApiWrapper.getEmotion(new ApiWrapper.OnDataArrive<EmotionListBean>() {
            @Override
            public void onDataArrive(EmotionListBean bean) {
                if (bean == null || !bean.isSuccess()) {
                    return;
                }
                emotions.clear();
                for (EmotionBean emotion : bean.getRows()) {
                    if (getFile(emotion).isFile()) {
                        emotions.add(emotion);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private static File getFile(EmotionBean emotion) {
        return new File(FileManager.getEmotionDir(), EmotionDownloadHelper.getFileName(emotion));
    }

    private class EmotionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return emotions.size();
        }

        @Override
        public Object getItem(int position) {
            return emotions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(activity != null ? activity : getContext());
                int size = (int) (40 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            EmotionBean emotion = emotions.get(position);
            imageView.setImageBitmap(BitmapFactory.decodeFile(getFile(emotion).getAbsolutePath()));
            imageView.setContentDescription(emotion.getName());
            return imageView;
        }
    }
}
