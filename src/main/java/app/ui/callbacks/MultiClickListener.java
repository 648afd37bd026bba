/*
 * Routes clicks from several unrelated screens through one listener. The mode set in the
 * constructor picks a branch, and target and argument are cast to the types that branch expects.
 * The branches open a stream according to its type, pass adapter row clicks to adapter callbacks,
 * open a conference link or a hotel email, and show a video-call sheet for a cached session. Every
 * mode outside 0 to 6 takes the default branch. A mode must therefore come with target and
 * argument objects of the matching types, or the casts throw ClassCastException.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

import app.adapters.ContactAdapter;
import app.adapters.ContactsAdapter;
import app.adapters.MenuAdapter;
import app.adapters.WallAdapter;
import app.ui.dispatch.AppConfig;
import app.dialogs.OpenVideoCallSheet;
import app.fragments.ConferenceInfoFragment;
import app.fragments.HotelFragment;
import app.util.StringUtils;
import kotlin.Unit;
import app.util.ListUtils;
import app.model2.Address;
import app.model2.Conference2;
import app.model2.Contact;
import app.model2.MenuItem2;
import app.model2.Stream;
import app.network.UserApi;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import pl.elnobex.mkonferencja.activities.VideoActivity;
import pl.elnobex.mkonferencja.activities.VideoWebActivity;
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity;
import app.model.CachedSession;

// Shared click handler; mode selects which action runs.
public final class MultiClickListener implements View.OnClickListener {
    /**
     * Set once at construction and read only by onClick to choose a branch. Any value outside 0 to
     * 6 runs the default cached-session branch.
     */
    public final int mode;
    /**
     * The primary object, cast per mode: a Stream, a view holder, ConferenceInfoFragment,
     * HotelFragment or CachedSession. In mode 0 it may be null, and a null Stream produces no
     * action.
     */
    public final Object target;
    /**
     * The companion object, cast per mode: the activity, adapter, listener, conference or address
     * that the branch acts on or reads from.
     */
    public final Object argument;

    public MultiClickListener(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        // Every branch ends in its own return, so no mode falls through into the next.
        switch (this.mode) {
            case 0:
                Stream stream = (Stream) this.target;
                AgendaDetailActivity activity = (AgendaDetailActivity) this.argument;

                String userName = null;
                // A null stream gives a null type, which matches none of the checks below, so the
                // click does nothing. Type 0 opens the web video screen, 1 opens a meeting in the
                // activity and 2 opens the native video screen. Any other type is ignored.
                Integer streamType = stream != null ? stream.getStreamType() : null;
                if (streamType != null && streamType == 0) {
                    Intent intent = new Intent(activity, VideoWebActivity.class);
                    // The web screen receives the stream code under the "data" key, together with
                    // the chat room id.
                    intent.putExtra("data", stream.getStreamCode());
                    intent.putExtra("roomId", stream.getChatRoomId());
                    Unit unit = Unit.INSTANCE;
                    activity.startActivity(intent, null);
                    // The transition is overridden after startActivity, so the slide animation
                    // applies to this launch.
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                } else {
                    if (streamType != null && streamType == 1) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        activity.getApplicationContext();
                        Objects.requireNonNull(MKApp.instance);
                        // The user's name is passed only when someone is logged in; otherwise
                        // userName stays null.
                        if (UserApi.isLoggedIn()) {
                            userName = UserApi.getUserProfile().name();
                        }
                        String streamCode = stream.getStreamCode();
                        // A missing code or password becomes an empty string before the activity
                        // call, so only userName can reach it as null.
                        if (streamCode == null) {
                            streamCode = "";
                        }
                        String streamPassword = stream.getStreamPassword();
                        activity.openZoomMeeting(streamCode, streamPassword != null ? streamPassword : "", userName);
                    } else {
                        if (streamType != null && streamType == 2) {
                            Intent intent = new Intent(activity, VideoActivity.class);
                            // The native video screen gets the same stream code, but under the
                            // "url" key instead of "data".
                            intent.putExtra("url", stream.getStreamCode());
                            intent.putExtra("roomId", stream.getChatRoomId());
                            Unit unit = Unit.INSTANCE;
                            activity.startActivity(intent, null);
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                        }
                    }
                }
                return;
            case 1:
                ContactsAdapter.ContactViewHolder contactViewHolder = (ContactsAdapter.ContactViewHolder) this.target;
                ContactsAdapter contactsAdapter = (ContactsAdapter) this.argument;
                // -1 is RecyclerView's no-position value, returned while the holder's item is
                // being removed or rebound. Dropping the click then keeps a stale index from
                // reaching the listener.
                if (contactViewHolder.getBindingAdapterPosition() != -1) {
                    int bindingAdapterPosition = contactViewHolder.getBindingAdapterPosition();
                    // Removal is not handled here; the adapter's listener receives the holder's
                    // current position.
                    contactsAdapter.getListener().onDeleteClick(bindingAdapterPosition);
                    return;
                }
                return;
            case 2:
                ContactAdapter.ContactViewHolder contactViewHolder2 = (ContactAdapter.ContactViewHolder) this.target;
                ContactAdapter contactAdapter = (ContactAdapter) this.argument;
                if (contactViewHolder2.getBindingAdapterPosition() != -1) {
                    // The contact is read at the current position. requireNonNull throws if the
                    // adapter's list was never set.
                    ArrayList<Contact> contacts = contactAdapter.getContacts();
                    Objects.requireNonNull(contacts);
                    Object item = contacts.get(contactViewHolder2.getBindingAdapterPosition());

                    Contact contact = (Contact) item;
                    // Action code 1 goes to the adapter's callback together with the contact.
                    Integer action = 1;
                    contactAdapter.getOnContactAction().invoke(contact, action);
                    return;
                }
                return;
            case 3:
                MenuAdapter.MenuViewHolder menuViewHolder = (MenuAdapter.MenuViewHolder) this.target;
                MenuAdapter menuAdapter = (MenuAdapter) this.argument;
                if (menuViewHolder.getBindingAdapterPosition() != -1) {
                    // The lookup goes through ListHelper.getOrNull rather than direct indexing,
                    // and its result is passed to onItemClick unchecked.
                    MenuItem2 menuItem2 = (MenuItem2) ListUtils.getOrNull(menuViewHolder.getBindingAdapterPosition(), menuAdapter.getItems());
                    menuAdapter.getOnItemClick().invoke(menuItem2);
                    return;
                }
                return;
            case 4:
                WallAdapter.WallViewHolder wallViewHolder = (WallAdapter.WallViewHolder) this.target;
                WallAdapter.WallItemListener wallItemListener = (WallAdapter.WallItemListener) this.argument;
                // A valid position is still required here, even though the refresh call below
                // takes no row data.
                if (wallViewHolder.getBindingAdapterPosition() != -1) {
                    int bindingAdapterPosition2 = wallViewHolder.getBindingAdapterPosition();
                    wallItemListener.onRefresh();
                    return;
                }
                return;
            case 5:
                ConferenceInfoFragment conferenceInfoFragment = (ConferenceInfoFragment) this.target;
                Conference2 conference2 = (Conference2) this.argument;
                ConferenceInfoFragment.Companion conferenceInfoCompanion = ConferenceInfoFragment.Companion;
                // The conference's social link field is opened through the fragment.
                String facebookUrl = conference2.socialFacebook;
                StringUtils.openLink(conferenceInfoFragment, facebookUrl);
                return;
            case 6:
                HotelFragment hotelFragment = (HotelFragment) this.target;
                Address address = (Address) this.argument;
                HotelFragment.Companion hotelCompanion = HotelFragment.Companion;
                String email = address.email;
                // The hotel address's email goes to FragmentHelper.openEmail with an empty string
                // as its third argument.
                StringUtils.openEmail(hotelFragment, email, "");
                return;
            default:
                CachedSession cachedSession = (CachedSession) this.target;
                MeetingPreviewActivity meetingPreviewActivity = (MeetingPreviewActivity) this.argument;
                OpenVideoCallSheet.Companion sheetCompanion = OpenVideoCallSheet.Companion;
                // The join link is the conference base URL, then "/m/j/", then the meeting's
                // token. For example, base B and token T give B/m/j/T.
                String baseUrl = AppConfig.get(MKApp.instance).baseUrl;
                String link = baseUrl + "/m/j/" + cachedSession.meetingToken;
                OpenVideoCallSheet openVideoCallSheet = new OpenVideoCallSheet();
                // callUrl is set on the new sheet before it is shown. The sheet is then added to
                // the activity's fragment manager under the tag "OpenVideoCallDialogFragment".
                openVideoCallSheet.setCallUrl(link);
                openVideoCallSheet.show(meetingPreviewActivity.getSupportFragmentManager(), "OpenVideoCallDialogFragment");
                return;
        }
    }
}
