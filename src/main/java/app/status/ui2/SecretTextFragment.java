/*
 * Turns typed text into a secret string and back through the AppUtils encrypt and decrypt helpers,
 * and shares the last secret through three share views. onCreateView binds the views, sets the
 * share icons and wires each button. encryptText stores its result in lastSecretText, which every
 * share listener reads and which stays null until an encryption succeeds. Exceptions from either
 * helper reach the click listeners: encryption failures are only printed, while decryption
 * failures also show an invalid-text toast.
 */
package app.status.ui2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.FileShareUtils;
import app.util.FontIconHelper;
import app.util.ToastHelper;
import app.prefs.AppPreferences;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import whatsapp.status.saver.R;

public class SecretTextFragment extends Fragment {
    private View rootView;
    private ActionBar actionBar;
    private EditText plainInput, secretInput;
    private TextView secretOutput, plainOutput, encryptButton, decryptButton;
    private  TextView shareViaWaText,shareViaFbText,shareText;

    /**
     * Null until the first successful encryption; each share view does nothing while it is null,
     * and decryption never changes it.
     */
    private String lastSecretText = null;
    private FontIconHelper shareHelper;
    private LinearLayout shareLayout;
    private ImageView helpImage;
    /**
     * Must run after bindViews, since it sets icons on the three share views; the plain share view
     * gets the same icon as the first.
     */
    private void setupShareHelper() {
        shareHelper = new FontIconHelper(getActivity());
        shareHelper.setWhatsAppIcon(shareText);
        shareHelper.setWhatsAppIcon(shareViaWaText);
        shareHelper.setFbIcon(shareViaFbText);
    }
    /**
     * Declared exceptions pass to the click listener, which shows the invalid-text toast; an empty
     * field only shows a prompt and never calls the helper.
     */
    private void decryptText() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (!secretInput.getText().toString().isEmpty()) {
            final String output = AppUtils.decrypt(secretInput.getText().toString());
            plainOutput.setText(output);
            plainOutput.setTextColor(Color.RED);
            // The decrypted text appears both in the output view and in a toast.
            ToastHelper.showToastWithDuration(getActivity(), output, false, Gravity.CENTER, R.color.colorGreen);
        } else {
            ToastHelper.showToastWithDuration(getActivity(), "Enter the input text", false, Gravity.CENTER, R.color.colorRed);
        }
    }
    private void encryptText() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (!plainInput.getText().toString().isEmpty()) {
            String initialInput=plainInput.getText().toString();
            String outputSecretText;
            // Each retry encrypts the original text plus exactly one space, so spaces do not pile
            // up across passes.
            while(true){
                outputSecretText = AppUtils.encrypt(initialInput);
                if (outputSecretText.startsWith(" ") || outputSecretText.endsWith(" ")) // retry with a trailing space while the output starts or ends with a space
                    initialInput=plainInput.getText().toString()+" ";
                else
                    break;
            }
            secretOutput.setText(outputSecretText);
            secretOutput.setTextColor(Color.RED);
            // Set only after encryption returns, so a thrown exception leaves the previous secret
            // available for sharing.
            lastSecretText = outputSecretText;
            if (getActivity() != null) {
                // The copy flag is stored before copying; both steps and the toast are skipped
                // when detached, though the output view is already updated.
                AppPreferences.setAppCopyEvent(true, getActivity());
                AppUtils.copyToClipboard(getActivity(), outputSecretText);
                ToastHelper.showToastWithDuration(getActivity(), "Secret text created and copied!", false, Gravity.CENTER, R.color.colorGreen);
            }
        }else{
            ToastHelper.showToastWithDuration(getActivity(), "Enter the input text", false, Gravity.CENTER, R.color.colorRed);
        }
    }
    private void bindViews() {
        shareViaWaText=rootView.findViewById(R.id.sTShareViaWaTV);
        shareViaFbText=rootView.findViewById(R.id.stShareViaFbTV);
        shareText=rootView.findViewById(R.id.stShareTV);
        plainInput=rootView.findViewById(R.id.simpleInputET);
        secretInput=rootView.findViewById(R.id.encryptedInputET);
        secretOutput=rootView.findViewById(R.id.normalToSecretTV);
        plainOutput=rootView.findViewById(R.id.secretToNormalTV);
        encryptButton=rootView.findViewById(R.id.encryptBtn);
        decryptButton=rootView.findViewById(R.id.decryptBtn);
        shareLayout=rootView.findViewById(R.id.shareLayout);
        helpImage=rootView.findViewById(R.id.helpIconSecretText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_secret_text, container, false);
        // handle actionbar items
        bindViews();
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle("Secret Text Creator");
            actionBar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null && !actionBar.isShowing()) {
                actionBar.show();
            }
        }
        // Share Helper
        setupShareHelper();
       // Handling button clicks
        encryptButton.setOnClickListener(v -> {
            // Any exception from encryptText is only printed, so the user sees no message for it.
            try {
                AppUtils.hideKeyboard(getActivity());
                encryptText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        decryptButton.setOnClickListener(v -> {
            try {
                AppUtils.hideKeyboard(getActivity());
                decryptText();
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showToastWithDuration(getActivity(), "Not a valid Secret text", false, Gravity.CENTER, R.color.colorRed);
            }
        });
        shareViaWaText.setOnClickListener(v -> {
            if (lastSecretText != null)
                FileShareUtils.shareTextViaWhatsApp(getActivity(), lastSecretText);
        });
        shareViaFbText.setOnClickListener(v -> {
            if (lastSecretText != null)
                FileShareUtils.shareTextViaFacebook(getActivity(), lastSecretText);
        });
        shareText.setOnClickListener(v -> {
            if (lastSecretText != null)
                FileShareUtils.shareText(getActivity(), lastSecretText);
        });
        helpImage.setOnClickListener((v)->{
            AppUtils.showAlertDialog(getActivity(),R.string.faq_secret_text,R.string.faq_secret_text_ans);
        });
        return rootView;
    }
}
