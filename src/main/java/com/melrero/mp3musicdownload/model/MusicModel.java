/*
 * Holds one song's display title, content line, cover image URL and music URL. The constructor
 * sets the values once and afterward they are only read. GetAllVariables stores lists of these as
 * JSON.
 */
package com.melrero.mp3musicdownload.model;

public class MusicModel {
    private String title;
    private String content;
    private String ur_image;
    private String url_music;

    public MusicModel(String title, String content, String ur_image, String url_music) {
        this.title = title;
        this.content = content;
        this.ur_image = ur_image;
        this.url_music = url_music;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUr_image() {
        return ur_image;
    }

    public String getUrl_music() {
        return url_music;
    }
}
