/*
 * Opens the news list from the home screen, checks that its first item has a title, opens that
 * item in ArticleViewer and checks the HTML loaded into the WebView. It then runs two Maybe
 * sources through DisposableManager observers tied to the viewer's lifecycle, one with a value and
 * one with an error.
 */
package com.dratevan.map;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.map.activity.news.ArticleViewer;
import com.dratevan.map.activity.news.NewsListActivity;
import com.dratevan.map.rx.DisposableManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import io.reactivex.Maybe;

import java.io.IOException;

import static com.dratevan.map.StartupTest.launch;
import static com.dratevan.map.StartupTest.next;
import static com.dratevan.map.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class NewsTest {

    @Test
    public void newsListOpensArticle() throws Exception {
        NewsListActivity news = ShopTest.fromHome(R.string.module_news, NewsListActivity.class);
        RecyclerView list = news.findViewById(R.id.news);
        // Items come from the server, so the list is polled until one is laid out.
        waitFor(() -> list.getChildCount() > 0);
        String title = ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
        assertTrue(title.length() > 0);

        list.getChildAt(0).performClick();
        ArticleViewer viewer = launch(next(news), ArticleViewer.class);
        // The viewer's top bar must show the news module's name.
        assertEquals(news.getString(R.string.module_news),
                ((TextView) viewer.findViewById(R.id.top_bar).findViewById(R.id.title)).getText().toString());
        WebView web = viewer.findViewById(R.id.viewer);
        // loaded as the page itself, so the style's "100%" is not read as a URL escape
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The loaded HTML must carry the width style, the item's title and paragraph markup.
        assertTrue(html.contains("max-width:100%") && html.contains(title) && html.contains("<p>"));
        // The screens' subscription keeper: a Maybe observer's finally action runs after a value
        // and after an error.
        DisposableManager disposables = new DisposableManager(viewer.getLifecycle());
        int[] finished = {0};
        Maybe.just(1).subscribe(disposables.createMaybeObserver(v -> { }, e -> { }, () -> finished[0]++));
        Maybe.error(new IOException()).subscribe(disposables.createMaybeObserver(v -> { }, e -> { }, () -> finished[0]++));
        // One finally call for each subscription, once after the value and once after the error,
        // gives 2.
        assertEquals(2, finished[0]);
    }
}
