package app.fragments

import android.view.View
import app.adapters.GroupAdapter
import app.model2.Participant
import app.model2.Partner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import app.util.StringUtils

/**
 * Fills two lists for a partner: its own participant, found by participantId, goes into the
 * speakers list, and the participants listed in the userIds JSON array go into the other list.
 * Both database lookups run on the IO dispatcher; the adapters are attached after it returns. Each
 * list and its title become visible only when they have entries.
 */
suspend fun PartnerDetailFragment.loadUsers(partner: Partner?) {
    try {
        val conferenceDbHelper = MKApp.instance!!.conferenceDatabase
        // Null or empty userIds gives an empty array, so no filtered query runs; malformed JSON
        // throws here, before any list is shown.
        val jsonArray = if (StringUtils.isNotEmpty(partner?.userIds)) JSONArray(partner?.userIds) else JSONArray()
        var users = ArrayList<Participant>()
        var otherUsers: ArrayList<Participant>? = null
        withContext(Dispatchers.IO) {
            otherUsers = if (jsonArray.length() > 0) conferenceDbHelper.getParticipantsFiltered(0, jsonArray) else ArrayList()
            // A participantId of zero or less means no linked participant.
            if (partner != null && partner.participantId > 0) {
                // The participant may be missing, in which case the speakers list stays hidden.
                val p = DatabaseHelper.getParticipantOrHidden(requireContext(), partner.participantId)
                if (p != null) {
                    users.add(p)
                }
            }
        }
        if (users.size > 0) {
            val adapter = GroupAdapter(requireContext(), false, users)
            binding?.speakersTitle?.visibility = View.VISIBLE
            binding?.speakersList?.visibility = View.VISIBLE
            binding?.speakersList?.adapter = adapter
            // The two lists use different click listeners.
            binding?.speakersList?.onItemClickListener = SpeakerItemClickListener(adapter, this)
        }
        otherUsers?.let {
            if (it.size > 0) {
                val adapter = GroupAdapter(requireContext(), false, it)
                binding?.otherTitle?.visibility = View.VISIBLE
                binding?.otherList?.visibility = View.VISIBLE
                binding?.otherList?.adapter = adapter
                binding?.otherList?.onItemClickListener = SpeakerItemClickListenerAlt(adapter, this)
            }
        }
    } catch (e: JSONException) {
        // JSON errors are only printed; lists that were not reached stay hidden.
        e.printStackTrace()
    }
}
