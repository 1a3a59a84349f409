/*
 * Shared base of the ad-network SDK stand-ins in stubs/sdk (Google AdMob and AdSense, InMobi,
 * Millennial Media, MobFox): no real network is reached. A stand-in view, asked for an ad, shows
 * its network's name and reports success to its listener, or failure when its unit or publisher
 * id is empty; reports arrive on the main thread, as the SDKs deliver them.
 */
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NetworkAdView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String network;
    private final TextView label;

    protected NetworkAdView(Context context, String network, int color) {
        super(context);
        this.network = network;
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xFFFFFFFF);
        label.setBackgroundColor(color);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads an ad for the id: runs onSuccess after showing the network's name, else onFailure. */
    protected void request(String id, Runnable onSuccess, Runnable onFailure) {
        main.post(() -> {
            if (TextUtils.isEmpty(id)) {
                label.setText("");
                onFailure.run();
            } else {
                label.setText(network + " ad");
                onSuccess.run();
            }
        });
    }

    public String shownAd() {
        return label.getText().toString();
    }
}
