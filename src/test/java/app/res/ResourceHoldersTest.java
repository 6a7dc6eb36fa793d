/*
 * Checks that ids and a string taken from the app.res.ids3 holder classes resolve to the expected
 * entries in the app's compiled resources.
 */
package app.res;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceHoldersTest {

    /** The numbers that the holder classes give name the same resource in the compiled resources. */
    @Test
    public void holderIdsResolveToTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The resource type and entry name are joined with a slash, so the BOTTOM_END id must come
        // back as type id and entry BOTTOM_END.
        assertEquals("id/BOTTOM_END", res.getResourceTypeName(app.res.ids3.ViewIds.BOTTOM_END) + "/"
                + res.getResourceEntryName(app.res.ids3.ViewIds.BOTTOM_END));
        assertEquals("id/about_webview", res.getResourceTypeName(app.res.ids3.ViewIds.about_webview) + "/"
                + res.getResourceEntryName(app.res.ids3.ViewIds.about_webview));
        assertEquals("Portal", res.getString(app.res.ids3.ResourceIds.app_name));
    }
}
