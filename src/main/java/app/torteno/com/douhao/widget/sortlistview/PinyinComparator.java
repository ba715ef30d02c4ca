/*
 * Compares by rank and, within a rank, by natural string order, so any value other than "@" and
 * "#" falls into the middle group.
 */
package app.torteno.com.douhao.widget.sortlistview;

import java.util.Comparator;

/**
 * Orders entries by their sort letter: "@" first, then "A"-"Z", then "#" last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        int rank1 = rank(o1.getSortLetters());
        int rank2 = rank(o2.getSortLetters());
        if (rank1 != rank2) {
            // Ranks lie in 0..2, so this cannot overflow. "#" against "B" gives 1, which puts "B"
            // first.
            return rank1 - rank2;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }

    private static int rank(String letters) {
        if (letters.equals("@")) {
            return 0;
        }
        if (letters.equals("#")) {
            return 2;
        }
        return 1;
    }
}
