/*
 * Holds the title, content and image URLs of a post; it has setters only, and images must be an
 * ArrayList rather than any List.
 */
package app.torteno.com.douhao.pojo.body;

import java.util.ArrayList;

/**
 * Body of POST /info/funny/ and PUT /info/funny/{id}.
 */
public class InfoFunnyBodyPOJO {

    private String title;
    private String content;
    private ArrayList<String> images;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
