/*
 * Fills familyName and givenName once, at construction; null or empty input leaves both empty. A
 * name containing a space is split on it, and the first token becomes givenName and the second
 * familyName. Otherwise an all-ideograph name starting with a listed two-character surname takes
 * those two characters as familyName. Every other name takes its first character.
 */
package app.torteno.com.douhao.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//Splits a full name into family name and given name
public class ChineseNameParser {
    String fullName;
    String givenName = "";
    String familyName = "";
    /**
     * Matches strings made only of characters in the basic CJK ideograph range.
     */
    Pattern chineseNamePattern = Pattern.compile("^[\u4e00-\u9fa5]*$");
    Pattern latinNamePattern = Pattern.compile("^[A-Za-z0-9]+$");

    public ChineseNameParser() {

    }

    public ChineseNameParser(String fullName) {

        if(fullName == null || fullName.length()<=0){
            return;
        }

        this.fullName = fullName;
        parseName();
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    private void parseName() {
        Matcher chineseMatcher = chineseNamePattern.matcher(fullName);
        if (fullName.contains(" ")) {
            // The limit -1 keeps empty pieces. For "Tom " the result is ["Tom", ""], so familyName
            // is empty. "A B C" drops "C", and " X" gives an empty givenName.
            String[] family_given_name = fullName.split(" ", -1);
            givenName = family_given_name[0];
            familyName = family_given_name[1];
        } else {
            if (chineseMatcher.find()) {
                //部分中文姓氏是两个字的复姓
                for (int i = 0; i < surnames.length; i++) {
                    if (fullName.startsWith(surnames[i])) {
                        familyName = surnames[i];
                        // substring(2) relies on every listed surname being two characters long,
                        // which each entry is.
                        givenName = fullName.substring(2);
                        return;
                    }
                }
            }
            // A one-character name such as "王" gives familyName "王" and an empty givenName.
            familyName = fullName.substring(0, 1);
            givenName = fullName.substring(1);
        }
    }

    public static String surnames [] = {"欧阳","西门","太史","端木","上官","司马","东方","独孤","南宫","万俟",
            "闻人","夏侯","诸葛","尉迟","公羊","赫连","澹台","皇甫","宗政","濮阳",
            "公冶","太叔","申屠","公孙","慕容","仲孙","钟离","长孙","宇文","司徒",
            "鲜于","司空","闾丘","子车","亓官","司寇","巫马","公西","颛孙","壤驷",
            "公良","漆雕","乐正","宰父","谷梁","拓跋","夹谷","轩辕","令狐","段干",
            "百里","呼延","东郭","南门","羊舌","微生","公户","公玉","公仪","梁丘",
            "公仲","公上","公门","公山","公坚","左丘","公伯","西门","公祖","第五",
            "公乘","贯丘","公皙","南荣","东里","东宫","仲长","子书","子桑","即墨",
            "达奚","褚师","吴铭"};

}
