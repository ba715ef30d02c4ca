/*
 * Orders inbox message payloads newest first: a larger sendTime compares as smaller, so it sorts
 * ahead, and equal times tie. Elements of any other type fail the cast.
 */
package app.torteno.com.douhao.tool;

import app.torteno.com.douhao.pojo.InBoxMessagePOJO;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator {
    @Override
    public int compare(Object obj1,Object obj2) {

        InBoxMessagePOJO.PayloadEntity obja = (InBoxMessagePOJO.PayloadEntity)obj1;
        InBoxMessagePOJO.PayloadEntity objb = (InBoxMessagePOJO.PayloadEntity)obj2;

        if(obja.getSendTime()>objb.getSendTime()){
            return -1;
        }else if(obja.getSendTime()<objb.getSendTime()){
            return 1;
        }
        return 0;
    }
}
