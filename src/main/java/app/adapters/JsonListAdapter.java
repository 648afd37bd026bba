/*
 * Shows a ranking held in a JSONArray, one row per element, with the element's name and
 * gamificationPoints strings. Rows are inflated from item_group_ranking once and reused through a
 * RankingViewHolder kept in the view tag. The first three positions get gold, silver and bronze
 * colors on the cup icon and the value text, and every other row uses the app manager's main
 * color.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.mkonferencja.digitaluniversity.R;

public final class JsonListAdapter extends ContextAdapter {
    /**
     * The field is not final, so the array can be swapped, and a null array makes the count zero.
     */
    public JSONArray ranking;

    public JsonListAdapter(JSONArray jSONArray, FragmentActivity host) {
        super(host);
        this.ranking = jSONArray;
    }

    @Override
    public int getCount() {
        JSONArray jSONArray = this.ranking;
        if (jSONArray != null) {
            return jSONArray.length();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.ranking.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RankingViewHolder rankingViewHolder;
        if (view == null) {
            rankingViewHolder = new RankingViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group_ranking, viewGroup, false);
            rankingViewHolder.nameView = (TextView) view.findViewById(R.id.textViewGroupName);
            rankingViewHolder.valueView = (TextView) view.findViewById(R.id.textViewGroupValue);
            rankingViewHolder.cupView = (ImageView) view.findViewById(R.id.imageViewGroupCup);
            view.setTag(rankingViewHolder);
        } else {
            rankingViewHolder = (RankingViewHolder) view.getTag();
        }
        JSONObject item = this.ranking.optJSONObject(position);
        // optString gives an empty string for a missing key, so a row without a name or points
        // shows blank text instead of failing.
        rankingViewHolder.nameView.setText(item.optString("name"));
        rankingViewHolder.valueView.setText(item.optString("gamificationPoints"));
        // The main color is applied first on every bind so that a recycled row that showed a medal
        // color loses it, and the branches below then override it for the top three. Medals go by
        // position alone, so position 1 is silver even if its points equal those at position 0.
        rankingViewHolder.cupView.setColorFilter(getAppManager().getMainColor());
        rankingViewHolder.valueView.setTextColor(getAppManager().getMainColor());
        if (position == 0) {
            rankingViewHolder.cupView.setColorFilter(getAppManager().goldColor);
            rankingViewHolder.valueView.setTextColor(getAppManager().goldColor);
        } else if (position == 1) {
            rankingViewHolder.cupView.setColorFilter(getAppManager().silverColor);
            rankingViewHolder.valueView.setTextColor(getAppManager().silverColor);
        } else if (position == 2) {
            rankingViewHolder.cupView.setColorFilter(getAppManager().brownColor);
            rankingViewHolder.valueView.setTextColor(getAppManager().brownColor);
        }
        return view;
    }

    public static final class RankingViewHolder {
        public TextView nameView;
        public TextView valueView;
        public ImageView cupView;
    }
}
