/*
 * Describes a local file to attach to a request: its display name, its path on disk, the form
 * property it is sent under and a MediaType from this package.
 */
package com.belteza.networks.models;

import android.text.TextUtils;

import java.io.File;

public class AttachmentFile {

    private String filename;

    private String filepath;

    private String propertyName;

    /**
     * This is the same-package MediaType with an id and a name, not OkHttp's media type.
     */
    private MediaType mediaType;

    public AttachmentFile(String filename, String filepath, String propertyName, MediaType mediaType) {
        this.filename = filename;
        this.filepath = filepath;
        this.propertyName = propertyName;
        this.mediaType = mediaType;
    }

    /**
     * Wraps the path without checking it; call isValid first to learn whether the file exists.
     */
    public File getFile() {
        return new File(filepath);
    }

    public String getFilename() {
        return filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getPropertyName() {
        return propertyName;
    }

    /**
     * Returns true only when filename and filepath are both non-null and non-empty and the path
     * names an existing regular file. A directory or a missing file gives false. propertyName and
     * mediaType are not checked.
     */
    public boolean isValid() {

        boolean valid = !(TextUtils.isEmpty(filename) || TextUtils.isEmpty(filepath));

        if (valid) {
            File file = new File(filepath);
            valid = file.exists() && file.isFile();
        }
        return valid;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
}
