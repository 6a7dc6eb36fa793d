/*
 * Bundles an image's name, byte, double and int arrays, its width and height, and three integer
 * offsets, all set once in the constructor and read through getters. There are no setters, but the
 * getters hand back the stored array references, so changes made through them show up in this
 * object.
 */
package app.valvono.model;

public class ImageData {

    private String name;

    private byte[] bytes;

    private double[] doubles;

    private int[] ints;

    private int width;

    private int height;

    private int offset;

    private int top;

    private int bottom;

    /**
     * Stores every argument as passed, with no copying or null checks.
     */
    public ImageData(String name, byte[] bytes, double[] doubles, int[] ints, int width, int height, int offset, int top, int bottom){
        this.name= name;
        this.bytes = bytes;
        this.doubles = doubles;
        this.ints=ints;
        this.width = width;
        this.height = height;
        this.offset = offset;
        this.top = top;
        this.bottom = bottom;
    }

    public int getHeight() {
        return height;
    }

    public int[] getInts() {
        return ints;
    }

    public int getWidth() {
        return width;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getName() {
        return name;
    }

    public double[] getDoubles() {
        return doubles;
    }

    public int getOffset() {
        return offset;
    }

    public int getBottom() {
        return bottom;
    }

    public int getTop() {
        return top;
    }
}
