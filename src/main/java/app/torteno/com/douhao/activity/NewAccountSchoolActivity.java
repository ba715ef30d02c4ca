/*
 * Lets the user pick a school while creating an account and passes that choice on to the next
 * sign-up screen. The screen opens fullscreen and reads the launching extras; when present, they
 * preset the selected school and prefill the search field. Typing in the search field is handled
 * by a text watcher given this activity, and the results list is filled through the adapter's
 * setSchools. The Next button moves on only once a nonzero school id is held, and carries the id
 * and name forward in the extras. Touch handlers dim the buttons while pressed, and a touch on the
 * background hides the keyboard.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.dao.School;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.KeyboardUtil;

import com.lifecycle.tracker.LifecycleTracker;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewAccountSchoolActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    Pattern pattern;
    Matcher matcher;

    TextView backText, nextText;
    ImageView backImage;
    EditText searchInput;
    RelativeLayout rootLayout;

    SchoolListAdapter adapter;
    RecyclerView schoolList;
    LinearLayoutManager layoutManager;

    Bundle intentExtras;
    /**
     * Zero means no school has been chosen; Next refuses to continue and shows a toast while it
     * stays 0.
     */
    int schoolId = 0;
    String schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is built for the full
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_account_school);
        // Null when the screen is started without extras; initViews and onClick both branch on
        // this.
        intentExtras = getIntent().getExtras();

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleTracker.onResume(this);
    }

    private void initViews() {
        pattern = Pattern.compile("^[A-Za-z]+$");
        backText = (TextView) findViewById(R.id.textView_back);
        backText.setOnClickListener(this);
        backText.setOnTouchListener(this);
        nextText = (TextView) findViewById(R.id.textView_next);
        nextText.setOnClickListener(this);
        nextText.setOnTouchListener(this);

        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnClickListener(this);
        backImage.setOnTouchListener(this);

        searchInput = (EditText) findViewById(R.id.editText_search);
        // The watcher is registered before the extras are applied below, so the setText prefill
        // also reaches it.
        searchInput.addTextChangedListener(new SchoolSearchWatcher(this));

        adapter = new SchoolListAdapter();
        schoolList = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        schoolList.setLayoutManager(layoutManager);
        // Item changes never resize the RecyclerView itself, which lets it skip re-measuring on
        // updates.
        schoolList.setHasFixedSize(true);
        schoolList.setAdapter(adapter);

        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout_root);
        rootLayout.setOnTouchListener(this);

        // A missing "school" key reads as 0 from getInt. So an extras bundle holding only a name
        // still leaves Next blocked.
        if (intentExtras != null) {
            schoolId = intentExtras.getInt("school");
            schoolName = intentExtras.getString("schoolName");
            searchInput.setText(schoolName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_back:
                finish();
                break;
            case R.id.textView_next:
                if (schoolId != 0) {
                    Intent intent = new Intent(this, NewAccountClassActivity.class);
                    // With no incoming bundle, both keys go straight onto the intent. Otherwise
                    // the incoming bundle is reused, so keys from earlier steps travel along and
                    // only "school" and "schoolName" are overwritten.
                    if (intentExtras == null) {
                        intent.putExtra("school", schoolId);
                        intent.putExtra("schoolName", schoolName);
                    } else {
                        intentExtras.putInt("school", schoolId);
                        intentExtras.putString("schoolName", schoolName);
                        intent.putExtras(intentExtras);
                    }
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getString(R.string.toast_enter_school), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN drops the view to half alpha, and UP or CANCEL restores it. CANCEL covers a
        // finger that slides off, which would otherwise leave the view dimmed.
        switch (v.getId()) {
            case R.id.imageView_back:
                if (event.getAction() == MotionEvent.ACTION_DOWN) backImage.setAlpha(0.5f);
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                    backImage.setAlpha(1.0f);
                break;
            case R.id.textView_back:
                if (event.getAction() == MotionEvent.ACTION_DOWN) backText.setAlpha(0.5f);
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                    backText.setAlpha(1.0f);
                break;
            case R.id.textView_next:
                if (event.getAction() == MotionEvent.ACTION_DOWN) nextText.setAlpha(0.5f);
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                    nextText.setAlpha(1.0f);
                break;
            case R.id.relativeLayout_root:
                // KeyboardUtil.hideKeyboard is called with the touched root view and this
                // activity.
                if (event.getAction() == MotionEvent.ACTION_DOWN) KeyboardUtil.hideKeyboard(v, this);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the click listeners still receive
        // onClick after the press feedback.
        return false;
    }

    /**
     * Feeds School entries to the RecyclerView. The list starts empty and holds whatever
     * setSchools last supplied.
     */
    class SchoolListAdapter extends RecyclerView.Adapter<SchoolListAdapter.SchoolViewHolder> {

        ArrayList<School> schools;
        /**
         * A reference to the enclosing activity, held by the adapter that the item listeners
         * receive.
         */
        final NewAccountSchoolActivity activity = NewAccountSchoolActivity.this;

        /**
         * Replaces the whole list and redraws every row. A null list shows zero rows.
         */
        public void setSchools(ArrayList<School> schools) {
            this.schools = schools;
            notifyDataSetChanged();
        }

        @Override
        public SchoolViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SchoolViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_schoollist, null));
        }

        @Override
        public void onBindViewHolder(SchoolViewHolder schoolViewHolder, int i) {
            schoolViewHolder.nameText.setText(schools.get(i).getLocalizedName());
            // Fresh listeners are made on every bind. Each one captures the position i it was
            // bound at, along with this adapter.
            schoolViewHolder.itemLayout.setOnClickListener(new SchoolItemClickListener(this, i));
            schoolViewHolder.itemLayout.setOnTouchListener(new AlphaTouchListener(this));
        }

        @Override
        public int getItemCount() {
            // Before the first setSchools call, schools is null, so the list shows nothing.
            return schools != null ? schools.size() : 0;
        }

        class SchoolViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;
            LinearLayout itemLayout;

            public SchoolViewHolder(View itemView) {
                super(itemView);

                nameText = (TextView) itemView.findViewById(R.id.textView);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            }
        }
    }

}
