/*
 * Holds one inbox response as a tree of plain mutable objects. At the top are an error code, an
 * error message and a list of entries. Each entry carries a sender record and a nested payload,
 * and that payload holds a review and an info item, each with its own user, location and guest
 * records. Every nested type is a non-static inner class, so each instance can only be created
 * through an instance of its enclosing type and keeps a hidden reference to that instance. No
 * method computes anything: setters store what they receive, getters hand back the stored value or
 * reference unchanged, and no call order is required.
 */
package app.torteno.com.douhao.pojo;

import app.torteno.com.douhao.pojo.sub.AvatarUrlEntity;
import app.torteno.com.douhao.pojo.sub.SchoolEntity;
import app.torteno.com.douhao.pojo.sub.UserDescriptionEntity;
import app.torteno.com.douhao.pojo.sub.UserTendencyEntity;

import java.util.List;

/**
 * Top-level holder that needs no setup before use. Any field never set keeps its Java default:
 * errorCode reads 0, while errorMessage and payload read null.
 */
public class InBoxMessagePOJO {
    /**
     * Nothing in this class checks this value. Because it is a primitive, a response that never
     * set it reads as 0, and that cannot be told apart from an explicit 0.
     */
    private int errorCode;
    /**
     * Independent of errorCode. Nothing keeps the two consistent, so a non-zero code with a null
     * message, or the reverse, is stored as given.
     */
    private String errorMessage;
    /**
     * Null rather than empty when never set, so a caller looping over getPayload() must check for
     * null first or risk a NullPointerException.
     */
    private List<PayloadEntity> payload;

    /**
     * Keeps the caller's list object itself, not a copy. Items later added to or removed from that
     * list show up through getPayload() as well, and null is accepted.
     */
    public void setPayload(List<PayloadEntity> payload) {
        this.payload = payload;
    }

    /**
     * Accepts null or any text and does no trimming or validation.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Any int is accepted, including negative values; no range is enforced here.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns the live list held in this object. Sorting or clearing what it returns changes this
     * response for every other holder of the same reference.
     */
    public List<PayloadEntity> getPayload() {
        return payload;
    }

    /**
     * Returns null if setErrorMessage was never called.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns 0 when the code was never set, as for any unset int field.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * One inbox entry. As a non-static inner class it has to be created as response.new
     * PayloadEntity(). It keeps a reference to the InBoxMessagePOJO that created it, even if it is
     * later placed in another response's list.
     */
    public class PayloadEntity {
        /**
         * Null until setSubject is called. It is separate from the content field, and nothing
         * links the two.
         */
        private String subject;
        /**
         * Sender record, typed as the inner FromEntity declared below. It stays null until setFrom
         * is called.
         */
        private FromEntity from;
        /**
         * Shares its name with the content fields of ReviewEntity and InfoEntity, but is a
         * separate field; setting one never changes the others.
         */
        private String content;
        /**
         * Held as a long, so identifiers beyond the int range fit without overflow. It reads 0
         * when never set, and this class does not tell that apart from a real id of 0.
         */
        private long mailId;
        /**
         * Stored as a raw long with no unit conversion or validation. An entry whose time was
         * never set reads 0.
         */
        private long sendTime;

        /**
         * Reads the payload field declared a few lines further down; Java lets accessors come
         * before the field they use.
         */
        public InfoPayloadEntity getPayload() {
            return payload;
        }

        /**
         * Stores the given InfoPayloadEntity by reference. Nothing checks that it was created
         * through this entry, so one built from another PayloadEntity is accepted.
         */
        public void setPayload(InfoPayloadEntity payload) {
            this.payload = payload;
        }

        /**
         * Declared after its accessors, which behaves the same as declaring it with the other
         * fields. It is null until setPayload runs.
         */
        private InfoPayloadEntity payload;

        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Takes a long, so an int argument widens without loss. There is no check for duplicate
         * ids across entries in the outer list.
         */
        public void setMailId(long mailId) {
            this.mailId = mailId;
        }

        /**
         * Accepts any FromEntity, including one created from a different PayloadEntity, because
         * the hidden outer reference is never compared.
         */
        public void setFrom(FromEntity from) {
            this.from = from;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * No ordering is enforced between entries: the outer list keeps whatever order its owner
         * gives it, whatever the sendTime values are.
         */
        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public String getSubject() {
            return subject;
        }

        public long getMailId() {
            return mailId;
        }

        /**
         * Returns null if no sender was set, so chained calls such as getFrom().getFirstName()
         * need a null check first.
         */
        public FromEntity getFrom() {
            return from;
        }

        public String getContent() {
            return content;
        }

        public long getSendTime() {
            return sendTime;
        }

        /**
         * Sender record of an entry. It holds a smaller set of profile fields than the
         * UserProfileEntity classes below, with no birthday, no counters and no boolean flags, so
         * code that converts between them must map the shared fields one by one.
         */
        public class FromEntity {
            /**
             * A plain String kept apart from userDescription on the next line. The two are
             * independent, and setting one leaves the other as it was.
             */
            private String description;
            /**
             * An object of the imported UserDescriptionEntity type, whereas AtListEntity further
             * down stores its userDescription as a String.
             */
            private UserDescriptionEntity userDescription;
            /**
             * A String identifier, unlike mailId, which is a long, so the two cannot be compared
             * without a conversion.
             */
            private String accountId;
            private String schoolExperience;
            private String firstName;
            private String lastName;
            private String gender;
            /**
             * Holds an imported AvatarUrlEntity by reference. It is null until setAvatarUrl is
             * called.
             */
            private AvatarUrlEntity avatarUrl;
            private String major;
            private String college;
            private String department;
            /**
             * A reference to the imported SchoolEntity type. The String fields college, department
             * and schoolDepartment sit beside it with no link to it.
             */
            private SchoolEntity school;
            /**
             * level and term are primitives, so either one reads 0 when absent from the data, the
             * same as an explicit 0.
             */
            private int level;
            private int term;
            private String introduce;
            private String workExperience;
            private String schoolDepartment;
            /**
             * A list of UserTendencyEntity, matching the profile classes. AtListEntity, by
             * contrast, holds a single UserTendencyEntity in its field of the same name.
             */
            private List<UserTendencyEntity> userTendency;

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Stores the reference unchanged; changes made later to that UserDescriptionEntity are
             * visible through this sender.
             */
            public void setUserDescription(UserDescriptionEntity userDescription) {
                this.userDescription = userDescription;
            }

            public void setAccountId(String accountId) {
                this.accountId = accountId;
            }

            public void setSchoolExperience(String schoolExperience) {
                this.schoolExperience = schoolExperience;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            /**
             * Keeps the given avatar object itself, so two senders given the same instance share
             * it.
             */
            public void setAvatarUrl(AvatarUrlEntity avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public void setMajor(String major) {
                this.major = major;
            }

            public void setCollege(String college) {
                this.college = college;
            }

            public void setDepartment(String department) {
                this.department = department;
            }

            /**
             * No copy is taken. Mutating the SchoolEntity afterwards affects every record that
             * received the same instance.
             */
            public void setSchool(SchoolEntity school) {
                this.school = school;
            }

            /**
             * Accepts any int, including negatives; there is no bound check.
             */
            public void setLevel(int level) {
                this.level = level;
            }

            public void setTerm(int term) {
                this.term = term;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public void setWorkExperience(String workExperience) {
                this.workExperience = workExperience;
            }

            public void setSchoolDepartment(String schoolDepartment) {
                this.schoolDepartment = schoolDepartment;
            }

            /**
             * Stores the list by reference. A later change to the caller's list changes this
             * sender's tendencies too, and null is accepted.
             */
            public void setUserTendency(List<UserTendencyEntity> userTendency) {
                this.userTendency = userTendency;
            }

            public String getDescription() {
                return description;
            }

            /**
             * Returns the object form. The String description field is read through getDescription
             * instead.
             */
            public UserDescriptionEntity getUserDescription() {
                return userDescription;
            }

            public String getAccountId() {
                return accountId;
            }

            public String getSchoolExperience() {
                return schoolExperience;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getGender() {
                return gender;
            }

            /**
             * May return null when the data had no avatar, so callers must guard before using the
             * result.
             */
            public AvatarUrlEntity getAvatarUrl() {
                return avatarUrl;
            }

            public String getMajor() {
                return major;
            }

            public String getCollege() {
                return college;
            }

            public String getDepartment() {
                return department;
            }

            public SchoolEntity getSchool() {
                return school;
            }

            /**
             * Returns 0 when never set, as does getTerm below.
             */
            public int getLevel() {
                return level;
            }

            public int getTerm() {
                return term;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getWorkExperience() {
                return workExperience;
            }

            public String getSchoolDepartment() {
                return schoolDepartment;
            }

            /**
             * Returns the stored list itself, so modifying the result modifies this sender.
             */
            public List<UserTendencyEntity> getUserTendency() {
                return userTendency;
            }
        }

        /**
         * Wrapper holding a review and an info item side by side. Either may be null, and nothing
         * here requires both or checks that they are present. As an inner class of PayloadEntity,
         * it is created through a PayloadEntity instance.
         */
        public class InfoPayloadEntity {
            /**
             * Null until setReview is called. It is independent of the info field declared below.
             */
            private ReviewEntity review;

            public ReviewEntity getReview() {
                return review;
            }

            /**
             * Takes a ReviewEntity, which must have been created through some InfoPayloadEntity.
             * Nothing checks that it was this one.
             */
            public void setReview(ReviewEntity review) {
                this.review = review;
            }

            /**
             * Setter placed before the field it writes; the info field itself is declared after
             * getInfo.
             */
            public void setInfo(InfoEntity info) {
                this.info = info;
            }

            public InfoEntity getInfo() {
                return info;
            }

            /**
             * Null until setInfo runs. getInfo returns this reference with no copy.
             */
            private InfoEntity info;

            /**
             * Review record with its own author profile and mention list. Its UserProfileEntity is
             * a different class from the one inside InfoEntity, even though both declare the same
             * fields, so an object of one cannot be passed where the other is expected.
             */
            public class ReviewEntity {
                /**
                 * Typed as the UserProfileEntity nested in this class, not the one nested in
                 * InfoEntity.
                 */
                private UserProfileEntity userProfile;
                /**
                 * A String id. Nothing here checks that it differs from the id of the InfoEntity
                 * in the same payload.
                 */
                private String id;
                /**
                 * The wildcard element type means getPraiseList yields elements typed only as
                 * Object, so callers must cast or inspect each one.
                 */
                private List<?> praiseList;
                private String content;
                private List<AtListEntity> atList;
                /**
                 * belittle and praise are int counts stored apart from belittleList and
                 * praiseList. Nothing keeps a count equal to its list's size.
                 */
                private int belittle;
                /**
                 * A raw long with no unit applied here; it reads 0 when never set.
                 */
                private long publishTime;
                private int praise;
                /**
                 * Wildcard list like praiseList, so its elements come back as Object.
                 */
                private List<?> belittleList;

                public void setPublishTime(long publishTime) {
                    this.publishTime = publishTime;
                }

                /**
                 * Because of the wildcard, a list of any element type is accepted and kept as
                 * given.
                 */
                public void setPraiseList(List<?> praiseList) {
                    this.praiseList = praiseList;
                }

                public void setBelittleList(List<?> belittleList) {
                    this.belittleList = belittleList;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * Any int is stored, including negatives; no count in this class is incremented or
                 * derived.
                 */
                public void setBelittle(int belittle) {
                    this.belittle = belittle;
                }

                /**
                 * Takes a list of AtListEntity. That class differs from the profile classes in
                 * field types, so profile objects cannot be put in this list.
                 */
                public void setAtList(List<AtListEntity> atList) {
                    this.atList = atList;
                }

                /**
                 * Stores the profile by reference. Nothing checks that it was created through this
                 * ReviewEntity.
                 */
                public void setUserProfile(UserProfileEntity userProfile) {
                    this.userProfile = userProfile;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setPraise(int praise) {
                    this.praise = praise;
                }

                public long getPublishTime() {
                    return publishTime;
                }

                /**
                 * Returns the stored wildcard list itself; the compiler rejects adding anything
                 * but null through this reference.
                 */
                public List<?> getPraiseList() {
                    return praiseList;
                }

                public List<?> getBelittleList() {
                    return belittleList;
                }

                public String getId() {
                    return id;
                }

                public int getBelittle() {
                    return belittle;
                }

                /**
                 * Returns the live mention list, or null when none was set.
                 */
                public List<AtListEntity> getAtList() {
                    return atList;
                }

                /**
                 * Null when no author profile was supplied; chained reads need a guard.
                 */
                public UserProfileEntity getUserProfile() {
                    return userProfile;
                }

                public String getContent() {
                    return content;
                }

                public int getPraise() {
                    return praise;
                }

                /**
                 * Author profile for a review. Three boolean pairs are separate fields with
                 * separate accessors: isActive with active, isAuthentication with authentication,
                 * and isGraduate with graduate. Setting one of a pair never updates the other.
                 */
                public class UserProfileEntity {
                    private String firstName;
                    private String lastName;
                    /**
                     * A long here, while realBirthday alongside it is a String. In AtListEntity,
                     * birthday itself is a String.
                     */
                    private long birthday;
                    private String gender;
                    /**
                     * Plain int; no level or term is derived from it in this class.
                     */
                    private int experience;
                    private SchoolEntity school;
                    private int level;
                    private int term;
                    /**
                     * continuousSignedCount and schoolChangedNumber are unbounded ints, stored
                     * exactly as the setter receives them.
                     */
                    private int continuousSignedCount;
                    private int schoolChangedNumber;
                    private String major;
                    private String college;
                    private String department;
                    /**
                     * Kept apart from continuousSignedCount; nothing here keeps the two in any
                     * relation.
                     */
                    private int sumSignedCount;
                    /**
                     * A list of UserTendencyEntity, the same shape as in FromEntity.
                     */
                    private List<UserTendencyEntity> userTendency;
                    private String strong;
                    private String workExperience;
                    private String introduce;
                    private String description;
                    private String schoolExperience;
                    private String schoolDepartment;
                    private int genderChangedNumber;
                    /**
                     * The hobby and real-prefixed fields are all Strings, including realAge and
                     * the date-like ones, so no number or date parsing happens in this class.
                     */
                    private String hobby;
                    private String realName;
                    private String realAge;
                    private String realBirthday;
                    private String realStudentID;
                    private String realStudentClass;
                    private String realStudentType;
                    private String realStartingDate;
                    private String realGraduateDate;
                    private String realAddress;
                    private String realMajor;
                    /**
                     * A String that is null until setGroup is called.
                     */
                    private String group;
                    /**
                     * Object-typed here; AtListEntity stores the same-named field as a String.
                     */
                    private UserDescriptionEntity userDescription;
                    /**
                     * First half of the isActive and active pair. Its getter is isIsActive, while
                     * isActive() reads the active field further down.
                     */
                    private boolean isActive;
                    private AvatarUrlEntity avatarUrl;
                    /**
                     * Read by isGraduate(), while the isGraduate field below is read by
                     * isIsGraduate(); the two flags can hold different values.
                     */
                    private boolean graduate;
                    /**
                     * Read by isIsAuthentication(). The authentication field on the next line is
                     * read by isAuthentication(), and neither setter touches the other field.
                     */
                    private boolean isAuthentication;
                    private boolean authentication;
                    private boolean isGraduate;
                    /**
                     * Counterpart of isActive, defaulting to false independently of it.
                     */
                    private boolean active;
                    /**
                     * Has no plain-named partner and is read only through isIsHiddenActivity().
                     */
                    private boolean isHiddenActivity;
                    /**
                     * A String id, like the one in FromEntity, so the two can be compared with
                     * equals.
                     */
                    private String accountId;

                    public void setCollege(String college) {
                        this.college = college;
                    }

                    /**
                     * Takes a long; a String birthday from AtListEntity must be converted before
                     * it can be passed here.
                     */
                    public void setBirthday(long birthday) {
                        this.birthday = birthday;
                    }

                    /**
                     * Writes only the isGraduate field; graduate keeps its own value and changes
                     * only through setGraduate.
                     */
                    public void setIsGraduate(boolean isGraduate) {
                        this.isGraduate = isGraduate;
                    }

                    public void setLastName(String lastName) {
                        this.lastName = lastName;
                    }

                    public void setStrong(String strong) {
                        this.strong = strong;
                    }

                    public void setGender(String gender) {
                        this.gender = gender;
                    }

                    public void setWorkExperience(String workExperience) {
                        this.workExperience = workExperience;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public void setSchoolDepartment(String schoolDepartment) {
                        this.schoolDepartment = schoolDepartment;
                    }

                    public void setExperience(int experience) {
                        this.experience = experience;
                    }

                    /**
                     * Changes isActive only; setActive further down is the sole writer of active.
                     */
                    public void setIsActive(boolean isActive) {
                        this.isActive = isActive;
                    }

                    /**
                     * Keeps the caller's list as is, with no defensive copy.
                     */
                    public void setUserTendency(List<UserTendencyEntity> userTendency) {
                        this.userTendency = userTendency;
                    }

                    public void setContinuousSignedCount(int continuousSignedCount) {
                        this.continuousSignedCount = continuousSignedCount;
                    }

                    public void setRealStudentClass(String realStudentClass) {
                        this.realStudentClass = realStudentClass;
                    }

                    /**
                     * Writes isAuthentication only. setAuthentication writes the other field of
                     * the pair.
                     */
                    public void setIsAuthentication(boolean isAuthentication) {
                        this.isAuthentication = isAuthentication;
                    }

                    public void setMajor(String major) {
                        this.major = major;
                    }

                    public void setSchool(SchoolEntity school) {
                        this.school = school;
                    }

                    /**
                     * Writes graduate, which isGraduate() reads; isIsGraduate() is unaffected.
                     */
                    public void setGraduate(boolean graduate) {
                        this.graduate = graduate;
                    }

                    public void setRealStartingDate(String realStartingDate) {
                        this.realStartingDate = realStartingDate;
                    }

                    public void setTerm(int term) {
                        this.term = term;
                    }

                    public void setRealBirthday(String realBirthday) {
                        this.realBirthday = realBirthday;
                    }

                    public void setDepartment(String department) {
                        this.department = department;
                    }

                    public void setSumSignedCount(int sumSignedCount) {
                        this.sumSignedCount = sumSignedCount;
                    }

                    public void setRealStudentType(String realStudentType) {
                        this.realStudentType = realStudentType;
                    }

                    public void setRealGraduateDate(String realGraduateDate) {
                        this.realGraduateDate = realGraduateDate;
                    }

                    public void setGroup(String group) {
                        this.group = group;
                    }

                    /**
                     * Writes authentication, read by isAuthentication(); isIsAuthentication()
                     * still returns its own field.
                     */
                    public void setAuthentication(boolean authentication) {
                        this.authentication = authentication;
                    }

                    public void setUserDescription(UserDescriptionEntity userDescription) {
                        this.userDescription = userDescription;
                    }

                    public void setAvatarUrl(AvatarUrlEntity avatarUrl) {
                        this.avatarUrl = avatarUrl;
                    }

                    public void setLevel(int level) {
                        this.level = level;
                    }

                    public void setIntroduce(String introduce) {
                        this.introduce = introduce;
                    }

                    /**
                     * The only writer of isHiddenActivity.
                     */
                    public void setIsHiddenActivity(boolean isHiddenActivity) {
                        this.isHiddenActivity = isHiddenActivity;
                    }

                    public void setRealAge(String realAge) {
                        this.realAge = realAge;
                    }

                    /**
                     * Writes active, read by isActive(); isIsActive() keeps returning the separate
                     * isActive field.
                     */
                    public void setActive(boolean active) {
                        this.active = active;
                    }

                    public void setSchoolChangedNumber(int schoolChangedNumber) {
                        this.schoolChangedNumber = schoolChangedNumber;
                    }

                    public void setAccountId(String accountId) {
                        this.accountId = accountId;
                    }

                    public void setFirstName(String firstName) {
                        this.firstName = firstName;
                    }

                    public void setRealName(String realName) {
                        this.realName = realName;
                    }

                    public void setRealStudentID(String realStudentID) {
                        this.realStudentID = realStudentID;
                    }

                    public void setRealAddress(String realAddress) {
                        this.realAddress = realAddress;
                    }

                    public void setRealMajor(String realMajor) {
                        this.realMajor = realMajor;
                    }

                    public void setSchoolExperience(String schoolExperience) {
                        this.schoolExperience = schoolExperience;
                    }

                    public void setGenderChangedNumber(int genderChangedNumber) {
                        this.genderChangedNumber = genderChangedNumber;
                    }

                    public void setHobby(String hobby) {
                        this.hobby = hobby;
                    }

                    public String getCollege() {
                        return college;
                    }

                    public long getBirthday() {
                        return birthday;
                    }

                    /**
                     * Reads the isGraduate field. isGraduate() further down reads graduate, so the
                     * two methods can disagree.
                     */
                    public boolean isIsGraduate() {
                        return isGraduate;
                    }

                    public String getLastName() {
                        return lastName;
                    }

                    public String getStrong() {
                        return strong;
                    }

                    public String getGender() {
                        return gender;
                    }

                    public String getWorkExperience() {
                        return workExperience;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public String getSchoolDepartment() {
                        return schoolDepartment;
                    }

                    public int getExperience() {
                        return experience;
                    }

                    /**
                     * Returns the isActive field; false when never set.
                     */
                    public boolean isIsActive() {
                        return isActive;
                    }

                    public List<UserTendencyEntity> getUserTendency() {
                        return userTendency;
                    }

                    public int getContinuousSignedCount() {
                        return continuousSignedCount;
                    }

                    public String getRealStudentClass() {
                        return realStudentClass;
                    }

                    /**
                     * Reads isAuthentication; false by default even if authentication is true.
                     */
                    public boolean isIsAuthentication() {
                        return isAuthentication;
                    }

                    public String getMajor() {
                        return major;
                    }

                    public SchoolEntity getSchool() {
                        return school;
                    }

                    /**
                     * Despite its name, this reads the graduate field, not the isGraduate field.
                     */
                    public boolean isGraduate() {
                        return graduate;
                    }

                    public String getRealStartingDate() {
                        return realStartingDate;
                    }

                    public int getTerm() {
                        return term;
                    }

                    public String getRealBirthday() {
                        return realBirthday;
                    }

                    public String getDepartment() {
                        return department;
                    }

                    public int getSumSignedCount() {
                        return sumSignedCount;
                    }

                    public String getRealStudentType() {
                        return realStudentType;
                    }

                    public String getRealGraduateDate() {
                        return realGraduateDate;
                    }

                    public String getGroup() {
                        return group;
                    }

                    /**
                     * Reads the authentication field, not isAuthentication.
                     */
                    public boolean isAuthentication() {
                        return authentication;
                    }

                    public UserDescriptionEntity getUserDescription() {
                        return userDescription;
                    }

                    public AvatarUrlEntity getAvatarUrl() {
                        return avatarUrl;
                    }

                    public int getLevel() {
                        return level;
                    }

                    public String getIntroduce() {
                        return introduce;
                    }

                    /**
                     * False unless setIsHiddenActivity(true) was called.
                     */
                    public boolean isIsHiddenActivity() {
                        return isHiddenActivity;
                    }

                    public String getRealAge() {
                        return realAge;
                    }

                    /**
                     * Reads active; isIsActive() is the accessor for the other field of the pair.
                     */
                    public boolean isActive() {
                        return active;
                    }

                    public int getSchoolChangedNumber() {
                        return schoolChangedNumber;
                    }

                    public String getAccountId() {
                        return accountId;
                    }

                    public String getFirstName() {
                        return firstName;
                    }

                    public String getRealName() {
                        return realName;
                    }

                    public String getRealStudentID() {
                        return realStudentID;
                    }

                    public String getRealAddress() {
                        return realAddress;
                    }

                    public String getRealMajor() {
                        return realMajor;
                    }

                    public String getSchoolExperience() {
                        return schoolExperience;
                    }

                    public int getGenderChangedNumber() {
                        return genderChangedNumber;
                    }

                    public String getHobby() {
                        return hobby;
                    }
                }

                /**
                 * Mentioned-user record. It mirrors the profile fields with three type
                 * differences: birthday is a String rather than a long, userTendency is a single
                 * UserTendencyEntity rather than a list, and userDescription is a String rather
                 * than a UserDescriptionEntity. Copying data from a profile therefore needs a
                 * conversion for those three fields.
                 */
                public class AtListEntity {
                    private String firstName;
                    private String lastName;
                    /**
                     * String-typed, unlike the long birthday in the profile classes, so no numeric
                     * value is kept here.
                     */
                    private String birthday;
                    private String gender;
                    private int experience;
                    private SchoolEntity school;
                    private int level;
                    private int term;
                    private int continuousSignedCount;
                    private int schoolChangedNumber;
                    private String major;
                    private String college;
                    private String department;
                    private int sumSignedCount;
                    /**
                     * A single UserTendencyEntity, not a list; a record with several tendencies
                     * can hold only one of them here.
                     */
                    private UserTendencyEntity userTendency;
                    private String strong;
                    private String workExperience;
                    private String introduce;
                    private String description;
                    private String schoolExperience;
                    private String schoolDepartment;
                    private int genderChangedNumber;
                    private String hobby;
                    private String realName;
                    private String realAge;
                    private String realBirthday;
                    private String realStudentID;
                    private String realStudentClass;
                    private String realStudentType;
                    private String realStartingDate;
                    private String realGraduateDate;
                    private String realAddress;
                    private String realMajor;
                    private String group;
                    /**
                     * A plain String here, while the profile classes hold a UserDescriptionEntity
                     * under the same name.
                     */
                    private String userDescription;
                    /**
                     * Pairs with active below. As in the profile classes, the two flags are stored
                     * and read independently.
                     */
                    private boolean isActive;
                    private AvatarUrlEntity avatarUrl;
                    private boolean graduate;
                    private boolean isAuthentication;
                    private boolean authentication;
                    private boolean isGraduate;
                    private boolean active;
                    private boolean isHiddenActivity;
                    private String accountId;

                    public void setCollege(String college) {
                        this.college = college;
                    }

                    /**
                     * Accepts any String, with no format check on the birthday text.
                     */
                    public void setBirthday(String birthday) {
                        this.birthday = birthday;
                    }

                    /**
                     * Writes isGraduate only; graduate is written by setGraduate.
                     */
                    public void setIsGraduate(boolean isGraduate) {
                        this.isGraduate = isGraduate;
                    }

                    public void setLastName(String lastName) {
                        this.lastName = lastName;
                    }

                    public void setStrong(String strong) {
                        this.strong = strong;
                    }

                    public void setGender(String gender) {
                        this.gender = gender;
                    }

                    public void setWorkExperience(String workExperience) {
                        this.workExperience = workExperience;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public void setSchoolDepartment(String schoolDepartment) {
                        this.schoolDepartment = schoolDepartment;
                    }

                    public void setExperience(int experience) {
                        this.experience = experience;
                    }

                    /**
                     * Writes isActive and leaves active unchanged.
                     */
                    public void setIsActive(boolean isActive) {
                        this.isActive = isActive;
                    }

                    /**
                     * Stores one tendency object. Assigning a second one replaces the first rather
                     * than adding to it.
                     */
                    public void setUserTendency(UserTendencyEntity userTendency) {
                        this.userTendency = userTendency;
                    }

                    public void setContinuousSignedCount(int continuousSignedCount) {
                        this.continuousSignedCount = continuousSignedCount;
                    }

                    public void setRealStudentClass(String realStudentClass) {
                        this.realStudentClass = realStudentClass;
                    }

                    /**
                     * Writes isAuthentication; setAuthentication is the writer for authentication.
                     */
                    public void setIsAuthentication(boolean isAuthentication) {
                        this.isAuthentication = isAuthentication;
                    }

                    public void setMajor(String major) {
                        this.major = major;
                    }

                    public void setSchool(SchoolEntity school) {
                        this.school = school;
                    }

                    public void setGraduate(boolean graduate) {
                        this.graduate = graduate;
                    }

                    public void setRealStartingDate(String realStartingDate) {
                        this.realStartingDate = realStartingDate;
                    }

                    public void setTerm(int term) {
                        this.term = term;
                    }

                    public void setRealBirthday(String realBirthday) {
                        this.realBirthday = realBirthday;
                    }

                    public void setDepartment(String department) {
                        this.department = department;
                    }

                    public void setSumSignedCount(int sumSignedCount) {
                        this.sumSignedCount = sumSignedCount;
                    }

                    public void setRealStudentType(String realStudentType) {
                        this.realStudentType = realStudentType;
                    }

                    public void setRealGraduateDate(String realGraduateDate) {
                        this.realGraduateDate = realGraduateDate;
                    }

                    public void setGroup(String group) {
                        this.group = group;
                    }

                    public void setAuthentication(boolean authentication) {
                        this.authentication = authentication;
                    }

                    /**
                     * Takes a String, so a UserDescriptionEntity from a profile cannot be passed
                     * here directly.
                     */
                    public void setUserDescription(String userDescription) {
                        this.userDescription = userDescription;
                    }

                    public void setAvatarUrl(AvatarUrlEntity avatarUrl) {
                        this.avatarUrl = avatarUrl;
                    }

                    public void setLevel(int level) {
                        this.level = level;
                    }

                    public void setIntroduce(String introduce) {
                        this.introduce = introduce;
                    }

                    public void setIsHiddenActivity(boolean isHiddenActivity) {
                        this.isHiddenActivity = isHiddenActivity;
                    }

                    public void setRealAge(String realAge) {
                        this.realAge = realAge;
                    }

                    public void setActive(boolean active) {
                        this.active = active;
                    }

                    public void setSchoolChangedNumber(int schoolChangedNumber) {
                        this.schoolChangedNumber = schoolChangedNumber;
                    }

                    public void setAccountId(String accountId) {
                        this.accountId = accountId;
                    }

                    public void setFirstName(String firstName) {
                        this.firstName = firstName;
                    }

                    public void setRealName(String realName) {
                        this.realName = realName;
                    }

                    public void setRealStudentID(String realStudentID) {
                        this.realStudentID = realStudentID;
                    }

                    public void setRealAddress(String realAddress) {
                        this.realAddress = realAddress;
                    }

                    public void setRealMajor(String realMajor) {
                        this.realMajor = realMajor;
                    }

                    public void setSchoolExperience(String schoolExperience) {
                        this.schoolExperience = schoolExperience;
                    }

                    public void setGenderChangedNumber(int genderChangedNumber) {
                        this.genderChangedNumber = genderChangedNumber;
                    }

                    public void setHobby(String hobby) {
                        this.hobby = hobby;
                    }

                    public String getCollege() {
                        return college;
                    }

                    /**
                     * Returns the String birthday as stored, or null when it was never set.
                     */
                    public String getBirthday() {
                        return birthday;
                    }

                    /**
                     * Reads the isGraduate field; isGraduate() below reads graduate instead.
                     */
                    public boolean isIsGraduate() {
                        return isGraduate;
                    }

                    public String getLastName() {
                        return lastName;
                    }

                    public String getStrong() {
                        return strong;
                    }

                    public String getGender() {
                        return gender;
                    }

                    public String getWorkExperience() {
                        return workExperience;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public String getSchoolDepartment() {
                        return schoolDepartment;
                    }

                    public int getExperience() {
                        return experience;
                    }

                    public boolean isIsActive() {
                        return isActive;
                    }

                    /**
                     * Returns the single tendency, or null.
                     */
                    public UserTendencyEntity getUserTendency() {
                        return userTendency;
                    }

                    public int getContinuousSignedCount() {
                        return continuousSignedCount;
                    }

                    public String getRealStudentClass() {
                        return realStudentClass;
                    }

                    public boolean isIsAuthentication() {
                        return isAuthentication;
                    }

                    public String getMajor() {
                        return major;
                    }

                    public SchoolEntity getSchool() {
                        return school;
                    }

                    /**
                     * Reads graduate, independent of what isIsGraduate() returns.
                     */
                    public boolean isGraduate() {
                        return graduate;
                    }

                    public String getRealStartingDate() {
                        return realStartingDate;
                    }

                    public int getTerm() {
                        return term;
                    }

                    public String getRealBirthday() {
                        return realBirthday;
                    }

                    public String getDepartment() {
                        return department;
                    }

                    public int getSumSignedCount() {
                        return sumSignedCount;
                    }

                    public String getRealStudentType() {
                        return realStudentType;
                    }

                    public String getRealGraduateDate() {
                        return realGraduateDate;
                    }

                    public String getGroup() {
                        return group;
                    }

                    public boolean isAuthentication() {
                        return authentication;
                    }

                    /**
                     * Returns a String, unlike the UserDescriptionEntity that profile getters of
                     * the same name return.
                     */
                    public String getUserDescription() {
                        return userDescription;
                    }

                    public AvatarUrlEntity getAvatarUrl() {
                        return avatarUrl;
                    }

                    public int getLevel() {
                        return level;
                    }

                    public String getIntroduce() {
                        return introduce;
                    }

                    public boolean isIsHiddenActivity() {
                        return isHiddenActivity;
                    }

                    public String getRealAge() {
                        return realAge;
                    }

                    /**
                     * Reads active; the isActive field is read only by isIsActive().
                     */
                    public boolean isActive() {
                        return active;
                    }

                    public int getSchoolChangedNumber() {
                        return schoolChangedNumber;
                    }

                    public String getAccountId() {
                        return accountId;
                    }

                    public String getFirstName() {
                        return firstName;
                    }

                    public String getRealName() {
                        return realName;
                    }

                    public String getRealStudentID() {
                        return realStudentID;
                    }

                    public String getRealAddress() {
                        return realAddress;
                    }

                    public String getRealMajor() {
                        return realMajor;
                    }

                    public String getSchoolExperience() {
                        return schoolExperience;
                    }

                    public int getGenderChangedNumber() {
                        return genderChangedNumber;
                    }

                    public String getHobby() {
                        return hobby;
                    }
                }
            }

            /**
             * Main info item of a payload. Its time fields are of mixed types: lastModifyTime is a
             * String, while publishTime, endTime, lastReviewTime and startTime are longs.
             * Comparing lastModifyTime with the others therefore needs a conversion first.
             */
            public class InfoEntity {
                /**
                 * A String, unlike every other time field in this class, which are longs.
                 */
                private String lastModifyTime;
                /**
                 * Wildcard list whose elements come back as Object. It is separate from the
                 * ReviewEntity held in InfoPayloadEntity, and nothing links the two.
                 */
                private List<?> reviews;
                private List<?> belittleList;
                /**
                 * Typed as the UserProfileEntity nested inside InfoEntity, not the one in
                 * ReviewEntity.
                 */
                private UserProfileEntity userProfile;
                private String id;
                /**
                 * Typed as List<PraiseListEntity>, whereas ReviewEntity.praiseList is a wildcard
                 * list.
                 */
                private List<PraiseListEntity> praiseList;
                /**
                 * Uses LocationGPSEntity, while pos below uses PosEntity. The two classes hold the
                 * same fields but are distinct types that cannot be assigned to each other.
                 */
                private LocationGPSEntity locationGPS;
                /**
                 * isPraise, isFavorite and isBelittle are primitive flags that read false when
                 * absent. Their getters are named isIsPraise, isIsFavorite and isIsBelittle.
                 */
                private boolean isPraise;
                private boolean isFavorite;
                private String content;
                private long publishTime;
                private String posText;
                /**
                 * An int count kept apart from belittleList; no method here keeps the two in step.
                 */
                private int belittle;
                private String infoType;
                /**
                 * startTime and endTime are independent longs. Nothing here checks that one
                 * precedes the other or that either is set.
                 */
                private long endTime;
                private boolean isBelittle;
                private String title;
                /**
                 * Holds Strings only, and null when no images were supplied.
                 */
                private List<String> imageList;
                /**
                 * Its elements are the inner LectureGuestsEntity class, created through an
                 * InfoEntity instance.
                 */
                private List<LectureGuestsEntity> lectureGuests;
                private long lastReviewTime;
                /**
                 * Null until setPos is called, independent of locationGPS.
                 */
                private PosEntity pos;
                private long startTime;
                /**
                 * Plain flag that reads false by default. No method here consults it, so the
                 * getters return data whatever it holds.
                 */
                private boolean valid;
                /**
                 * An int count separate from praiseList's size.
                 */
                private int praise;

                public void setPublishTime(long publishTime) {
                    this.publishTime = publishTime;
                }

                /**
                 * posText is a String held apart from pos and locationGPS; setting it leaves the
                 * coordinate objects as they were.
                 */
                public void setPosText(String posText) {
                    this.posText = posText;
                }

                /**
                 * Stores the caller's list itself; later edits to it show through
                 * getLectureGuests.
                 */
                public void setLectureGuests(List<LectureGuestsEntity> lectureGuests) {
                    this.lectureGuests = lectureGuests;
                }

                public void setLastReviewTime(long lastReviewTime) {
                    this.lastReviewTime = lastReviewTime;
                }

                /**
                 * Writes isBelittle only; the belittle count is set separately through
                 * setBelittle.
                 */
                public void setIsBelittle(boolean isBelittle) {
                    this.isBelittle = isBelittle;
                }

                public void setBelittle(int belittle) {
                    this.belittle = belittle;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUserProfile(UserProfileEntity userProfile) {
                    this.userProfile = userProfile;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setPraise(int praise) {
                    this.praise = praise;
                }

                public void setValid(boolean valid) {
                    this.valid = valid;
                }

                /**
                 * Requires PraiseListEntity elements. A list of UserProfileEntity objects is
                 * rejected by the compiler even though the fields match.
                 */
                public void setPraiseList(List<PraiseListEntity> praiseList) {
                    this.praiseList = praiseList;
                }

                public void setInfoType(String infoType) {
                    this.infoType = infoType;
                }

                /**
                 * Accepts a list with any element type and keeps it as given.
                 */
                public void setBelittleList(List<?> belittleList) {
                    this.belittleList = belittleList;
                }

                /**
                 * Wildcard parameter, so any list type is accepted; no ReviewEntity typing is
                 * enforced.
                 */
                public void setReviews(List<?> reviews) {
                    this.reviews = reviews;
                }

                /**
                 * Takes only a PosEntity; a LocationGPSEntity must have its fields copied into a
                 * new PosEntity first.
                 */
                public void setPos(PosEntity pos) {
                    this.pos = pos;
                }

                /**
                 * Stores the String unparsed; no time format is checked.
                 */
                public void setLastModifyTime(String lastModifyTime) {
                    this.lastModifyTime = lastModifyTime;
                }

                public void setIsPraise(boolean isPraise) {
                    this.isPraise = isPraise;
                }

                /**
                 * No ordering against endTime is enforced when this is set.
                 */
                public void setStartTime(long startTime) {
                    this.startTime = startTime;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * Stored as given, even if it is earlier than startTime.
                 */
                public void setEndTime(long endTime) {
                    this.endTime = endTime;
                }

                public void setImageList(List<String> imageList) {
                    this.imageList = imageList;
                }

                /**
                 * Stores the given object itself; it is separate from whatever pos holds.
                 */
                public void setLocationGPS(LocationGPSEntity locationGPS) {
                    this.locationGPS = locationGPS;
                }

                public void setIsFavorite(boolean isFavorite) {
                    this.isFavorite = isFavorite;
                }

                public long getPublishTime() {
                    return publishTime;
                }

                public String getPosText() {
                    return posText;
                }

                public List<LectureGuestsEntity> getLectureGuests() {
                    return lectureGuests;
                }

                public long getLastReviewTime() {
                    return lastReviewTime;
                }

                /**
                 * Reads the isBelittle flag, not the belittle count.
                 */
                public boolean isIsBelittle() {
                    return isBelittle;
                }

                public int getBelittle() {
                    return belittle;
                }

                public String getTitle() {
                    return title;
                }

                public UserProfileEntity getUserProfile() {
                    return userProfile;
                }

                public String getContent() {
                    return content;
                }

                public int getPraise() {
                    return praise;
                }

                /**
                 * Returns the stored flag as is; nothing else in this class depends on it.
                 */
                public boolean isValid() {
                    return valid;
                }

                public List<PraiseListEntity> getPraiseList() {
                    return praiseList;
                }

                public String getInfoType() {
                    return infoType;
                }

                public List<?> getBelittleList() {
                    return belittleList;
                }

                /**
                 * Returns the wildcard list, so each element must be cast by the caller.
                 */
                public List<?> getReviews() {
                    return reviews;
                }

                public PosEntity getPos() {
                    return pos;
                }

                /**
                 * Returns the raw String, or null when it was never set.
                 */
                public String getLastModifyTime() {
                    return lastModifyTime;
                }

                /**
                 * Reads isPraise; it is unrelated to the praise count returned by getPraise().
                 */
                public boolean isIsPraise() {
                    return isPraise;
                }

                public long getStartTime() {
                    return startTime;
                }

                public String getId() {
                    return id;
                }

                public long getEndTime() {
                    return endTime;
                }

                public List<String> getImageList() {
                    return imageList;
                }

                public LocationGPSEntity getLocationGPS() {
                    return locationGPS;
                }

                /**
                 * False unless setIsFavorite(true) was called.
                 */
                public boolean isIsFavorite() {
                    return isFavorite;
                }

                /**
                 * Coordinate triple with an int alt and double lon and lat. LocationGPSEntity
                 * below has the same fields but is a distinct type, so a PosEntity cannot be
                 * stored in locationGPS or the reverse.
                 */
                public class PosEntity {
                    /**
                     * An int, so a fractional value must be cast by the caller before setAlt,
                     * which drops the fraction; lon and lat keep double precision.
                     */
                    private int alt;
                    /**
                     * There is no range check on lon or lat, so any double, including NaN, is
                     * stored.
                     */
                    private double lon;
                    private double lat;

                    /**
                     * Accepts any int with no bound.
                     */
                    public void setAlt(int alt) {
                        this.alt = alt;
                    }

                    public void setLon(double lon) {
                        this.lon = lon;
                    }

                    public void setLat(double lat) {
                        this.lat = lat;
                    }

                    public int getAlt() {
                        return alt;
                    }

                    public double getLon() {
                        return lon;
                    }

                    public double getLat() {
                        return lat;
                    }
                }

                /**
                 * Element type of lectureGuests, with five String fields and no profile objects.
                 */
                public class LectureGuestsEntity {
                    private String firstName;
                    private String lastName;
                    private String gender;
                    /**
                     * A String, so numeric comparisons need parsing by the caller.
                     */
                    private String age;
                    /**
                     * Free text stored without length or format checks.
                     */
                    private String desc;

                    public void setFirstName(String firstName) {
                        this.firstName = firstName;
                    }

                    public void setLastName(String lastName) {
                        this.lastName = lastName;
                    }

                    public void setGender(String gender) {
                        this.gender = gender;
                    }

                    public void setAge(String age) {
                        this.age = age;
                    }

                    public void setDesc(String desc) {
                        this.desc = desc;
                    }

                    public String getFirstName() {
                        return firstName;
                    }

                    public String getLastName() {
                        return lastName;
                    }

                    public String getGender() {
                        return gender;
                    }

                    public String getAge() {
                        return age;
                    }

                    public String getDesc() {
                        return desc;
                    }
                }

                /**
                 * Same three fields as PosEntity, but a separate inner class of InfoEntity; its
                 * instances are never interchangeable with PosEntity.
                 */
                public class LocationGPSEntity {
                    /**
                     * An int like PosEntity.alt; values must already be whole numbers when set.
                     */
                    private int alt;
                    private double lon;
                    private double lat;

                    public void setAlt(int alt) {
                        this.alt = alt;
                    }

                    public void setLon(double lon) {
                        this.lon = lon;
                    }

                    /**
                     * Stores any double unchanged.
                     */
                    public void setLat(double lat) {
                        this.lat = lat;
                    }

                    public int getAlt() {
                        return alt;
                    }

                    public double getLon() {
                        return lon;
                    }

                    public double getLat() {
                        return lat;
                    }
                }

                /**
                 * Author profile for the info item. It has the same fields and accessors as
                 * ReviewEntity.UserProfileEntity, but is a separate class created through an
                 * InfoEntity instance.
                 */
                public class UserProfileEntity {
                    private String firstName;
                    private String lastName;
                    /**
                     * A long, so it cannot take the String birthday from AtListEntity without
                     * conversion.
                     */
                    private long birthday;
                    private String gender;
                    private int experience;
                    private SchoolEntity school;
                    private int level;
                    private int term;
                    private int continuousSignedCount;
                    private int schoolChangedNumber;
                    private String major;
                    private String college;
                    private String department;
                    private int sumSignedCount;
                    /**
                     * A list of tendencies, stored by reference when set.
                     */
                    private List<UserTendencyEntity> userTendency;
                    private String strong;
                    private String workExperience;
                    private String introduce;
                    private String description;
                    private String schoolExperience;
                    private String schoolDepartment;
                    private int genderChangedNumber;
                    private String hobby;
                    private String realName;
                    private String realAge;
                    private String realBirthday;
                    private String realStudentID;
                    private String realStudentClass;
                    private String realStudentType;
                    private String realStartingDate;
                    private String realGraduateDate;
                    private String realAddress;
                    private String realMajor;
                    private String group;
                    /**
                     * Object form of the description, independent of the String description field.
                     */
                    private UserDescriptionEntity userDescription;
                    /**
                     * One of three independent boolean pairs here, together with
                     * graduate/isGraduate and authentication/isAuthentication.
                     */
                    private boolean isActive;
                    private AvatarUrlEntity avatarUrl;
                    private boolean graduate;
                    private boolean isAuthentication;
                    private boolean authentication;
                    private boolean isGraduate;
                    private boolean active;
                    /**
                     * The only hidden-activity flag; it has no plain-named partner.
                     */
                    private boolean isHiddenActivity;
                    private String accountId;

                    public void setCollege(String college) {
                        this.college = college;
                    }

                    public void setBirthday(long birthday) {
                        this.birthday = birthday;
                    }

                    /**
                     * Writes isGraduate only, leaving graduate unchanged.
                     */
                    public void setIsGraduate(boolean isGraduate) {
                        this.isGraduate = isGraduate;
                    }

                    public void setLastName(String lastName) {
                        this.lastName = lastName;
                    }

                    public void setStrong(String strong) {
                        this.strong = strong;
                    }

                    public void setGender(String gender) {
                        this.gender = gender;
                    }

                    public void setWorkExperience(String workExperience) {
                        this.workExperience = workExperience;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public void setSchoolDepartment(String schoolDepartment) {
                        this.schoolDepartment = schoolDepartment;
                    }

                    public void setExperience(int experience) {
                        this.experience = experience;
                    }

                    /**
                     * Writes isActive; active keeps its own value.
                     */
                    public void setIsActive(boolean isActive) {
                        this.isActive = isActive;
                    }

                    public void setUserTendency(List<UserTendencyEntity> userTendency) {
                        this.userTendency = userTendency;
                    }

                    public void setContinuousSignedCount(int continuousSignedCount) {
                        this.continuousSignedCount = continuousSignedCount;
                    }

                    public void setRealStudentClass(String realStudentClass) {
                        this.realStudentClass = realStudentClass;
                    }

                    /**
                     * Writes isAuthentication, leaving authentication untouched.
                     */
                    public void setIsAuthentication(boolean isAuthentication) {
                        this.isAuthentication = isAuthentication;
                    }

                    public void setMajor(String major) {
                        this.major = major;
                    }

                    public void setSchool(SchoolEntity school) {
                        this.school = school;
                    }

                    /**
                     * Writes graduate, which isGraduate() returns.
                     */
                    public void setGraduate(boolean graduate) {
                        this.graduate = graduate;
                    }

                    public void setRealStartingDate(String realStartingDate) {
                        this.realStartingDate = realStartingDate;
                    }

                    public void setTerm(int term) {
                        this.term = term;
                    }

                    public void setRealBirthday(String realBirthday) {
                        this.realBirthday = realBirthday;
                    }

                    public void setDepartment(String department) {
                        this.department = department;
                    }

                    public void setSumSignedCount(int sumSignedCount) {
                        this.sumSignedCount = sumSignedCount;
                    }

                    public void setRealStudentType(String realStudentType) {
                        this.realStudentType = realStudentType;
                    }

                    public void setRealGraduateDate(String realGraduateDate) {
                        this.realGraduateDate = realGraduateDate;
                    }

                    public void setGroup(String group) {
                        this.group = group;
                    }

                    /**
                     * Writes authentication, which isAuthentication() returns.
                     */
                    public void setAuthentication(boolean authentication) {
                        this.authentication = authentication;
                    }

                    public void setUserDescription(UserDescriptionEntity userDescription) {
                        this.userDescription = userDescription;
                    }

                    public void setAvatarUrl(AvatarUrlEntity avatarUrl) {
                        this.avatarUrl = avatarUrl;
                    }

                    public void setLevel(int level) {
                        this.level = level;
                    }

                    public void setIntroduce(String introduce) {
                        this.introduce = introduce;
                    }

                    /**
                     * The sole writer of isHiddenActivity.
                     */
                    public void setIsHiddenActivity(boolean isHiddenActivity) {
                        this.isHiddenActivity = isHiddenActivity;
                    }

                    public void setRealAge(String realAge) {
                        this.realAge = realAge;
                    }

                    /**
                     * Writes active, which isActive() returns.
                     */
                    public void setActive(boolean active) {
                        this.active = active;
                    }

                    public void setSchoolChangedNumber(int schoolChangedNumber) {
                        this.schoolChangedNumber = schoolChangedNumber;
                    }

                    public void setAccountId(String accountId) {
                        this.accountId = accountId;
                    }

                    public void setFirstName(String firstName) {
                        this.firstName = firstName;
                    }

                    public void setRealName(String realName) {
                        this.realName = realName;
                    }

                    public void setRealStudentID(String realStudentID) {
                        this.realStudentID = realStudentID;
                    }

                    public void setRealAddress(String realAddress) {
                        this.realAddress = realAddress;
                    }

                    public void setRealMajor(String realMajor) {
                        this.realMajor = realMajor;
                    }

                    public void setSchoolExperience(String schoolExperience) {
                        this.schoolExperience = schoolExperience;
                    }

                    public void setGenderChangedNumber(int genderChangedNumber) {
                        this.genderChangedNumber = genderChangedNumber;
                    }

                    public void setHobby(String hobby) {
                        this.hobby = hobby;
                    }

                    public String getCollege() {
                        return college;
                    }

                    public long getBirthday() {
                        return birthday;
                    }

                    /**
                     * Reads isGraduate; isGraduate() reads graduate.
                     */
                    public boolean isIsGraduate() {
                        return isGraduate;
                    }

                    public String getLastName() {
                        return lastName;
                    }

                    public String getStrong() {
                        return strong;
                    }

                    public String getGender() {
                        return gender;
                    }

                    public String getWorkExperience() {
                        return workExperience;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public String getSchoolDepartment() {
                        return schoolDepartment;
                    }

                    public int getExperience() {
                        return experience;
                    }

                    /**
                     * Reads the isActive field, which can differ from isActive().
                     */
                    public boolean isIsActive() {
                        return isActive;
                    }

                    public List<UserTendencyEntity> getUserTendency() {
                        return userTendency;
                    }

                    public int getContinuousSignedCount() {
                        return continuousSignedCount;
                    }

                    public String getRealStudentClass() {
                        return realStudentClass;
                    }

                    /**
                     * Reads isAuthentication, independent of isAuthentication().
                     */
                    public boolean isIsAuthentication() {
                        return isAuthentication;
                    }

                    public String getMajor() {
                        return major;
                    }

                    public SchoolEntity getSchool() {
                        return school;
                    }

                    /**
                     * Reads graduate, not isGraduate.
                     */
                    public boolean isGraduate() {
                        return graduate;
                    }

                    public String getRealStartingDate() {
                        return realStartingDate;
                    }

                    public int getTerm() {
                        return term;
                    }

                    public String getRealBirthday() {
                        return realBirthday;
                    }

                    public String getDepartment() {
                        return department;
                    }

                    public int getSumSignedCount() {
                        return sumSignedCount;
                    }

                    public String getRealStudentType() {
                        return realStudentType;
                    }

                    public String getRealGraduateDate() {
                        return realGraduateDate;
                    }

                    public String getGroup() {
                        return group;
                    }

                    /**
                     * Reads authentication, not the isAuthentication field.
                     */
                    public boolean isAuthentication() {
                        return authentication;
                    }

                    public UserDescriptionEntity getUserDescription() {
                        return userDescription;
                    }

                    public AvatarUrlEntity getAvatarUrl() {
                        return avatarUrl;
                    }

                    public int getLevel() {
                        return level;
                    }

                    public String getIntroduce() {
                        return introduce;
                    }

                    /**
                     * False by default when the flag was never set.
                     */
                    public boolean isIsHiddenActivity() {
                        return isHiddenActivity;
                    }

                    public String getRealAge() {
                        return realAge;
                    }

                    /**
                     * Reads active, independent of isIsActive().
                     */
                    public boolean isActive() {
                        return active;
                    }

                    public int getSchoolChangedNumber() {
                        return schoolChangedNumber;
                    }

                    public String getAccountId() {
                        return accountId;
                    }

                    public String getFirstName() {
                        return firstName;
                    }

                    public String getRealName() {
                        return realName;
                    }

                    public String getRealStudentID() {
                        return realStudentID;
                    }

                    public String getRealAddress() {
                        return realAddress;
                    }

                    public String getRealMajor() {
                        return realMajor;
                    }

                    public String getSchoolExperience() {
                        return schoolExperience;
                    }

                    public int getGenderChangedNumber() {
                        return genderChangedNumber;
                    }

                    public String getHobby() {
                        return hobby;
                    }
                }

                /**
                 * Element type of InfoEntity.praiseList. It declares the same fields as the
                 * UserProfileEntity classes but is yet another distinct type, so a profile object
                 * cannot be added to praiseList without copying its fields across.
                 */
                public class PraiseListEntity {
                    private String firstName;
                    private String lastName;
                    /**
                     * A long, as in the profile classes; AtListEntity keeps a String instead.
                     */
                    private long birthday;
                    private String gender;
                    private int experience;
                    private SchoolEntity school;
                    private int level;
                    private int term;
                    private int continuousSignedCount;
                    private int schoolChangedNumber;
                    private String major;
                    private String college;
                    private String department;
                    private int sumSignedCount;
                    /**
                     * A list of tendencies, unlike the single object AtListEntity holds.
                     */
                    private List<UserTendencyEntity> userTendency;
                    private String strong;
                    private String workExperience;
                    private String introduce;
                    private String description;
                    private String schoolExperience;
                    private String schoolDepartment;
                    private int genderChangedNumber;
                    private String hobby;
                    private String realName;
                    private String realAge;
                    private String realBirthday;
                    private String realStudentID;
                    private String realStudentClass;
                    private String realStudentType;
                    private String realStartingDate;
                    private String realGraduateDate;
                    private String realAddress;
                    private String realMajor;
                    private String group;
                    /**
                     * An object, whereas AtListEntity keeps a String under this name.
                     */
                    private UserDescriptionEntity userDescription;
                    /**
                     * Paired with active below; the two are written and read independently.
                     */
                    private boolean isActive;
                    private AvatarUrlEntity avatarUrl;
                    private boolean graduate;
                    private boolean isAuthentication;
                    private boolean authentication;
                    private boolean isGraduate;
                    private boolean active;
                    private boolean isHiddenActivity;
                    private String accountId;

                    public void setCollege(String college) {
                        this.college = college;
                    }

                    public void setBirthday(long birthday) {
                        this.birthday = birthday;
                    }

                    /**
                     * Writes isGraduate only; graduate changes only through setGraduate.
                     */
                    public void setIsGraduate(boolean isGraduate) {
                        this.isGraduate = isGraduate;
                    }

                    public void setLastName(String lastName) {
                        this.lastName = lastName;
                    }

                    public void setStrong(String strong) {
                        this.strong = strong;
                    }

                    public void setGender(String gender) {
                        this.gender = gender;
                    }

                    public void setWorkExperience(String workExperience) {
                        this.workExperience = workExperience;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public void setSchoolDepartment(String schoolDepartment) {
                        this.schoolDepartment = schoolDepartment;
                    }

                    public void setExperience(int experience) {
                        this.experience = experience;
                    }

                    /**
                     * Writes isActive only; setActive is the writer for active.
                     */
                    public void setIsActive(boolean isActive) {
                        this.isActive = isActive;
                    }

                    public void setUserTendency(List<UserTendencyEntity> userTendency) {
                        this.userTendency = userTendency;
                    }

                    public void setContinuousSignedCount(int continuousSignedCount) {
                        this.continuousSignedCount = continuousSignedCount;
                    }

                    public void setRealStudentClass(String realStudentClass) {
                        this.realStudentClass = realStudentClass;
                    }

                    public void setIsAuthentication(boolean isAuthentication) {
                        this.isAuthentication = isAuthentication;
                    }

                    public void setMajor(String major) {
                        this.major = major;
                    }

                    public void setSchool(SchoolEntity school) {
                        this.school = school;
                    }

                    /**
                     * Writes graduate, read by isGraduate().
                     */
                    public void setGraduate(boolean graduate) {
                        this.graduate = graduate;
                    }

                    public void setRealStartingDate(String realStartingDate) {
                        this.realStartingDate = realStartingDate;
                    }

                    public void setTerm(int term) {
                        this.term = term;
                    }

                    public void setRealBirthday(String realBirthday) {
                        this.realBirthday = realBirthday;
                    }

                    public void setDepartment(String department) {
                        this.department = department;
                    }

                    public void setSumSignedCount(int sumSignedCount) {
                        this.sumSignedCount = sumSignedCount;
                    }

                    public void setRealStudentType(String realStudentType) {
                        this.realStudentType = realStudentType;
                    }

                    public void setRealGraduateDate(String realGraduateDate) {
                        this.realGraduateDate = realGraduateDate;
                    }

                    public void setGroup(String group) {
                        this.group = group;
                    }

                    /**
                     * Writes authentication, read by isAuthentication(); isIsAuthentication()
                     * still returns the other field.
                     */
                    public void setAuthentication(boolean authentication) {
                        this.authentication = authentication;
                    }

                    public void setUserDescription(UserDescriptionEntity userDescription) {
                        this.userDescription = userDescription;
                    }

                    public void setAvatarUrl(AvatarUrlEntity avatarUrl) {
                        this.avatarUrl = avatarUrl;
                    }

                    public void setLevel(int level) {
                        this.level = level;
                    }

                    public void setIntroduce(String introduce) {
                        this.introduce = introduce;
                    }

                    public void setIsHiddenActivity(boolean isHiddenActivity) {
                        this.isHiddenActivity = isHiddenActivity;
                    }

                    public void setRealAge(String realAge) {
                        this.realAge = realAge;
                    }

                    public void setActive(boolean active) {
                        this.active = active;
                    }

                    public void setSchoolChangedNumber(int schoolChangedNumber) {
                        this.schoolChangedNumber = schoolChangedNumber;
                    }

                    public void setAccountId(String accountId) {
                        this.accountId = accountId;
                    }

                    public void setFirstName(String firstName) {
                        this.firstName = firstName;
                    }

                    public void setRealName(String realName) {
                        this.realName = realName;
                    }

                    public void setRealStudentID(String realStudentID) {
                        this.realStudentID = realStudentID;
                    }

                    public void setRealAddress(String realAddress) {
                        this.realAddress = realAddress;
                    }

                    public void setRealMajor(String realMajor) {
                        this.realMajor = realMajor;
                    }

                    public void setSchoolExperience(String schoolExperience) {
                        this.schoolExperience = schoolExperience;
                    }

                    public void setGenderChangedNumber(int genderChangedNumber) {
                        this.genderChangedNumber = genderChangedNumber;
                    }

                    public void setHobby(String hobby) {
                        this.hobby = hobby;
                    }

                    public String getCollege() {
                        return college;
                    }

                    public long getBirthday() {
                        return birthday;
                    }

                    /**
                     * Reads the isGraduate field, which can differ from what isGraduate() returns.
                     */
                    public boolean isIsGraduate() {
                        return isGraduate;
                    }

                    public String getLastName() {
                        return lastName;
                    }

                    public String getStrong() {
                        return strong;
                    }

                    public String getGender() {
                        return gender;
                    }

                    public String getWorkExperience() {
                        return workExperience;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public String getSchoolDepartment() {
                        return schoolDepartment;
                    }

                    public int getExperience() {
                        return experience;
                    }

                    public boolean isIsActive() {
                        return isActive;
                    }

                    public List<UserTendencyEntity> getUserTendency() {
                        return userTendency;
                    }

                    public int getContinuousSignedCount() {
                        return continuousSignedCount;
                    }

                    public String getRealStudentClass() {
                        return realStudentClass;
                    }

                    public boolean isIsAuthentication() {
                        return isAuthentication;
                    }

                    public String getMajor() {
                        return major;
                    }

                    public SchoolEntity getSchool() {
                        return school;
                    }

                    /**
                     * Reads graduate, not isGraduate.
                     */
                    public boolean isGraduate() {
                        return graduate;
                    }

                    public String getRealStartingDate() {
                        return realStartingDate;
                    }

                    public int getTerm() {
                        return term;
                    }

                    public String getRealBirthday() {
                        return realBirthday;
                    }

                    public String getDepartment() {
                        return department;
                    }

                    public int getSumSignedCount() {
                        return sumSignedCount;
                    }

                    public String getRealStudentType() {
                        return realStudentType;
                    }

                    public String getRealGraduateDate() {
                        return realGraduateDate;
                    }

                    public String getGroup() {
                        return group;
                    }

                    /**
                     * Reads the authentication field; the isAuthentication field is read by
                     * isIsAuthentication().
                     */
                    public boolean isAuthentication() {
                        return authentication;
                    }

                    public UserDescriptionEntity getUserDescription() {
                        return userDescription;
                    }

                    public AvatarUrlEntity getAvatarUrl() {
                        return avatarUrl;
                    }

                    public int getLevel() {
                        return level;
                    }

                    public String getIntroduce() {
                        return introduce;
                    }

                    /**
                     * Returns the single hidden-activity flag, which is false by default.
                     */
                    public boolean isIsHiddenActivity() {
                        return isHiddenActivity;
                    }

                    public String getRealAge() {
                        return realAge;
                    }

                    public boolean isActive() {
                        return active;
                    }

                    public int getSchoolChangedNumber() {
                        return schoolChangedNumber;
                    }

                    public String getAccountId() {
                        return accountId;
                    }

                    public String getFirstName() {
                        return firstName;
                    }

                    public String getRealName() {
                        return realName;
                    }

                    public String getRealStudentID() {
                        return realStudentID;
                    }

                    public String getRealAddress() {
                        return realAddress;
                    }

                    public String getRealMajor() {
                        return realMajor;
                    }

                    public String getSchoolExperience() {
                        return schoolExperience;
                    }

                    public int getGenderChangedNumber() {
                        return genderChangedNumber;
                    }

                    /**
                     * Returns the stored String, or null when no hobby was set.
                     */
                    public String getHobby() {
                        return hobby;
                    }
                }
            }
        }
    }
}
