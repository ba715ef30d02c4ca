/*
 * Builds one greenDAO session over an open SQLiteDatabase and creates a DAO for each of eight
 * entity tables. The constructor works in three fixed steps. First it copies each DAO's shared
 * DaoConfig and gives the copy an identity scope of the requested type. Then it builds each DAO
 * from that copy and this session. Last, it registers each DAO under an entity class so the
 * inherited session methods can find it by entity type. All fields are final and set once, and six
 * of the eight DAOs have getters here.
 */
package app.torteno.com.douhao.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs from daoConfigMap; each carries the identity scope created
     * in the constructor.
     */
    private final DaoConfig countryProperties;
    private final DaoConfig provinceProperties;
    private final DaoConfig cityProperties;
    private final DaoConfig schoolProperties;
    private final DaoConfig informationCacheProperties;
    private final DaoConfig informationReviewListProperties;
    private final DaoConfig informationReviewAtListProperties;
    private final DaoConfig informationPictureListProperties;

    private final CountryDao countryDao;
    private final ProvinceDao provinceDao;
    private final CityDao cityDao;
    private final SchoolDao schoolDao;
    private final InformationCacheDao informationCacheDao;
    private final InformationReviewListDao informationReviewListDao;
    private final InformationReviewAtListDao informationReviewAtListDao;
    private final InformationPictureListDao informationPictureListDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType daoConfig,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the eight DAO classes, or get returns null and
        // the clone call throws. Cloning keeps initIdentityScope from changing the config stored
        // in the shared map.
        countryProperties = daoConfigMap.get(CountryDao.class).clone();
        countryProperties.initIdentityScope(daoConfig);
        provinceProperties = daoConfigMap.get(ProvinceDao.class).clone();
        provinceProperties.initIdentityScope(daoConfig);
        cityProperties = daoConfigMap.get(CityDao.class).clone();
        cityProperties.initIdentityScope(daoConfig);
        schoolProperties = daoConfigMap.get(SchoolDao.class).clone();
        schoolProperties.initIdentityScope(daoConfig);
        informationCacheProperties = daoConfigMap.get(InformationCacheDao.class).clone();
        informationCacheProperties.initIdentityScope(daoConfig);
        informationReviewListProperties = daoConfigMap.get(InformationReviewListDao.class).clone();
        informationReviewListProperties.initIdentityScope(daoConfig);
        informationReviewAtListProperties = daoConfigMap.get(InformationReviewAtListDao.class).clone();
        informationReviewAtListProperties.initIdentityScope(daoConfig);
        informationPictureListProperties = daoConfigMap.get(InformationPictureListDao.class).clone();
        informationPictureListProperties.initIdentityScope(daoConfig);

        // Each DAO is built only after its config has its identity scope, and it receives this
        // session.
        countryDao = new CountryDao(countryProperties, this);
        provinceDao = new ProvinceDao(provinceProperties, this);
        cityDao = new CityDao(cityProperties, this);
        schoolDao = new SchoolDao(schoolProperties, this);
        informationCacheDao = new InformationCacheDao(informationCacheProperties, this);
        informationReviewListDao = new InformationReviewListDao(informationReviewListProperties, this);
        informationReviewAtListDao = new InformationReviewAtListDao(informationReviewAtListProperties, this);
        informationPictureListDao = new InformationPictureListDao(informationPictureListProperties, this);

        // Registration keys each DAO by entity class. InformationCache is keyed to the
        // review-at-list DAO. The review-list and picture-list DAOs have no getters, so they are
        // reachable only through this registration.
        registerDao(Country.class, countryDao);
        registerDao(Province.class, provinceDao);
        registerDao(CityEntity.class, cityDao);
        registerDao(School.class, schoolDao);
        registerDao(InformationCacheEntity.class, informationCacheDao);
        registerDao(InformationReviewList.class, informationReviewListDao);
        registerDao(InformationCache.class, informationReviewAtListDao);
        registerDao(InformationPictureList.class, informationPictureListDao);
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public ProvinceDao getProvinceDao() {
        return provinceDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public SchoolDao getSchoolDao() {
        return schoolDao;
    }

    public InformationCacheDao getInformationCacheDao() {
        return informationCacheDao;
    }

    /**
     * InformationCache.setDaoSession takes its DAO from this getter.
     */
    public InformationReviewAtListDao getInformationReviewAtListDao() {
        return informationReviewAtListDao;
    }
}
