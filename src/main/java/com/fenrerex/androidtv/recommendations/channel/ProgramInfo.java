/*
 * Holds one program's title, category, image URL and position. Instances come only from create,
 * because the constructor is private, and no method changes the fields afterwards.
 */
package com.fenrerex.androidtv.recommendations.channel;

public class ProgramInfo {
    private String title;
    private String category;
    private String imageUrl;
    /**
     * Stored as given; nothing here checks its range.
     */
    private int position;

    private ProgramInfo(String title, String category, String imageUrl, int position) {
        this.title = title;
        this.category = category;
        this.imageUrl = imageUrl;
        this.position = position;
    }

    public static ProgramInfo create(String title, String category, String imageUrl, int position) {
        return new ProgramInfo(title, category, imageUrl, position);
    }

    public int getPosition() {
        return position;
    }
    public String getCategory() {
        return category;
    }
    public String getTitle() {
        return title;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public void setTimestamp(long timestamp) {}
}
