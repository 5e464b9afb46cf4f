/*
 * Shows an article's title and update time, and when the row is tapped opens the article in
 * ArticleViewer under the news module title.
 */
package com.dratevan.map.widgets.rv.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.news.ArticleViewer;
import com.dratevan.map.entity.Article;
import com.dratevan.map.widgets.rv.holder.base.BaseHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class NewsHolder extends BaseHolder<Article> {

    /**
     * One formatter shared by every row, giving year-month-day followed by 24-hour hours, minutes
     * and seconds.
     */
    private static final DateFormat DATE_FORMAT
            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private final TextView mTitle = itemView.findViewById(R.id.title);
    private final TextView mTime = itemView.findViewById(R.id.time);

    public NewsHolder(ViewGroup parent) {
        super(parent, R.layout.item_news);
    }

    @Override
    public void bind(int position, Article article) {
        mTitle.setText(article.getTitle());
        mTime.setText(DATE_FORMAT.format(article.getUpdatedDate()));
        // The context is read from itemView at click time, and the article id selects what the
        // viewer opens.
        itemView.setOnClickListener(view -> {
            final Context context = itemView.getContext();
            ArticleViewer.start(context, context.getString(R.string.module_news),
                    article.getId());
        });
    }
}
