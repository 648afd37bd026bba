/*
 * Shows a list of Weather entries as RecyclerView rows, one per entry in days, with the time, an
 * icon, temperature, pressure, humidity, rainfall, cloud cover and wind. The adapter reads the
 * conference accent colour once, when it is built, and each view holder tints its icon with it
 * when the holder is created, so a profile loaded later does not recolour existing rows.
 * onCreateViewHolder inflates a row and finds its views, and onBindViewHolder fills them from the
 * entry at the given position, falling back to zero or empty text when the entry or a field is
 * missing.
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig

class WeatherDaysAdapter : RecyclerView.Adapter<WeatherDaysAdapter.WeatherDayViewHolder>() {

    /**
     * Nullable: getItemCount treats null as an empty list, and code that replaces the list must
     * notify the adapter itself, since nothing here does.
     */
    var days: List<Weather>? = listOf()

    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    var settings: ConferenceConfig? = null

    init {
        val mkApp = MKApp.instance!!

        // Conference colours are only available once a profile is loaded
        if (mkApp.userSession.profile != null) {
            settings = mkApp.conferenceConfig
        }

        // UTC keeps the shown hour equal to the stored time of day on every device: a time of 3600
        // formats as "01:00" whatever the phone's own zone.
        timeFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun getItemCount(): Int = days?.size ?: 0

    override fun onBindViewHolder(holder: WeatherDayViewHolder, position: Int) {
        // getOrNull yields null for an out-of-range position, and every field below then falls
        // back to its default.
        var day = days?.getOrNull(index = position)

        holder.rootView?.tag = day

        // Times are stored in seconds
        holder.dateView.text = timeFormat.format(
            Date((day?.time ?: 0L) * 1000L)
        )

        val iconResource = WeatherFragment.weatherIconResource(
            weather = day,
            context = holder.rootView!!.context
        )

        // A positive value is a drawable id; otherwise the image is cleared so a recycled row does
        // not keep the icon of an entry bound earlier.
        if (iconResource > 0) {
            holder.iconView.setImageResource(iconResource)
        } else {
            holder.iconView.setImageDrawable(null)
        }

        // temp is text parsed as a number: "21.6" prints as "22°C", and a missing or unparsable
        // value prints as "0°C". Pressure below is handled the same way.
        holder.temperatureView.text = String.format(
            "%.0f°C",
            day?.temp?.toDoubleOrNull() ?: 0.0
        )

        holder.pressureView.text = String.format(
            "%.0fhPa",
            day?.pressure?.toDoubleOrNull() ?: 0.0
        )

        holder.humidityView.text = "${day?.humidity ?: 0}%"

        holder.rainfallView.text = "${day?.rainfall ?: 0}mm"

        holder.cloudyView.text = "${day?.clouds ?: 0}%"

        holder.windSpeedView.text = "${day?.windSpeed ?: 0}m/s"

        holder.windDirectionView.text = day?.windDirection
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WeatherDayViewHolder = WeatherDayViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_weather_day, parent, false)
    )

    inner class WeatherDayViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val rootView: View? = view

        val dateView: TextView = view.findViewById(R.id.textViewDate)

        val iconView: ImageView = view.findViewById(R.id.imageViewIcon)

        val temperatureView: TextView = view.findViewById(R.id.textViewTemperature)

        val pressureView: TextView = view.findViewById(R.id.textViewPressure)

        val humidityView: TextView = view.findViewById(R.id.textViewHumidity)

        val rainfallView: TextView = view.findViewById(R.id.textViewRainfall)

        val cloudyView: TextView = view.findViewById(R.id.textViewCloudy)

        val windSpeedView: TextView = view.findViewById(R.id.textViewWindSpeed)

        val windDirectionView: TextView = view.findViewById(R.id.textViewWindDirection)

        // Runs once per holder, so the tint uses the settings held when the row was created; with
        // no settings it falls back to the accent2 colour resource.
        init {
            iconView.setColorFilter(
                this@WeatherDaysAdapter.settings?.accentColor
                    ?: ContextCompat.getColor(view.context, R.color.accent2)
            )
        }
    }
}
