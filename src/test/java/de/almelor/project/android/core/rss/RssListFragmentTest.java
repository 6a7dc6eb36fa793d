package de.almelor.project.android.core.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import de.almelor.project.android.baseui.webview.SO_WebView;

import app.base.event.FragmentConfig;
import app.net.okhttp.HttpOperation;
import app.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RssListFragmentTest {

    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>"
            + "<title>News</title><link>http://example.org/</link>"
            + "<item><title>Summer party</title><link>http://example.org/1</link>"
            + "<content:encoded><![CDATA[<h1>Party</h1>]]></content:encoded></item>"
            + "<item><title>New hours</title><link>http://example.org/2</link>"
            + "<description>Open till six</description></item>"
            + "</channel></rss>";

    static String feedUrl;
    private HttpServer server;

    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(app.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(DEFAULT_ACTIVITY_LAYOUT);
            HttpOperation operation = new HttpOperation();
            operation.setURLString(feedUrl);
            Bundle args = new Bundle();
            args.putString("kJSONOperation", new Gson().toJson(operation));
            args.putBoolean("kLoadImages", false);
            RssListFragment fragment = new RssListFragment();
            fragment.setArguments(args);
            addFragment(new FragmentConfig(fragment));
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** The news list shows the feed's items from the server; a tapped item opens its detail with its content. */
    @Test
    public void feedItemsAreListedAndTheTappedOneOpens() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        feedUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/news.rss";

        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.news_listView);
        for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
        }
        assertEquals(2, list.getChildCount());
        assertEquals("Summer party", ((TextView) list.getChildAt(0).findViewById(ViewIds.news_row_titletext)).getText().toString());
        assertEquals("New hours", ((TextView) list.getChildAt(1).findViewById(ViewIds.news_row_titletext)).getText().toString());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        NewsDetailFragment detail = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsDetailFragment) {
                detail = (NewsDetailFragment) fragment;
            }
        }
        assertNotNull(detail);
        SO_WebView content = detail.getView().findViewById(ViewIds.news_detail_content);
        assertTrue(content.getHtmlContent().contains("<body><h1>Party</h1></body>"));
    }
}
