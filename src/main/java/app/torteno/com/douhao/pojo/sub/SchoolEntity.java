/*
 * Models a school record: an id, level, creation and modification times, a deletion flag, names
 * keyed by location, and a nested address of country, province and city. Apart from getSchoolName,
 * every member is a plain setter or getter; getSchoolName picks one name from the school-level
 * list using the default locale. The nested types are non-static inner classes, so each instance
 * is built from, and holds a reference to, an enclosing instance. Each level declares its own
 * NameByLocationEntity, so the four name types are distinct and not interchangeable.
 */
package app.torteno.com.douhao.pojo.sub;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class SchoolEntity implements Serializable {
    private AddressEntity address;
    private int level;
    /**
     * initializeDate and lastModifyDate are primitive longs, so an unset value reads as 0 rather
     * than null.
     */
    private long initializeDate;
    /**
     * Must be non-null before getSchoolName runs, and an entry with a null location makes that
     * method throw NullPointerException.
     */
    private List<NameByLocationEntity> nameByLocation;
    private boolean isDelete;
    private int id;
    private long lastModifyDate;

    public void setAddress(AddressEntity address) {
        this.address = address;
    }


    public void setLevel(int level) {
        this.level = level;
    }

    public void setInitializeDate(long initializeDate) {
        this.initializeDate = initializeDate;
    }

    public void setNameByLocation(List<NameByLocationEntity> nameByLocation) {
        this.nameByLocation = nameByLocation;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastModifyDate(long lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    public AddressEntity getAddress() {
        return address;
    }

    public int getLevel() {
        return level;
    }

    public long getInitializeDate() {
        return initializeDate;
    }

    public List<NameByLocationEntity> getNameByLocation() {
        return nameByLocation;
    }

    public boolean isIsDelete() {
        return isDelete;
    }

    public int getId() {
        return id;
    }

    public long getLastModifyDate() {
        return lastModifyDate;
    }

    // Name for the device locale ("language-country") if non-empty, otherwise the "en" name, otherwise "".
    public String getSchoolName() {
        // Builds a key such as "zh-CN"; when the default locale has no country, getCountry returns
        // an empty string and the key ends in a hyphen, such as "en-", which cannot match a plain
        // "en" entry.
        String mLocation = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        // First pass: returns the earliest entry whose location equals the key exactly and whose
        // name is not empty; a match with an empty name is skipped and the search goes on.
        for (int i = 0; i < nameByLocation.size(); i++) {
            if (nameByLocation.get(i).getLocation().equals(mLocation)
                    && !nameByLocation.get(i).getName().equals("")) {
                return nameByLocation.get(i).getName();
            }
        }
        // Second pass: returns the first "en" entry's name with no empty check. With key "fr-FR"
        // and entries ("zh-CN","A") and ("en","B"), the first pass finds nothing and this pass
        // returns "B".
        for (int i = 0; i < nameByLocation.size(); i++) {
            if (nameByLocation.get(i).getLocation().equals("en")) {
                return nameByLocation.get(i).getName();
            }
        }
        // Reached only when no entry matched the key with a non-empty name and no entry has
        // location "en", which includes an empty list.
        return "";
    }

    /**
     * The name type that getSchoolName reads; the address levels use their own classes with the
     * same name.
     */
    public class NameByLocationEntity implements Serializable {
        private String name;
        private String location;

        public void setName(String name) {
            this.name = name;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getName() {
            return name;
        }

        public String getLocation() {
            return location;
        }

    }

    /**
     * Groups the school's country, province and city with a free-text desc; each part is null
     * until set.
     */
    public class AddressEntity implements Serializable {
        private CountryEntity country;
        private ProvinceEntity province;
        private CityEntity city;
        private String desc;

        public void setCountry(CountryEntity country) {
            this.country = country;
        }

        public void setProvince(ProvinceEntity province) {
            this.province = province;
        }

        public void setCity(CityEntity city) {
            this.city = city;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public CountryEntity getCountry() {
            return country;
        }

        public ProvinceEntity getProvince() {
            return province;
        }

        public CityEntity getCity() {
            return city;
        }

        public String getDesc() {
            return desc;
        }

        public class CityEntity implements Serializable {
            private int geoId;
            /**
             * Inside CityEntity this name resolves to CityEntity's own nested class, which shadows
             * SchoolEntity.NameByLocationEntity, so getSchoolName cannot be used on city names.
             */
            private List<NameByLocationEntity> nameByLocation;

            public void setNameByLocation(List<NameByLocationEntity> nameByLocation) {
                this.nameByLocation = nameByLocation;
            }

            public void setGeoId(int geoId) {
                this.geoId = geoId;
            }

            public List<NameByLocationEntity> getNameByLocation() {
                return nameByLocation;
            }

            public int getGeoId() {
                return geoId;
            }

            public class NameByLocationEntity implements Serializable {
                private String name;
                private String location;

                public void setName(String name) {
                    this.name = name;
                }

                public void setLocation(String location) {
                    this.location = location;
                }

                public String getName() {
                    return name;
                }

                public String getLocation() {
                    return location;
                }

            }
        }

        public class CountryEntity implements Serializable {
            private String countryIsoCode;
            private int geoId;
            /**
             * Resolves to CountryEntity.NameByLocationEntity, a type separate from the city and
             * province ones.
             */
            private List<NameByLocationEntity> nameByLocation;

            public void setCountryIsoCode(String countryIsoCode) {
                this.countryIsoCode = countryIsoCode;
            }

            public void setNameByLocation(List<NameByLocationEntity> nameByLocation) {
                this.nameByLocation = nameByLocation;
            }

            public void setGeoId(int geoId) {
                this.geoId = geoId;
            }

            public String getCountryIsoCode() {
                return countryIsoCode;
            }

            public List<NameByLocationEntity> getNameByLocation() {
                return nameByLocation;
            }

            public int getGeoId() {
                return geoId;
            }

            public class NameByLocationEntity implements Serializable {
                private String name;
                private String location;

                public void setName(String name) {
                    this.name = name;
                }

                public void setLocation(String location) {
                    this.location = location;
                }

                public String getName() {
                    return name;
                }

                public String getLocation() {
                    return location;
                }

            }
        }
        public class ProvinceEntity implements Serializable {
            private int geoId;
            /**
             * Resolves to ProvinceEntity.NameByLocationEntity; province names have no lookup
             * method like getSchoolName, so the caller must choose one.
             */
            private List<NameByLocationEntity> nameByLocation;

            public void setNameByLocation(List<NameByLocationEntity> nameByLocation) {
                this.nameByLocation = nameByLocation;
            }

            public void setGeoId(int geoId) {
                this.geoId = geoId;
            }

            public List<NameByLocationEntity> getNameByLocation() {
                return nameByLocation;
            }

            public int getGeoId() {
                return geoId;
            }

            public class NameByLocationEntity implements Serializable {
                private String name;
                private String location;

                public void setName(String name) {
                    this.name = name;
                }

                public void setLocation(String location) {
                    this.location = location;
                }

                public String getName() {
                    return name;
                }

                public String getLocation() {
                    return location;
                }

            }
        }
    }
}
