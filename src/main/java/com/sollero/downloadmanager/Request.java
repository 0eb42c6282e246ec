/*
 * Describes one download in fluent style: each setter returns this so calls chain, and the
 * constructor derives defaults from the URL.
 */
package com.sollero.downloadmanager;

import android.os.Environment;

public class Request {

    private String url;
    private String title;
    private String fileName;
    private String downloadDestination;
    private String tag;

    public Request(String url) {
        this.url = url;
        setDefaults();
    }

    public Request setUrl(String url) {
        this.url = url;
        return this;
    }

    public Request setTitle(String title) {
        this.title = title;
        return this;
    }

    public Request setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public Request setDownloadDestination(String downloadDestination) {
        this.downloadDestination = downloadDestination;
        return this;
    }

    /**
     * The tag is what DownloadHelper listeners receive when the download ends.
     */
    public Request setTag(String ownerId) {
        this.tag = ownerId;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDownloadDestination() {
        return downloadDestination;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Defaults are computed once, so a later setUrl leaves them as they are. E.g. "a/b/song.mp3"
     * gives fileName and title "song.mp3", the URL itself as tag, and the music directory. A URL
     * without "/" gives lastIndexOf -1, so the whole URL becomes the file name.
     */
    private void setDefaults() {
        tag = url;
        fileName = url.substring(url.lastIndexOf("/", url.length()) + 1);
        title = fileName;
        downloadDestination = Environment.DIRECTORY_MUSIC;
    }

}
