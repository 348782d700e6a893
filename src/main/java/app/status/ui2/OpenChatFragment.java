/*
 * Lets the user open a chat with a typed phone number in one of two messaging app packages,
 * without saving a contact first. Each button sets targetPackage and then calls openWhatsAppChat.
 * That method builds a view intent from the country code and number fields, restricts it to that
 * package and starts it only if an activity resolves. onCreateView must run first, since it binds
 * the input fields and loads the interstitial ad, whose close listener also opens the chat.
 */
package app.status.ui2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.InterstitialAd;

import app.util.AppUtils;
import app.util.ToastHelper;

import java.net.URLEncoder;
import java.util.Objects;

import whatsapp.status.saver.R;

public class OpenChatFragment extends Fragment {
    private View rootView;
    private InterstitialAd interstitialAd;
    private TextView waChatButton, wbChatButton;
    private EditText phoneInput, countryCodeInput;
    /**
     * Package the chat intent is limited to; each button's listener writes it just before calling
     * openWhatsAppChat, so the last button pressed decides the target.
     */
    private String targetPackage="com.whatsapp";

    private void loadAd() {
        //load ad
        interstitialAd = new InterstitialAd(Objects.requireNonNull(getContext()));
        // A new interstitial is created for the current context, so this needs an attached
        // fragment or requireNonNull throws; onCreateView attaches its listener right after this
        // call.
        interstitialAd.setAdUnitId(AppUtils.getInterstitialAdUnitId());
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    private void bindViews() {
        waChatButton = rootView.findViewById(R.id.openWAChatTV);
        wbChatButton = rootView.findViewById(R.id.openWBChatTV);
        phoneInput = rootView.findViewById(R.id.phoneInputEt);
        countryCodeInput = rootView.findViewById(R.id.countryCodeET);
    }

    private void openWhatsAppChat() {
        // TextUtils.isEmpty treats null and zero-length text alike, so either blank field shows
        // the toast and no intent is built.
        if (TextUtils.isEmpty(countryCodeInput.getText()) || TextUtils.isEmpty(phoneInput.getText())) {
            ToastHelper.showToast(getActivity(), "Oops! Country code or phone number missing.", Gravity.CENTER);
        } else {
            String chatMessage = "Hi";
            // Fields are joined as typed: code 91 and number 9876543210 give +919876543210; spaces
            // or other characters are not stripped.
            String phoneNumber = "+" + countryCodeInput.getText().toString() + phoneInput.getText().toString();
            PackageManager packageManager = Objects.requireNonNull(getActivity()).getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                // Only the fixed greeting is URL-encoded; encode with UTF-8 declares
                // UnsupportedEncodingException, which the catch below absorbs along with any parse
                // error.
                String currentUrl = "https://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + URLEncoder.encode(chatMessage, "UTF-8");
                intent.setPackage(targetPackage);
                intent.setData(Uri.parse(currentUrl));
                // Without this check startActivity would throw when no activity in the chosen
                // package handles the intent; here nothing happens in that case.
                if (intent.resolveActivity(packageManager) != null) {
                    getActivity().startActivity(intent);
                }
                Log.d("phoneNumber",phoneNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_wadirectly, container, false);
        // handle actionbar items
           Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle("Open WA Chat");
            ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null && !actionBar.isShowing()) {
                actionBar.show();
            }
        }

        // Handle Buttons click
        bindViews();
        waChatButton.setOnClickListener(v -> {
            targetPackage="com.whatsapp";
            openWhatsAppChat();
        });
        wbChatButton.setOnClickListener(v -> {
            targetPackage="com.whatsapp.w4b";
            openWhatsAppChat();
        });
        //Load Ad
        loadAd();
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // On close, a new request refills the interstitial, then the chat opens with the
                // current field values and targetPackage.
                interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                openWhatsAppChat();
            }
        });
        return rootView;
    }
}
