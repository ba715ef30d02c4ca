/*
 * Builds an inbox from a JSON reply through Gson, so the field names mailId and sendTime must map
 * onto the payload entries, then orders those entries with MessageTimeComparator.
 */
package app.torteno.com.douhao.tool;

import static org.junit.Assert.assertEquals;

import app.torteno.com.douhao.pojo.InBoxMessagePOJO;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The inbox shows the newest mail first: MessageTimeComparator over parsed inbox entries. */
@RunWith(RobolectricTestRunner.class)
public class InboxOrderTest {
    @Test
    public void newestMailComesFirst() {
        InBoxMessagePOJO inbox = new Gson().fromJson(
                "{\"errorCode\":100,\"payload\":[{\"mailId\":1,\"sendTime\":10},{\"mailId\":2,\"sendTime\":30},{\"mailId\":3,\"sendTime\":20}]}",
                InBoxMessagePOJO.class);
        // Sorts a copy, so the order asserted comes from the comparator alone and the parsed
        // payload list keeps its own order.
        List<InBoxMessagePOJO.PayloadEntity> mails = new ArrayList<>(inbox.getPayload());
        Collections.sort(mails, new MessageTimeComparator());
        // Send times 10, 30 and 20 for mails 1, 2 and 3 sort newest first to 2 (30), 3 (20), 1
        // (10).
        assertEquals(2, mails.get(0).getMailId());
        assertEquals(3, mails.get(1).getMailId());
        assertEquals(1, mails.get(2).getMailId());
    }
}
