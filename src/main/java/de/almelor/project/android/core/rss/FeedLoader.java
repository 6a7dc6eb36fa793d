/*
 * Wires a BaseXmlParser for one HTTP operation to a new RssParser handler and a result listener,
 * then starts it with load(). The listener turns the outcome into a FeedResponse posted on the
 * given event bus, where RssListFragment receives it in its subscriber.
 */
package de.almelor.project.android.core.rss;

import android.content.Context;
import android.util.Log;

import app.net.okhttp.HttpOperation;
import app.xml.BaseXmlParser;

import org.greenrobot.eventbus.EventBus;

public class FeedLoader {


    public static void loadFeed(Context context, HttpOperation operation, EventBus eventBus) {
        final BaseXmlParser parser = new BaseXmlParser(operation, context);

        parser.setHandler(new RssParser());

        parser.setListener(new BaseXmlParser.ParserListener() {
            @Override
            public void onSuccess(BaseXmlParser parser) {
                Log.d("PARSSListView", "XMLParser DidFinish");
                RssParser rssParser = (RssParser) parser.getHandler();
                // A success is posted only when the handler, its channel and the item list are all
                // non-null; otherwise no event is posted at all.
                if (rssParser != null) {
                    FeedChannel channel = rssParser.getChannel();
                    if (channel != null) {
                        if (channel.getItems() != null) {
                            eventBus.post(new FeedResponse(true, channel.getItems()));
                        }
                    }
                }

            }

            @Override
            public void onFailure(BaseXmlParser parser) {
                Log.d("PARSSListView", "XMLParser DidFail");
                // A failure posts success false with null items.
                eventBus.post(new FeedResponse(false, null));
            }
        });


        parser.load();
    }
}
