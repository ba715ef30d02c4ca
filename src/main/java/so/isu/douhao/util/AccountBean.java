package so.isu.douhao.util;

import java.io.Serializable;
import java.util.UUID;

/**
 * The signed-in account: user id, and the approveKey/deviceParam pair that every request sends.
 * validTime is when the key stops being valid, in milliseconds since the epoch.
 */
public class AccountBean implements Serializable {
    private static final long VALID_PERIOD = 30L * 24 * 60 * 60 * 1000;

    private String id;
    private String approveKey;
    private String deviceParam;
    private long validTime;
    private boolean valid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApproveKey() {
        return approveKey;
    }

    public String getDeviceParam() {
        return deviceParam;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isNeedToLogin() {
        return !valid || validTime < System.currentTimeMillis();
    }

    public void genDeviceParam() {
        deviceParam = GlobalContext.getInstance().getDeviceID();
    }

    /**
     * A new key, valid for 30 days from now.
     */
    public void genApproveKey() {
        validTime = System.currentTimeMillis() + VALID_PERIOD;
        approveKey = CyptoUtils.getMD5Str(deviceParam + validTime + UUID.randomUUID());
    }
}
