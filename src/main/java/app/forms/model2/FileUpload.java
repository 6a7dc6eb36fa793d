/*
 * Groups a name and an integer type with the files passed to the constructor; the varargs array is
 * stored and returned as given, not copied.
 */
package app.forms.model2;

import java.io.File;

/****
 a file-upload consists of a name/key and some files
 */
public class FileUpload {
    private File[] files;
    private String name;
    private int type;

    public FileUpload(String name, int type, File... files) {
        this.files = files;
        this.name = name;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public File[] getFiles() {
        return files;
    }

    public String getName() {
        return name;
    }

}
