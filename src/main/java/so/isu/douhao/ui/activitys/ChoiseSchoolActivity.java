/*
 * School chooser that loads a map from each school name to a second search string, lists every
 * name in a SchoolListFragment, and narrows the list as the user types in the filter field. The
 * full name list is kept in data and the filtered list in dataShow. dataShow is cleared and
 * refilled in place on every text change and then handed to the fragment again. The close button
 * returns RESULT_OK with an empty School extra.
 */
package so.isu.douhao.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import so.isu.douhao.R;
import so.isu.douhao.ui.Fragments.SchoolListFragment;
import so.isu.douhao.ui.flatui.views.FlatEditText;
import so.isu.douhao.util.AndroidBug5497Workaround;
import so.isu.douhao.util.SchoolListDownloadHelper;

public class ChoiseSchoolActivity extends FragmentActivity {

    private FlatEditText edt_schoolfilter;
    private SchoolListFragment fragment;
    private List<String> data = new ArrayList<String>();
    private List<String> dataShow = new ArrayList<String>();
    private ImageButton btn_close;
    /**
     * Keys are school names; each value is the string the lowercased filter text is matched
     * against.
     */
    private Map<String, String> maps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choise_school);
        maps = SchoolListDownloadHelper.readSchoolPyListMaps();
        AndroidBug5497Workaround.assistActivity(this);
        btn_close = (ImageButton) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // An empty School value with RESULT_OK marks that the user closed the screen
                // without choosing.
                intent.putExtra("School", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        edt_schoolfilter = (FlatEditText) findViewById(R.id.edt_filterschool);
        fragment = SchoolListFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.add(R.id.ChiceSchoolfragment, fragment).commit();

        // data is filled from the map's key set, so the list order follows the map's iteration
        // order.
        data.addAll(maps.keySet());
        dataShow.addAll(data);
        // The same dataShow list object is passed again after every filter run in
        // afterTextChanged.
        fragment.setDataToShow(dataShow);


        edt_schoolfilter.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable edt) {
                dataFilter(edt.toString());
                fragment.setDataToShow(dataShow);
            }
        });
    }

    // 按名称或拼音过滤学校列表
    private void dataFilter(String word) {
        // A name is kept if it contains the typed text unchanged, or if its map value contains the
        // lowercased text. For example, typing "BJ" checks names for "BJ" and values for "bj".
        // Empty text matches every name and restores the full list.
        int listsize = data.size();
        dataShow.clear();
        for (int i = 0; i < listsize; i++) {
            String name = data.get(i);
            if (name.contains(word))
                dataShow.add(name);
            else if (maps.get(name).contains(word.toLowerCase()))
                dataShow.add(name);
        }
    }


}
