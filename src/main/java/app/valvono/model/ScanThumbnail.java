/*
 * Carries a thumbnail given either as a Bitmap or by name, together with a quality and a rotation.
 * The two shorter constructors delegate to the four-argument one and leave the other source null.
 */
package app.valvono.model;

import android.graphics.Bitmap;

public class ScanThumbnail {

    private Bitmap bitmap;

    private Integer quality;

    private String name;

    private int rotation;

    public ScanThumbnail(String name, Integer quality, int rotation){
        this(name, null, quality, rotation);
    }

    /**
     * Boxes the stored int, so the result is never null, unlike getQuality, which may return null.
     */
    public Integer getRotation() {
        return rotation;
    }

    public String getName() {
        return name;
    }

    public Integer getQuality() {
        return quality;
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    public ScanThumbnail(Bitmap bitmap, Integer quality, int rotation){
        this(null, bitmap, quality, rotation);
    }

    public ScanThumbnail(String name, Bitmap bitmap, Integer quality, int rotation){
        this.bitmap = bitmap;
        this.quality = quality;
        this.name = name;
        this.rotation = rotation;

    }
}
