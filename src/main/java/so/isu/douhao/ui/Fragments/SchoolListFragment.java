/*
 * Shows a list of school names in a ListView and returns the tapped one to the calling Activity as
 * the "School" extra with RESULT_OK, then finishes that Activity. The list comes from
 * setDataToShow, which may run before or after onActivityCreated builds the adapter. A
 * LoaderManager callback with id LOAD_SCHOOL runs SchoolListLoader; when it finishes, the returned
 * rows are copied into schoolListBean, the adapter is notified and the loader is destroyed.
 */
package so.isu.douhao.ui.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import so.isu.douhao.R;
import so.isu.douhao.bean.SchoolListBean;
import so.isu.douhao.ui.adapter.SchoolListAdapter;
import so.isu.douhao.ui.loader.SchoolListLoader;
import so.isu.douhao.util.abstracts.AsyncTaskLoaderResult;

/**
 *
 * 院系列表界面
 *
 */

public class SchoolListFragment  extends Fragment {

    private static final int LOAD_SCHOOL = 0;
    private ListView listview;
    private SchoolListAdapter adapter;
    /**
     * The list handed to the adapter; null until setDataToShow is called.
     */
    private List<String> data;
    private SchoolListBean schoolListBean = new SchoolListBean();

    public static SchoolListFragment newInstance() {
        SchoolListFragment fragment = new SchoolListFragment();
        return fragment;
    }

    public SchoolListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_list, container,
                false);
        buildLayout(inflater, view);
        return view;
    }

    protected void buildLayout(LayoutInflater inflater, View view) {
        listview = (ListView) view.findViewById(R.id.main_list_view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built from whatever list setDataToShow stored so far, which may still be null at this
        // point.
        adapter = new SchoolListAdapter(getActivity(),data);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The adapter item at the tapped position is cast to String and sent back to the
                // caller under the "School" key.
                intent.putExtra("School",(String) adapter.getItem(i));
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });
    }

    public void setDataToShow(List<String> data) {
        this.data = data;
        // Before onActivityCreated there is no adapter, so only the field is kept and used there;
        // afterwards a fresh adapter replaces the old one on the same ListView.
        if (adapter != null) {
            adapter = new SchoolListAdapter(getActivity(), data);
            listview.setAdapter(adapter);
        }
    }

    private void loadSchool(){
        // restartLoader discards any existing loader with this id and calls onCreateLoader for a
        // new one, so each call starts a fresh load.
        getLoaderManager().restartLoader(LOAD_SCHOOL,
                null, schoolAsyncTaskLoaderCallback);
    }

    protected LoaderManager.LoaderCallbacks<AsyncTaskLoaderResult<SchoolListBean>> schoolAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<AsyncTaskLoaderResult<SchoolListBean>>() {
        @Override
        public Loader<AsyncTaskLoaderResult<SchoolListBean>> onCreateLoader(
                int id, Bundle args) {
            return new SchoolListLoader(getActivity());
        }

        @Override
        public void onLoadFinished(
                Loader<AsyncTaskLoaderResult<SchoolListBean>> loader,
                AsyncTaskLoaderResult<SchoolListBean> result) {
            if (loader != null) {
                switch (loader.getId()) {
                    case LOAD_SCHOOL:
                        // Copies the loaded rows into schoolListBean before telling the adapter
                        // the data changed.
                        schoolListBean.setRows(result.data.getRows());
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                // Destroying the loader once its result is handled keeps the LoaderManager from
                // delivering that result again.
                getLoaderManager().destroyLoader(loader.getId());
            }
        }

        @Override
        public void onLoaderReset(
                Loader<AsyncTaskLoaderResult<SchoolListBean>> loader) {

        }
    };

}
