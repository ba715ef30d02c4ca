package app.torteno.com.douhao.widget.sortlistview;

/**
 * A list entry sorted by name: the name and the letter group it falls under ("A"-"Z" or "#").
 */
public class SortModel {

    private String name;
    private String sortLetters;

    public SortModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
