/*
 * Sends DefaultHttpResponse objects with chosen status codes through
 * ResponseHandler.handleResponse. It records every event the handler posts and the toast text
 * Robolectric captured. Each handle call builds a fresh EventBus but registers the same test
 * object, so posted keeps growing across calls and its indexes follow call order.
 */
package net.jalvovia.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.model.ErrorHolder;
import app.model.ReplyHolder;
import app.net.okhttp.DefaultHttpResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    /**
     * Shared by all handle calls; index 0 comes from the 404 call, 1 from 498 and 2 from 423.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * An Object parameter receives every event type, because EventBus delivers subclasses to
     * supertype subscribers by default.
     */
    @Subscribe
    public void onEvent(Object event) {
        posted.add(event);
    }

    static class ShownResponse extends DefaultHttpResponse {
        @Override
        public boolean showErrorMessage() {
            // Forcing true makes the handler show the error text, so the 404 case leaves a toast
            // to check.
            return true;
        }
    }

    private DefaultHttpResponse handle(int status) {
        EventBus bus = EventBus.builder().build();
        bus.register(this);
        DefaultHttpResponse response = new ShownResponse();
        response.setStatusCode(status);
        ResponseHandler.handleResponse(response, bus, RuntimeEnvironment.getApplication());
        return response;
    }

    /** An HTTP error shows its message and posts the handler; 498 and 423 go out as their own events. */
    @Test
    public void errorCodesMapToMessagesAndEvents() {
        DefaultHttpResponse notFound = handle(404);
        assertTrue(notFound.isError());
        assertSame(notFound, posted.get(0));
        assertEquals("404 Not Found", ShadowToast.getTextOfLatestToast());

        DefaultHttpResponse expired = handle(498);
        // Index 1 assumes the 404 call posted exactly one event.
        assertSame(expired, ((ReplyHolder) posted.get(1)).getReply());
        DefaultHttpResponse locked = handle(423);
        assertSame(locked, ((ErrorHolder) posted.get(2)).getPayload());
    }
}
