package com.telrato.whatsappvideostatus.SongsModel;

import java.util.ArrayList;

/**
 * One video of a category, as the service lists it: its title, its url and its thumbnail's url.
 */
public class Model {

    /**
     * The list that the last fetch filled, handed over by the category screens.
     */
    private static ArrayList<Model> arrVideoStatus = new ArrayList<>();

    private String video_title;

    private String video_url;

    private String image_url;

    /**
     * Keeps the given list itself, not a copy, and the list is shared by every category.
     */
    public static void setArrVideoStatus(ArrayList<Model> arrVideoStatus) {
        Model.arrVideoStatus = arrVideoStatus;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
