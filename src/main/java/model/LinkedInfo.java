package model;

/** The item a video links to (a mini app, a product), as the server sends it with the video. */
public class LinkedInfo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
