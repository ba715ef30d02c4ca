/*
 * Abstract base for list beans: T is the row type used for index and whole-list access, and K is
 * the type given to addNewData and addOldData.
 */
package so.isu.douhao.bean;

import java.util.List;

public abstract class ListBean<T,K> extends CommonBean{
    public abstract int getSize();

    public abstract T getItem(int position);

    public abstract void setItem(int position, T object);

    public abstract void addNewData(K object);

    public abstract void addOldData(K object);

    public abstract List<T> getRows();

    public abstract void setRows(List<T> rows);
}
