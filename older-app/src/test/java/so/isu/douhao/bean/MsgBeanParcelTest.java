/*
 * Writes a MsgBean with three fields set into a Parcel, reads it back through its CREATOR, and
 * checks that those three fields come back unchanged.
 */
package so.isu.douhao.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A comment crosses screens as a Parcelable: what is written is read back field for field. */
@RunWith(RobolectricTestRunner.class)
public class MsgBeanParcelTest {
    @Test
    public void messageSurvivesParcel() {
        MsgBean msg = new MsgBean();
        msg.setId("7");
        msg.setContent("hello");
        msg.setPubTime("2015-01-02 10:00");
        Parcel parcel = Parcel.obtain();
        msg.writeToParcel(parcel, 0);
        // Rewinds to the start. Writing leaves the position at the end, where reading would find
        // nothing.
        parcel.setDataPosition(0);
        MsgBean back = MsgBean.CREATOR.createFromParcel(parcel);
        assertEquals("7", back.getId());
        assertEquals("hello", back.getContent());
        assertEquals("2015-01-02 10:00", back.getPubTime());
    }
}
