/*
 * Shows news articles as rows with a date line, text, logo and optional group label, each
 * decorated from the ArticleCategory matched to the article. refreshVotes rebuilds the
 * article-id-to-category map from newsList and votes, and it must run again after either list
 * changes, because getView looks categories up only in that map. For voting categories, getView
 * parses the stored myVotes preference on every bind and tints the row when the article appears
 * there. Categories also decide whether the date is shown and whether a group name is displayed.
 */
package app.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

import app.network.UserApi;
import app.model2.Article;
import app.model2.ArticleCategory;

import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ImageLoader;
import pl.elnobex.mkonferencja.manager.TimestampFormats;
import androidx.core.graphics.ColorUtils;

public final class NewsAdapter extends ContextAdapter {
    /**
     * Both newsList and votes start as null. Until newsList is set, refreshVotes only reads the
     * group-name flag; once newsList is set, votes must be non-null too, because it is iterated
     * for every article.
     */
    public ArrayList<Article> newsList = null;
    public final UserApi prefs;
    public HashMap<Integer, ArticleCategory> votesByGroup = new HashMap<>();
    public ArrayList<ArticleCategory> votes = null;
    /**
     * The value is copied from UserApi.isGroupNameVisible on each refreshVotes, so getView sees
     * the flag as of the last refresh.
     */
    public boolean showGroupName = false;

    public NewsAdapter(Context context) {
        super(context);
        MKApp app = Objects.requireNonNull(MKApp.instance);
        this.prefs = new UserApi(app);
        // At this point newsList is still null, so this call only sets showGroupName.
        refreshVotes();
    }

    // Maps each article id to the first category whose id matches the article's type.
    public void refreshVotes() {
        this.showGroupName = UserApi.isGroupNameVisible();
        ArrayList<Article> arrayList = this.newsList;
        if (arrayList == null) {
            return;
        }
        if (this.votesByGroup == null) {
            this.votesByGroup = new HashMap<>();
        }
        // The map is cleared before refilling so that article ids from an earlier list do not
        // remain.
        this.votesByGroup.clear();
        Iterator<Article> articles = arrayList.iterator();
        while (articles.hasNext()) {
            Article article = articles.next();
            // The inner loop stops at the first match, so with categories of ids 2, 3, 3 an
            // article of type 3 maps to the first id-3 category. An article with no matching
            // category gets no entry and is later drawn without category decorations.
            Iterator<ArticleCategory> categories = this.votes.iterator();
            while (categories.hasNext()) {
                ArticleCategory category = categories.next();
                if (article.categoryId == category.id) {
                    this.votesByGroup.put(Integer.valueOf(article.id), category);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        ArrayList<Article> arrayList = this.newsList;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        JSONArray votesArray;
        NewsViewHolder newsViewHolder;
        if (view == null) {
            NewsViewHolder newsViewHolder2 = new NewsViewHolder();
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news, viewGroup, false);
            newsViewHolder2.rootView = itemView;
            newsViewHolder2.groupView = (TextView) itemView.findViewById(R.id.textViewGroup);
            newsViewHolder2.dateView = (TextView) itemView.findViewById(R.id.textViewNewsDate);
            newsViewHolder2.textView = (TextView) itemView.findViewById(R.id.textViewNewsText);
            newsViewHolder2.logoView = (ImageView) itemView.findViewById(R.id.imageViewLogoSmall);
            newsViewHolder2.dateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_agenda_16dp, 0, 0, 0);
            newsViewHolder2.dateView.getCompoundDrawables()[0].setColorFilter(itemView.getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_ATOP);
            newsViewHolder2.groupView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group, 0);
            newsViewHolder2.groupView.getCompoundDrawables()[2].setColorFilter(getAppManager().getMainColor(), PorterDuff.Mode.SRC_ATOP);
            itemView.setTag(newsViewHolder2);
            view = itemView;
            newsViewHolder = newsViewHolder2;
        } else {
            newsViewHolder = (NewsViewHolder) view.getTag();
        }
        // The date is reset to visible on each bind because a recycled row may have had it hidden
        // by a category with showDate 0.
        newsViewHolder.dateView.setVisibility(0);
        newsViewHolder.rootView.setBackgroundColor(0);
        Article article = this.newsList.get(position);
        ArticleCategory articleCategory = this.votesByGroup.get(Integer.valueOf(article.id));
        // The stored votes are parsed again for each bound row. A missing, empty or malformed
        // preference yields null, which is then passed to UserApi.hasVoted.
        if (articleCategory != null && articleCategory.voteable == 1) {
            try {
                String storedVotes = getAppManager().getStringPref("myVotes");
                if (!TextUtils.isEmpty(storedVotes)) {
                    votesArray = new JSONArray(storedVotes);
                } else {
                    votesArray = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                votesArray = null;
            }
            int articleId = article.id;
            if (UserApi.hasVoted(articleId, votesArray)) {
                newsViewHolder.rootView.setBackgroundColor(ColorUtils.setAlphaComponent(getAppManager().getMainColor(), 25));
            }
        }
        // The date comes from article.publishedAt formatted in the app manager's time zone. A matched
        // category with a non-empty name appends ", " and that name.
        if (articleCategory != null && articleCategory.name.length() > 0) {
            newsViewHolder.dateView.setText(TimestampFormats.formatTimestampWithZoneFlag(getAppManager().getTimezone(), article.publishedAt, TimestampFormats.dateTimeFormat, false) + ", " + articleCategory.name);
        } else {
            newsViewHolder.dateView.setText(TimestampFormats.formatTimestampWithZoneFlag(getAppManager().getTimezone(), article.publishedAt, TimestampFormats.dateTimeFormat, false));
        }
        if (articleCategory != null && articleCategory.showPublishedDate == 0) {
            newsViewHolder.dateView.setVisibility(8);
        }
        newsViewHolder.textView.setText(article.title);
        // An empty status gets the ic_no_article drawable shown centered, and ImageLoader below is
        // given that same drawable. Otherwise the image is center-cropped and ImageLoader gets -1
        // as its third argument.
        if (TextUtils.isEmpty(article.photo)) {
            newsViewHolder.logoView.setScaleType(ImageView.ScaleType.CENTER);
            newsViewHolder.logoView.setImageResource(R.drawable.ic_no_article);
        } else {
            newsViewHolder.logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The group label needs the showGroupName flag from the last refresh, a matched category
        // and a non-empty groupName. Otherwise it is hidden, so a recycled row drops its old
        // label.
        if (this.showGroupName && articleCategory != null && !TextUtils.isEmpty(articleCategory.groupIds)) {
            newsViewHolder.groupView.setVisibility(0);
            newsViewHolder.groupView.setText(UserApi.formatGroupName(articleCategory.groupIds));
        } else {
            newsViewHolder.groupView.setVisibility(8);
        }
        ImageLoader.load(newsViewHolder.logoView, article.photo, TextUtils.isEmpty(article.photo) ? R.drawable.ic_no_article : -1);
        return view;
    }

    public static final class NewsViewHolder {
        public TextView groupView;
        public TextView dateView;
        public TextView textView;
        public ImageView logoView;
        public View rootView;
    }
}
