/*
 * Lists daily weather forecasts, each with a date, a whole-degree Celsius temperature and an icon
 * chosen by WeatherFragment. On bind each row gets its Weather as its tag, and the holder's click
 * listener passes that object to onItemClick. The icon tint is the conference accent colour when a
 * config was loaded, and the accent2 colour resource otherwise. The config is loaded only if a
 * session token existed when the adapter was built.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.fragments.WeatherFragment
import app.model2.Weather
import app.network.UserApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig

class WeatherAdapter(private val onItemClick: (Weather) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the caller. A null value counts as empty.
     */
    var forecasts: List<Weather>? = emptyList()
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("EEEE, dd MMMM", Locale.getDefault())
    private var config: ConferenceConfig? = null

    init {
        val app = MKApp.instance!!
        // The config is read only when the user session has a token. Otherwise it stays null and
        // the fallback colour is used.
        if (UserApi.isLoggedIn()) {
            val app = MKApp.instance!!
            config = app.conferenceConfig
        }
    }

    override fun getItemCount(): Int {
        return forecasts?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as WeatherViewHolder
        val forecast = forecasts?.getOrNull(position)
        viewHolder.root?.tag = forecast
        // time is in seconds and a missing forecast gives 0, the epoch. For example, 86400 becomes
        // 86,400,000 ms.
        val time = (forecast?.time ?: 0L) * 1000L
        val dateText = dateFormat.format(Date(time))
        viewHolder.dateView.text = dateText

        // The temperature arrives as text. Missing or unparsable text shows as 0°C, and "%.0f"
        // rounds, so "21.6" shows as 22°C.
        val temp = forecast?.temperature?.toDoubleOrNull() ?: 0.0
        val formattedTemp = String.Companion.format("%.0f°C", temp)
        viewHolder.tempView.text = formattedTemp

        val context = viewHolder.root?.context
        var iconResource = WeatherFragment.weatherIconResource(forecast, context)

        // A result of 0 or less means no icon. Clearing the image keeps a recycled row from
        // showing the previous forecast's icon.
        if (iconResource > 0) {
            viewHolder.iconView.setImageResource(iconResource)
        } else {
            viewHolder.iconView.setImageDrawable(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_weather, parent, false)
        return WeatherViewHolder(inflater)
    }

    inner class WeatherViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View? = view
        val dateView: TextView = view.findViewById(R.id.textViewDate)
        val tempView: TextView = view.findViewById(R.id.textViewTemperature)
        val iconView: ImageView = view.findViewById(R.id.imageViewIcon)

        init {

            // The Weather comes from the tag set on bind. If the tag isn't a Weather, the tap does
            // nothing.
            view.setOnClickListener { v ->
                (v.tag as? Weather)?.let { onItemClick(it) }
            }

            // The tint is set once per holder, from the config as it was when the adapter was
            // built.
            iconView.setColorFilter(
                config?.accentColor ?: ContextCompat.getColor(
                    view.context,
                    R.color.accent2
                )
            )
        }
    }
}
