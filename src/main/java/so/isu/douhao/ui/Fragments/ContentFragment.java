/*
 * Shows a pull-to-refresh list of info entries that are fetched page by page through a loader, and
 * opens a detail screen for a tapped row. A refresh sets the page to 1 and restarts loader
 * LOAD_INFO, whose result replaces the contents of the shared InfoListBean. Pulling for more
 * raises the page and restarts LOAD_NEXT_INFO, whose result is appended. Both requests read the
 * category, filter and key fields, which loadContext(String, String, String) updates. The detail
 * screen hands back edited beans, which are written into the list at the tapped position.
 */
package so.isu.douhao.ui.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import so.isu.douhao.R;
import so.isu.douhao.bean.IfGoodsBean;
import so.isu.douhao.bean.InfoBean;
import so.isu.douhao.bean.InfoListBean;
import so.isu.douhao.ui.activitys.InfoDetailActivity;
import so.isu.douhao.ui.adapter.InfoListBeanAdapter;
import so.isu.douhao.ui.loader.InfoListLoader;
import so.isu.douhao.ui.ptr.PullToRefreshView;
import so.isu.douhao.ui.supertoasts.SuperToast;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.abstracts.AsyncTaskLoaderResult;

public class ContentFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Loader ids; onLoadFinished switches on them to decide between replacing the list and
     * appending to it.
     */
    private static final int LOAD_INFO = 0x00;
    private static final int LOAD_NEXT_INFO = 0x01;
    /**
     * Page size sent as the "rows" argument of every request.
     */
    private static final int ROWS = 20;

    private ListView listview;
    private PullToRefreshView pullToRefreshView;

    /**
     * The adapter holds this same instance, so results are copied into it rather than assigned,
     * and each change is followed by notifyDataSetChanged.
     */
    private InfoListBean infoListBean = new InfoListBean();
    private InfoListBeanAdapter adapter;

    private String category = "", filter = "", key = "";
    /**
     * 1-based page number of the most recently requested page.
     */
    private int pager = 1;

    protected LoaderManager.LoaderCallbacks<AsyncTaskLoaderResult<InfoListBean>> infoAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<AsyncTaskLoaderResult<InfoListBean>>() {
        @Override
        public Loader<AsyncTaskLoaderResult<InfoListBean>> onCreateLoader(int id, Bundle args) {
            // The keys read here must match the ones put by loadContext and loadNextContext. args
            // is never null because both of those always pass a bundle.
            return new InfoListLoader(getActivity(), args.getString("rows"), args.getString("page"), args.getString("category"), args.getString("areaColumn"), args.getString("areaKey"), "", args.getString("sort"), args.getString("order"), args.getString("userId"));
        }

        @Override
        public void onLoadFinished(Loader<AsyncTaskLoaderResult<InfoListBean>> loader, AsyncTaskLoaderResult<InfoListBean> data) {
            switch (loader.getId()) {
                case LOAD_INFO:
                    // A null result leaves the list untouched, but the refresh indicator below is
                    // still turned off.
                    if (data != null && data.data != null) {
                        // An empty first page clears both lists, so a filter with no matches shows
                        // an empty list instead of the old rows.
                        if (data.data.getSize() != 0) {
                            infoListBean.setRows(data.data.getRows());
                            infoListBean.setOther(data.data.getOther());
                            adapter.notifyDataSetChanged();
                        } else {
                            infoListBean.getRows().clear();
                            infoListBean.getOther().clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    pullToRefreshView.setRefreshing(false);
                    break;
                case LOAD_NEXT_INFO:
                    if (data != null && data.data != null) {
                        // Rows and their matching "other" entries are appended together, so the
                        // two lists stay aligned by index.
                        if (data.data.getSize() != 0) {
                            infoListBean.addRows(data.data.getRows());
                            infoListBean.addOther(data.data.getOther());
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty next page only shows a toast for 2750 ms and keeps the rows
                            // already shown.
                            SuperToast builder = SuperToast.create(getActivity(), "暂无更多信息啦~~", 2750);
                            builder.show();
                        }
                    }
                    if (data == null || data.data == null || data.data.getSize() == 0) {
                        pager--;
                    }
                    pullToRefreshView.setLoading(false);
                    break;
            }
            // The loader is dropped once its result is handled, so each request builds a fresh
            // InfoListLoader through onCreateLoader.
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onLoaderReset(Loader<AsyncTaskLoaderResult<InfoListBean>> loader) {

        }
    };

    public static ContentFragment newInstance() {
        ContentFragment fragment = new ContentFragment();
        return fragment;
    }

    public ContentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        buildLayout(inflater, view);
        return view;
    }

    /**
     * Finds the two views in the inflated layout. It must run before onActivityCreated, which uses
     * both of them.
     */
    protected void buildLayout(LayoutInflater inflater, View view) {
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.ptr_frame);
        listview = (ListView) view.findViewById(R.id.list_view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created here, once the activity exists and the views have been found by
        // buildLayout.
        adapter = new InfoListBeanAdapter(getActivity(), infoListBean);
        listview.setAdapter(adapter);

        pullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from page 1, and its result replaces the whole
                // list.
                pager = 1;
                loadContext();
            }

            @Override
            public void onLoading() {
                // The page is advanced before the request and is stepped back after a failed or
                // empty page. The next pull then asks for that same page again.
                pager++;
                loadNextContext();
            }
        });

        // Shows the refresh indicator as soon as the screen starts.
        pullToRefreshView.setRefreshing(true);

        listview.setOnItemClickListener(this);
    }

    /**
     * Differs from loadNextContext only in the loader id, and that id alone decides whether the
     * result replaces the list or is appended. The user id is taken from the account held in
     * GlobalContext.
     */
    private void loadContext() {
        Bundle bundle = new Bundle();
        bundle.putString("rows", String.valueOf(ROWS));
        bundle.putString("page", String.valueOf(pager));
        bundle.putString("category", category);
        bundle.putString("areaColumn", filter);
        bundle.putString("areaKey", key);
        bundle.putString("sort", "pub_time");
        bundle.putString("order", "desc");
        bundle.putString("userId", GlobalContext.getInstance().getAccountBean().getId());
        getLoaderManager().restartLoader(LOAD_INFO, bundle, infoAsyncTaskLoaderCallback);
    }

    private void loadNextContext() {
        Bundle bundle = new Bundle();
        bundle.putString("rows", String.valueOf(ROWS));
        bundle.putString("page", String.valueOf(pager));
        bundle.putString("category", category);
        bundle.putString("areaColumn", filter);
        bundle.putString("areaKey", key);
        bundle.putString("sort", "pub_time");
        bundle.putString("order", "desc");
        bundle.putString("userId", GlobalContext.getInstance().getAccountBean().getId());
        getLoaderManager().restartLoader(LOAD_NEXT_INFO, bundle, infoAsyncTaskLoaderCallback);
    }

    /**
     * Triggers a refresh only when at least one of the three values differs from the current one.
     * For example, calling it twice with the same category, filter and key refreshes once. The
     * view must already be created, because pullToRefreshView is used here.
     */
    public void loadContext(String category, String filter, String key) {
        if (!this.category.equals(category)
                || !this.filter.equals(filter)
                || !this.key.equals(key)) {
            this.category = category;
            this.filter = filter;
            this.key = key;
            pullToRefreshView.setRefreshing(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
        // Position i indexes both the rows list and the parallel "other" list. The "other" entry
        // is cast to Parcelable so it can go into the intent.
        intent.putExtra("info_bean", infoListBean.getItem(i));
        intent.putExtra("ifgood_bean", (Parcelable) infoListBean.getOther().get(i));
        intent.putExtra("outside_adapter", i);
        // Request code 0x00 is the one onActivityResult checks for.
        startActivityForResult(intent, 0x00);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x00 && data != null) {
            InfoBean infoBean = data.getParcelableExtra("info_bean");
            IfGoodsBean ifGoodsBean = data.getParcelableExtra("ifgood_bean");
            // Falls back to position 0 if the result carries no position.
            int index = data.getIntExtra("outside_adapter", 0);

            // Both beans are put back at the same position, so the rows list and the "other" list
            // stay parallel.
            infoListBean.getRows().set(index, infoBean);
            infoListBean.getOther().set(index, ifGoodsBean);
            adapter.notifyDataSetChanged();
        }
    }
}
