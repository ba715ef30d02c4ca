/*
 * Holds a list of school records, each with an id, a level, two long timestamps and a deletion
 * flag. Each record also has names keyed by location and an address split into country, province
 * and city parts, each with its own names and an integer geo id. Every nested class is a
 * non-static inner class, so objects are created outer to inner. A SchoolListEntity needs a
 * SchoolListUpadatePOJO, an AddressEntity needs a SchoolListEntity, and a CountryEntity,
 * ProvinceEntity or CityEntity needs an AddressEntity. Methods only store and return values.
 */
package app.torteno.com.douhao.pojo;

import java.util.List;

/**
 * 学校列表更新接口实体类
 */
public class SchoolListUpadatePOJO {

    /**
     * Null until setSchoolList runs; getSchoolList returns the same list reference, not a copy.
     */
    private List<SchoolListEntity> schoolList;

    public void setSchoolList(List<SchoolListEntity> schoolList) {
        this.schoolList = schoolList;
    }

    public List<SchoolListEntity> getSchoolList() {
        return schoolList;
    }

    /**
     * Non-static, so a record must be created through an existing SchoolListUpadatePOJO with
     * outer.new SchoolListEntity().
     */
    public class SchoolListEntity {
        private AddressEntity address;
        private int level;
        /**
         * The initializeDate and lastModifyDate fields are raw longs. No unit, and no ordering
         * between the two, is checked here.
         */
        private long initializeDate;


        /**
         * Elements are the SchoolListEntity.NameByLocationEntity declared below, not the
         * same-named classes nested in the country, province and city types.
         */
        private List<NameByLocationEntity> nameByLocation;
        /**
         * Defaults to false and is read through isIsDelete and written through setIsDelete.
         * Nothing here drops a record whose flag is true; it stays in schoolList.
         */
        private boolean isDelete;
        /**
         * An int, so 0 when unset cannot be told apart from a real id of 0.
         */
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

        /**
         * Same two string fields as the three same-named classes further in, but Java treats all
         * four as distinct types. A list of one kind cannot be assigned to a field that expects
         * another.
         */
        public class NameByLocationEntity {

            private String location;
            private String name;

            public void setLocation(String location) {
                this.location = location;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLocation() {
                return location;
            }

            public String getName() {
                return name;
            }
        }


        /**
         * Inner class of SchoolListEntity, built as school.new AddressEntity(). Its country,
         * province and city children need an AddressEntity in turn.
         */
        public class AddressEntity {
            private CountryEntity country;
            private ProvinceEntity province;
            private CityEntity city;
            /**
             * Free text kept beside the structured parts; nothing here joins it with, or checks it
             * against, country, province or city.
             */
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

            /**
             * Inside this class the name NameByLocationEntity resolves to the nested class below,
             * which shadows SchoolListEntity.NameByLocationEntity. So nameByLocation here holds
             * CountryEntity.NameByLocationEntity elements.
             */
            public class CountryEntity {

                private String countryIsoCode;
                private List<NameByLocationEntity> nameByLocation;
                /**
                 * Stays 0 until setGeoId runs, which cannot be told apart from an explicit 0; the
                 * province and city geo ids behave the same way.
                 */
                private int geoId;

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

                /**
                 * Non-static at four levels deep, so creating one needs a CountryEntity instance,
                 * reached through AddressEntity, SchoolListEntity and SchoolListUpadatePOJO.
                 */
                public class NameByLocationEntity {

                    private String location;
                    private String name;

                    public void setLocation(String location) {
                        this.location = location;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getLocation() {
                        return location;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }

            /**
             * Same shape as CountryEntity without the ISO code; its nameByLocation also uses its
             * own nested NameByLocationEntity.
             */
            public class ProvinceEntity {

                private List<NameByLocationEntity> nameByLocation;
                private int geoId;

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

                /**
                 * Shadows the outer same-named class within ProvinceEntity, so it is a separate
                 * type from the country and city versions.
                 */
                public class NameByLocationEntity {

                    private String location;
                    private String name;

                    public void setLocation(String location) {
                        this.location = location;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getLocation() {
                        return location;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }

            /**
             * Adds a time zone string to the province shape; the string is kept as text with no
             * parsing or validation.
             */
            public class CityEntity {

                private List<NameByLocationEntity> nameByLocation;
                private int geoId;
                private String timeZone;

                public void setNameByLocation(List<NameByLocationEntity> nameByLocation) {
                    this.nameByLocation = nameByLocation;
                }

                public void setGeoId(int geoId) {
                    this.geoId = geoId;
                }

                public void setTimeZone(String timeZone) {
                    this.timeZone = timeZone;
                }

                public List<NameByLocationEntity> getNameByLocation() {
                    return nameByLocation;
                }

                public int getGeoId() {
                    return geoId;
                }

                public String getTimeZone() {
                    return timeZone;
                }

                /**
                 * Distinct from the country and province versions despite identical fields, and
                 * built only through a CityEntity instance.
                 */
                public class NameByLocationEntity {

                    private String location;
                    private String name;

                    public void setLocation(String location) {
                        this.location = location;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getLocation() {
                        return location;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }

    }
}
