/*
 * Composes a post made of a title, an emotion-enabled body and a chosen category, and hands it to
 * SendInfoService. The category index, position, drives three parallel lookups: the status icon,
 * the highlighted row in CategoryAdapter and the code from mapInfoCatagory2String. The soft
 * keyboard and the SmileyPicker take turns under the body, switched through InputMethodManager
 * result callbacks and soft-input modes. Pictures come from the camera or the gallery through
 * ChoiceMediaDialogFragment and return in onActivityResult, which compresses or rescales them to a
 * new upload file before inserting them into the body. The position and the pending camera path
 * survive recreation through the saved state.
 */
package so.isu.douhao.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import so.isu.douhao.R;
import so.isu.douhao.service.SendInfoService;
import so.isu.douhao.smileypicker.SmileyPicker;
import so.isu.douhao.ui.Fragments.ChoiceMediaDialogFragment;
import so.isu.douhao.ui.emotionwidget.EmotionEditView;
import so.isu.douhao.ui.progressdialog.GGProgressDialog;
import so.isu.douhao.ui.supertoasts.SuperToast;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.Utility;
import so.isu.douhao.util.file.FileManager;
import so.isu.douhao.util.imageutil.CompressImage;
import so.isu.douhao.util.imageutil.CompressImageInterface;
import so.isu.douhao.util.imageutil.ImageUtility;

public class PubInfoActivity extends AbsEmotionActivity {



    private EmotionEditView edt_content;
    private EditText edt_title;
    private RelativeLayout infoActionBar;
    private ImageView ivStatus;
    private ListView listView;
    private SmileyPicker smiley = null;
    private LinearLayout mContainer = null;
    private SuperToast superToast;

    /**
     * Index into stausImgArray, category and mapInfoCatagory2String; it starts at 0 so the first
     * category is preselected.
     */
    private int position = 0;
    /**
     * Where the camera is told to write its photo; onActivityResult reads it back, so it must be
     * set before the capture intent starts.
     */
    private String mCurrentPhotoPath;
    private SpannableString spannable;
    /**
     * Parallel to category and to the cases of mapInfoCatagory2String; all three need the same
     * twelve entries in the same order, or a selection can index past an array.
     */
    private int[] stausImgArray = new int[] {
        R.drawable.status_tongzhi,
        R.drawable.status_huodong,
        R.drawable.status_jiangzuo,
        R.drawable.status_shetuan,
        R.drawable.status_find,
        R.drawable.status_chedan,
        R.drawable.status_tuodan,
        R.drawable.status_yueme,
        R.drawable.status_bisai,
        R.drawable.status_shichang,
        R.drawable.status_help,
        R.drawable.status_chihuo
    };
    private String[] category = new String[] {
        "通知", "活动", "讲座", "社团",
        "寻物", "扯淡", "脱单", "约么",
        "比赛", "市场", "求助", "吃货"
    };

    private ChoiceMediaDialogFragment.ItemClickListener itemClickListener = new ChoiceMediaDialogFragment.ItemClickListener() {
        @Override
        public void onItemClick(View clickedView, int position) {
            // Item 0 launches the camera and item 1 a gallery picker; both results arrive in
            // onActivityResult under their request codes.
            switch (position)
            {
                case 0:
                    dispatchTakePictureIntent();
                    break;
                case 1:
                    Intent intentFromGallery = new Intent();
                    intentFromGallery.setType("image/*");
                    intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                    break;
            }
        }
    };
    /**
     * Built at instance creation with the listener above, so the same dialog instance is reused
     * each time the picture button is pressed.
     */
    ChoiceMediaDialogFragment choiceMediaDialogFragment = ChoiceMediaDialogFragment.newInstance(itemClickListener, false);

    /**
     * Turns a category index into the code sent with the post, for example 4 gives "xunwu". Any
     * index outside 0 to 11 falls through to default and returns an empty string.
     */
    private static String mapInfoCatagory2String(int catagory) {
        String cateogryStr = "";
        switch (catagory){
            case 0:
                cateogryStr = "tongzhi";
                break;
            case 1:
                cateogryStr = "huodong";
                break;
            case 2:
                cateogryStr = "jiangzuo";
                break;
            case 3:
                cateogryStr = "shetuan";
                break;
            case 4:
                cateogryStr = "xunwu";
                break;
            case 5:
                cateogryStr = "chedan";
                break;
            case 6:
                cateogryStr = "tuodan";
                break;
            case 7:
                cateogryStr = "yueme";
                break;
            case 8:
                cateogryStr = "bisai";
                break;
            case 9:
                cateogryStr = "shichang";
                break;
            case 10:
                cateogryStr = "qiuzu";
                break;
            case 11:
                cateogryStr = "chihuo";
                break;
            default:
                break;
        }

        return cateogryStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub_info);


        superToast = new SuperToast(this);
        superToast.setAnimations(SuperToast.Animations.FADE);
        superToast.setDuration(2750);
        superToast.setBackground(SuperToast.Background.WHITE);
        superToast.setTextColor(getResources().getColor(R.color.isu_all_black));
        superToast.setTextSize(14);
        findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_pub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // Title is checked before content, so with both empty only the title warning
                 // appears; nothing is sent until both are non-empty.
                 if(edt_title.getText().toString().isEmpty())
                 {
                     superToast.setText("标题不能为空");
                     superToast.show();
                 }
                 else if(edt_content.getText().toString().isEmpty())
                 {
                     superToast.setText("内容不能为空");
                     superToast.show();
                 }
                else {
                     // 提交活动数据
                      Intent intent = new Intent(PubInfoActivity.this, SendInfoService.class);
                      intent.putExtra("account",GlobalContext.getInstance().getAccountBean());
                      // The category goes out as its code string, not its index or display label.
                      intent.putExtra("category",mapInfoCatagory2String(position));
                      intent.putExtra("title",edt_title.getText().toString());
                      intent.putExtra("content",edt_content.getText().toString());

                      startService(intent);
                // Finishing right after startService leaves the upload to the service; this screen
                // does not wait for a result.
                finish();
            }
            }
        });
        final CategoryAdapter adapter = new CategoryAdapter();
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        // Matches the default position of 0 so icon and highlighted row agree before any tap.
        ivStatus.setImageResource(stausImgArray[0]);
        infoActionBar = (RelativeLayout) findViewById(R.id.infoActionBar);
        infoActionBar.setVisibility(View.GONE);
        mContainer = (LinearLayout) findViewById(R.id.container);
        edt_title = (EditText) findViewById(R.id.edt_title);
        // Focusing the title hides the action bar and the picker without asking for the keyboard,
        // since the emotion and picture actions apply only to the body.
        edt_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    infoActionBar.setVisibility(View.GONE);
                    hideSmileyPicker(false);
                }
            }
        });
        edt_content = (EmotionEditView) findViewById(R.id.edt_content);
        edt_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    infoActionBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // A tap on the body while the picker is open swaps it back for the keyboard.
        edt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSmileyPicker(true);
            }
        });

        smiley = (SmileyPicker) findViewById(R.id.smiley_picker);
        // Ties the picker to the body field so chosen emotions are inserted there.
        smiley.setEditText(this, edt_content);

        listView = (ListView) findViewById(R.id.list_category);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Storing the index and then notifying the adapter makes getView repaint the new
                // row green and the old one gray.
                PubInfoActivity.this.position = position;
                ivStatus.setImageResource(stausImgArray[position]);
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        findViewById(R.id.btn_emotion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(smiley.isShown()) {
                    hideSmileyPicker(true);
                } else {
                    showSmileyPicker();
                }
            }
        });
        findViewById(R.id.btn_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceMediaDialogFragment();
            }
        });
        findViewById(R.id.btn_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Steps the category list one row at a time: with rows 3 to 7 visible, up targets
                 // row 2 and down targets row 8.
                 listView.smoothScrollToPosition(listView.getFirstVisiblePosition() - 1);
            }
        });

        findViewById(R.id.btn_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(listView.getLastVisiblePosition() + 1);
            }
        });

        // On recreation the category and the camera path come back from the bundle, and the icon
        // and highlight are redrawn to match.
        if(savedInstanceState != null) {
            position = savedInstanceState.getInt("pos");
            mCurrentPhotoPath = savedInstanceState.getString("photoPath");
            ivStatus.setImageResource(stausImgArray[position]);
            adapter.notifyDataSetChanged();
            edt_content.restorePicAndEmotion();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pos",position);
        outState.putString("photoPath", mCurrentPhotoPath);
    }
    /**
     * Builds a fresh TextView on every call instead of reusing convertView, coloring the row green
     * only when it matches the selected position.
     */
    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return category.length;
        }

        @Override
        public Object getItem(int position) {
            return category[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(PubInfoActivity.this);
            tv.setText(category[position]);
            tv.setTextSize(13);
            // Each row is 70 dp tall, converted to pixels by Utility.dip2px.
            tv.setHeight(Utility.dip2px(PubInfoActivity.this,70));
            tv.setGravity(Gravity.CENTER);
            if(position == PubInfoActivity.this.position) {
                tv.setTextColor(getResources().getColor(R.color.isu_all_text_green));
            } else {
                tv.setTextColor(getResources().getColor(R.color.isu_all_text_gray));
            }
            return tv;
        }
    }

    private void showSmileyPicker(){
        // the picker is shown once the keyboard has finished hiding (via the ResultReceiver)
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        boolean showingKeyboard =
        ((InputMethodManager) GlobalContext.getInstance().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt_content.getWindowToken(),
            InputMethodManager.RESULT_UNCHANGED_SHOWN,
            new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    // The picker appears only once the keyboard reports hidden. It takes the
                    // keyboard height, or 230 dp when getKeyBoardHeight returns 0, so the layout
                    // does not jump.
                    if(resultCode == InputMethodManager.RESULT_HIDDEN || resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN){
                        smiley.getLayoutParams().height = getKeyBoardHeight() == 0 ? Utility.dip2px(PubInfoActivity.this,230) : getKeyBoardHeight();
                        smiley.setVisibility(View.VISIBLE);
                        // After the picker is up, the keyboard is kept hidden and later keyboard
                        // appearances resize the window instead of panning it.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }
            }
        );
        // When the hide request returns false, no result is awaited and the picker is sized and
        // shown at once.
        if(!showingKeyboard){
            smiley.getLayoutParams().height = getKeyBoardHeight() == 0 ? Utility.dip2px(this,230) : getKeyBoardHeight();
            smiley.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With showKeyBoard true, the picker is removed only after the keyboard reports shown, and
     * resizing is restored. With false, the picker is simply hidden and the keyboard left alone.
     */
    public void hideSmileyPicker(boolean showKeyBoard){
        if(showKeyBoard){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            edt_content.requestFocus();
            ((InputMethodManager) GlobalContext.getInstance().getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edt_content,
                InputMethodManager.RESULT_UNCHANGED_SHOWN,
                new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if(resultCode == InputMethodManager.RESULT_SHOWN || resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN){
                            smiley.setVisibility(View.GONE);
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        }
                    }
                }
            );
        } else {
            smiley.setVisibility(View.GONE);
        }
    }

    /**
     * Request codes that tell gallery and camera results apart in onActivityResult.
     */
    public static final int IMAGE_REQUEST_CODE = 0;
    public static final int CAMERA_REQUEST_CODE = 1;
    /* 调用系统的拍照功能*/
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no activity handles image capture or no upload file can be created.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = FileManager.generateUploadImageFile();
            if(photoFile != null) {
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
            }
        }
    }
    /**
     * Guards against being called before onCreate has set the body field.
     */
    public void addPic(String filepath) {
        if (edt_content != null) {
            edt_content.addPic(filepath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast is rebuilt with the same styling as in onCreate before being used for a
        // compression failure.
        superToast = new SuperToast(this);
        superToast.setAnimations(SuperToast.Animations.FADE);
        superToast.setDuration(2750);
        superToast.setBackground(SuperToast.Background.WHITE);
        superToast.setTextColor(getResources().getColor(R.color.isu_all_black));
        superToast.setTextSize(14);
            final GGProgressDialog progressDialog = GGProgressDialog.createDialog(this);
            // Gallery picks are compressed from their content Uri into a new upload file, with a
            // progress dialog shown from prepare until complete.
            if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                final File file = FileManager.generateUploadImageFile();
                CompressImage.compress(data.getData(), file, new CompressImageInterface() {
                    @Override
                    public void prepare() {
                        progressDialog.setMessage("图片压缩中...");
                        progressDialog.show();
                    }

                    @Override
                    public void progress(int curByte, int totalByte) {

                    }

                    @Override
                    public void complete(boolean isSuccess) {
                        if (isSuccess) {
                            addPic(file.getAbsolutePath());
                        } else {
                            superToast.setText("内存不足图片压缩失败，请重试");
                            superToast.show();
                        }
                        // The dialog is dismissed on success and on failure alike.
                        progressDialog.dismiss();
                    }
                });
            } else if (requestCode == PubInfoActivity.CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
                File file = FileManager.generateUploadImageFile();
                Bitmap bitmap = ImageUtility.readBitmapFromFile(mCurrentPhotoPath, 1270, 1270);
                ImageUtility.saveBitmapToFile(bitmap,file);
                addPic(file.getAbsolutePath());
            }
    }

    public void showChoiceMediaDialogFragment() {
        choiceMediaDialogFragment.show(getSupportFragmentManager(),"Choice Media Dialog Fragment");
    }

}
