/*
 * Repeats the typed text, or a fixed blank-message string, a chosen number of times, then shows
 * the result, copies it to the clipboard and opens the share row. While the user types, two text
 * watchers estimate the result's size as byte length times count, and they cut the count tenfold
 * once the estimate reaches 350000 bytes. RepeatTextTask does the build: onPreExecute reads the
 * inputs on the main thread, doInBackground appends the copies, and onPostExecute publishes the
 * text. Views, separator flags and the last result live in static fields so the static task can
 * reach them; they hold whatever the latest initViews call assigned.
 */
package app.status.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.FileShareUtils;
import app.util.FontIconHelper;
import app.util.ToastHelper;
import app.util.AppUtils;
import whatsapp.status.saver.R;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class TextRepeaterFragment extends Fragment {
    /**
     * Holds the last size estimate in bytes; both watchers write it and compare it with
     * maxTextSize after every edit. Emptying a box does not reset it, so the check then uses the
     * previous estimate.
     */
    private long textSizeBytes = 0;
    private long maxTextSize = 350000;
    private static TextView outputView;
    private CheckBox newLineCheckBox, newSpaceCheckBox, blankMsgCheckBox;
    private static boolean newLineEnabled = true;
    private static boolean spaceEnabled = false;
    private static boolean blankMessageEnabled = false;
    private static LinearLayout shareLayout;
    /**
     * Read when a share button is tapped. It is null until a task first finishes, and it becomes
     * an empty string after a run that stopped for missing input.
     */
    private static String repeatedText;
    private TextView whatsAppButton, facebookButton, shareButton, generateButton, textSizeView;
    private static EditText inputText, linesInput;
    private View rootView;
    private androidx.appcompat.app.AlertDialog faqDialog;
    public Activity hostActivity;
    private ImageView helpIcon;
    /**
     * The byte length of the same literal the task repeats in blank mode, so the blank-mode
     * estimate matches what gets built.
     */
    private long blankMsgBytes;

    /**
     * A new task is made on every tap, because an AsyncTask instance can be executed only once.
     */
    private void startRepeatTask() {
        RepeatTextTask repeatTextTask = new RepeatTextTask(getActivity());
        repeatTextTask.execute();
    }

    private void initViews() {
        whatsAppButton = rootView.findViewById(R.id.waTV);
        facebookButton = rootView.findViewById(R.id.fbTV);
        shareButton = rootView.findViewById(R.id.shareTV);
        inputText = rootView.findViewById(R.id.textET);
        linesInput = rootView.findViewById(R.id.no_of_linesET);
        newLineCheckBox = rootView.findViewById(R.id.newLineCB);
        // Checked states are set before onCreateView attaches any listener, so no listener runs
        // for them here.
        newLineCheckBox.setChecked(true);
        newSpaceCheckBox = rootView.findViewById(R.id.newSpaceCB);
        newSpaceCheckBox.setChecked(false);
        // The static flags start from what a new screen's boxes show.
        newLineEnabled = true;
        spaceEnabled = false;
        blankMessageEnabled = false;
        generateButton = rootView.findViewById(R.id.generateBtn);
        shareLayout = rootView.findViewById(R.id.shareLayout);
        blankMsgCheckBox = rootView.findViewById(R.id.blankMsgCB);
        outputView = rootView.findViewById(R.id.repeaterOutputTV);
        outputView.setMovementMethod(new ScrollingMovementMethod());
        textSizeView = rootView.findViewById(R.id.textSizeTV);
        // getBytes uses the platform default charset, as the watchers do, so every size figure is
        // measured the same way.
        blankMsgBytes = "\u200f\u200f\u200e \u200e".getBytes().length;
        helpIcon = rootView.findViewById(R.id.helpIconTextRepeater);
        hostActivity = getActivity();
    }

    private boolean isNumeric(String str) {
        // Only plain ASCII digits pass; a sign, spaces or an empty string fail. A digit string
        // past the range of a long (19 digits or more) still passes and makes parseLong throw.
        return str != null && str.matches("[0-9]+");
    }

    private void setupShareButtons() {
        FontIconHelper fontIconHelper = new FontIconHelper(getActivity());
        fontIconHelper.setWhatsAppIcon(shareButton);
        fontIconHelper.setWhatsAppIcon(whatsAppButton);
        fontIconHelper.setFbIcon(facebookButton);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_text_repeater, container, false);
        initViews();

        final Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle("TextRepeater");
            androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null && !actionBar.isShowing()) {
                actionBar.show();
            }
        }
        setupShareButtons();

        // These flags are static, so they are shared by every instance of the screen; initViews
        // resets them with the boxes, and a restored box sets its flag again here.
        newLineCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            newLineEnabled = isChecked;
        });

        newSpaceCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            spaceEnabled = isChecked;
        });

        blankMsgCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            blankMessageEnabled = isChecked;
            // In blank mode the typed text is ignored, so its box is disabled and the button label
            // names what will be made.
            if (isChecked) {
                inputText.setEnabled(false);
                generateButton.setText("Create Blank Msg and copy");
            } else {
                inputText.setEnabled(true);
                generateButton.setText("Generate Repeated Text and Copy");
            }
        });

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRepeatTask();
            }
        });

        // repeatedText is read at tap time, so each button shares the latest result from any task,
        // since the field is static.
        whatsAppButton.setOnClickListener(view -> FileShareUtils.shareTextViaWhatsApp(activity, repeatedText));

        facebookButton.setOnClickListener(view -> FileShareUtils.shareTextViaFacebook(activity, repeatedText));

        shareButton.setOnClickListener(view ->
                FileShareUtils.shareText(activity, repeatedText));

        linesInput.addTextChangedListener(new TextWatcher() {
            long lines;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an all-digit count updates the estimate; in text mode with an empty text
                // box, the previous estimate stays. For example, 1000 lines of "hello" (5 bytes)
                // gives 5000 bytes.
                if (s != null && !TextUtils.isEmpty(s) && isNumeric(s.toString())) {
                    lines = Long.parseLong(s.toString());
                    if (blankMessageEnabled) {
                        textSizeBytes = lines * blankMsgBytes;
                    } else if (!TextUtils.isEmpty(inputText.getText())) {
                        textSizeBytes = lines * inputText.getText().toString().getBytes().length;
                    }
                    textSizeView.setText("Text Size:" + AppUtils.formatFileSize(textSizeBytes));
                } else if (TextUtils.isEmpty(s)) {
                    textSizeView.setText("0.00 Bytes");

                }
                if (textSizeBytes >= maxTextSize) {
                    ToastHelper.showToastWithDuration(getActivity(), "Reached max text size limit 350KB", false, Gravity.CENTER, R.color.colorRed);
                    // Setting the box to a tenth of the count fires this watcher again with the
                    // smaller number; lines still holds the last parsed count. For example, 100000
                    // lines of 5 bytes is 500000, at or past 350000, so the box becomes 10000. The
                    // rerun then gives 50000 and enables the button.
                    linesInput.setText(lines / 10 + "");
                } else {
                    generateButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        inputText.addTextChangedListener(new TextWatcher() {
            long bytes, lines;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Needs both boxes filled. The count is parsed without the isNumeric check, so a
                // non-digit value in the lines box makes parseLong throw NumberFormatException.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(linesInput.getText())) {
                    bytes = s.toString().getBytes().length;
                    lines = Long.parseLong(linesInput.getText().toString());
                    textSizeBytes = bytes * lines;
                    textSizeView.setText(getString(R.string.textsize).concat(AppUtils.formatFileSize(textSizeBytes)));

                } else if (TextUtils.isEmpty(s)) {
                    textSizeView.setText("");
                }
                if (textSizeBytes >= maxTextSize) {
                    ToastHelper.showToastWithDuration(getActivity(), "Reached max text size limit 350KB", false, Gravity.CENTER, R.color.colorRed);
                    // Setting the lines box runs that box's watcher, which re-estimates with the
                    // reduced count. For example, a 20-byte text at 20000 lines is 400000 bytes,
                    // so the count becomes 2000 and the estimate 40000.
                    linesInput.setText(lines / 10 + "");
                } else {
                    generateButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        helpIcon.setOnClickListener(view -> showSharingLimitDialog());
        return rootView;
    }

    /**
     * requireNonNull throws when the fragment has no activity; that and every other exception are
     * swallowed here, so the dialog simply does not appear.
     */
    private void showSharingLimitDialog() {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Objects.requireNonNull(getActivity()));
            builder.setTitle(getActivity().getResources().getString(R.string.faq_text_sharing_limit));
            builder.setMessage(getActivity().getResources().getString(R.string.faq_sharing_limit_ans));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            faqDialog = builder.create();
            faqDialog.setCancelable(true);
            faqDialog.setCanceledOnTouchOutside(true);
            if (hostActivity != null && !hostActivity.isDestroyed() &&
                    !hostActivity.isFinishing()) {
                faqDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Dismisses the most recently built help dialog, since each call to showSharingLimitDialog
     * replaces the stored reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (faqDialog != null) {
            faqDialog.dismiss();
        }
    }

    /**
     * Being static, it holds no reference to the fragment: it reaches the screen only through the
     * static fields and the activity only through a weak reference. Its own cancelled flag, set in
     * onPreExecute, is separate from AsyncTask cancellation and makes doInBackground skip the
     * loop.
     */
    static class RepeatTextTask extends AsyncTask<Void, Void, Void> {
        private StringBuilder result;
        private ProgressDialog progressDialog;
        private WeakReference<Activity> activityReference;
        private long count;
        private String text;
        private boolean cancelled = false;

        // only retain a weak reference to the activity
        public RepeatTextTask(Activity context) {
            activityReference = new WeakReference<Activity>(context);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            if (!cancelled) {
                // Appends count copies, with i running from 1 to count inclusive. Newline wins
                // over space when both are checked, and the separator follows every copy, the last
                // one included. For example, "hi" with count 3 and newline gives "hi\nhi\nhi\n".
                // The flags are read on the background thread when the loop runs.
                for (int i = 1; i <= count; i++) {
                    if (newLineEnabled) {
                        result.append(text).append("\n");
                    } else if (spaceEnabled) {
                        result.append(text).append(" ");
                    } else {
                        result.append(text);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            try {
                // This runs even when the task was cancelled, so repeatedText then becomes the
                // empty string from the fresh builder.
                repeatedText = result.toString();
                if (!cancelled) {
                    ToastHelper.showToastWithDuration(activityReference.get(), "Repeated text has generated", false, Gravity.CENTER, R.color.colorGreen);
                    outputView.setText(repeatedText);
                    shareLayout.setVisibility(View.VISIBLE);
                    AppUtils.copyToClipboard(activityReference.get(), repeatedText);
                }
                if (cancelled) {
                    String writeText;
                    // An empty count with text present asks for the count; every other cancelled
                    // case, including both boxes empty, asks for text or blank mode.
                    if (linesInput.getText().toString().isEmpty() && !inputText.getText().toString().isEmpty()) {
                        writeText = "Please Enter Number of lines.";
                    } else {
                        writeText = "Please Enter your text Or Send Blank Message.";
                    }
                    ToastHelper.showToastWithDuration(activityReference.get(), writeText, false, Gravity.CENTER, R.color.colorRed);
                }
            } catch (Exception e) {
                shareLayout.setVisibility(View.GONE);
                ToastHelper.showToastWithDuration(activityReference.get(), "Too large text can't be copied", true, Gravity.CENTER, R.color.colorRed);
            }

            // The progress dialog is dismissed only while the activity is alive and not finishing.
            if (activityReference.get() != null && !activityReference.get().isFinishing() && !activityReference.get().isDestroyed()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activityReference.get());
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("Creating repeated text");
            progressDialog.setCancelable(false);
            try {
                AppUtils.hideKeyboard(activityReference.get());
            } catch (Exception e) {
                Log.d("keyboard", "already hidden");
            }
            result = new StringBuilder();
            // && binds tighter than ||, so the run stops when the text is empty outside blank
            // mode, or when the count is empty in any mode. Blank mode with a count of 5 and no
            // text therefore goes ahead, and a count of 0 also goes ahead and yields an empty
            // result.
            if (TextUtils.isEmpty(inputText.getText().toString()) && !blankMessageEnabled ||
                    TextUtils.isEmpty(linesInput.getText().toString())) {
                cancelled = true;
            } else {
                count = Long.parseLong(linesInput.getText().toString());
                text = inputText.getText().toString();
                if (blankMessageEnabled) {
                    text = "\u200f\u200f\u200e \u200e";
                }

                // The progress dialog appears only for a run that goes ahead, and only if the
                // activity is not finishing.
                if (!activityReference.get().isFinishing()) {
                    progressDialog.show();
                }
            }
        }
    }
}
