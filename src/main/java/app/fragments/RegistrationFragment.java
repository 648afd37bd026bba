/*
 * Runs a multi-step event registration form whose steps come from server JSON and are rebuilt
 * inside one scrolling layout. restartRegistration refreshes the agenda, then loadRegistration
 * requests the registration data. showCurrentStep and advanceStep walk the 1-based steps array,
 * showing a generated form, an agenda picker, a text view or a payment summary. submitForm sends
 * the current step with the chosen agenda ids and either opens the payment page in a browser tab
 * or starts over. The step counter, agenda selection, field views and picker state live in
 * instance fields that every stage reads and resets.
 */
package app.fragments;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.view.DateEditText;
import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.ConferenceApi;
import pl.elnobex.mkonferencja.manager.SyncManager;
import pl.elnobex.mkonferencja.manager.TimestampFormats;

import app.base.BaseFragment;
import app.base.ConfirmDialog;
import app.media.ImageUtils;
import app.media.MediaPicker;
import app.model2.AgendaItem;
import app.model2.Room;
import app.network.ResultCallback;
import app.network.UserApi;
import app.util.LinkOpener;
import app.ui.dispatch.ActivityClickListener;
import app.ui.dispatch.ShareClickListener;
import app.util.DateUtils;
import androidx.core.app.BundleCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

/**
 * Step forms are built from JSON field objects, and each field's view carries its JSONObject as
 * the view tag. Listeners and the lookup helpers read the field back from that tag.
 */
public class RegistrationFragment extends BaseFragment<String> {
    /**
     * Assigned 0 in the static block below, and only copied into a local by the image-saved
     * callback.
     */
    public static final int DEFAULT_CODE;
    public ScrollView scrollView;
    /**
     * Holds the current step's "main" field array, with any "footer" fields appended to it by
     * showCurrentStep.
     */
    public JSONArray formFields;
    /**
     * Field object that the photo picker callbacks write the saved image path into, under
     * "answer". It must be set before the picker reports back.
     */
    public JSONObject fileField;
    /**
     * View of the file field being filled, whose imageViewReg shows the picked image preview.
     */
    public View fileView;
    public LinearLayout formLayout;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Country codes for the country spinner. Index 0 starts as the device's own country, then the
     * whole array is reordered to follow the sorted display names.
     */
    public String[] countryCodes;
    public MediaPicker photoPicker;
    /**
     * Registration steps from the server, read with the 1-based currentStep, so step n sits at
     * index n-1.
     */
    public JSONArray steps;
    /**
     * Price rows shown by showPaymentSummary. Each element is an object whose keys become
     * label/value rows.
     */
    public JSONArray priceItems;
    public String submitUrl;
    public ArrayList<AgendaItem> agendaItems;
    /**
     * Date of the previous item passed to addAgendaSummary, kept across calls so the next item can
     * be compared with it.
     */
    public Date lastDate;
    public View rootView;
    /**
     * Every generated form field view, in build order. findFieldView and findDependentFields
     * search it by the JSON tag.
     */
    public final ArrayList<View> fieldViews = new ArrayList<>();
    /**
     * Bound to the main looper. onDestroyView drops all its pending work.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Agenda item ids mapped to whether they are selected. submitForm sends only the ids whose
     * value is true.
     */
    public final SparseBooleanArray selectedAgendaItems = new SparseBooleanArray();
    /**
     * Agenda row views in the order they were rendered, each tagged with its AgendaItem.
     * updateAgendaAvailability relies on that tag.
     */
    public final ArrayList<View> agendaViews = new ArrayList<>();
    /**
     * Pattern used to parse a step's "availableFrom" value, in the device's default time zone and
     * locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * 1-based index into steps. restartRegistration resets it to 1, and submitForm clamps it to
     * steps.length().
     */
    public int currentStep = 1;
    /**
     * When true, buildForm renders the agenda picker for the "agendaItems" field and submitForm
     * sends the selected ids. Otherwise the step is pushed forward on the server.
     */
    public boolean isAgendaStep = false;
    /**
     * Set after the payment page is launched, so the next onResume reloads the registration state
     * and then clears the flag.
     */
    public boolean paymentRedirected = false;
    /**
     * Count of rendered agenda rows already in the user's agenda. Each addAgendaItem hit adds one,
     * and restarts or submits reset it to 0.
     */
    public int signedInCount = 0;

    static {
        DEFAULT_CODE = 0;
    }

    /** The names under which the form's listeners read DEFAULT_CODE. */
    public static final int REQUEST_CODE = DEFAULT_CODE, MODE = DEFAULT_CODE;

    /** Whether the workshop with this agenda item id is booked (in the user's agenda). */
    public boolean isAgendaItemSelected(int id) {
        return isInMyAgenda(id);
    }

    /**
     * Pairs an ISO country code with its display name, so the codes can be put back in line with
     * the names after the names are sorted alphabetically.
     */
    public static final class CountryItem {
        public final String isoCode;

        public final String displayName;

        public CountryItem(String isoCode, String displayName) {
            this.isoCode = isoCode;
            this.displayName = displayName;
        }
    }

    /**
     * Static entry for loading the form. It hides the success text (8 is View.GONE), then asks
     * SyncManager for the registration data. FormLoadCallback receives the result together with a
     * UserApi built from the same fragment.
     */
    public static void loadRegistration(RegistrationFragment fragment) {
        ((TextView) fragment.rootView.findViewById(R.id.textViewRegisterSuccess)).setVisibility(8);
        SyncManager syncManager = new SyncManager(fragment.getActivity());
        UserApi userApi = new UserApi(fragment.getContext());
        fragment.loadJob = syncManager.getRegistrationData(new FormLoadCallback(fragment, userApi));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_register, menu);
        menu.findItem(R.id.nav_refresh).setVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_register_user1, viewGroup, false);
        setHasOptionsMenu(true);
        // Only onVideoRequested and onImageSaved act; the other picker callbacks are empty. Both
        // that act use fileView and fileField, so those fields must already point at the file
        // field that opened the picker.
        this.photoPicker = MediaPicker.Companion.createFromFragment(this, "temp.jpeg", null, 0, 0, new MediaPicker.PickerCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onProcessingStart() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onVideoRequested() {
                ((ImageView) RegistrationFragment.this.fileView.findViewById(R.id.imageViewReg)).setImageDrawable(null);
                RegistrationFragment.this.fileField.remove("answer");
            }

            @Override
            public void onVideoThumbnail(Bitmap bitmap, String path, String name) {
            }

            @Override
            public void onImageSaved(String path) {
                int code = RegistrationFragment.DEFAULT_CODE;
                // Does nothing once the fragment is detached, because the cache directory is taken
                // from the activity.
                if (RegistrationFragment.this.getActivity() != null) {
                    // Loads the picked image with 1280 passed as the size bound. A null bitmap
                    // leaves the field unchanged.
                    Bitmap bitmap = ImageUtils.loadScaledBitmap(path, 1280);
                    if (bitmap != null) {
                        ((ImageView) RegistrationFragment.this.fileView.findViewById(R.id.imageViewReg)).setImageBitmap(bitmap);
                        // Names the cached copy after the field id. For a field with id "photo"
                        // the file is "<cacheDir>/photo.jpeg", so picking again for the same field
                        // overwrites the earlier file.
                        String cachePath = RegistrationFragment.this.getActivity().getCacheDir() + "/" + RegistrationFragment.this.fileField.optString("id") + ".jpeg";
                        ImageUtils.saveBitmap(bitmap, cachePath);
                        try {
                            // The field JSON keeps the cached file path as its answer, so the form
                            // data points at the saved copy, not at the picker's temporary file.
                            RegistrationFragment.this.fileField.put("answer", cachePath);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        this.swipeRefresh = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipeRefreshLayoutRegister);
        this.scrollView = (ScrollView) this.rootView.findViewById(com.yalantis.ucrop.R.id.scrollView);
        // Pull-to-refresh is disabled. The widget only shows the loading spinner, and reloads come
        // from the menu or onResume.
        this.swipeRefresh.setEnabled(false);
        this.formLayout = (LinearLayout) this.rootView.findViewById(R.id.linearForm);
        // setHasOptionsMenu is called again after the load starts. The first call above has
        // already enabled the menu.
        restartRegistration();
        setHasOptionsMenu(true);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message on the handler, so nothing
        // posted can run against the destroyed views.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.nav_refresh) {
            // Reloads the whole registration from step 1. The method returns false whether or not
            // it handled the item.
            restartRegistration();
            return false;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the payment browser tab lands here. Reloading picks up the state the
        // server recorded during payment.
        if (this.paymentRedirected) {
            restartRegistration();
            this.paymentRedirected = false;
        }
    }

    /**
     * Resets local progress and fetches a fresh agenda before loading the registration data, so
     * the agenda picker works from current seat counts. The registration load runs on both success
     * and error, but only while the fragment still has an activity.
     */
    public final void restartRegistration() {
        // Starts the loading spinner. Nothing in this method stops it.
        this.swipeRefresh.setRefreshing(true);
        this.currentStep = 1;
        this.selectedAgendaItems.clear();
        this.signedInCount = 0;
        // The pending request is stored in requestJob, and both callbacks clear it before
        // continuing.
        this.requestJob = new ConferenceApi(requireActivity()).getAgendaUpdate(UserApi.getGroupsArray(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                RegistrationFragment.this.requestJob = null;
                if (RegistrationFragment.this.getActivity() != null) {
                    RegistrationFragment.loadRegistration(RegistrationFragment.this);
                }
            }

            @Override
            public void onError(ApiManager.ApiResponse apiResponse) {
                RegistrationFragment.this.requestJob = null;
                if (RegistrationFragment.this.getActivity() != null) {
                    RegistrationFragment.loadRegistration(RegistrationFragment.this);
                }
            }
        });
    }

    /**
     * Rebuilds the form area for the step at currentStep - 1. A step with "form" builds its
     * fields, a "handleRequest" step is skipped by advanceStep, and a "showView" step shows text
     * or the payment summary. If currentStep is past the end, the null step object raises an
     * exception that the outer catch swallows, leaving an empty form.
     */
    public final void showCurrentStep() {
        this.scrollView.setVisibility(0);
        this.formLayout.removeAllViews();
        this.fieldViews.clear();
        LinearLayout linearLayout = this.formLayout;
        try {
            JSONObject stepObject = this.steps.optJSONObject(this.currentStep - 1);
            if (stepObject.has("form")) {
                // optJSONArray hands back the step's own "main" array, so appending the footer
                // below changes the array stored in steps as well as formFields.
                this.formFields = stepObject.optJSONObject("form").optJSONArray("main");
                JSONArray footer = stepObject.optJSONObject("form").optJSONArray("footer");
                if (footer != null) {
                    for (int i = 0; i < footer.length(); i++) {
                        // Footer fields go after the main fields, so they are built last and
                        // appear at the bottom of the form.
                        this.formFields.put(footer.getJSONObject(i));
                    }
                }
                // Build and listener errors are caught here, so a bad field leaves a partly built
                // form instead of stopping the step.
                try {
                    buildForm(linearLayout, this.formFields);
                    // Listeners are attached only after every field exists, because handlers look
                    // up other field views through fieldViews.
                    attachFieldListeners();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (stepObject.optBoolean("handleRequest", false)) {
                advanceStep();
            } else if (stepObject.optBoolean("showView", false)) {
                String viewType = stepObject.optString("viewType");
                // Only "text" and "paymentSumup" are shown. Any other view type leaves the form
                // area empty.
                switch (viewType) {
                    case "text":
                        showSuccessMessage(stepObject);
                        break;
                    case "paymentSumup":
                        showPaymentSummary();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Moves to the next step and shows it, skipping steps that need no UI and stopping at steps
     * the user cannot enter yet. Unlike showCurrentStep, it also handles "makePayment" steps by
     * submitting.
     */
    public final void advanceStep() {
        // The counter moves forward before any check, so an early return below leaves currentStep
        // pointing at the step it refused to show.
        int step = ++this.currentStep;
        JSONObject stepObject = this.steps.optJSONObject(step - 1);
        if (stepObject != null) {
            stepObject.toString();
            // A step marked "needsLogin" is not shown or skipped. The method stops here and the
            // form stays as it was.
            if (stepObject.optBoolean("needsLogin", false)) {
                return;
            }
            // availableFrom uses dateFormat's pattern. For example, "2030-01-01 10:00:00" in the
            // future blocks the step until that moment.
            String availableFrom = LinkOpener.optString("availableFrom", stepObject);
            if (!TextUtils.isEmpty(availableFrom)) {
                long time;
                try {
                    time = this.dateFormat.parse(availableFrom).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    // An unparseable value becomes time 0. That is never later than now, so the
                    // step counts as available.
                    time = 0L;
                }
                if (time > System.currentTimeMillis()) {
                    return;
                }
            }
            if (stepObject.has("form")) {
                showCurrentStep();
            } else if (stepObject.optBoolean("handleRequest", false)) {
                // Steps flagged "handleRequest" are passed over by recursing, so a run of them is
                // skipped until a step that shows something or stops.
                advanceStep();
            } else if (stepObject.optBoolean("showView", false)) {
                String viewType = stepObject.optString("viewType");
                if (!viewType.equals("paymentSumup")) {
                    if (viewType.equals("text")) {
                        showSuccessMessage(stepObject);
                    }
                } else {
                    showPaymentSummary();
                }
            } else if (stepObject.optBoolean("makePayment", false)) {
                // A payment step submits in mode 0, which opens the payment page on success.
                submitForm(0);
            }
        }
    }

    /**
     * Sends the registration for the current step and handles the reply. Mode 0 expects a payment
     * redirect URL; any other mode registers for the following step number and then reloads
     * everything. The progress dialog shown first is dismissed in both callbacks.
     */
    public final void submitForm(final int mode) {
        showProgress(getString(R.string.in_progress));
        JSONArray selected = new JSONArray();
        // Agenda ids are only collected on the agenda step. Otherwise an empty array is sent.
        if (this.isAgendaStep) {
            for (int i = 0; i < this.selectedAgendaItems.size(); i++) {
                if (this.selectedAgendaItems.valueAt(i)) {
                    selected.put(this.selectedAgendaItems.keyAt(i));
                }
            }
        }
        // Keeps the step number inside the array. For example, with 4 steps and currentStep 5 it
        // becomes 4, so mode 0 sends 4 and mode 1 sends 5.
        if (this.currentStep > this.steps.length()) {
            this.currentStep = this.steps.length();
        }
        int step = this.currentStep;
        new SyncManager(getContext()).register(mode != 0 ? step + 1 : step, null, null, selected, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject response = (JSONObject) result;
                RegistrationFragment.this.dismissProgress();
                // A successful submit clears the selection and the signed-in count before deciding
                // what to show next.
                RegistrationFragment.this.selectedAgendaItems.clear();
                RegistrationFragment.this.signedInCount = 0;
                if (mode == 0) {
                    String redirectUrl = response.optString("redirectUrl");
                    // A mode 0 success without redirectUrl shows a snackbar in the colour -65536
                    // instead of opening anything.
                    if (TextUtils.isEmpty(redirectUrl)) {
                        LinkOpener.showSnackbar(RegistrationFragment.this.rootView, RegistrationFragment.this.getString(R.string.error_payu_redirect_url), -65536);
                    } else {
                        int toolbarColor = RegistrationFragment.this.getSettings().getPrimaryColor();
                        Context context = RegistrationFragment.this.getContext();
                        try {
                            // Builds a browser Custom Tabs VIEW intent by hand, with enter and
                            // exit slide animations, the session extra, instant apps enabled, the
                            // toolbar colour and a share state. The page then opens in a tab
                            // styled like the app.
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // OR-ing with 0xff000000 forces full opacity. For example, a setting
                            // of 0x00336699 becomes 0xFF336699.
                            Integer color = toolbarColor | 0xff000000;
                            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_from_center_to_left).toBundle();
                            intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right).toBundle());
                            // The session key is always added as a null binder when it is absent.
                            // Custom Tabs checks for that key to open the URL in a tab.
                            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                Bundle sessionBundle = new Bundle();
                                BundleCompat.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", null);
                                intent.putExtras(sessionBundle);
                            }
                            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                            Bundle colorBundle = new Bundle();
                            if (color != null) {
                                colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", color);
                            }
                            intent.putExtras(colorBundle);
                            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                            intent.setData(Uri.parse(redirectUrl));
                            // Any failure while building or starting the intent shows an error
                            // snackbar, and the code below still runs.
                            ContextCompat.startActivity(context, intent, bundle);
                        } catch (Exception e) {
                            LinkOpener.showSnackbar(RegistrationFragment.this.rootView, RegistrationFragment.this.getString(R.string.error), -65536);
                        }
                        // Set even if the launch threw, so the next onResume reloads the
                        // registration.
                        RegistrationFragment.this.paymentRedirected = true;
                    }
                } else {
                    RegistrationFragment.this.restartRegistration();
                }
            }

            @Override
            public void onError(ApiManager.ApiResponse apiResponse) {
                RegistrationFragment.this.dismissProgress();
                // Errors without a JSON body are shown as connection errors. Otherwise the
                // branches search the whole JSON text for a code string, so the first branch whose
                // digits appear anywhere in the body wins.
                JSONObject errorJson = apiResponse.json;
                if (errorJson == null) {
                    LinkOpener.showSnackbar(RegistrationFragment.this.rootView, RegistrationFragment.this.getString(R.string.error_connection), -65536);
                } else if (errorJson.toString().contains("1046")) {
                    LinkOpener.showSnackbar(RegistrationFragment.this.rootView, RegistrationFragment.this.getString(R.string.error_payment_paid), -65536);
                } else if (errorJson.toString().contains("1043")) {
                    // This branch clears the selection, reloads the agenda through
                    // ReloadCallback2, and tells the user which chosen agenda items failed.
                    RegistrationFragment.this.selectedAgendaItems.clear();
                    RegistrationFragment.this.signedInCount = 0;
                    RegistrationFragment registrationFragment = RegistrationFragment.this;
                    registrationFragment.showProgress(registrationFragment.getString(R.string.loading));
                    new ConferenceApi(RegistrationFragment.this.getContext()).getAgendaUpdate(UserApi.getGroupsArray(), new ReloadCallback2(RegistrationFragment.this));
                    String[] unavailableIds = null;
                    // Takes the message of the last error with code 1043. The message must be
                    // comma-separated integer ids with no spaces, because each part goes through
                    // Integer.parseInt.
                    JSONArray errors = errorJson.optJSONArray("errors");
                    if (errors != null) {
                        for (int i = 0; i < errors.length(); i++) {
                            JSONObject error = errors.optJSONObject(i);
                            if (error.optInt("code") == 1043) {
                                unavailableIds = error.optString("message").split(",");
                            }
                        }
                    }
                    StringBuilder sb = new StringBuilder();
                    if (unavailableIds != null) {
                        int length = unavailableIds.length;
                        // Matches every id against the loaded agenda items. For example, a message
                        // "12,15" lists the titles of items 12 and 15, each on its own line. With
                        // no matching error entry the dialog shows "-".
                        for (int i = 0; i < length; i++) {
                            int size = RegistrationFragment.this.agendaItems.size();
                            for (int j = 0; j < size; j++) {
                                AgendaItem agendaItem = RegistrationFragment.this.agendaItems.get(j);
                                if (Integer.parseInt(unavailableIds[i]) == agendaItem.id) {
                                    sb.append(agendaItem.title);
                                    sb.append("\n");
                                }
                            }
                        }
                    } else {
                        sb.append("-");
                    }
                    String titles = sb.toString();
                    String title = RegistrationFragment.this.getString(R.string.info);
                    String message = RegistrationFragment.this.getString(R.string.error_workshop_unavaiable, titles);
                    String okText = RegistrationFragment.this.getString(R.string.ok);
                    ConfirmDialog confirmDialog = ConfirmDialog.Companion.create(title, message, okText, null, null,
                            () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE);
                    // Shown as an information dialog with only a positive button and no listener,
                    // so OK just closes it.
                    confirmDialog.show(RegistrationFragment.this.getActivity().getSupportFragmentManager(), "Dialog");
                } else if (errorJson.toString().contains("1044")) {
                    LinkOpener.showSnackbar(RegistrationFragment.this.rootView, RegistrationFragment.this.getString(R.string.error_payu_redirect_url), -65536);
                } else {
                    LinkOpener.showSnackbar(RegistrationFragment.this.rootView, RegistrationFragment.this.getString(R.string.error), -65536);
                }
            }
        });
    }

    /**
     * Turns each JSON field into a view, adds it to linearLayout and records it in fieldViews,
     * marking the field "active" unless it has show/hide conditions. An "agendaItems" field ends
     * the loop, so any fields after it are not built.
     */
    public final void buildForm(LinearLayout linearLayout, JSONArray fields) {
        for (int i = 0; i < fields.length(); i++) {
            View view = null;
            JSONObject field = fields.optJSONObject(i);
            try {
                // Every field starts active. Conditional fields are switched back to inactive
                // after their view is built.
                field.put("active", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.equals(field.optString("id"), "agendaItems")) {
                // On the agenda step, the field's label is shown as static text, followed by every
                // agenda item from the conference database. Each item sits in its own vertical
                // container.
                if (this.isAgendaStep) {
                    addStaticView(field, this.formLayout);
                    ViewGroup group = this.formLayout;
                    this.agendaViews.clear();
                    this.agendaItems = MKApp.instance.getConferenceDatabase().getAgendaItems();
                    Date previousDate = null;
                    for (int j = 0; j < this.agendaItems.size(); j++) {
                        AgendaItem agendaItem = this.agendaItems.get(j);
                        LinearLayout groupContainer = new LinearLayout(getContext());
                        groupContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        groupContainer.setOrientation(LinearLayout.VERTICAL);
                        // A date header goes in front of the first item of each new day. With
                        // items on day one at 9:00 and 11:00 and day two at 9:00, headers appear
                        // before the first and third items only.
                        if (previousDate == null || !DateUtils.isSameDayMillis(previousDate.getTime(), agendaItem.date.getTime())) {
                            TextView dateHeader = (TextView) View.inflate(getContext(), R.layout.text_date2, null);
                            // Header text comes from the item's start time in whole seconds,
                            // formatted as day and month in the conference time zone.
                            dateHeader.setText(TimestampFormats.formatTimestampWithZoneFlag(getTimeZoneId(), (int) (agendaItem.date.getTime() / 1000L), TimestampFormats.dayMonthFormat, false));
                            groupContainer.addView(dateHeader);
                        }
                        previousDate = agendaItem.date;
                        try {
                            // Exceptions from building a row are swallowed. A failing item leaves
                            // its container holding at most the date header.
                            addAgendaItem(groupContainer, agendaItem);
                        } catch (Exception ignored) {
                        }
                        group.addView(groupContainer);
                    }
                    // Runs after all rows exist, so items that are already pinned can dim the
                    // other rows with the same start time.
                    updateAgendaAvailability();
                    // Action 1 on this continue button is handled by ActionClickListener.
                    addButton("Kontynuuj", this.formLayout, 1);
                } else {
                    showProgressResource(R.string.sending);
                    // Outside the agenda step, this field makes the server move to the next step,
                    // and FormRefreshCallback handles the reply.
                    new SyncManager(getActivity()).increaseStep(this.submitUrl, new FormRefreshCallback(this));
                }
                return;
            }
            String type = field.optString("type");
            switch (type) {
                case "button": {
                    view = View.inflate(getActivity(), R.layout.item_reg_button, null);
                    view.setTag(field);
                    MaterialButton materialButton = (MaterialButton) view.findViewById(R.id.button);
                    materialButton.setText(buildFieldLabel(requiredMark(field), field));
                    // Form buttons submit through SubmitClickListener with action 1, in the accent
                    // colour.
                    materialButton.setOnClickListener(new SubmitClickListener(this, 1));
                    materialButton.setBackgroundColor(getSettings().getAccentColor());
                    linearLayout.addView(view);
                    break;
                }
                case "choice":
                    // A radio choice gets one RadioButton per choice, tagged with the choice id
                    // and labelled from HTML, added in the order of the choices.
                    if (field.optString("fieldType").compareTo("radio") == 0) {
                        view = View.inflate(getActivity(), R.layout.item_reg_radio, null);
                        view.setTag(field);
                        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroupReg);
                        TextView radioLabel = (TextView) view.findViewById(R.id.textViewRegRadio);
                        if (field.has("label")) {
                            radioLabel.setText(buildFieldLabel(requiredMark(field), field));
                        } else {
                            radioLabel.setVisibility(8);
                        }
                        JSONArray choices = field.optJSONArray("choices");
                        int length = choices.length();
                        for (int j = 0; j < length; j++) {
                            JSONObject choice = choices.optJSONObject(j);
                            RadioButton radioButton = new RadioButton(getActivity());
                            radioButton.setTag(choice.optString("id"));
                            radioButton.setText(LinkOpener.fromHtml(choice.optString("label")));
                            radioGroup.addView(radioButton, j, new LinearLayout.LayoutParams(-1, -2));
                        }
                        linearLayout.addView(view);
                        break;
                    }
                    if (field.optString("fieldType").compareTo("select") == 0) {
                        view = View.inflate(getActivity(), R.layout.item_reg_select, null);
                        view.setTag(field);
                        Spinner spinner = (Spinner) view.findViewById(R.id.spinnerReg);
                        TextView selectLabel = (TextView) view.findViewById(R.id.textViewRegSelect);
                        if (field.has("label")) {
                            selectLabel.setText(buildFieldLabel(requiredMark(field), field));
                        } else {
                            selectLabel.setVisibility(8);
                        }
                        JSONArray choices = field.optJSONArray("choices");
                        if (choices != null && choices.length() > 0) {
                            // The first entry is blank, so nothing is preselected. Spinner
                            // position p above 0 maps to choices[p - 1]; for example, 3 choices
                            // make 4 entries.
                            String[] labels = new String[choices.length() + 1];
                            labels[0] = "";
                            int length = choices.length();
                            for (int j = 0; j < length; j++) {
                                labels[j + 1] = choices.optJSONObject(j).optString("label");
                            }
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, labels);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(arrayAdapter);
                        }
                        linearLayout.addView(view);
                    }
                    break;
                case "legend":
                    view = View.inflate(getActivity(), R.layout.item_reg_legend, null);
                    view.setTag(field);
                    ((TextView) view.findViewById(R.id.textViewRegLegend)).setText(buildFieldLabel("", field));
                    linearLayout.addView(view);
                    break;
                case "static":
                    view = addStaticView(field, linearLayout);
                    break;
                case "date":
                    view = View.inflate(getActivity(), R.layout.item_reg_date, null);
                    view.setTag(field);
                    ((TextView) view.findViewById(R.id.textViewRegEditText)).setText(field.optString("label") + requiredMark(field));
                    linearLayout.addView(view);
                    // For the field with id "birthday", the picker's latest allowed date is today
                    // minus 16 years (Calendar field 1 is YEAR).
                    if (field.optString("id").compareTo("birthday") == 0) {
                        DateEditText birthday = (DateEditText) view.findViewById(R.id.editTextReg);
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(1, -16);
                        birthday.setMaxDate(calendar.getTime().getTime());
                    }
                    break;
                case "file": {
                    view = View.inflate(getActivity(), R.layout.item_reg_file, null);
                    view.setTag(field);
                    ((TextView) view.findViewById(R.id.textViewRegFileTitle)).setText(buildFieldLabel(requiredMark(field), field));
                    Button fileButton = (Button) view.findViewById(R.id.buttonReg);
                    // SRC_ATOP tints the button's existing background shape with the accent
                    // colour.
                    fileButton.getBackground().setColorFilter(getSettings().getAccentColor(), PorterDuff.Mode.SRC_ATOP);
                    // One listener serves both the preview image and the button, so tapping either
                    // opens the picker for this field and view.
                    FocusClickListener filePickListener = new FocusClickListener(this, field, view);
                    view.findViewById(R.id.imageViewReg).setOnClickListener(filePickListener);
                    fileButton.setOnClickListener(filePickListener);
                    linearLayout.addView(view);
                    break;
                }
                case "text": {
                    if (field.optString("fieldType").compareTo("country") == 0) {
                        view = View.inflate(getActivity(), R.layout.item_reg_select, null);
                        view.setTag(field);
                        Spinner countrySpinner = (Spinner) view.findViewById(R.id.spinnerReg);
                        TextView countryLabel = (TextView) view.findViewById(R.id.textViewRegSelect);
                        if (field.has("label")) {
                            countryLabel.setText(buildFieldLabel(requiredMark(field), field));
                        } else {
                            countryLabel.setVisibility(8);
                        }
                        String[] isoCountries = Locale.getISOCountries();
                        // index 0 holds the device's own country
                        this.countryCodes = new String[isoCountries.length + 1];
                        this.countryCodes[0] = Locale.getDefault().getCountry();
                        System.arraycopy(isoCountries, 0, this.countryCodes, 1, isoCountries.length);
                        String[] codes = this.countryCodes;
                        int count = codes.length;
                        String[] names = new String[count];
                        CountryItem[] countryItems = new CountryItem[count];
                        int index = 0;
                        for (String code : codes) {
                            // Display names use the device language. An empty code gives an empty
                            // name, which sorts first.
                            String displayCountry = new Locale("", code).getDisplayCountry();
                            countryItems[index] = new CountryItem(code, displayCountry);
                            names[index] = displayCountry;
                            index++;
                        }
                        Arrays.sort(names);
                        // reorder the codes to follow the sorted display names
                        for (int j = 0; j < count; j++) {
                            for (int k = 0; k < count; k++) {
                                CountryItem countryItem = countryItems[k];
                                if (TextUtils.equals(countryItem.displayName, names[j])) {
                                    this.countryCodes[j] = countryItem.isoCode;
                                    break;
                                }
                            }
                        }
                        String[] namesWithDefault = new String[count + 1];
                        // When the device has a country name, it is put at the top of the spinner.
                        // The device's code is put at the front of countryCodes to keep them aligned.
                        if (!TextUtils.isEmpty(Locale.getDefault().getDisplayCountry())) {
                            namesWithDefault[0] = Locale.getDefault().getDisplayCountry();
                            System.arraycopy(names, 0, namesWithDefault, 1, count);
                            names = namesWithDefault;
                            String[] codesWithDefault = new String[count + 1];
                            codesWithDefault[0] = Locale.getDefault().getCountry();
                            System.arraycopy(this.countryCodes, 0, codesWithDefault, 1, count);
                            this.countryCodes = codesWithDefault;
                        }
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, names);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        countrySpinner.setAdapter(arrayAdapter);
                        linearLayout.addView(view);
                        break;
                    }
                    view = View.inflate(getActivity(), R.layout.item_reg_edittext, null);
                    view.setTag(field);
                    ((TextView) view.findViewById(R.id.textViewRegEditText)).setText(field.optString("label") + requiredMark(field));
                    EditText editText = (EditText) view.findViewById(R.id.editTextReg);
                    String mobileType = field.optString("mobileType");
                    // mobileType picks the keyboard by InputType value. An unknown or missing type
                    // keeps the layout's default.
                    switch (mobileType) {
                        case "numeric":
                            editText.setInputType(2);
                            break;
                        case "text":
                            editText.setInputType(16385);
                            break;
                        case "email":
                            editText.setInputType(32);
                            break;
                        case "phone":
                            editText.setInputType(3);
                            break;
                        default:
                            break;
                    }
                    linearLayout.addView(view);
                    break;
                }
                case "checkbox":
                    view = View.inflate(getActivity(), R.layout.item_reg_checkbox, null);
                    view.setTag(field);
                    ((CheckBox) view.findViewById(R.id.checkBoxReg)).setText(buildFieldLabel(requiredMark(field), field));
                    // The "terms" and "rodo" checkboxes get an underlined link button beside them.
                    // terms opens through ActivityClickListener with 18, and rodo uses
                    // SubmitClickListener with action 0.
                    if (TextUtils.equals(field.optString("id"), "terms")) {
                        Button regulationLink = (Button) view.findViewById(R.id.buttonRegCheckBox);
                        regulationLink.setText(LinkOpener.fromHtml("<u>" + getString(R.string.menu_main_regulation) + "</u>"));
                        regulationLink.setVisibility(0);
                        regulationLink.setOnClickListener(new ActivityClickListener(18, this));
                    } else if (TextUtils.equals(field.optString("id"), "rodo")) {
                        Button rodoLink = (Button) view.findViewById(R.id.buttonRegCheckBox);
                        rodoLink.setText(LinkOpener.fromHtml("<u>" + getString(R.string.rodo) + "</u>"));
                        rodoLink.setVisibility(0);
                        rodoLink.setOnClickListener(new SubmitClickListener(this, 0));
                    }
                    linearLayout.addView(view);
                    break;
                default:
                    break;
            }
            if (view != null) {
                // Fields with "showIf" or "hideIf" start hidden and inactive. Their views still go
                // into fieldViews so later changes can show them.
                if (field.has("showIf") || field.has("hideIf")) {
                    view.setVisibility(8);
                    try {
                        field.put("active", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                this.fieldViews.add(view);
            }
        }
        // The required-field note is added when the raw JSON text of the fields contains
        // "dependsOn" anywhere, not when a field is marked required.
        if (fields.length() > 0 && fields.toString().contains("dependsOn")) {
            View requiredView = View.inflate(getActivity(), R.layout.item_reg_required, null);
            ((TextView) requiredView.findViewById(R.id.textViewRegRequired)).setText(getString(R.string.required_field));
            linearLayout.addView(requiredView);
        }
    }

    /**
     * Renders one agenda row tagged with its item and adds it to agendaViews. If the item is
     * already in the user's agenda, it is marked pinned and counted; otherwise it becomes
     * selectable when its seat figure is not zero.
     */
    public final void addAgendaItem(LinearLayout linearLayout, AgendaItem agendaItem) {
        ConstraintLayout constraintLayout = (ConstraintLayout) View.inflate(getContext(), R.layout.item_agenda_child, null);
        this.agendaViews.add(constraintLayout);
        constraintLayout.setTag(agendaItem);
        CheckBox checkBox = (CheckBox) constraintLayout.findViewById(R.id.chbFavorite);
        // The checkbox and register icon are not clickable themselves. Selection goes through the
        // row's click listener.
        checkBox.setClickable(false);
        TextView textViewAgendaHour = (TextView) constraintLayout.findViewById(R.id.textViewAgendaHour);
        TextView textViewAgendaDate = (TextView) constraintLayout.findViewById(R.id.textViewAgendaDate);
        textViewAgendaDate.setBackgroundColor(getSettings().getAccentColor());
        TextView textViewAgendaText = (TextView) constraintLayout.findViewById(R.id.textViewAgendaText);
        TextView roomView = (TextView) constraintLayout.findViewById(R.id.txtAgendaRoom);
        TextView textViewSeats = (TextView) constraintLayout.findViewById(R.id.textViewSeats);
        ((TextView) constraintLayout.findViewById(R.id.txtAgendaSpeakers)).setVisibility(8);
        ImageButton imageButtonRegister = (ImageButton) constraintLayout.findViewById(R.id.imageButtonRegister);
        imageButtonRegister.setColorFilter(getSettings().getAccentColor());
        imageButtonRegister.setClickable(false);
        // A colour code that is not empty once "#" is removed tints the date badge.
        // Color.parseColor throws on a bad code, and buildForm catches that.
        if (!LinkOpener.isEmpty(agendaItem.code.replace("#", ""))) {
            textViewAgendaDate.setBackgroundColor(Color.parseColor(agendaItem.code));
        }
        textViewAgendaText.setText(agendaItem.title);
        textViewAgendaHour.setText(TimestampFormats.formatTimestampWithZoneFlag(getTimeZoneId(), (int) (agendaItem.date.getTime() / 1000L), TimestampFormats.timeFormat, false));
        Date date = agendaItem.updatedAt;
        if (date != null) {
            // Shows the minutes between updatedAt and the start time. For example, 90 minutes
            // prints " 90min."; the space flag pads positive numbers, and a difference of 0 hides
            // the badge while keeping its space (4 is INVISIBLE).
            int time = (int) ((date.getTime() - agendaItem.date.getTime()) / 1000L / 60L);
            textViewAgendaDate.setText(String.format("% dmin.", Integer.valueOf(time)));
            if (time == 0) {
                textViewAgendaDate.setVisibility(4);
            }
        }
        Room room = agendaItem.organizer;
        if (room != null) {
            roomView.setText(room.name);
        }
        // The seat figure is capacity minus usedCounter. For example, capacity 30 and usedCounter 30
        // show 0, which makes the row unselectable below.
        int available = agendaItem.capacity - agendaItem.usedCounter;
        textViewSeats.setText(String.format("%s %d", getString(R.string.available), Integer.valueOf(available)));
        textViewSeats.setVisibility(0);
        // Already-registered items show the registered icon and signed-in text, and signedInCount
        // goes up by one for each.
        if (isInMyAgenda(agendaItem.id)) {
            agendaItem.pinned = true;
            imageButtonRegister.setImageResource(R.drawable.ic_registered);
            imageButtonRegister.setVisibility(0);
            checkBox.setVisibility(8);
            textViewSeats.setText(R.string.signed_in);
            this.signedInCount++;
        } else {
            imageButtonRegister.setVisibility(8);
            checkBox.setVisibility(0);
            if (available <= 0) {
                checkBox.setVisibility(8);
                constraintLayout.setOnClickListener(null);
            } else {
                // A row tap toggles its checkbox and records the choice in selectedAgendaItems.
                constraintLayout.setOnClickListener(v -> {
                    checkBox.setChecked(!checkBox.isChecked());
                    selectedAgendaItems.put(agendaItem.id, checkBox.isChecked());
                });
            }
        }
        linearLayout.addView(constraintLayout);
    }

    /**
     * Reads the "myAgendaItems" setting as a JSON array of ids on every call. If it does not
     * parse, the result is false.
     */
    public final boolean isInMyAgenda(int id) {
        JSONArray myAgendaItems;
        try {
            myAgendaItems = new JSONArray(getSettings().getStringPref("myAgendaItems"));
        } catch (JSONException e) {
            e.printStackTrace();
            myAgendaItems = null;
        }
        if (myAgendaItems == null) {
            return false;
        }
        int length = myAgendaItems.length();
        for (int i = 0; i < length; i++) {
            // optInt gives 0 for entries that are not numbers, so only numeric ids can match.
            if (myAgendaItems.optInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renders an agenda row in the registered state, with the same badge, time and room handling
     * as addAgendaItem. It shows no seat count and offers no selection.
     */
    public final void addAgendaSummary(LinearLayout linearLayout, AgendaItem agendaItem) {
        ConstraintLayout constraintLayout = (ConstraintLayout) View.inflate(getActivity(), R.layout.item_agenda_child, null);
        constraintLayout.setTag(agendaItem);
        LinearLayout groupContainer = new LinearLayout(getContext());
        groupContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        groupContainer.setOrientation(LinearLayout.VERTICAL);
        Date previousDate = this.lastDate;
        if (previousDate == null || !DateUtils.isSameDayMillis(previousDate.getTime(), agendaItem.date.getTime())) {
            TextView dateHeader = (TextView) View.inflate(getContext(), R.layout.text_date2, null);
            dateHeader.setText(TimestampFormats.formatTimestampWithZoneFlag(getSettings().getTimezone(), (int) (agendaItem.date.getTime() / 1000L), TimestampFormats.dayMonthFormat, false));
            groupContainer.addView(dateHeader);
        }
        // Kept so the next call can compare its item's day with this one.
        this.lastDate = agendaItem.date;
        CheckBox checkBox = (CheckBox) constraintLayout.findViewById(R.id.chbFavorite);
        checkBox.setClickable(false);
        TextView textViewAgendaHour = (TextView) constraintLayout.findViewById(R.id.textViewAgendaHour);
        TextView agendaDate = (TextView) constraintLayout.findViewById(R.id.textViewAgendaDate);
        agendaDate.setBackgroundColor(getSettings().getAccentColor());
        TextView textViewAgendaText = (TextView) constraintLayout.findViewById(R.id.textViewAgendaText);
        TextView roomView = (TextView) constraintLayout.findViewById(R.id.txtAgendaRoom);
        TextView textViewSeats = (TextView) constraintLayout.findViewById(R.id.textViewSeats);
        ((TextView) constraintLayout.findViewById(R.id.txtAgendaSpeakers)).setVisibility(8);
        ImageButton imageButtonRegister = (ImageButton) constraintLayout.findViewById(R.id.imageButtonRegister);
        imageButtonRegister.setColorFilter(getSettings().getAccentColor());
        imageButtonRegister.setClickable(false);
        if (!LinkOpener.isEmpty(agendaItem.code.replace("#", ""))) {
            agendaDate.setBackgroundColor(Color.parseColor(agendaItem.code));
        }
        textViewAgendaText.setText(agendaItem.title);
        textViewAgendaHour.setText(TimestampFormats.formatTimestampWithZoneFlag(getSettings().getTimezone(), (int) (agendaItem.date.getTime() / 1000L), TimestampFormats.timeFormat, false));
        Date date = agendaItem.updatedAt;
        if (date != null) {
            int time = (int) ((date.getTime() - agendaItem.date.getTime()) / 1000L / 60L);
            agendaDate.setText(String.format("% dmin.", Integer.valueOf(time)));
            if (time == 0) {
                agendaDate.setVisibility(4);
            }
        }
        Room room = agendaItem.organizer;
        if (room != null) {
            roomView.setText(room.name);
        }
        textViewSeats.setVisibility(0);
        // Every row built here is marked pinned and shown as signed in, whatever the user's saved
        // agenda says.
        agendaItem.pinned = true;
        imageButtonRegister.setImageResource(R.drawable.ic_registered);
        imageButtonRegister.setVisibility(0);
        checkBox.setVisibility(8);
        textViewSeats.setText(R.string.signed_in);
        linearLayout.addView(constraintLayout);
    }

    /**
     * Shows the field label as HTML with clickable links, adds it to the layout, and returns the
     * view so buildForm can record it as a field view.
     */
    public final View addStaticView(JSONObject jSONObject, LinearLayout linearLayout) {
        View inflate = View.inflate(getActivity(), R.layout.item_reg_static, null);
        inflate.setTag(jSONObject);
        TextView textView = (TextView) inflate.findViewById(R.id.textViewRegStatic);
        textView.setText(buildFieldLabel("", jSONObject));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setClickable(true);
        linearLayout.addView(inflate);
        return inflate;
    }

    /**
     * Animates a view's background colour over 500 ms, starting from 0 (transparent) and ending at
     * toColor. The end listener sets toColor exactly so the last frame is exact.
     */
    public final void fadeBackground(final View view, int fromColor, final int toColor) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), 0, toColor);
        animator.setDuration(500L);
        animator.addUpdateListener(animation -> view.setBackgroundColor((Integer) animation.getAnimatedValue()));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setBackgroundColor(toColor);
            }
        });
        animator.start();
    }

    /**
     * First makes every agenda row fully visible and clickable again, then dims any other row
     * whose item starts at exactly the same time as a pinned item. A pinned 10:00 item dims other
     * 10:00 items but not one at 10:30.
     */
    public final void updateAgendaAvailability() {
        for (int i = 0; i < this.agendaViews.size(); i++) {
            View view = this.agendaViews.get(i);
            view.setAlpha(1.0f);
            view.setClickable(true);
        }
        for (int i = 0; i < this.agendaItems.size(); i++) {
            AgendaItem agendaItem = this.agendaItems.get(i);
            if (agendaItem.pinned) {
                for (int j = 0; j < this.agendaViews.size(); j++) {
                    // Compared by reference, so a pinned item never dims its own row.
                    AgendaItem other = (AgendaItem) this.agendaViews.get(j).getTag();
                    if (other != agendaItem && DateUtils.isSameDayMillis(other.date.getTime(), agendaItem.date.getTime()) && agendaItem.date.getTime() == other.date.getTime()) {
                        View view = this.agendaViews.get(j);
                        view.setAlpha(0.5f);
                        view.setClickable(false);
                    }
                }
            }
        }
    }

    /**
     * Adds a button tagged with its text, not a field JSON. It is not added to fieldViews, so the
     * JSON lookups there never see it.
     */
    public final void addButton(String text, LinearLayout linearLayout, int action) {
        View inflate = View.inflate(getActivity(), R.layout.item_reg_button, null);
        inflate.setTag(text);
        MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.button);
        materialButton.setText(text);
        materialButton.setOnClickListener(new ActionClickListener(this, action));
        materialButton.setBackgroundColor(getSettings().getAccentColor());
        linearLayout.addView(inflate);
    }

    /**
     * Returns the first field view whose JSON id equals id, or null. It assumes every fieldViews
     * tag is a JSONObject, which buildForm guarantees.
     */
    public final View findFieldView(String id) {
        for (int i = 0; i < this.fieldViews.size(); i++) {
            View view = this.fieldViews.get(i);
            if (((JSONObject) view.getTag()).optString("id").compareTo(id) == 0) {
                return view;
            }
        }
        return null;
    }

    /**
     * Collects every field view whose "dependsOn" equals id. A missing dependsOn reads as "", so
     * an empty id matches every field that has none.
     */
    public final ArrayList<View> findDependentFields(String id) {
        ArrayList<View> dependents = new ArrayList<>();
        for (int i = 0; i < this.fieldViews.size(); i++) {
            View view = this.fieldViews.get(i);
            if (((JSONObject) view.getTag()).optString("dependsOn").compareTo(id) == 0) {
                dependents.add(view);
            }
        }
        return dependents;
    }

    /**
     * Shows the step's "viewText" as HTML success text above the emptied form, then asks the
     * server to move on to the next step right away.
     */
    public final void showSuccessMessage(JSONObject jSONObject) {
        this.formLayout.removeAllViews();
        // The text is wrapped as a "label" so buildFieldLabel can render it like a field label.
        JSONObject labelObject = new JSONObject();
        try {
            labelObject.put("label", jSONObject.optString("viewText"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextView textView = (TextView) this.rootView.findViewById(R.id.textViewRegisterSuccess);
        textView.setVisibility(0);
        textView.setText(buildFieldLabel("", labelObject));
        showProgressResource(R.string.sending);
        new SyncManager(getActivity()).increaseStep(this.submitUrl, new FormRefreshCallback(this));
    }

    /**
     * Lists every non-empty key/value of each price item except "position" and "id", and sums the
     * "price" values. It ends with a total row and an order-and-pay button handled by
     * FragmentClickListener with 24.
     */
    public final void showPaymentSummary() {
        this.formLayout.removeAllViews();
        JSONArray items = this.priceItems;
        ViewGroup group = this.formLayout;
        int total = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            Iterator<String> keys = item.keys();
            int rowsInGroup = 0;
            while (keys.hasNext()) {
                String key = keys.next();
                String value = LinkOpener.optString(key, item);
                if (!TextUtils.isEmpty(value) && !TextUtils.equals("position", key) && !TextUtils.equals(key, "id")) {
                    boolean isPrice;
                    if (TextUtils.equals(key, "price")) {
                        // The price key is shown under the fixed label "Cena". isPrice still
                        // remembers that the value counts toward the total.
                        key = "Cena";
                        isPrice = true;
                    } else {
                        isPrice = false;
                    }
                    group.addView(createDataRow(key, value));
                    // A divider follows every second row within one item, and the counter resets
                    // for each item. An item with three shown keys gets one divider, after its
                    // second row.
                    if (++rowsInGroup == 2) {
                        group.addView(View.inflate(getContext(), R.layout.view_divider, null));
                        rowsInGroup = 0;
                    }
                    if (isPrice) {
                        try {
                            // Only whole-number prices are added. For example, "100" and "250"
                            // give 350, while "99.50" is skipped without a message.
                            total += Integer.parseInt(value);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        group.addView(createDataRow("Razem do zap\u0142aty", "" + total));
        ViewGroup buttonGroup = this.formLayout;
        View view = View.inflate(getActivity(), R.layout.item_reg_button, null);
        view.setTag("Zamawiam i p\u0142ac\u0119");
        MaterialButton materialButton = (MaterialButton) view.findViewById(R.id.button);
        materialButton.setText("Zamawiam i p\u0142ac\u0119");
        materialButton.setOnClickListener(new ShareClickListener(24, this));
        materialButton.setBackgroundColor(getSettings().getAccentColor());
        buttonGroup.addView(view);
    }

    /**
     * Adds a label/value row for each key of each object. "additionalInfo" arrays are flattened by
     * recursion into the same layout.
     */
    public final void addUserDataRows(LinearLayout linearLayout, JSONArray jSONArray) {
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject item = jSONArray.optJSONObject(i);
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (TextUtils.equals(key, "additionalInfo")) {
                    addUserDataRows(linearLayout, item.optJSONArray(key));
                } else {
                    String value = LinkOpener.optString(key, item);
                    if (TextUtils.equals(key, "createdAt")) {
                        key = getString(R.string.registration_date);
                        // createdAt is read as Unix seconds and multiplied by 1000L before it
                        // becomes a Date. For example, 1000 becomes 1,000,000 ms.
                        value = TimestampFormats.longDateTimeFormat.format(new Date(Integer.parseInt(value) * 1000L));
                    }
                    if (TextUtils.equals(key, "registrationId")) {
                        key = getString(R.string.registration_id);
                    }
                    // The "position" and "id" checks run on the key after the renaming above, and
                    // empty values are never shown.
                    if (!TextUtils.isEmpty(value) && !TextUtils.equals("position", key) && !TextUtils.equals(key, "id")) {
                        linearLayout.addView(createDataRow(key, value));
                    }
                }
            }
        }
    }

    /**
     * Only the description is rendered as HTML; the title is set as plain text.
     */
    public final View createDataRow(String title, String description) {
        View inflate = View.inflate(getActivity(), R.layout.item_reg_user_data, null);
        TextView titleView = (TextView) inflate.findViewById(R.id.textViewRegUserDataTitle);
        TextView descriptionView = (TextView) inflate.findViewById(R.id.textViewRegUserDataDesc);
        titleView.setText(title);
        descriptionView.setText(LinkOpener.fromHtml(description));
        return inflate;
    }

    public final View createTitleView(String title) {
        View inflate = View.inflate(getActivity(), R.layout.item_reg_user_title, null);
        ((TextView) inflate.findViewById(R.id.textViewRegUserTitle)).setText(title);
        return inflate;
    }

    /**
     * Joins the label and suffix with a space and renders the result as HTML. Label "Email" with
     * suffix "*" gives "Email *", and an empty suffix leaves a trailing space.
     */
    public static SpannableString buildFieldLabel(String suffix, JSONObject jSONObject) {
        return (SpannableString) LinkOpener.fromHtml(LinkOpener.optString("label", jSONObject) + " " + suffix);
    }

    /**
     * Gives "*" only when options.required is true. A missing options object or missing flag gives
     * "".
     */
    public static String requiredMark(JSONObject jSONObject) {
        JSONObject options = jSONObject.optJSONObject("options");
        if (options != null && options.optBoolean("required")) {
            return "*";
        }
        return "";
    }

    /**
     * Hooks change listeners onto the built field views, passing each its field JSON. Stopping at
     * the first "agendaItems" field leaves any later views without listeners.
     */
    public final void attachFieldListeners() {
        for (int i = 0; i < this.fieldViews.size(); i++) {
            View fieldView = this.fieldViews.get(i);
            JSONObject field = (JSONObject) fieldView.getTag();
            if (TextUtils.equals(field.optString("id"), "agendaItems")) {
                return;
            }
            String type = field.optString("type");
            switch (type) {
                case "choice":
                    if (field.optString("fieldType").compareTo("radio") == 0) {
                        ((RadioGroup) fieldView.findViewById(R.id.radioGroupReg)).setOnCheckedChangeListener(new RadioCheckListener(this, field));
                    } else if (field.optString("fieldType").compareTo("select") == 0) {
                        ((Spinner) fieldView.findViewById(R.id.spinnerReg)).setOnItemSelectedListener(new ChoiceSelectedListener(this, field));
                    }
                    break;
                // Date and plain text fields use the same AnswerTextWatcher with the field's JSON.
                case "date":
                    ((EditText) fieldView.findViewById(R.id.editTextReg)).addTextChangedListener(new AnswerTextWatcher(field));
                    break;
                case "text":
                    if (field.optString("fieldType").compareTo("country") == 0) {
                        ((Spinner) fieldView.findViewById(R.id.spinnerReg)).setOnItemSelectedListener(new OptionSelectedListener(this, field));
                    } else {
                        ((EditText) fieldView.findViewById(R.id.editTextReg)).addTextChangedListener(new AnswerTextWatcher(field));
                    }
                    break;
                // Checkboxes get DependencyCheckListener. Buttons, legends, statics and files get
                // nothing here; file fields already got their pickers in buildForm.
                case "checkbox":
                    ((CheckBox) fieldView.findViewById(R.id.checkBoxReg)).setOnCheckedChangeListener(new DependencyCheckListener(this, field));
                    break;
                default:
                    break;
            }
        }
    }
}
