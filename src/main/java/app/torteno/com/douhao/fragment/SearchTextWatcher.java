/*
 * Searches the local greenDAO database by substring on every text change, in four tables:
 * countries, provinces, cities and schools. It then shows the matched names in the fragment's
 * list. If the typed text matches fragment.pattern in full, the AlternateName column is searched;
 * otherwise the Name column is. Each hit becomes a SearchAreaInformationBean holding the id, the
 * name and a type label, stored in fragment.results in the same order as the displayed names.
 * beforeTextChanged keeps the prior results list in fragment.previousResults for the item-click
 * listener.
 */
package app.torteno.com.douhao.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.dao.CityEntity;
import app.torteno.com.douhao.dao.CityDao;
import app.torteno.com.douhao.dao.Country;
import app.torteno.com.douhao.dao.CountryDao;
import app.torteno.com.douhao.dao.Province;
import app.torteno.com.douhao.dao.ProvinceDao;
import app.torteno.com.douhao.dao.School;
import app.torteno.com.douhao.dao.SchoolDao;
import app.torteno.com.douhao.pojo.SearchAreaInformationBean;
import app.torteno.com.douhao.tool.InitApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {

    final InformationFragment fragment;

    SearchTextWatcher(InformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only the reference is copied, but onTextChanged then assigns a new list rather than
        // clearing this one, so previousResults keeps the old entries.
        fragment.previousResults = fragment.results;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // search the local database; the pattern decides which name column is matched
        ArrayList<String> list = new ArrayList<>();
        // The matcher is stored on the fragment, and matches() needs the whole text to fit the
        // pattern, not just part of it.
        fragment.matcher = fragment.pattern.matcher(s.toString());
        boolean b = fragment.matcher.matches();
        // A fresh list on each change keeps previousResults pointing at the earlier list.
        fragment.results = new ArrayList<>();

        try {
            if (b) {
                QueryBuilder builder = InitApplication.daoSession.getCountryDao().queryBuilder();
                // The text is wrapped in % signs, so typing "an" becomes "%an%" and matches any
                // name containing "an". Any % or _ typed by the user also acts as a LIKE wildcard.
                builder.where(CountryDao.Properties.AlternateName.like("%" + s.toString() + "%"));
                ArrayList<Country> cacheRecords = (ArrayList<Country>) builder.limit(30).list();
                // Calling builder.list() runs the query again with the limit of 30 still set on
                // the builder, so the bound matches cacheRecords' size while the data is
                // unchanged.
                for (int i = 0; i < builder.list().size(); i++) {
                    SearchAreaInformationBean areaInformationBean = new SearchAreaInformationBean();
                    areaInformationBean.setId(cacheRecords.get(i).getId());
                    areaInformationBean.setName(cacheRecords.get(i).getAlternateName());
                    // This label reaches the click listener's "typeName" entry and tells the four
                    // tables apart.
                    areaInformationBean.setType("COUNTRY");
                    // The display names go into a parallel list, so list index i and results index
                    // i describe the same row.
                    list.add(cacheRecords.get(i).getAlternateName());
                    fragment.results.add(areaInformationBean);


                }
                // Provinces follow countries, so the on-screen order is always countries,
                // provinces, cities, then schools.
                QueryBuilder builder1 = InitApplication.daoSession.getProvinceDao().queryBuilder();
                builder1.where(ProvinceDao.Properties.AlternateName.like("%" + s.toString() + "%"));
                ArrayList<Province> cacheRecords1 = (ArrayList<Province>) builder1.limit(30).list();
                for (int i = 0; i < builder1.list().size(); i++) {
                    SearchAreaInformationBean areaInformationBean = new SearchAreaInformationBean();
                    areaInformationBean.setId(cacheRecords1.get(i).getId());
                    areaInformationBean.setName(cacheRecords1.get(i).getAlternateName());
                    areaInformationBean.setType("PROVINCE");
                    list.add(cacheRecords1.get(i).getAlternateName());
                    fragment.results.add(areaInformationBean);


                }
                // Cities are capped at 30 rows, like countries and provinces.
                QueryBuilder builder2 = InitApplication.daoSession.getCityDao().queryBuilder();
                builder2.where(CityDao.Properties.AlternateName.like("%" + s.toString() + "%"));
                ArrayList<CityEntity> cacheRecords2 = (ArrayList<CityEntity>) builder2.limit(30).list();
                for (int i = 0; i < builder2.list().size(); i++) {
                    SearchAreaInformationBean areaInformationBean = new SearchAreaInformationBean();
                    areaInformationBean.setId(cacheRecords2.get(i).getId());
                    areaInformationBean.setName(cacheRecords2.get(i).getAlternateName());
                    areaInformationBean.setType("CITY");
                    list.add(cacheRecords2.get(i).getAlternateName());
                    fragment.results.add(areaInformationBean);


                }
                QueryBuilder builder3 = InitApplication.daoSession.getSchoolDao().queryBuilder();
                builder3.where(SchoolDao.Properties.AlternateName.like("%" + s.toString() + "%"));
                // Schools allow 50 rows, so one search shows at most 30 + 30 + 30 + 50 = 140
                // entries.
                ArrayList<School> cacheRecords3 = (ArrayList<School>) builder3.limit(50).list();
                for (int i = 0; i < builder3.list().size(); i++) {
                    SearchAreaInformationBean areaInformationBean = new SearchAreaInformationBean();
                    areaInformationBean.setId(cacheRecords3.get(i).getId());
                    areaInformationBean.setName(cacheRecords3.get(i).getAlternateName());
                    areaInformationBean.setType("SCHOOL");
                    list.add(cacheRecords3.get(i).getAlternateName());
                    fragment.results.add(areaInformationBean);


                }
            } else {
                QueryBuilder builder = InitApplication.daoSession.getCountryDao().queryBuilder();
                // This branch runs when the text does not fully match the pattern, and it searches
                // the Name column instead.
                builder.where(CountryDao.Properties.Name.like("%" + s.toString() + "%"));
                ArrayList<Country> cacheRecords = (ArrayList<Country>) builder.limit(30).list();
                for (int i = 0; i < builder.list().size(); i++) {
                    SearchAreaInformationBean areaInformationBean = new SearchAreaInformationBean();
                    areaInformationBean.setId(cacheRecords.get(i).getId());
                    areaInformationBean.setName(cacheRecords.get(i).getName());
                    areaInformationBean.setType("COUNTRY");
                    list.add(cacheRecords.get(i).getName());
                    fragment.results.add(areaInformationBean);


                }
                QueryBuilder builder1 = InitApplication.daoSession.getProvinceDao().queryBuilder();
                builder1.where(ProvinceDao.Properties.Name.like("%" + s.toString() + "%"));
                ArrayList<Province> cacheRecords1 = (ArrayList<Province>) builder1.limit(30).list();
                for (int i = 0; i < builder1.list().size(); i++) {
                    SearchAreaInformationBean areaInformationBean = new SearchAreaInformationBean();
                    areaInformationBean.setId(cacheRecords1.get(i).getId());
                    areaInformationBean.setName(cacheRecords1.get(i).getName());
                    areaInformationBean.setType("PROVINCE");
                    list.add(cacheRecords1.get(i).getName());
                    fragment.results.add(areaInformationBean);


                }
                QueryBuilder builder2 = InitApplication.daoSession.getCityDao().queryBuilder();
                builder2.where(CityDao.Properties.Name.like("%" + s.toString() + "%"));
                ArrayList<CityEntity> cacheRecords2 = (ArrayList<CityEntity>) builder2.limit(30).list();
                for (int i = 0; i < builder2.list().size(); i++) {
                    SearchAreaInformationBean areaInformationBean = new SearchAreaInformationBean();
                    areaInformationBean.setId(cacheRecords2.get(i).getId());
                    areaInformationBean.setName(cacheRecords2.get(i).getName());
                    areaInformationBean.setType("CITY");
                    list.add(cacheRecords2.get(i).getName());
                    fragment.results.add(areaInformationBean);


                }
                QueryBuilder builder3 = InitApplication.daoSession.getSchoolDao().queryBuilder();
                builder3.where(SchoolDao.Properties.Name.like("%" + s.toString() + "%"));
                ArrayList<School> cacheRecords3 = (ArrayList<School>) builder3.limit(50).list();
                for (int i = 0; i < builder3.list().size(); i++) {
                    SearchAreaInformationBean areaInformationBean = new SearchAreaInformationBean();
                    areaInformationBean.setId(cacheRecords3.get(i).getId());
                    areaInformationBean.setName(cacheRecords3.get(i).getName());
                    areaInformationBean.setType("SCHOOL");
                    list.add(cacheRecords3.get(i).getName());
                    fragment.results.add(areaInformationBean);


                }
            }
        } catch (Exception e) {
            // Any exception is only printed; the rows gathered before it stay in list and results
            // and are still shown.
            e.printStackTrace();
        }
        // A new adapter is built on each keystroke and replaces the old one, using the
        // item_textview_search layout for the names.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getContext(), R.layout.item_textview_search, list);
        fragment.listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
