/*
 * Builds and shows the app's modal dialogs through static helpers. Each helper that builds a
 * dialog inflates a layout through getDialog, finds its views by ID, fills in the texts and wires
 * the buttons to one of the listener interfaces at the bottom of the class. Button handlers call
 * the listener before dismissing, so callbacks run while the dialog is still on screen. The
 * date-time picker shares one Calendar between its click handlers, and the country picker keeps a
 * fixed list that a search field filters. The error and network helpers only pick strings and pass
 * them on to the generic dialogs.
 */
package com.meltanor.app.ui_features;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltanor.app.R;
import com.meltanor.app.ui_features.custom_views.EditTextNoSugg;
import com.meltanor.app.ui_features.parts.CountriesRvAdapter;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.TextWatcherAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import torin_dev.com.clearcountrycodepicker.Country;
import torin_dev.com.clearcountrycodepicker.CountryUtils;

/**
 * Holds no state: every helper creates a new Dialog on each call, so nothing carries over from one
 * dialog to the next.
 */
public class MessageBox {

    /**
     * Shows a time picker and a date picker, only one of them visible at a time, both starting
     * from currentDate in epoch milliseconds. OK reports the combined choice through onSelected,
     * while Cancel or a back press closes the dialog without a callback.
     */
    public static void showDateTimePicker(Context context, long currentDate, DateTimeListener onSelected) {
        Dialog dialog = getDialog(context, R.layout.dialog_time_date_picker);
        TimePicker timePicker = dialog.findViewById(R.id.time_picker_cl);
        RelativeLayout rel_time_picker_container = (dialog.findViewById(R.id.rel_time_picker_container));
        TextView tv_selected_date = (dialog.findViewById(R.id.tv_selected_date));
        RelativeLayout rel_btn_date_toggle = (dialog.findViewById(R.id.rel_btn_date_toggle));

        DatePicker datePicker = dialog.findViewById(R.id.date_picker_cl);
        RelativeLayout rel_date_picker_container = dialog.findViewById(R.id.rel_date_picker_container);
        TextView tv_selected_time = dialog.findViewById(R.id.tv_selected_time);
        RelativeLayout rel_btn_time_toggle = dialog.findViewById(R.id.rel_btn_time_toggle);

        TextView tvCancel = dialog.findViewById(R.id.tv_btn_cancel);
        TextView tvOK = dialog.findViewById(R.id.tv_btn_ok);

        // The seconds and milliseconds of currentDate stay in the calendar, because later code
        // only sets hour, minute, year, month and day, so they carry into the reported value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentDate);
        // setCurrentHour expects 0 to 23, which is why HOUR_OF_DAY is used here and not the
        // 12-hour HOUR field.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // Calendar.MONTH and DatePicker months are both zero-based, so March passes through as 2
        // with no adjustment, both here and when reading back.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The dialog starts in time mode: the date picker and the switch-to-time button are
        // hidden, and the time picker and the switch-to-date button are shown.
        rel_date_picker_container.setVisibility(View.GONE);
        rel_btn_time_toggle.setVisibility(View.GONE);

        rel_time_picker_container.setVisibility(View.VISIBLE);
        rel_btn_date_toggle.setVisibility(View.VISIBLE);
        tv_selected_date.setText(DateFormat.format(" yyyy/MM/dd",
                new Date(calendar.getTimeInMillis())).toString());
        // Until a toggle redraws it from the calendar, this label shows Lgi.time() plus 3,600,000
        // ms (1000 * 60 * 60). The "hh" pattern is a 12-hour clock with no AM/PM marker, so 14:05
        // shows as 02:05.
        tv_selected_time.setText(DateFormat.format(" hh:mm",
                new Date(Lgi.time() + (1000 * 60 * 60))).toString());
        // switches from the time picker to the date picker
        rel_btn_date_toggle.setOnClickListener(v -> {
            // Both pickers are read before the switch, so the calendar and both labels reflect
            // edits made in either picker.
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

            calendar.set(Calendar.YEAR, datePicker.getYear());
            calendar.set(Calendar.MONTH, datePicker.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

            rel_date_picker_container.setVisibility(View.VISIBLE);
            rel_btn_time_toggle.setVisibility(View.VISIBLE);

            rel_time_picker_container.setVisibility(View.GONE);
            rel_btn_date_toggle.setVisibility(View.GONE);
            tv_selected_date.setText(DateFormat.format(" yyyy/MM/dd",
                    new Date(calendar.getTimeInMillis())).toString());
            tv_selected_time.setText(DateFormat.format(" hh:mm",
                    new Date(calendar.getTimeInMillis())).toString());
        });
        // switches from the date picker back to the time picker
        rel_btn_time_toggle.setOnClickListener(v -> {
            // Mirrors the date toggle: it does the same reads into the calendar, then swaps the
            // visibilities back to time mode.
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            calendar.set(Calendar.YEAR, datePicker.getYear());
            calendar.set(Calendar.MONTH, datePicker.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

            rel_date_picker_container.setVisibility(View.GONE);
            rel_btn_time_toggle.setVisibility(View.GONE);

            rel_time_picker_container.setVisibility(View.VISIBLE);
            rel_btn_date_toggle.setVisibility(View.VISIBLE);
            tv_selected_date.setText(DateFormat.format(" yyyy/MM/dd",
                    new Date(calendar.getTimeInMillis())).toString());
            tv_selected_time.setText(DateFormat.format(" hh:mm",
                    new Date(calendar.getTimeInMillis())).toString());
        });
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvOK.setOnClickListener(v -> {
            // The pickers are read again on OK, so the result matches what both pickers show now,
            // even if no toggle was pressed. onSelected is called with no null check.
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

            calendar.set(Calendar.YEAR, datePicker.getYear());
            calendar.set(Calendar.MONTH, datePicker.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
            onSelected.onNewDateSelected(calendar.getTimeInMillis());
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * The left button maps to onCancel and the right button to onConfirm. A null listener is
     * allowed, and then both buttons only dismiss; a back press dismisses without any callback.
     */
    public static void showSimpleYesNo(Context context, String text, DialogListener listener) {
        Dialog dialog = getDialog(context, R.layout.dialog_simple_two_buttons);
        (dialog.findViewById(R.id.rel_btn_left)).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dialog.dismiss();
        });
        (dialog.findViewById(R.id.rel_btn_right)).setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
            dialog.dismiss();
        });
        ((TextView) dialog.findViewById(R.id.tv_dialog_text)).setText(text);
        dialog.show();
    }

    public static void showSimpleYesNo(Context context, @StringRes int resId, DialogListener listener) {
        // Resolves the string resource and passes the text to the String overload.
        showSimpleYesNo(context,context.getString(resId),listener);
    }

    /**
     * Shows a searchable country list; tapping a row reports that country and closes the dialog.
     */
    public static void showCountryList(Context context, CountryListener listener) {
        Dialog dialog = getDialog(context, R.layout.dialog_country_set);
        RecyclerView rvList = dialog.findViewById(R.id.rv_countries);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        List<Country> countries = CountryUtils.getAllCountries(context);
        List<Country> countryList = new ArrayList<>();
        // List order: the "gb" entry first, then an entry with three empty strings and type 1,
        // then every country from CountryUtils.getAllCountries.
        countryList.add(CountryUtils.getCountryByIsoCode(context,"gb"));
        Country country = new Country("", "", "");
        country.setType(1);
        countryList.add(country);
        countryList.addAll(countries);
        // A row tap calls onCountrySelected with no null check; only the cancel button below
        // guards against a null listener.
        CountriesRvAdapter adapter = new CountriesRvAdapter(countryList, selected -> {
            listener.onCountrySelected(selected);
            dialog.dismiss();
        });
        ((EditTextNoSugg) dialog.findViewById(R.id.et_country_name)).
                addTextChangedListener(new TextWatcherAdapter((charSequence, start, before, count) -> {
            // Each keystroke filters the full countryList, not the previous result, so deleting
            // characters widens the results again. Whether an entry matches is decided by
            // Country.isEligibleForQuery, and the first two entries are tested like the others.
            List<Country> filtered=new ArrayList<>();
            for (Country c1:countryList){
                if (c1.isEligibleForQuery(charSequence.toString())){
                    filtered.add(c1);
                }
            }

                // The adapter receives a new list on every change and redraws the whole list.
                adapter.setItems(filtered);
                adapter.notifyDataSetChanged();
        }));
        rvList.setAdapter(adapter);
        (dialog.findViewById(R.id.rel_btn_no)).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dialog.dismiss();
        });
        dialog.show();
    }

    public static void showWithCustomButtons(Context context, String text, String confirmText, String cancelText, boolean textCenter, DialogListener listener) {
        // Both layout variants must provide the same view IDs, since the lookups below do not
        // depend on textCenter.
        Dialog dialog = textCenter ? getDialog(context, R.layout.dialog_simple_two_buttons_text_center) : getDialog(context, R.layout.dialog_simple_two_buttons);
        TextView tvConfirm = dialog.findViewById(R.id.tv_right);
        TextView tvCancel = dialog.findViewById(R.id.tv_left);
        tvConfirm.setText(confirmText);
        tvCancel.setText(cancelText);

        (dialog.findViewById(R.id.rel_btn_left)).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dialog.dismiss();
        });
        (dialog.findViewById(R.id.rel_btn_right)).setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
            dialog.dismiss();
        });
        ((TextView) dialog.findViewById(R.id.tv_dialog_text)).setText(text);
        dialog.show();
    }

    public static void showYesNoWithTitle(Context context, String title, String text, String yesTextInst, String noTextInst, DialogListener listener) {
        Dialog dialog = getDialog(context, R.layout.dialog_two_buttons);

        TextView yes = dialog.findViewById(R.id.tv_yes);
        TextView no = dialog.findViewById(R.id.tv_no);
        TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        // A null or empty title hides the title view instead of showing blank space.
        if (title == null || title.length() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        yes.setText(yesTextInst);
        no.setText(noTextInst);

        (dialog.findViewById(R.id.rel_btn_no)).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dialog.dismiss();
        });
        (dialog.findViewById(R.id.rel_btn_yes)).setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
            dialog.dismiss();
        });
        ((TextView) dialog.findViewById(R.id.tv_dialog_text)).setText(text);
        dialog.show();
    }

    /**
     * Asks for one line of text. The yes button is highlighted only while the field has text, and
     * onOk receives the entered string.
     */
    public static void showYesNoWithEditText(Context context, String title, String hint, String yesTextInst, String noTextInst, DialogWithTextListener listener) {
        Dialog dialog = getDialog(context, R.layout.dialog_title_and_edit_field);

        TextView yes = dialog.findViewById(R.id.tv_yes);
        TextView no = dialog.findViewById(R.id.tv_no);
        TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        EditTextNoSugg etMess=dialog.findViewById(R.id.et_mess);
        etMess.setHint(hint);
        // The original colors are saved before the watcher is added, so clearing the field
        // restores them exactly.
        ColorStateList textColors=yes.getTextColors();
        etMess.addTextChangedListener(new TextWatcherAdapter((charSequence, i, i1, i2) -> {
            if (charSequence.length()>0){
                yes.setTextColor(context.getResources().getColor(R.color.colorDialogButtons));
            }else {
                yes.setTextColor(textColors);
            }
        }));
        if (title == null || title.length() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        yes.setText(yesTextInst);
        no.setText(noTextInst);

        (dialog.findViewById(R.id.rel_btn_no)).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dialog.dismiss();
        });
        (dialog.findViewById(R.id.rel_btn_yes)).setOnClickListener(v -> {
            // If the field is empty, yes just dismisses, with neither onOk nor onCancel called.
            if (listener != null && etMess.getText().length()>0) listener.onOk(etMess.getText().toString());
            dialog.dismiss();
        });
        dialog.show();
    }

    public static void showYesNoWithTitleType3(Context context, String title, String text, String yesTextInst, String noTextInst, DialogListener listener) {
        Dialog dialog = getDialog(context, R.layout.dialog_two_buttons_type3);

        TextView yes = dialog.findViewById(R.id.tv_yes);
        TextView no = dialog.findViewById(R.id.tv_no);
        TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        // Unlike showYesNoWithTitle, setText still runs below on a hidden title, and a null title
        // is set as the text.
        if (title == null || title.length() == 0) {
            tvTitle.setVisibility(View.GONE);
        }
        yes.setText(yesTextInst);
        no.setText(noTextInst);
        tvTitle.setText(title);

        (dialog.findViewById(R.id.rel_btn_no)).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dialog.dismiss();
        });
        (dialog.findViewById(R.id.rel_btn_yes)).setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
            dialog.dismiss();
        });
        ((TextView) dialog.findViewById(R.id.tv_dialog_text)).setText(text);
        dialog.show();
    }

    /**
     * Has no body text, and the title view is always left visible.
     */
    public static void showYesNoWithTitleType2(Context context, String title, String yesTextInst, String noTextInst, DialogListener listener) {
        Dialog dialog = getDialog(context, R.layout.dialog_two_buttons_type2);

        TextView yes = dialog.findViewById(R.id.tv_yes);
        TextView no = dialog.findViewById(R.id.tv_no);
        TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        yes.setText(yesTextInst);
        no.setText(noTextInst);
        tvTitle.setText(title);

        (dialog.findViewById(R.id.rel_btn_no)).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dialog.dismiss();
        });
        (dialog.findViewById(R.id.rel_btn_yes)).setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
            dialog.dismiss();
        });
        dialog.show();
    }

    public static void showError(Activity activity, String errText) {
        // The caller's text and the str_error_new string are joined with no separator, so any
        // spacing has to come from the strings themselves.
        showSimpleOnlyOk(activity, activity.getString(R.string.str_error_unexpected), errText + activity.getString(R.string.str_error_new), null);
    }

    public static void showInternetProblem(Activity activity) {
        showInternetProblem(activity, null);
    }

    public static void showInternetProblem(Activity activity, DialogListener listener) {
        // With no listener, shows a one-button notice. With a listener, shows centered text with
        // retry (onConfirm) and cancel (onCancel) buttons.
        if (listener == null) {
            showSimpleOnlyOk(activity, activity.getString(R.string.str_inet_error1), activity.getString(R.string.str_inet_error2), null);
        } else {
            showWithCustomButtons(activity, activity.getString(R.string.str_inet_error3),
                    activity.getString(R.string.str_init_retry), activity.getString(R.string.str_cancel), true, listener);
        }
    }

    public static void showError(Activity activity, String text, String errName) {
        // text and errName are joined directly, with no separator.
        showSimpleOnlyOk(activity, activity.getString(R.string.str_error_unexpected), text + errName, null);
    }

    public static void showSimpleOnlyOk(Context context, String title, String text, DialogListener listener) {
        Dialog dialog = getDialog(context, R.layout.dialog_simple_one_button);
        // Overrides getDialog's cancelable setting, so a back press or an outside touch is ignored
        // and only the button closes this dialog.
        dialog.setCancelable(false);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        if (title == null || title.length() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        (dialog.findViewById(R.id.rel_btn_yes)).setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
            dialog.dismiss();
        });
        ((TextView) dialog.findViewById(R.id.tv_dialog_text)).setText(text);
        dialog.show();
    }

    /**
     * Shared dialog setup for every helper: no title bar, the given layout, cancelable by default,
     * and a transparent window background so only the layout's own drawing shows.
     */
    private static Dialog getDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        // Android requires window features to be requested before content is set, so this call has
        // to stay before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        // getWindow can return null, and in that case the default background is kept.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * Callbacks for two-button and one-button dialogs; the one-button dialog only ever calls
     * onConfirm.
     */
    public interface DialogListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Callbacks for the text-entry dialog; onOk receives only non-empty text.
     */
    public interface DialogWithTextListener {
        void onCancel();

        void onOk(String s);
    }

    /**
     * Receives the selected moment in epoch milliseconds.
     */
    public interface DateTimeListener {
        void onNewDateSelected(long l);
    }

    /**
     * Callbacks for the country list; onCancel fires only from its cancel button.
     */
    public interface CountryListener {
        void onCountrySelected(Country country);

        void onCancel();
    }
}
