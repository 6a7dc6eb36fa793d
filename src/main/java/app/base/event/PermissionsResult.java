/*
 * Holds a runtime permission request's code and grant results; getGrantResults returns the very
 * array passed in, so later changes to that array show through.
 */
package app.base.event;

public class PermissionsResult {

    private int requestCode;
    private int[] grantResults;

    public PermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        this.requestCode = requestCode;
        this.grantResults = grantResults;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
