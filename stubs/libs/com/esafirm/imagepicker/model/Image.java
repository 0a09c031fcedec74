package com.esafirm.imagepicker.model;

/**
 * Stand-in for the esafirm ImagePicker library's picked image (the library is served by no
 * registry): an id, a file name and the path of a local file.
 */
public class Image {
    private long id;
    private String name;
    private String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
